/*
 * Wraps the all_card_brilero layout: inflate builds the tree and bind finds and checks its five
 * child views. The first view not found stops the search. The card's view references are fixed
 * once the object is built.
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
 * Holds direct references to the views of all_card_brilero; every view is required.
 */
public final class AllCardBrileroBinding implements ViewBinding {
  /**
   * Top of the tree, cast in bind only after all five children were found; returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView allCardIcon;

  @NonNull
  public final TextView allCardText;

  /**
   * A CardView inside the tree, separate from the root ConstraintLayout.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final View cardBackgroundGradient;

  @NonNull
  public final ImageView cardBackgroundImage;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private AllCardBrileroBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView allCardIcon,
      @NonNull TextView allCardText, @NonNull CardView card,
      @NonNull View cardBackgroundGradient, @NonNull ImageView cardBackgroundImage) {
    this.rootView = rootView;
    this.allCardIcon = allCardIcon;
    this.allCardText = allCardText;
    this.card = card;
    this.cardBackgroundGradient = cardBackgroundGradient;
    this.cardBackgroundImage = cardBackgroundImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllCardBrileroBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes yield no layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllCardBrileroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. parent only shapes the layout parameters, and attaching, if
    // requested, follows below.
    View root = inflater.inflate(R.layout.all_card_brilero, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing child, or ClassCastException if rootView
   * is not a ConstraintLayout.
   */
  @NonNull
  public static AllCardBrileroBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the id that was not found.
    // Lookups search only below rootView, never the root itself.
    missingId: {
      id = R.id.all_card_icon;
      ImageView allCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (allCardIcon == null) {
        break missingId;
      }

      id = R.id.all_card_text;
      TextView allCardText = ViewBindings.findChildViewById(rootView, id);
      if (allCardText == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.card_background_gradient;
      View cardBackgroundGradient = ViewBindings.findChildViewById(rootView, id);
      if (cardBackgroundGradient == null) {
        break missingId;
      }

      id = R.id.card_background_image;
      ImageView cardBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (cardBackgroundImage == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new AllCardBrileroBinding((ConstraintLayout) rootView, allCardIcon, allCardText, card,
          cardBackgroundGradient, cardBackgroundImage);
    }
    // For example, with card_background_gradient missing, id holds R.id.card_background_gradient,
    // and getResourceName gives its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
