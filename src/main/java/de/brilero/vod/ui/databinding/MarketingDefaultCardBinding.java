/*
 * Binds the marketing_default_card layout: a ConstraintLayout root holding a container, a cover
 * ImageView, a CardView and two TextViews for title and subtitle. Both inflate overloads pass the
 * inflated view to bind, which looks up the five IDs in the order container, episode_cover, root,
 * sub_title, title. bind throws on the first one missing and names it. The public field root is a
 * CardView found by ID; it is a different view from the private rootView that getRoot returns.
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

public final class MarketingDefaultCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView episodeCover;

  /**
   * Found by R.id.root below the top-level view, so it is a descendant and never the object
   * getRoot returns.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private MarketingDefaultCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView episodeCover, @NonNull CardView root,
      @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.episodeCover = episodeCover;
    this.root = root;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketingDefaultCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach; the caller must add getRoot to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketingDefaultCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and the optional add follows, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.marketing_default_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketingDefaultCardBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks here, leaving id set to that view's ID for the exception
    // message.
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

      // Requires the layout's top-level view to be a ConstraintLayout, or the cast throws.
      return new MarketingDefaultCardBinding((ConstraintLayout) rootView, container, episodeCover,
          root, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
