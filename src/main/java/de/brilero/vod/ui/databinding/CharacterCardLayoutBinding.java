/*
 * Holds the four ImageViews of character_card_layout: background, background gradient, cut-out
 * character and logo. Both inflate overloads feed the new tree into bind, which requires all four
 * ids and builds the binding only after the last lookup succeeds; a missing id ends in an
 * exception naming it. The binding has no logic beyond getRoot returning the ConstraintLayout
 * passed to bind.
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

public final class CharacterCardLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView propertyCardBackground;

    @NonNull
    public final ImageView propertyCardBackgroundGradient;

    @NonNull
    public final ImageView propertyCutoutCharacter;

    @NonNull
    public final ImageView propertyLogo;

    /**
     * All four parameters are ImageViews, so swapping two arguments in the call in bind would
     * still compile but bind the wrong views; keep the order in step with that call.
     */
    private CharacterCardLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView propertyCardBackground,
            @NonNull ImageView propertyCardBackgroundGradient,
            @NonNull ImageView propertyCutoutCharacter, @NonNull ImageView propertyLogo) {
        this.rootView = rootView;
        this.propertyCardBackground = propertyCardBackground;
        this.propertyCardBackgroundGradient = propertyCardBackgroundGradient;
        this.propertyCutoutCharacter = propertyCutoutCharacter;
        this.propertyLogo = propertyLogo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CharacterCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to supply layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CharacterCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given for layout params only. The root is attached to it below only when
        // attachToParent is true, and in that case parent must not be null.
        View root = inflater.inflate(R.layout.character_card_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CharacterCardLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Lookups run in this order, and the first null skips the rest, so only one missing id
            // is reported per call.
            id = R.id.property_card_background;
            ImageView propertyCardBackground = ViewBindings.findChildViewById(rootView, id);
            if (propertyCardBackground == null) {
                break missingId;
            }

            id = R.id.property_card_background_gradient;
            ImageView propertyCardBackgroundGradient = ViewBindings.findChildViewById(rootView, id);
            if (propertyCardBackgroundGradient == null) {
                break missingId;
            }

            id = R.id.property_cutout_character;
            ImageView propertyCutoutCharacter = ViewBindings.findChildViewById(rootView, id);
            if (propertyCutoutCharacter == null) {
                break missingId;
            }

            id = R.id.property_logo;
            ImageView propertyLogo = ViewBindings.findChildViewById(rootView, id);
            if (propertyLogo == null) {
                break missingId;
            }

            return new CharacterCardLayoutBinding((ConstraintLayout) rootView,
                    propertyCardBackground, propertyCardBackgroundGradient, propertyCutoutCharacter,
                    propertyLogo);
        }
        // Resolves the id left by the failed lookup to its full resource name; for example, it
        // names the entry property_logo when only that last view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
