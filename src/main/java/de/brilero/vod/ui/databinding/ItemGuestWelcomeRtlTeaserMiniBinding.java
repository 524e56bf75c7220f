/*
 * Binds the item_guest_welcome_rtl_teaser_mini layout and exposes two TextViews,
 * buttonRtlTeaserMoreInfoButton and tvRtlTeaserTitle, under the same field names and ids that
 * ItemGuestWelcomeRtlTeaserBinding uses. inflate passes the new view to bind, which resolves both
 * ids in order and either builds the binding or throws naming the first missing id.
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

public final class ItemGuestWelcomeRtlTeaserMiniBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonRtlTeaserMoreInfoButton;

  @NonNull
  public final TextView tvRtlTeaserTitle;

  private ItemGuestWelcomeRtlTeaserMiniBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonRtlTeaserMoreInfoButton, @NonNull TextView tvRtlTeaserTitle) {
    this.rootView = rootView;
    this.buttonRtlTeaserMoreInfoButton = buttonRtlTeaserMoreInfoButton;
    this.tvRtlTeaserTitle = tvRtlTeaserTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuestWelcomeRtlTeaserMiniBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuestWelcomeRtlTeaserMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when attachToParent is true, so the returned view is the
    // layout root itself; the manual addView then attaches it.
    View root = inflater.inflate(R.layout.item_guest_welcome_rtl_teaser_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuestWelcomeRtlTeaserMiniBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.button_rtl_teaser_more_info_button;
      TextView buttonRtlTeaserMoreInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (buttonRtlTeaserMoreInfoButton == null) {
        break missingId;
      }

      id = R.id.tv_rtl_teaser_title;
      TextView tvRtlTeaserTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRtlTeaserTitle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; otherwise this cast throws ClassCastException once
      // both lookups have passed.
      return new ItemGuestWelcomeRtlTeaserMiniBinding((ConstraintLayout) rootView,
          buttonRtlTeaserMoreInfoButton, tvRtlTeaserTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
