/*
 * Gives typed access to the simple_spinner_video_item layout's cover image and text view. The
 * inflate methods produce the tree and delegate to bind. bind checks each required child in turn
 * and either returns a fully populated holder or throws a NullPointerException naming the first
 * absent id.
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
public final class SimpleSpinnerVideoItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView episodeCover;

    /**
     * Declared as TextView, so any TextView subclass under season_selector_spinner_text satisfies
     * the assignment in bind.
     */
    @NonNull
    public final TextView seasonSelectorSpinnerText;

    private SimpleSpinnerVideoItemBinding(@NonNull ConstraintLayout rootView,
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
    public static SimpleSpinnerVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no container: no parent layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimpleSpinnerVideoItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A null parent is accepted here. It only matters when attachToParent is true, since
        // addView is then called on it.
        View root = inflater.inflate(R.layout.simple_spinner_video_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleSpinnerVideoItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // If episode_cover is not found, the break skips the second lookup entirely, so the
            // text view is never searched.
            id = R.id.episode_cover;
            ImageView episodeCover = ViewBindings.findChildViewById(rootView, id);
            if (episodeCover == null) {
                break missingId;
            }

            id = R.id.season_selector_spinner_text;
            TextView seasonSelectorSpinnerText = ViewBindings.findChildViewById(rootView, id);
            if (seasonSelectorSpinnerText == null) {
                break missingId;
            }

            return new SimpleSpinnerVideoItemBinding((ConstraintLayout) rootView, episodeCover,
                    seasonSelectorSpinnerText);
        }
        // Reached only by a break, with id holding the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
