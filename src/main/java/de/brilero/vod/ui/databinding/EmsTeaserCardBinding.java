/*
 * Binds the ems_teaser_card layout, a ConstraintLayout root holding two nested ConstraintLayout
 * containers and a werbungLabel TextView. inflate builds the tree and passes its root to bind.
 * bind looks up the three children in a fixed order, builds the binding when all are present, and
 * otherwise throws with the first missing id.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class EmsTeaserCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under banner_container; bind only requires it to exist below the root, not to sit inside
   * bannerContainerParent.
   */
  @NonNull
  public final ConstraintLayout bannerContainer;

  /**
   * Looked up separately from bannerContainer, so each of the two containers must carry its own id
   * in the layout.
   */
  @NonNull
  public final ConstraintLayout bannerContainerParent;

  @NonNull
  public final TextView werbungLabel;

  private EmsTeaserCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bannerContainer,
      @NonNull ConstraintLayout bannerContainerParent, @NonNull TextView werbungLabel) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.bannerContainerParent = bannerContainerParent;
    this.werbungLabel = werbungLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmsTeaserCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmsTeaserCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added only on request, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.ems_teaser_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order is banner_container, then banner_container_parent, then werbung_label; if the first two
   * are both missing, the message names banner_container.
   */
  @NonNull
  public static EmsTeaserCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.banner_container;
      ConstraintLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.banner_container_parent;
      ConstraintLayout bannerContainerParent = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainerParent == null) {
        break missingId;
      }

      id = R.id.werbung_label;
      TextView werbungLabel = ViewBindings.findChildViewById(rootView, id);
      if (werbungLabel == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; the root is cast to
      // ConstraintLayout only now.
      return new EmsTeaserCardBinding((ConstraintLayout) rootView, bannerContainer,
          bannerContainerParent, werbungLabel);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
