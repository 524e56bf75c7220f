/*
 * Wraps character_overview_collection, whose only required child is the collection_grid
 * RecyclerView. inflate creates the view tree and hands it to bind, which returns the binding when
 * the grid is present and otherwise throws an exception naming collection_grid.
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

public final class CharacterOverviewCollectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView collectionGrid;

    private CharacterOverviewCollectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView collectionGrid) {
        this.rootView = rootView;
        this.collectionGrid = collectionGrid;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CharacterOverviewCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the result is not added
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CharacterOverviewCollectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; the optional addView below does that, and it needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.character_overview_collection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CharacterOverviewCollectionBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // With a single id, reaching the exception always means collection_grid was not found.
            id = R.id.collection_grid;
            RecyclerView collectionGrid = ViewBindings.findChildViewById(rootView, id);
            if (collectionGrid == null) {
                break missingId;
            }

            // The cast requires the layout's top view to be a ConstraintLayout.
            return new CharacterOverviewCollectionBinding((ConstraintLayout) rootView, collectionGrid);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
