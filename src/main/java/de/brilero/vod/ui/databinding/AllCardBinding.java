/*
 * Holds typed references to the views of the all_card layout, whose root is a CardView. Both
 * inflate methods hand the new root to bind. bind resolves the arrow image, the text view and the
 * container by id, and builds the binding only when all three are present, so every public field
 * is non-null once an instance exists.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.view.FontTextView;

/**
 * This class holds all views of the all_card layout
 */
public final class AllCardBinding implements ViewBinding
{
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView allCardArrow;

    @NonNull
    public final FontTextView allCardText;

    @NonNull
    public final ConstraintLayout container;

    private AllCardBinding(
        @NonNull CardView rootView,
        @NonNull ImageView allCardArrow,
        @NonNull FontTextView allCardText,
        @NonNull ConstraintLayout container
    )
    {
        this.rootView = rootView;
        this.allCardArrow = allCardArrow;
        this.allCardText = allCardText;
        this.container = container;
    }

    @Override
    @NonNull
    public CardView getRoot()
    {
        return rootView;
    }

    @NonNull
    public static AllCardBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AllCardBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    )
    {
        // Passing false for attachToRoot makes the inflater return the card itself, which bind
        // casts, rather than the parent. Attaching is then done by hand, so parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.all_card, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AllCardBinding bind(@NonNull View rootView)
    {
        // id is set before each lookup, so after a break out of the labeled block it still holds
        // the id of the first view not found, checked in the order arrow, text, container.
        int id;
        missingId:
        {
            id = R.id.all_card_arrow;
            ImageView allCardArrow = ViewBindings.findChildViewById(rootView, id);
            if (allCardArrow == null)
            {
                break missingId;
            }

            id = R.id.all_card_text;
            FontTextView allCardText = ViewBindings.findChildViewById(rootView, id);
            if (allCardText == null)
            {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null)
            {
                break missingId;
            }

            // The cast throws ClassCastException when the given root is not a CardView.
            return new AllCardBinding((CardView)rootView, allCardArrow, allCardText, container);
        }
        // getResourceName turns the id into its full resource name, so a missing text view is
        // reported by the name of R.id.all_card_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
