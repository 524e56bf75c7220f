/*
 * Wraps the spinner_dropdown_item layout and gives typed fields for its arrow image, divider view
 * and checkable text. Both inflate overloads build the layout and call bind. bind searches the
 * tree for the three children in a fixed order, stops at the first one not found and throws with
 * that id's resource name. A constructed binding therefore always holds all three views.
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
public final class SpinnerDropdownItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView seasonSelectorSpinnerArrow;

    /**
     * Typed as plain View, so any view class under season_selector_spinner_divider is accepted.
     */
    @NonNull
    public final View seasonSelectorSpinnerDivider;

    /**
     * A CheckedTextView, so the item can show a checked state. A plain TextView under this id
     * would fail the assignment in bind.
     */
    @NonNull
    public final CheckedTextView seasonSelectorSpinnerText;

    private SpinnerDropdownItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView seasonSelectorSpinnerArrow,
            @NonNull View seasonSelectorSpinnerDivider,
            @NonNull CheckedTextView seasonSelectorSpinnerText) {
        this.rootView = rootView;
        this.seasonSelectorSpinnerArrow = seasonSelectorSpinnerArrow;
        this.seasonSelectorSpinnerDivider = seasonSelectorSpinnerDivider;
        this.seasonSelectorSpinnerText = seasonSelectorSpinnerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the layout's root params resolve against it
        // without attaching the view.
        View root = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpinnerDropdownItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // The arrow is checked first, then the divider, then the text. A break reports the
            // earliest missing of the three.
            id = R.id.season_selector_spinner_arrow;
            ImageView seasonSelectorSpinnerArrow = ViewBindings.findChildViewById(rootView, id);
            if (seasonSelectorSpinnerArrow == null) {
                break missingId;
            }

            id = R.id.season_selector_spinner_divider;
            // There is no cast narrower than View here, so this lookup fails only when the id is
            // absent.
            View seasonSelectorSpinnerDivider = ViewBindings.findChildViewById(rootView, id);
            if (seasonSelectorSpinnerDivider == null) {
                break missingId;
            }

            id = R.id.season_selector_spinner_text;
            CheckedTextView seasonSelectorSpinnerText = ViewBindings.findChildViewById(rootView, id);
            if (seasonSelectorSpinnerText == null) {
                break missingId;
            }

            return new SpinnerDropdownItemBinding((ConstraintLayout) rootView,
                    seasonSelectorSpinnerArrow, seasonSelectorSpinnerDivider,
                    seasonSelectorSpinnerText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
