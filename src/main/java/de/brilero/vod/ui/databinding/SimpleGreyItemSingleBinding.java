/*
 * Holds the views of the simple_grey_item_single layout so callers reach its single text view
 * through a field rather than a lookup. Both inflate overloads build the tree and hand it to bind,
 * which finds the child, checks that it is present and wraps both views. bind also accepts a tree
 * inflated elsewhere.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import de.brilero.vod.ui.R;

@SuppressWarnings("javadoc")
public final class SimpleGreyItemSingleBinding implements ViewBinding {
    /**
     * Top-level view of the layout. bind casts it to ConstraintLayout, so a root of any other type
     * throws ClassCastException there.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialTextView seasonSelectorSpinnerTextSingle;

    private SimpleGreyItemSingleBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialTextView seasonSelectorSpinnerTextSingle) {
        this.rootView = rootView;
        this.seasonSelectorSpinnerTextSingle = seasonSelectorSpinnerTextSingle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleGreyItemSingleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimpleGreyItemSingleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout params. Adding the view
        // happens below, and passing true for attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.simple_grey_item_single, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleGreyItemSingleBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // id is set before the lookup so that after a break it still names the view that was
            // not found.
            id = R.id.season_selector_spinner_text_single;
            MaterialTextView seasonSelectorSpinnerTextSingle = ViewBindings.findChildViewById(rootView, id);
            if (seasonSelectorSpinnerTextSingle == null) {
                break missingId;
            }

            return new SimpleGreyItemSingleBinding((ConstraintLayout) rootView,
                    seasonSelectorSpinnerTextSingle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
