/*
 * Binds the user_profile_benefit_item layout, a LinearLayout root with a logo ImageView and a
 * title TextView. inflate builds the layout and hands its root to bind. bind looks up benefit_logo
 * and then benefit_title, and returns a binding only when both exist.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class UserProfileBenefitItemBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView benefitLogo;

  @NonNull
  public final TextView benefitTitle;

  private UserProfileBenefitItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView benefitLogo, @NonNull TextView benefitTitle) {
    this.rootView = rootView;
    this.benefitLogo = benefitLogo;
    this.benefitTitle = benefitTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfileBenefitItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserProfileBenefitItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand afterwards, so the view passed to bind is the item's
    // own root.
    View root = inflater.inflate(R.layout.user_profile_benefit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserProfileBenefitItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.benefit_logo;
      ImageView benefitLogo = ViewBindings.findChildViewById(rootView, id);
      if (benefitLogo == null) {
        break missingId;
      }

      // Reached only if benefit_logo was found. When both views are missing, the error names
      // benefit_logo, because that check breaks out first.
      id = R.id.benefit_title;
      TextView benefitTitle = ViewBindings.findChildViewById(rootView, id);
      if (benefitTitle == null) {
        break missingId;
      }

      // Both children exist at this point; the cast then requires the layout root to be a
      // LinearLayout, or ClassCastException is thrown.
      return new UserProfileBenefitItemBinding((LinearLayout) rootView, benefitLogo, benefitTitle);
    }
    // id is either benefit_logo or benefit_title, whichever check broke out, and its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
