/*
 * Binds character_brilero_item to its coin circle, nav item container and nav item image. inflate
 * creates the view tree and passes it to bind, which looks up the three ids in order and returns
 * the binding or throws for the first one that is absent.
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
 * Binding for character_brilero_item. It is created only when coin_circle, nav_item and
 * nav_item_image are all present.
 */
public final class CharacterBrileroItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View coinCircle;

    @NonNull
    public final ConstraintLayout navItem;

    @NonNull
    public final ImageView navItemImage;

    private CharacterBrileroItemBinding(@NonNull ConstraintLayout rootView,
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
    public static CharacterBrileroItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CharacterBrileroItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned root is the item layout itself; when
        // attachToParent is true, parent must be non-null because the root is added to it
        // directly.
        View root = inflater.inflate(R.layout.character_brilero_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CharacterBrileroItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // coin_circle is typed as a plain View, so any view class is accepted under that id.
            id = R.id.coin_circle;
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

            // rootView must be a ConstraintLayout; getRoot returns this cast reference, not the
            // nav_item ConstraintLayout found inside it.
            return new CharacterBrileroItemBinding((ConstraintLayout) rootView, coinCircle, navItem,
                    navItemImage);
        }
        // Example: with coin_circle present and nav_item missing, id holds R.id.nav_item and
        // nav_item_image is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
