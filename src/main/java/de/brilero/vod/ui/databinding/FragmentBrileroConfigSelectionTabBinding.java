/*
 * Maps one inflated layout onto typed view fields. The inflate overloads build the view tree from
 * the layout resource and pass its root to bind. bind looks up each required child by id in a
 * fixed order and, once all are found, hands them with the root to the private constructor. The
 * first failed lookup ends the search and raises NullPointerException carrying that id's resource
 * name. An instance keeps only final references and does no work after construction.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.view.ProfileSelectorButton;

/**
 * Holds typed references to the views of fragment_brilero_config_selection_tab. Fields are non-null
 * once built, because bind throws first if any view is absent.
 */
public final class FragmentBrileroConfigSelectionTabBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageSwitcher backgroundImage;

    @NonNull
    public final SwitchCompat configSwitcherSw;

    @NonNull
    public final Button nextPageButton;

    @NonNull
    public final TextView rememberMeText;

    @NonNull
    public final ProfileSelectorButton brileroProfileButton;

    @NonNull
    public final ProfileSelectorButton toggolinoProfileButton;

    private FragmentBrileroConfigSelectionTabBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageSwitcher backgroundImage, @NonNull SwitchCompat configSwitcherSw,
            @NonNull Button nextPageButton, @NonNull TextView rememberMeText,
            @NonNull ProfileSelectorButton brileroProfileButton,
            @NonNull ProfileSelectorButton toggolinoProfileButton) {
        this.rootView = rootView;
        this.backgroundImage = backgroundImage;
        this.configSwitcherSw = configSwitcherSw;
        this.nextPageButton = nextPageButton;
        this.rememberMeText = rememberMeText;
        this.brileroProfileButton = brileroProfileButton;
        this.toggolinoProfileButton = toggolinoProfileButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent and no attachment, so the inflater gives the root no layout params from a
     * container; the caller must add the returned root to a view hierarchy itself.
     */
    @NonNull
    public static FragmentBrileroConfigSelectionTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBrileroConfigSelectionTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here: with true the inflater would return parent instead of
        // the layout root, and bind would then look for children under the wrong view. parent
        // still supplies layout params for the root.
        View root = inflater.inflate(R.layout.fragment_brilero_config_selection_tab, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, since addView is called on
            // it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's root; the final cast throws ClassCastException if it is not a
     * ConstraintLayout. A child whose id matches but whose class differs fails its assignment with
     * ClassCastException rather than being reported missing.
     */
    @NonNull
    public static FragmentBrileroConfigSelectionTabBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.background_image;
            // The helper searches the root's children and their subtrees, not the root itself, and
            // returns null when no view there has the id.
            ImageSwitcher backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = R.id.config_switcher_sw;
            SwitchCompat configSwitcherSw = ViewBindings.findChildViewById(rootView, id);
            if (configSwitcherSw == null) {
                break missingId;
            }

            id = R.id.next_page_button;
            Button nextPageButton = ViewBindings.findChildViewById(rootView, id);
            if (nextPageButton == null) {
                break missingId;
            }

            id = R.id.remember_me_text;
            TextView rememberMeText = ViewBindings.findChildViewById(rootView, id);
            if (rememberMeText == null) {
                break missingId;
            }

            id = R.id.brilero_profile_button;
            ProfileSelectorButton brileroProfileButton = ViewBindings.findChildViewById(rootView, id);
            if (brileroProfileButton == null) {
                break missingId;
            }

            id = R.id.toggolino_profile_button;
            ProfileSelectorButton toggolinoProfileButton = ViewBindings.findChildViewById(rootView, id);
            if (toggolinoProfileButton == null) {
                break missingId;
            }

            return new FragmentBrileroConfigSelectionTabBinding((ConstraintLayout) rootView,
                    backgroundImage, configSwitcherSw, nextPageButton, rememberMeText,
                    brileroProfileButton, toggolinoProfileButton);
        }
        // getResourceName turns the numeric id into a package:id/entry name, so if
        // next_page_button and remember_me_text are both absent the message ends in
        // id/next_page_button, the earlier of the two in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
