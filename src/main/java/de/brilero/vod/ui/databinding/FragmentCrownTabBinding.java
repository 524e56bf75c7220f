/*
 * Binds the crown tab layout, whose root is a NestedScrollView, to a holder with its benefit list,
 * two texts, a login button and a title. inflate builds the tree and can attach it to a parent
 * before bind resolves the five children. bind can also be called on its own for a view that is
 * already inflated. All fields are final, so the holder only ever refers to the view tree it was
 * built from.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class FragmentCrownTabBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView benefitItemList;

  @NonNull
  public final TextView buySubscriptionText;

  @NonNull
  public final TextView extraInfoText;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView title;

  private FragmentCrownTabBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView benefitItemList, @NonNull TextView buySubscriptionText,
      @NonNull TextView extraInfoText, @NonNull Button loginButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.benefitItemList = benefitItemList;
    this.buySubscriptionText = buySubscriptionText;
    this.extraInfoText = extraInfoText;
    this.loginButton = loginButton;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCrownTabBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCrownTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_crown_tab, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCrownTabBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in field order. For example, if login_button and title are both absent, the
      // block ends at login_button and only that ID appears in the message.
      id = R.id.benefit_item_list;
      RecyclerView benefitItemList = ViewBindings.findChildViewById(rootView, id);
      if (benefitItemList == null) {
        break missingId;
      }

      id = R.id.buy_subscription_text;
      TextView buySubscriptionText = ViewBindings.findChildViewById(rootView, id);
      if (buySubscriptionText == null) {
        break missingId;
      }

      id = R.id.extra_info_text;
      TextView extraInfoText = ViewBindings.findChildViewById(rootView, id);
      if (extraInfoText == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a NestedScrollView, and it runs
      // only after all five lookups succeed.
      return new FragmentCrownTabBinding((NestedScrollView) rootView, benefitItemList,
          buySubscriptionText, extraInfoText, loginButton, title);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
