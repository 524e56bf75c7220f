/*
 * Binds characters_logo_webp_view to its two character cut-out views and its logo, all Fresco
 * SimpleDraweeView instances. inflate creates the view tree and hands it to bind, which checks the
 * three ids in order and returns the binding or throws an exception naming the first missing one.
 * Unlike the other bindings here, the root is a RelativeLayout, and getRoot returns that type.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import de.brilero.vod.ui.R;

public final class CharactersLogoWebpViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final SimpleDraweeView characterCutOutLeft;

    @NonNull
    public final SimpleDraweeView characterCutOutRight;

    @NonNull
    public final SimpleDraweeView propertyLogo;

    /**
     * The left and right cut-outs share a type, so swapping them in the call from bind would
     * compile yet bind each one to the other side.
     */
    private CharactersLogoWebpViewBinding(@NonNull RelativeLayout rootView,
            @NonNull SimpleDraweeView characterCutOutLeft,
            @NonNull SimpleDraweeView characterCutOutRight,
            @NonNull SimpleDraweeView propertyLogo) {
        this.rootView = rootView;
        this.characterCutOutLeft = characterCutOutLeft;
        this.characterCutOutRight = characterCutOutRight;
        this.propertyLogo = propertyLogo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CharactersLogoWebpViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CharactersLogoWebpViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false means the layout root is returned. Attaching is done below only on
        // request, and then it needs a non-null parent.
        View root = inflater.inflate(R.layout.characters_logo_webp_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CharactersLogoWebpViewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.character_cut_out_left;
            SimpleDraweeView characterCutOutLeft = ViewBindings.findChildViewById(rootView, id);
            if (characterCutOutLeft == null) {
                break missingId;
            }

            id = R.id.character_cut_out_right;
            SimpleDraweeView characterCutOutRight = ViewBindings.findChildViewById(rootView, id);
            if (characterCutOutRight == null) {
                break missingId;
            }

            // The same id name appears in character_card_layout as an ImageView field; here the
            // view must be a SimpleDraweeView, or the assignment throws ClassCastException.
            id = R.id.property_logo;
            SimpleDraweeView propertyLogo = ViewBindings.findChildViewById(rootView, id);
            if (propertyLogo == null) {
                break missingId;
            }

            // The cast needs the layout's top element to be a RelativeLayout.
            return new CharactersLogoWebpViewBinding((RelativeLayout) rootView, characterCutOutLeft,
                    characterCutOutRight, propertyLogo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
