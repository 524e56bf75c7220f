/*
 * Gives typed access to the top_navigation_view layout. Its ConstraintLayout root contains an
 * inner container, a CardView for the avatar, an AppCompatImageView profile avatar, a logo and a
 * legal-links image. Instances come from inflate, which inflates the layout and then calls bind,
 * or from bind on an existing root. bind checks the five ids in a fixed order and reports only the
 * first one it cannot find.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class TopNavigationViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by R.id.container among the root's descendants, so it is a separate object from the
   * view getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CardView cvAvatar;

  @NonNull
  public final ImageView ivLegalLinks;

  @NonNull
  public final ImageView menuLogo;

  /**
   * The view under R.id.profile_avatar must be an AppCompatImageView or a subclass. The generic
   * result of findChildViewById is cast to this type when it is assigned, so a mismatch throws
   * ClassCastException in bind.
   */
  @NonNull
  public final AppCompatImageView profileAvatar;

  private TopNavigationViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull CardView cvAvatar,
      @NonNull ImageView ivLegalLinks, @NonNull ImageView menuLogo,
      @NonNull AppCompatImageView profileAvatar) {
    this.rootView = rootView;
    this.container = container;
    this.cvAvatar = cvAvatar;
    this.ivLegalLinks = ivLegalLinks;
    this.menuLogo = menuLogo;
    this.profileAvatar = profileAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopNavigationViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach; the caller adds the returned root to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopNavigationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.top_navigation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopNavigationViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // Lookup order decides which id appears in the error. If both container and menu_logo are
      // absent, the message names container, because that check breaks out first.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.cv_avatar;
      CardView cvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (cvAvatar == null) {
        break missingId;
      }

      id = R.id.iv_legal_links;
      ImageView ivLegalLinks = ViewBindings.findChildViewById(rootView, id);
      if (ivLegalLinks == null) {
        break missingId;
      }

      id = R.id.menu_logo;
      ImageView menuLogo = ViewBindings.findChildViewById(rootView, id);
      if (menuLogo == null) {
        break missingId;
      }

      id = R.id.profile_avatar;
      AppCompatImageView profileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatar == null) {
        break missingId;
      }

      // Runs only after all five lookups succeeded; the cast then requires the root to be a
      // ConstraintLayout.
      return new TopNavigationViewBinding((ConstraintLayout) rootView, container, cvAvatar,
          ivLegalLinks, menuLogo, profileAvatar);
    }
    // getResourceName turns the failed id into its package:type/entry form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
