/*
 * Maps one inflated layout onto typed view references. inflate builds the tree and passes its root
 * to bind, which first casts the root for clProfileTab. It then looks up eleven children by id in
 * a fixed order before calling the private constructor. The first missing child throws
 * NullPointerException naming its resource, and a root of the wrong class throws
 * ClassCastException before any lookup runs.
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

/**
 * All references are final and set once; nothing in the class changes or releases them, so they
 * live as long as the instance.
 */
public final class FragmentProfileTabBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same view as rootView; bind assigns it from a cast of the root because the lookup helper
     * never returns the root itself.
     */
    @NonNull
    public final ConstraintLayout clProfileTab;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ConstraintLayout cvAvatarInfo;

    /**
     * Uses the same item_favorite_* ids as FragmentBrileroTabBinding; lookups are confined to this
     * binding's root, so each binding gets the views of its own layout.
     */
    @NonNull
    public final ConstraintLayout itemFavoriteBackground;

    @NonNull
    public final ImageView itemFavoriteIcon;

    @NonNull
    public final TextView itemFavoriteTitle;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ImageView ivDeleteProfile;

    @NonNull
    public final ImageView ivEditIcon;

    @NonNull
    public final ImageView ivModifyIcon;

    @NonNull
    public final ImageView switchProfileIv;

    @NonNull
    public final TextView tvProfileName;

    /**
     * Private; reached only from bind once every lookup has returned a view, and performs no
     * checks of its own.
     */
    private FragmentProfileTabBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clProfileTab, @NonNull ImageView closeButton,
            @NonNull ConstraintLayout cvAvatarInfo,
            @NonNull ConstraintLayout itemFavoriteBackground,
            @NonNull ImageView itemFavoriteIcon, @NonNull TextView itemFavoriteTitle,
            @NonNull ImageView ivAvatar, @NonNull ImageView ivDeleteProfile,
            @NonNull ImageView ivEditIcon, @NonNull ImageView ivModifyIcon,
            @NonNull ImageView switchProfileIv, @NonNull TextView tvProfileName) {
        this.rootView = rootView;
        this.clProfileTab = clProfileTab;
        this.closeButton = closeButton;
        this.cvAvatarInfo = cvAvatarInfo;
        this.itemFavoriteBackground = itemFavoriteBackground;
        this.itemFavoriteIcon = itemFavoriteIcon;
        this.itemFavoriteTitle = itemFavoriteTitle;
        this.ivAvatar = ivAvatar;
        this.ivDeleteProfile = ivDeleteProfile;
        this.ivEditIcon = ivEditIcon;
        this.ivModifyIcon = ivModifyIcon;
        this.switchProfileIv = switchProfileIv;
        this.tvProfileName = tvProfileName;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout, letting callers use it without a
     * cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent: the root gets no container layout params and is left unattached for the caller to
     * add.
     */
    @NonNull
    public static FragmentProfileTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProfileTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns this layout's root, not parent, which
        // bind needs; parent only contributes layout params.
        View root = inflater.inflate(R.layout.fragment_profile_tab, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProfileTabBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // This needs no id; the cast is the first step, so a root of another class fails with
            // ClassCastException before any child is searched.
            ConstraintLayout clProfileTab = (ConstraintLayout) rootView;

            id = R.id.close_button;
            // Searches each child of the root and its subtree; a view with this id but another
            // class throws ClassCastException on assignment rather than returning null.
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.cv_avatar_info;
            ConstraintLayout cvAvatarInfo = ViewBindings.findChildViewById(rootView, id);
            if (cvAvatarInfo == null) {
                break missingId;
            }

            id = R.id.item_favorite_background;
            ConstraintLayout itemFavoriteBackground = ViewBindings.findChildViewById(rootView, id);
            if (itemFavoriteBackground == null) {
                break missingId;
            }

            id = R.id.item_favorite_icon;
            ImageView itemFavoriteIcon = ViewBindings.findChildViewById(rootView, id);
            if (itemFavoriteIcon == null) {
                break missingId;
            }

            id = R.id.item_favorite_title;
            TextView itemFavoriteTitle = ViewBindings.findChildViewById(rootView, id);
            if (itemFavoriteTitle == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_delete_profile;
            ImageView ivDeleteProfile = ViewBindings.findChildViewById(rootView, id);
            if (ivDeleteProfile == null) {
                break missingId;
            }

            id = R.id.iv_edit_icon;
            ImageView ivEditIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivEditIcon == null) {
                break missingId;
            }

            id = R.id.iv_modify_icon;
            ImageView ivModifyIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivModifyIcon == null) {
                break missingId;
            }

            id = R.id.switch_profile_iv;
            ImageView switchProfileIv = ViewBindings.findChildViewById(rootView, id);
            if (switchProfileIv == null) {
                break missingId;
            }

            id = R.id.tv_profile_name;
            TextView tvProfileName = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileName == null) {
                break missingId;
            }

            // Runs only when all eleven lookups succeeded; the repeated cast of rootView already
            // passed at the top of the block.
            return new FragmentProfileTabBinding((ConstraintLayout) rootView, clProfileTab,
                    closeButton, cvAvatarInfo, itemFavoriteBackground, itemFavoriteIcon,
                    itemFavoriteTitle, ivAvatar, ivDeleteProfile, ivEditIcon, ivModifyIcon,
                    switchProfileIv, tvProfileName);
        }
        // The saved int is turned into a package:id/entry name. A layout lacking tv_profile_name,
        // the last lookup, yields a message ending in id/tv_profile_name only after the other ten
        // passed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
