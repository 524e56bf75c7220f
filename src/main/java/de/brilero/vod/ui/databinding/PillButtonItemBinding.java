/*
 * Gives typed access to the two ImageViews of pill_button_item, which is inflated straight into a
 * parent that the caller supplies. inflate adds the layout's views to that parent and then binds
 * the parent itself, so the binding's root is the container rather than a view the layout created,
 * and both ids are searched beneath that container.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

/**
 * Represents the view binding of {@code pill_button_item}.
 */
public final class PillButtonItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageView pillBackgroundImage;

    private PillButtonItemBinding(@NonNull View rootView, @NonNull ImageView iconImage,
            @NonNull ImageView pillBackgroundImage) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.pillBackgroundImage = pillBackgroundImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PillButtonItemBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The parent is mandatory because the layout is inflated into it and it becomes the root,
        // so a null parent is rejected up front with a NullPointerException named after the
        // parameter.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent, and bind then searches
        // parent for icon_image and pill_background_image.
        inflater.inflate(R.layout.pill_button_item, parent);
        return bind(parent);
    }

    @NonNull
    public static PillButtonItemBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first missing id is reported below.
        int id;
        missingId: {
            id = R.id.icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.pill_background_image;
            ImageView pillBackgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (pillBackgroundImage == null) {
                break missingId;
            }

            // Unlike the other bindings here, rootView stays a plain View with no cast, so any
            // container type is accepted.
            return new PillButtonItemBinding(rootView, iconImage, pillBackgroundImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
