/*
 * Wraps the cbc_player_core_layout tree and exposes its player view, ad clip counter, ad progress
 * bar, buffering spinner, title, description and time label as fields. Callers use one of the
 * inflate overloads or call bind on an existing view; both routes run the same ordered id check,
 * which returns a full binding or throws for the first missing id. The fields are final and set
 * once in the private constructor, so a binding never changes which views it refers to.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.view.AdProgressBar;

/**
 * Binding for cbc_player_core_layout. All child views are required, so no field is ever null
 * once the binding exists.
 */
public final class CbcPlayerCoreLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView adClipCounter;

    @NonNull
    public final ProgressBar buffering;

    @NonNull
    public final TextView descriptionTextView;

    @NonNull
    public final AdProgressBar adProgress;

    @NonNull
    public final PlayerView exoPlayerView;

    @NonNull
    public final TextView timeElapsedRemaining;

    @NonNull
    public final TextView titleTextView;

    /**
     * Arguments arrive in lookup order, with adProgress second, which differs from the field
     * declaration order above. The assignments below pair each argument with its field by name, so
     * only the call in bind has to match this parameter list.
     */
    private CbcPlayerCoreLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView adClipCounter, @NonNull AdProgressBar adProgress,
            @NonNull ProgressBar buffering, @NonNull TextView descriptionTextView,
            @NonNull PlayerView exoPlayerView, @NonNull TextView timeElapsedRemaining,
            @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.adClipCounter = adClipCounter;
        this.adProgress = adProgress;
        this.buffering = buffering;
        this.descriptionTextView = descriptionTextView;
        this.exoPlayerView = exoPlayerView;
        this.timeElapsedRemaining = timeElapsedRemaining;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CbcPlayerCoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CbcPlayerCoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater size the root from the container's layout params while
        // attachToRoot stays false. The root is added by hand only if attachToParent is true,
        // which then requires a non-null parent.
        View root = inflater.inflate(R.layout.cbc_player_core_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CbcPlayerCoreLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.ad_clip_counter;
            TextView adClipCounter = ViewBindings.findChildViewById(rootView, id);
            if (adClipCounter == null) {
                break missingId;
            }

            // AdProgressBar is an app class; if the layout declares a different view type under
            // ad_progress, the assignment fails with ClassCastException rather than the missing-id
            // error below.
            id = R.id.ad_progress;
            AdProgressBar adProgress = ViewBindings.findChildViewById(rootView, id);
            if (adProgress == null) {
                break missingId;
            }

            id = R.id.buffering;
            ProgressBar buffering = ViewBindings.findChildViewById(rootView, id);
            if (buffering == null) {
                break missingId;
            }

            id = R.id.description_text_view;
            TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.exoPlayerView;
            PlayerView exoPlayerView = ViewBindings.findChildViewById(rootView, id);
            if (exoPlayerView == null) {
                break missingId;
            }

            id = R.id.time_elapsed_remaining;
            TextView timeElapsedRemaining = ViewBindings.findChildViewById(rootView, id);
            if (timeElapsedRemaining == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded; the cast assumes the layout's top
            // element is a ConstraintLayout.
            return new CbcPlayerCoreLayoutBinding((ConstraintLayout) rootView, adClipCounter,
                    adProgress, buffering, descriptionTextView, exoPlayerView, timeElapsedRemaining,
                    titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
