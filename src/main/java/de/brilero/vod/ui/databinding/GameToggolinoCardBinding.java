/*
 * Binds a smaller game card layout with a ConstraintLayout root and seven descendants: a card, an
 * inner container, a cover, a play icon, a brand marker, a content marker and a run-time text. The
 * inflate overloads build the tree and pass it to bind. Bind resolves each id in turn and either
 * returns a holder whose fields are all non-null or throws with the first absent id.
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
 * A view binding class for the game_toggolino_card.xml layout file.
 */
public final class GameToggolinoCardBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the inflated top view, distinct from the CardView field root found
   * beneath it.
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
   * Private, so instances come only through bind with all seven views already found.
   */
  private GameToggolinoCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView brandMarker, @NonNull ConstraintLayout container,
      @NonNull TextView contentMarker, @NonNull ImageView gameCover, @NonNull ImageView playIcon,
      @NonNull CardView root, @NonNull TextView runTime) {
    this.rootView = rootView;
    this.brandMarker = brandMarker;
    this.container = container;
    this.contentMarker = contentMarker;
    this.gameCover = gameCover;
    this.playIcon = playIcon;
    this.root = root;
    this.runTime = runTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameToggolinoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameToggolinoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the next step so that the returned view is always this card's root
    // and never the parent group.
    View root = inflater.inflate(R.layout.game_toggolino_card, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameToggolinoCardBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order and each sets id before searching; the first null breaks out
    // with id still naming that view.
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

      // This lookup searches only descendants of rootView, so a layout whose top view itself
      // carried the id root would still fail here.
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

      // The cast assumes the layout's top view is a ConstraintLayout; another root type throws
      // ClassCastException here even though all seven views were found.
      return new GameToggolinoCardBinding((ConstraintLayout) rootView, brandMarker, container,
          contentMarker, gameCover, playIcon, root, runTime);
    }
    // A card without run_time, for instance, yields "Missing required view with ID: " plus a name
    // of the form package:id/run_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
