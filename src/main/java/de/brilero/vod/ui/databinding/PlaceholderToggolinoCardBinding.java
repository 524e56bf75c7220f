/*
 * Binds the three children of placeholder_toggolino_card, a cover ImageView and two plain View
 * fields, to final fields on the card's ConstraintLayout root. inflate builds the layout and
 * passes its root to bind. bind looks up iv_cover, ll_tags_container and tv_metadata in that order
 * and throws a NullPointerException naming the first one that is absent. Otherwise it casts the
 * root and constructs the binding.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

/**
 * Represents the view binding of {@code placeholder_toggolino_card}.
 */
public final class PlaceholderToggolinoCardBinding implements ViewBinding {
    /**
     * This class uses the same R.id values as the first card set in PlaceholderBrileroCardBinding
     * (iv_cover, ll_tags_container, tv_metadata). bind therefore also succeeds on a
     * placeholder_brilero_card root and binds that first set.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final View llTagsContainer;

    @NonNull
    public final View tvMetadata;

    /**
     * Reached only from bind, after all three views have been found non-null.
     */
    private PlaceholderToggolinoCardBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivCover, @NonNull View llTagsContainer, @NonNull View tvMetadata) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.llTagsContainer = llTagsContainer;
        this.tvMetadata = tvMetadata;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlaceholderToggolinoCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlaceholderToggolinoCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflate call itself never attaches, so parent only provides layout params here. When
        // attachToParent is true, parent must be non-null, because addView is then called on it.
        View root = inflater.inflate(R.layout.placeholder_toggolino_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlaceholderToggolinoCardBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first missing id is reported below.
        int id;
        missingId: {
            id = R.id.iv_cover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.ll_tags_container;
            View llTagsContainer = ViewBindings.findChildViewById(rootView, id);
            if (llTagsContainer == null) {
                break missingId;
            }

            id = R.id.tv_metadata;
            View tvMetadata = ViewBindings.findChildViewById(rootView, id);
            if (tvMetadata == null) {
                break missingId;
            }

            // The cast to ConstraintLayout is the only check on the root's type, and it happens
            // after all three lookups succeed.
            return new PlaceholderToggolinoCardBinding((ConstraintLayout) rootView, ivCover,
                    llTagsContainer, tvMetadata);
        }
        // The failing id is turned into its full resource name so the exception names the view
        // that is missing, not just a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
