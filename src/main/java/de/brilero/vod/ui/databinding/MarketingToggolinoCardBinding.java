/*
 * Binds a card layout whose ConstraintLayout root holds a container, a cover ImageView and a
 * CardView with ID root. It uses the same three IDs as the first three lookups of
 * MarketingDefaultCardBinding, but it has no text views. The inflate overloads feed bind, which
 * checks container, episode_cover and root in that order. bind throws a NullPointerException
 * naming the first ID absent.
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

public final class MarketingToggolinoCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView episodeCover;

  /**
   * A descendant CardView found by ID, distinct from the rootView field that getRoot returns.
   */
  @NonNull
  public final CardView root;

  private MarketingToggolinoCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView episodeCover,
      @NonNull CardView root) {
    this.rootView = rootView;
    this.container = container;
    this.episodeCover = episodeCover;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketingToggolinoCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attach; the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketingToggolinoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the view is added once, below, only when asked; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.marketing_toggolino_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketingToggolinoCardBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup jumps out here with id still holding the missing view's ID.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.episode_cover;
      ImageView episodeCover = ViewBindings.findChildViewById(rootView, id);
      if (episodeCover == null) {
        break missingId;
      }

      id = R.id.root;
      CardView root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // Casts the top-level view, so this layout must have a ConstraintLayout root.
      return new MarketingToggolinoCardBinding((ConstraintLayout) rootView, container, episodeCover,
          root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
