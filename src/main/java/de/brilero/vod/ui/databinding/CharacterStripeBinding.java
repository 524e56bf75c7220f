/*
 * Wraps character_stripe and exposes its character_stripe_grid RecyclerView as a field. Both
 * inflate forms end in bind, which returns the binding only when that id is found and throws
 * otherwise.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class CharacterStripeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView characterStripeGrid;

    private CharacterStripeBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView characterStripeGrid) {
        this.rootView = rootView;
        this.characterStripeGrid = characterStripeGrid;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CharacterStripeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CharacterStripeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view equal to the layout's root. Attaching is left
        // to the check below, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.character_stripe, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CharacterStripeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.character_stripe_grid;
            RecyclerView characterStripeGrid = ViewBindings.findChildViewById(rootView, id);
            if (characterStripeGrid == null) {
                break missingId;
            }

            // getRoot later returns this cast view, so the layout's top element must be a
            // ConstraintLayout.
            return new CharacterStripeBinding((ConstraintLayout) rootView, characterStripeGrid);
        }
        // Since the block holds only one lookup, the id reported here is always
        // character_stripe_grid.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
