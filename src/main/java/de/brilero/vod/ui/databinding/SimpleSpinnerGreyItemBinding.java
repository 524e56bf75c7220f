/*
 * Provides typed access to the simple_spinner_grey_item layout's cover image and text view.
 * inflate builds the tree from that layout and calls bind. bind resolves both children by id in a
 * fixed order and then constructs the holder, so a binding never exists with a missing view.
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
public final class SimpleSpinnerGreyItemBinding implements ViewBinding {
    /**
     * The same object bind received, cast to ConstraintLayout. getRoot hands it back unchanged.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView episodeCover;

    @NonNull
    public final TextView seasonSelectorSpinnerText;

    private SimpleSpinnerGreyItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView episodeCover, @NonNull TextView seasonSelectorSpinnerText) {
        this.rootView = rootView;
        this.episodeCover = episodeCover;
        this.seasonSelectorSpinnerText = seasonSelectorSpinnerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleSpinnerGreyItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so no container is involved.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimpleSpinnerGreyItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it only shapes layout params here because attachToRoot is false.
        // The explicit addView below does the attaching.
        View root = inflater.inflate(R.layout.simple_spinner_grey_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleSpinnerGreyItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.episode_cover;
            ImageView episodeCover = ViewBindings.findChildViewById(rootView, id);
            if (episodeCover == null) {
                break missingId;
            }

            // Reassigning id before the second search keeps the error path accurate: if only the
            // text view is absent, id names season_selector_spinner_text.
            id = R.id.season_selector_spinner_text;
            TextView seasonSelectorSpinnerText = ViewBindings.findChildViewById(rootView, id);
            if (seasonSelectorSpinnerText == null) {
                break missingId;
            }

            return new SimpleSpinnerGreyItemBinding((ConstraintLayout) rootView, episodeCover,
                    seasonSelectorSpinnerText);
        }
        // Resolves the stored id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
