/*
 * Turns one inflated layout into an object of typed view references. inflate builds the tree and
 * delegates to bind, which casts the root and then looks up thirteen child views by id in a fixed
 * order before calling the private constructor. The first lookup that returns null ends the search
 * and throws NullPointerException naming that id. As a result, callers never receive a partly
 * bound instance. The root is exposed twice, through getRoot and clBrileroTab.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

/**
 * Holds typed references to the views of fragment_brilero_tab. Every field is non-null after
 * construction, since bind throws before building an instance with a missing view.
 */
public final class FragmentBrileroTabBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout so getRoot can return it without widening to View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clBrileroTab;

    @NonNull
    public final ConstraintLayout itemConfigBackground;

    @NonNull
    public final TextView itemConfigChange;

    @NonNull
    public final ImageView itemConfigIcon;

    /**
     * Declared as CardView, so bind's assignment checks the class: a view with id
     * item_config_switch of another type fails with ClassCastException instead of being treated as
     * missing.
     */
    @NonNull
    public final CardView itemConfigSwitch;

    @NonNull
    public final CardView itemFakeDoor;

    @NonNull
    public final ConstraintLayout itemFakeDoorBackground;

    @NonNull
    public final ImageView itemFakeDoorIcon;

    @NonNull
    public final TextView itemFakeDoorTitle;

    @NonNull
    public final CardView itemFavorite;

    @NonNull
    public final ConstraintLayout itemFavoriteBackground;

    @NonNull
    public final ImageView itemFavoriteIcon;

    @NonNull
    public final TextView itemFavoriteTitle;

    @NonNull
    public final ImageView ivBrileroTabLogo;

    /**
     * Private, so instances come only from bind after every lookup has succeeded; the constructor
     * stores references and checks nothing itself.
     */
    private FragmentBrileroTabBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clBrileroTab, @NonNull ConstraintLayout itemConfigBackground,
            @NonNull TextView itemConfigChange, @NonNull ImageView itemConfigIcon,
            @NonNull CardView itemConfigSwitch, @NonNull CardView itemFakeDoor,
            @NonNull ConstraintLayout itemFakeDoorBackground, @NonNull ImageView itemFakeDoorIcon,
            @NonNull TextView itemFakeDoorTitle, @NonNull CardView itemFavorite,
            @NonNull ConstraintLayout itemFavoriteBackground, @NonNull ImageView itemFavoriteIcon,
            @NonNull TextView itemFavoriteTitle, @NonNull ImageView ivBrileroTabLogo) {
        this.rootView = rootView;
        this.clBrileroTab = clBrileroTab;
        this.itemConfigBackground = itemConfigBackground;
        this.itemConfigChange = itemConfigChange;
        this.itemConfigIcon = itemConfigIcon;
        this.itemConfigSwitch = itemConfigSwitch;
        this.itemFakeDoor = itemFakeDoor;
        this.itemFakeDoorBackground = itemFakeDoorBackground;
        this.itemFakeDoorIcon = itemFakeDoorIcon;
        this.itemFakeDoorTitle = itemFakeDoorTitle;
        this.itemFavorite = itemFavorite;
        this.itemFavoriteBackground = itemFavoriteBackground;
        this.itemFavoriteIcon = itemFavoriteIcon;
        this.itemFavoriteTitle = itemFavoriteTitle;
        this.ivBrileroTabLogo = ivBrileroTabLogo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the inflater creates no container layout params for the root, and the caller
     * attaches the returned root itself.
     */
    @NonNull
    public static FragmentBrileroTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBrileroTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, because attaching here would make the inflater return parent
        // rather than the layout root; parent still shapes the root's layout params.
        View root = inflater.inflate(R.layout.fragment_brilero_tab, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView is expected to be this layout's root as returned by inflate; the lookups below only
     * search beneath it, so views elsewhere in the window are never found.
     */
    @NonNull
    public static FragmentBrileroTabBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // clBrileroTab is the root view, the same object as getRoot(). The cast throws
            // ClassCastException here if the layout root is not a ConstraintLayout.
            ConstraintLayout clBrileroTab = (ConstraintLayout) rootView;

            id = R.id.item_config_background;
            // The helper checks each child of rootView and that child's subtree, so a match can be
            // at any depth but never the root itself.
            ConstraintLayout itemConfigBackground = ViewBindings.findChildViewById(rootView, id);
            if (itemConfigBackground == null) {
                break missingId;
            }

            id = R.id.item_config_change;
            TextView itemConfigChange = ViewBindings.findChildViewById(rootView, id);
            if (itemConfigChange == null) {
                break missingId;
            }

            id = R.id.item_config_icon;
            ImageView itemConfigIcon = ViewBindings.findChildViewById(rootView, id);
            if (itemConfigIcon == null) {
                break missingId;
            }

            id = R.id.item_config_switch;
            CardView itemConfigSwitch = ViewBindings.findChildViewById(rootView, id);
            if (itemConfigSwitch == null) {
                break missingId;
            }

            id = R.id.item_fake_door;
            // item_fake_door is looked up before its background, icon and title, so if the card
            // and its parts are all absent the error names the card.
            CardView itemFakeDoor = ViewBindings.findChildViewById(rootView, id);
            if (itemFakeDoor == null) {
                break missingId;
            }

            id = R.id.item_fake_door_background;
            ConstraintLayout itemFakeDoorBackground = ViewBindings.findChildViewById(rootView, id);
            if (itemFakeDoorBackground == null) {
                break missingId;
            }

            id = R.id.item_fake_door_icon;
            ImageView itemFakeDoorIcon = ViewBindings.findChildViewById(rootView, id);
            if (itemFakeDoorIcon == null) {
                break missingId;
            }

            id = R.id.item_fake_door_title;
            TextView itemFakeDoorTitle = ViewBindings.findChildViewById(rootView, id);
            if (itemFakeDoorTitle == null) {
                break missingId;
            }

            id = R.id.item_favorite;
            CardView itemFavorite = ViewBindings.findChildViewById(rootView, id);
            if (itemFavorite == null) {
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

            id = R.id.iv_brilero_tab_logo;
            ImageView ivBrileroTabLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivBrileroTabLogo == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups succeed. The second cast of rootView cannot
            // fail, because the same cast already succeeded at the top of the block.
            return new FragmentBrileroTabBinding((ConstraintLayout) rootView, clBrileroTab,
                    itemConfigBackground, itemConfigChange, itemConfigIcon, itemConfigSwitch,
                    itemFakeDoor, itemFakeDoorBackground, itemFakeDoorIcon, itemFakeDoorTitle,
                    itemFavorite, itemFavoriteBackground, itemFavoriteIcon, itemFavoriteTitle,
                    ivBrileroTabLogo);
        }
        // getResourceName converts the saved int into a package:id/entry string. For instance, a
        // layout lacking only iv_brilero_tab_logo produces a message ending in
        // id/iv_brilero_tab_logo, since all twelve earlier lookups passed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
