/*
 * Wraps an inflated item_guest_welcome_rtl_teaser layout and hands out its fifteen child views as
 * final public fields, so callers need no lookups of their own. Both inflate overloads end in
 * bind. bind resolves every required id in a fixed order, then either builds an instance through
 * the private constructor or throws, naming the first id it could not find. The top-level view is
 * cast to ConstraintLayout, so the layout's root element has to be one. An instance holds nothing
 * but these view references and never reassigns them.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

/**
 * No field is null in a returned instance, because the constructor is reached only after bind has
 * found every view.
 */
public final class ItemGuestWelcomeRtlTeaserBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the very View that was given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonRtlTeaserMoreInfoButton;

  @NonNull
  public final ImageView ivRtlTeaserBenefit1Logo;

  @NonNull
  public final ImageView ivRtlTeaserBenefit2Logo;

  @NonNull
  public final ImageView ivRtlTeaserBenefit3Logo;

  @NonNull
  public final ImageView ivRtlTeaserBenefit4Logo;

  @NonNull
  public final LinearLayout llBenefit1;

  @NonNull
  public final LinearLayout llBenefit2;

  @NonNull
  public final LinearLayout llBenefit3;

  @NonNull
  public final LinearLayout llBenefit4;

  @NonNull
  public final TextView tvRtlTeaserBenefit1Title;

  @NonNull
  public final TextView tvRtlTeaserBenefit2Title;

  @NonNull
  public final TextView tvRtlTeaserBenefit3Title;

  @NonNull
  public final TextView tvRtlTeaserBenefit4Title;

  @NonNull
  public final TextView tvRtlTeaserHint;

  @NonNull
  public final TextView tvRtlTeaserTitle;

  /**
   * Private, so bind is the only way to create an instance; it stores the references without
   * checking them and relies on bind having rejected nulls.
   */
  private ItemGuestWelcomeRtlTeaserBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonRtlTeaserMoreInfoButton, @NonNull ImageView ivRtlTeaserBenefit1Logo,
      @NonNull ImageView ivRtlTeaserBenefit2Logo, @NonNull ImageView ivRtlTeaserBenefit3Logo,
      @NonNull ImageView ivRtlTeaserBenefit4Logo, @NonNull LinearLayout llBenefit1,
      @NonNull LinearLayout llBenefit2, @NonNull LinearLayout llBenefit3,
      @NonNull LinearLayout llBenefit4, @NonNull TextView tvRtlTeaserBenefit1Title,
      @NonNull TextView tvRtlTeaserBenefit2Title, @NonNull TextView tvRtlTeaserBenefit3Title,
      @NonNull TextView tvRtlTeaserBenefit4Title, @NonNull TextView tvRtlTeaserHint,
      @NonNull TextView tvRtlTeaserTitle) {
    this.rootView = rootView;
    this.buttonRtlTeaserMoreInfoButton = buttonRtlTeaserMoreInfoButton;
    this.ivRtlTeaserBenefit1Logo = ivRtlTeaserBenefit1Logo;
    this.ivRtlTeaserBenefit2Logo = ivRtlTeaserBenefit2Logo;
    this.ivRtlTeaserBenefit3Logo = ivRtlTeaserBenefit3Logo;
    this.ivRtlTeaserBenefit4Logo = ivRtlTeaserBenefit4Logo;
    this.llBenefit1 = llBenefit1;
    this.llBenefit2 = llBenefit2;
    this.llBenefit3 = llBenefit3;
    this.llBenefit4 = llBenefit4;
    this.tvRtlTeaserBenefit1Title = tvRtlTeaserBenefit1Title;
    this.tvRtlTeaserBenefit2Title = tvRtlTeaserBenefit2Title;
    this.tvRtlTeaserBenefit3Title = tvRtlTeaserBenefit3Title;
    this.tvRtlTeaserBenefit4Title = tvRtlTeaserBenefit4Title;
    this.tvRtlTeaserHint = tvRtlTeaserHint;
    this.tvRtlTeaserTitle = tvRtlTeaserTitle;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers can use
   * constraint-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no LayoutParams are generated from the layout root's layout_
   * attributes, and the view stays detached until the caller adds it.
   */
  @NonNull
  public static ItemGuestWelcomeRtlTeaserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so the root gets LayoutParams matching that parent.
   * attachToRoot stays false so the inflater returns the layout's own root rather than parent, and
   * attaching is done separately below.
   */
  @NonNull
  public static ItemGuestWelcomeRtlTeaserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_guest_welcome_rtl_teaser, parent, false);
    // attachToParent may be true only with a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a required view is missing the exception is thrown
    // with root already added to parent.
    return bind(root);
  }

  /**
   * Resolves the fifteen ids in field order and throws NullPointerException instead of returning
   * null when one is absent. Example: if tv_rtl_teaser_hint is missing, the first thirteen lookups
   * succeed and the fourteenth returns null. id still holds R.id.tv_rtl_teaser_hint, and the
   * message ends with that id's resource name; any later missing view goes unreported.
   */
  @NonNull
  public static ItemGuestWelcomeRtlTeaserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from this block skips the return and falls through to the throw, with id left at the
    // lookup that failed.
    missingId: {
      id = R.id.button_rtl_teaser_more_info_button;
      TextView buttonRtlTeaserMoreInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (buttonRtlTeaserMoreInfoButton == null) {
        break missingId;
      }

      id = R.id.iv_rtl_teaser_benefit_1_logo;
      ImageView ivRtlTeaserBenefit1Logo = ViewBindings.findChildViewById(rootView, id);
      if (ivRtlTeaserBenefit1Logo == null) {
        break missingId;
      }

      id = R.id.iv_rtl_teaser_benefit_2_logo;
      ImageView ivRtlTeaserBenefit2Logo = ViewBindings.findChildViewById(rootView, id);
      if (ivRtlTeaserBenefit2Logo == null) {
        break missingId;
      }

      id = R.id.iv_rtl_teaser_benefit_3_logo;
      ImageView ivRtlTeaserBenefit3Logo = ViewBindings.findChildViewById(rootView, id);
      if (ivRtlTeaserBenefit3Logo == null) {
        break missingId;
      }

      id = R.id.iv_rtl_teaser_benefit_4_logo;
      ImageView ivRtlTeaserBenefit4Logo = ViewBindings.findChildViewById(rootView, id);
      if (ivRtlTeaserBenefit4Logo == null) {
        break missingId;
      }

      id = R.id.ll_benefit_1;
      LinearLayout llBenefit1 = ViewBindings.findChildViewById(rootView, id);
      if (llBenefit1 == null) {
        break missingId;
      }

      id = R.id.ll_benefit_2;
      LinearLayout llBenefit2 = ViewBindings.findChildViewById(rootView, id);
      if (llBenefit2 == null) {
        break missingId;
      }

      id = R.id.ll_benefit_3;
      LinearLayout llBenefit3 = ViewBindings.findChildViewById(rootView, id);
      if (llBenefit3 == null) {
        break missingId;
      }

      id = R.id.ll_benefit_4;
      LinearLayout llBenefit4 = ViewBindings.findChildViewById(rootView, id);
      if (llBenefit4 == null) {
        break missingId;
      }

      id = R.id.tv_rtl_teaser_benefit_1_title;
      TextView tvRtlTeaserBenefit1Title = ViewBindings.findChildViewById(rootView, id);
      if (tvRtlTeaserBenefit1Title == null) {
        break missingId;
      }

      id = R.id.tv_rtl_teaser_benefit_2_title;
      TextView tvRtlTeaserBenefit2Title = ViewBindings.findChildViewById(rootView, id);
      if (tvRtlTeaserBenefit2Title == null) {
        break missingId;
      }

      id = R.id.tv_rtl_teaser_benefit_3_title;
      TextView tvRtlTeaserBenefit3Title = ViewBindings.findChildViewById(rootView, id);
      if (tvRtlTeaserBenefit3Title == null) {
        break missingId;
      }

      id = R.id.tv_rtl_teaser_benefit_4_title;
      TextView tvRtlTeaserBenefit4Title = ViewBindings.findChildViewById(rootView, id);
      if (tvRtlTeaserBenefit4Title == null) {
        break missingId;
      }

      id = R.id.tv_rtl_teaser_hint;
      TextView tvRtlTeaserHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRtlTeaserHint == null) {
        break missingId;
      }

      id = R.id.tv_rtl_teaser_title;
      TextView tvRtlTeaserTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRtlTeaserTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, and it runs only
      // after every lookup has succeeded.
      return new ItemGuestWelcomeRtlTeaserBinding((ConstraintLayout) rootView,
          buttonRtlTeaserMoreInfoButton, ivRtlTeaserBenefit1Logo, ivRtlTeaserBenefit2Logo,
          ivRtlTeaserBenefit3Logo, ivRtlTeaserBenefit4Logo, llBenefit1, llBenefit2, llBenefit3,
          llBenefit4, tvRtlTeaserBenefit1Title, tvRtlTeaserBenefit2Title, tvRtlTeaserBenefit3Title,
          tvRtlTeaserBenefit4Title, tvRtlTeaserHint, tvRtlTeaserTitle);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry for
    // the message; if the id cannot be resolved it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
