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
 * The type Item create profile layout binding.
 */
public final class ItemCreateProfileLayoutBinding implements ViewBinding {
    /**
     * Root of the inflated item_create_profile_layout. getRoot returns this same object, and
     * ivAvatar and tvTitle are found beneath it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The Iv avatar.
     */
    @NonNull
    public final ImageView ivAvatar;

    /**
     * The Tv title.
     */
    @NonNull
    public final TextView tvTitle;

    /**
     * Only bind creates instances, so both public views are always present on a built binding.
     */
    private ItemCreateProfileLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivAvatar, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate item create profile layout binding.
     *
     * @param inflater the inflater
     * @return the item create profile layout binding
     */
    @NonNull
    public static ItemCreateProfileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate item create profile layout binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the item create profile layout binding
     */
    @NonNull
    public static ItemCreateProfileLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent stays false because with true inflate returns the parent and bind would
        // search the wrong view. The parent still supplies layout params.
        View root = inflater.inflate(R.layout.item_create_profile_layout, parent, false);
        // Passing true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind item create profile layout binding.
     *
     * @param rootView the root view
     * @return the item create profile layout binding
     */
    @NonNull
    public static ItemCreateProfileLayoutBinding bind(@NonNull View rootView) {
        // On a missing view the block is left with id set to that view's id.
        int id;
        // ivAvatar is checked before tvTitle, so if both are missing the error names iv_avatar.
        missingId: {
            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout, and only after both
            // children were found.
            return new ItemCreateProfileLayoutBinding((ConstraintLayout) rootView, ivAvatar,
                    tvTitle);
        }
        // Turns the id into its resource name so the message says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
