/*
 * Wraps the spinner_grey_dropdown_item layout with typed fields for its arrow image and checkable
 * text. inflate builds the layout and calls bind. bind resolves the arrow and then the text by id
 * and builds the holder only when both are found; otherwise it throws, naming the first id it
 * could not find.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

@SuppressWarnings("javadoc")
public final class SpinnerGreyDropdownItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView seasonSelectorSpinnerArrow;

    /**
     * Looked up as CheckedTextView. bind throws ClassCastException if the view under this id is
     * another type.
     */
    @NonNull
    public final CheckedTextView seasonSelectorSpinnerText;

    private SpinnerGreyDropdownItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView seasonSelectorSpinnerArrow,
            @NonNull CheckedTextView seasonSelectorSpinnerText) {
        this.rootView = rootView;
        this.seasonSelectorSpinnerArrow = seasonSelectorSpinnerArrow;
        this.seasonSelectorSpinnerText = seasonSelectorSpinnerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SpinnerGreyDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached item, so the caller adds getRoot to a container itself if needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SpinnerGreyDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. addView below runs only when attachToParent is true, and then
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.spinner_grey_dropdown_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpinnerGreyDropdownItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // If the arrow is absent, the text lookup is skipped and the message names the arrow's
            // id.
            id = R.id.season_selector_spinner_arrow;
            ImageView seasonSelectorSpinnerArrow = ViewBindings.findChildViewById(rootView, id);
            if (seasonSelectorSpinnerArrow == null) {
                break missingId;
            }

            id = R.id.season_selector_spinner_text;
            CheckedTextView seasonSelectorSpinnerText = ViewBindings.findChildViewById(rootView, id);
            if (seasonSelectorSpinnerText == null) {
                break missingId;
            }

            return new SpinnerGreyDropdownItemBinding((ConstraintLayout) rootView,
                    seasonSelectorSpinnerArrow, seasonSelectorSpinnerText);
        }
        // Maps the failed id to its resource name for a readable error.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
