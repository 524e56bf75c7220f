/*
 * Exposes the lone MaterialTextView of the simple_spinner_video_item_single layout. inflate
 * creates the layout tree and calls bind, which finds that text view under the root or throws
 * naming its id. Both fields are final, so the binding keeps the same views for its lifetime.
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
public final class SimpleSpinnerVideoItemSingleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Looked up under season_selector_spinner_text_single. A view of another type there makes the
     * assignment in bind throw ClassCastException.
     */
    @NonNull
    public final MaterialTextView seasonSelectorSpinnerTextSingle;

    private SimpleSpinnerVideoItemSingleBinding(@NonNull ConstraintLayout rootView,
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
    public static SimpleSpinnerVideoItemSingleBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimpleSpinnerVideoItemSingleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching and then calling addView separately keeps one inflation path
        // for both values of attachToParent.
        View root = inflater.inflate(R.layout.simple_spinner_video_item_single, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleSpinnerVideoItemSingleBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // With a single required view, id on the error path always equals this one.
            id = R.id.season_selector_spinner_text_single;
            MaterialTextView seasonSelectorSpinnerTextSingle = ViewBindings.findChildViewById(rootView, id);
            if (seasonSelectorSpinnerTextSingle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new SimpleSpinnerVideoItemSingleBinding((ConstraintLayout) rootView,
                    seasonSelectorSpinnerTextSingle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
