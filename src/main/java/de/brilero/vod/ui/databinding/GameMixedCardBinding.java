/*
 * Binds a game card layout with a ConstraintLayout root and keeps its nine descendants, a card, an
 * inner container, a cover, a play icon and five text views, as final fields. The inflate
 * overloads inflate the layout and hand the tree to bind. Bind looks up each required id in a
 * fixed order, stops at the first absent one and reports it by resource name. Callers attach or
 * measure the tree through getRoot and update the card's texts and images through the fields.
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
 * A view binding class for the game_mixed_card.xml layout file.
 */
public final class GameMixedCardBinding implements ViewBinding {
  /**
   * This is the tree's top view and a different object from the public field root, which is a
   * CardView found below it under the id root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A TextView view
   */
  @NonNull
  public final TextView brandMarker;

  /**
   * A ConstraintLayout view
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * A TextView view
   */
  @NonNull
  public final TextView contentMarker;

  /**
   * A ImageView view
   */
  @NonNull
  public final ImageView gameCover;

  /**
   * A ImageView view
   */
  @NonNull
  public final ImageView playIcon;

  /**
   * A CardView view
   */
  @NonNull
  public final CardView root;

  /**
   * A TextView view
   */
  @NonNull
  public final TextView runTime;

  /**
   * A TextView view
   */
  @NonNull
  public final TextView subTitle;

  /**
   * A TextView view
   */
  @NonNull
  public final TextView title;

  /**
   * Private, so every instance comes from bind, where each argument has already been checked for
   * null.
   */
  private GameMixedCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView brandMarker,
      @NonNull ConstraintLayout container, @NonNull TextView contentMarker,
      @NonNull ImageView gameCover, @NonNull ImageView playIcon, @NonNull CardView root,
      @NonNull TextView runTime, @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.brandMarker = brandMarker;
    this.container = container;
    this.contentMarker = contentMarker;
    this.gameCover = gameCover;
    this.playIcon = playIcon;
    this.root = root;
    this.runTime = runTime;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameMixedCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameMixedCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated card as the returned view; with true the inflater would
    // return parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.game_mixed_card, parent, false);
    if (attachToParent) {
      // Callers must pass a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameMixedCardBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in field order, so a card missing both run_time and title reports
    // run_time, because id still holds it when the break leaves the block.
    missingId: {
      id = R.id.brand_marker;
      TextView brandMarker = ViewBindings.findChildViewById(rootView, id);
      if (brandMarker == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content_marker;
      TextView contentMarker = ViewBindings.findChildViewById(rootView, id);
      if (contentMarker == null) {
        break missingId;
      }

      id = R.id.game_cover;
      ImageView gameCover = ViewBindings.findChildViewById(rootView, id);
      if (gameCover == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only below rootView, so this CardView must be a
      // descendant, not the root itself.
      id = R.id.root;
      CardView root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.run_time;
      TextView runTime = ViewBindings.findChildViewById(rootView, id);
      if (runTime == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all nine lookups have passed.
      return new GameMixedCardBinding((ConstraintLayout) rootView, brandMarker, container,
          contentMarker, gameCover, playIcon, root, runTime, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
