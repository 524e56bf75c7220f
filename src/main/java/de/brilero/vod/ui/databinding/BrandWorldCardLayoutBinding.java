/*
 * Inflates or wraps the brand_world_card_layout view tree and holds typed references to six of its
 * child views, so callers avoid repeated id lookups. Either inflate overload ends in bind, which
 * looks up each required id in a fixed order and builds the binding only when every one is found;
 * otherwise it throws an exception naming the first missing id. The binding keeps no state beyond
 * the final view references, and getRoot returns the outer ConstraintLayout that bind received.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class BrandWorldCardLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout bannerContainer;

    @NonNull
    public final ImageView brandCover;

    @NonNull
    public final WebView brandWebview;

    @NonNull
    public final View clickTransparentView;

    /**
     * This is the child CardView whose id is root; it is a different view from the
     * ConstraintLayout that getRoot returns.
     */
    @NonNull
    public final CardView root;

    @NonNull
    public final TextView werbung;

    private BrandWorldCardLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout bannerContainer, @NonNull ImageView brandCover,
            @NonNull WebView brandWebview, @NonNull View clickTransparentView,
            @NonNull CardView root, @NonNull TextView werbung) {
        this.rootView = rootView;
        this.bannerContainer = bannerContainer;
        this.brandCover = brandCover;
        this.brandWebview = brandWebview;
        this.clickTransparentView = clickTransparentView;
        this.root = root;
        this.werbung = werbung;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BrandWorldCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BrandWorldCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to build layout params; attaching is done by hand below so
        // that one path serves both cases, and when attachToParent is true, parent must be
        // non-null.
        View root = inflater.inflate(R.layout.brand_world_card_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BrandWorldCardLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.banner_container;
            ConstraintLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerContainer == null) {
                break missingId;
            }

            id = R.id.brand_cover;
            ImageView brandCover = ViewBindings.findChildViewById(rootView, id);
            if (brandCover == null) {
                break missingId;
            }

            id = R.id.brand_webview;
            WebView brandWebview = ViewBindings.findChildViewById(rootView, id);
            if (brandWebview == null) {
                break missingId;
            }

            id = R.id.click_transparent_view;
            View clickTransparentView = ViewBindings.findChildViewById(rootView, id);
            if (clickTransparentView == null) {
                break missingId;
            }

            id = R.id.root;
            CardView root = ViewBindings.findChildViewById(rootView, id);
            if (root == null) {
                break missingId;
            }

            id = R.id.werbung;
            TextView werbung = ViewBindings.findChildViewById(rootView, id);
            if (werbung == null) {
                break missingId;
            }

            // The cast requires the layout's top view to be a ConstraintLayout; any other type
            // raises ClassCastException here.
            return new BrandWorldCardLayoutBinding((ConstraintLayout) rootView, bannerContainer,
                    brandCover, brandWebview, clickTransparentView, root, werbung);
        }
        // Example: if banner_container is found but brand_cover is not, id still holds
        // R.id.brand_cover, the later ids are never searched, and the message ends with that
        // resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
