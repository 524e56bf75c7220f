/*
 * Binds the simple_spinner_item layout: an arrow image, a title text view and the root container.
 * inflate creates the tree and calls bind. bind looks up the arrow and title by id and reuses the
 * root as containerSpinner, so the three public fields need only two lookups.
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
public final class SimpleSpinnerItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView arrow;

    /**
     * Same object as the one getRoot returns, so changes made through either reference affect one
     * view.
     */
    @NonNull
    public final ConstraintLayout containerSpinner;

    @NonNull
    public final TextView textTitle;

    private SimpleSpinnerItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
            @NonNull ConstraintLayout containerSpinner, @NonNull TextView textTitle) {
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
    public static SimpleSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds an unattached item with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimpleSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.simple_spinner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleSpinnerItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // The arrow is searched first, so if both it and the title are absent, the message
            // names arrow.
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            // The root layout itself is the spinner container.
            ConstraintLayout containerSpinner = (ConstraintLayout) rootView;

            // The container needs no null check because casting the non-null root cannot yield
            // null. Only the title can still be missing.
            id = R.id.textTitle;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // rootView is in effect passed twice: once as the root and once as containerSpinner.
            return new SimpleSpinnerItemBinding((ConstraintLayout) rootView, arrow, containerSpinner,
                    textTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
