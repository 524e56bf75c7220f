/*
 * Binds character_toggolino_item to its coin circle, nav item container and nav item image,
 * resolving them by id in a fixed order. inflate builds the view tree and passes it to bind, which
 * returns a binding holding the three views or throws for the first one missing.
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
 * Binding for character_toggolino_item. It uses the same ids and types as
 * CharacterBrileroItemBinding but inflates its own layout, so the two layouts must each keep all
 * three ids.
 */
public final class CharacterToggolinoItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View coinCircle;

    @NonNull
    public final ConstraintLayout navItem;

    @NonNull
    public final ImageView navItemImage;

    private CharacterToggolinoItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull View coinCircle, @NonNull ConstraintLayout navItem,
            @NonNull ImageView navItemImage) {
        this.rootView = rootView;
        this.coinCircle = coinCircle;
        this.navItem = navItem;
        this.navItemImage = navItemImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CharacterToggolinoItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Overload for callers with no container; the view is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CharacterToggolinoItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Only the layout resource differs from the brilero item binding. The parent, when given,
        // supplies layout params, and attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.character_toggolino_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CharacterToggolinoItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.coin_circle;
            // coin_circle is looked up as a plain View, so the layout may use any view class for
            // it.
            View coinCircle = ViewBindings.findChildViewById(rootView, id);
            if (coinCircle == null) {
                break missingId;
            }

            id = R.id.nav_item;
            ConstraintLayout navItem = ViewBindings.findChildViewById(rootView, id);
            if (navItem == null) {
                break missingId;
            }

            id = R.id.nav_item_image;
            ImageView navItemImage = ViewBindings.findChildViewById(rootView, id);
            if (navItemImage == null) {
                break missingId;
            }

            // The binding is built only after all three lookups return non-null, which is why
            // every field can be marked NonNull.
            return new CharacterToggolinoItemBinding((ConstraintLayout) rootView, coinCircle,
                    navItem, navItemImage);
        }
        // Example: if only nav_item_image is absent, the first two lookups pass, id ends as
        // R.id.nav_item_image, and that name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
