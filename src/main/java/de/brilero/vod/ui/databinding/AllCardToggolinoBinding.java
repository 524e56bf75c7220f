/*
 * Binds the all_card_toggolino layout: inflate creates the tree and bind looks up and checks five
 * child views, failing on the first one absent. One of those children is a CardView with the id
 * root. That field is a different view from the ConstraintLayout that getRoot returns. The
 * finished object only holds references and does not change.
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

public final class AllCardToggolinoBinding implements ViewBinding {
  /**
   * The top ConstraintLayout that getRoot returns. It is not the root field below.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView allCardIcon;

  @NonNull
  public final TextView allCardText;

  @NonNull
  public final View cardBackgroundGradient;

  @NonNull
  public final ImageView cardBackgroundImage;

  /**
   * A CardView child whose id is root. It is found by searching below rootView, so it is never the
   * binding's root view.
   */
  @NonNull
  public final CardView root;

  /**
   * Private, so instances come from bind alone, after all five children were found.
   */
  private AllCardToggolinoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView allCardIcon, @NonNull TextView allCardText,
      @NonNull View cardBackgroundGradient, @NonNull ImageView cardBackgroundImage,
      @NonNull CardView root) {
    this.rootView = rootView;
    this.allCardIcon = allCardIcon;
    this.allCardText = allCardText;
    this.cardBackgroundGradient = cardBackgroundGradient;
    this.cardBackgroundImage = cardBackgroundImage;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllCardToggolinoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflater builds no layout parameters for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllCardToggolinoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, and parent only informs layout parameters.
    View root = inflater.inflate(R.layout.all_card_toggolino, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing child in lookup order, or ClassCastException
   * if rootView is not a ConstraintLayout.
   */
  @NonNull
  public static AllCardToggolinoBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before each search means a break leaves it holding the id of the view that was
    // not found.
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

      id = R.id.root;
      CardView root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // Every required child is non-null here, so the @NonNull fields hold.
      return new AllCardToggolinoBinding((ConstraintLayout) rootView, allCardIcon, allCardText,
          cardBackgroundGradient, cardBackgroundImage, root);
    }
    // For example, a tree without the root CardView leaves R.id.root in id, and its full
    // package:type/entry name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
