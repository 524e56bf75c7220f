/*
 * Binds the spinner_dropdown_item_vertical layout: an arrow image, a title text and the root
 * container. inflate creates the tree and calls bind. bind finds the arrow and title by id and
 * takes containerSpinner straight from the root, so getRoot and containerSpinner refer to the same
 * ConstraintLayout.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

@SuppressWarnings("javadoc")
public final class SpinnerDropdownItemVerticalBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView arrow;

    /**
     * Set from the root rather than looked up, so it can never be the missing view reported by
     * bind.
     */
    @NonNull
    public final ConstraintLayout containerSpinner;

    @NonNull
    public final TextView textTitle;

    private SpinnerDropdownItemVerticalBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView arrow, @NonNull ConstraintLayout containerSpinner,
            @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.containerSpinner = containerSpinner;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SpinnerDropdownItemVerticalBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the caller places the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SpinnerDropdownItemVerticalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the vertical dropdown layout. With attachToRoot false, the parent only informs
        // layout params.
        View root = inflater.inflate(R.layout.spinner_dropdown_item_vertical, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpinnerDropdownItemVerticalBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // Looked up before the title, so the arrow's id is reported when both views are
            // absent.
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            // The root layout itself is the spinner container.
            ConstraintLayout containerSpinner = (ConstraintLayout) rootView;

            // id switches to textTitle only now, after the root was reused as the container, so
            // the error path cannot name the container.
            id = R.id.textTitle;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            return new SpinnerDropdownItemVerticalBinding((ConstraintLayout) rootView, arrow,
                    containerSpinner, textTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
