/*
 * Wraps the simple_spinner_audio_item layout and exposes its cover image and text view as fields.
 * The inflate overloads create the tree and pass it to bind. bind looks up each required child in
 * turn and builds the holder only when all are found; otherwise it throws, naming the first one
 * missing.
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
public final class SimpleSpinnerAudioItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Image view found under R.id.episode_cover. It is never null once the binding exists, because
     * bind throws instead.
     */
    @NonNull
    public final ImageView episodeCover;

    @NonNull
    public final TextView seasonSelectorSpinnerText;

    private SimpleSpinnerAudioItemBinding(@NonNull ConstraintLayout rootView,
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
    public static SimpleSpinnerAudioItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root has no container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimpleSpinnerAudioItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.simple_spinner_audio_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleSpinnerAudioItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // Each lookup first stores its id, so a break leaves id holding the view that was
            // absent. If both views are missing, episode_cover is reported because it is checked
            // first.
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

            return new SimpleSpinnerAudioItemBinding((ConstraintLayout) rootView, episodeCover,
                    seasonSelectorSpinnerText);
        }
        // getResourceName yields the full resource name of the id, which gives a readable message
        // instead of a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
