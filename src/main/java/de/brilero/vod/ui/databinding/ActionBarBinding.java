/*
 * Binds the action bar layout's child views to typed final fields, so callers avoid repeated
 * lookups. inflate adds the layout straight into the given parent and then binds against that
 * parent, so the binding's root is the caller's parent, not a new view. bind looks each required
 * child up in a fixed order and throws on the first one that is absent.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class ActionBarBinding implements ViewBinding {
  /**
   * Holds whatever view bind received; after inflate this is the parent passed in, not a view
   * created by this class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView actionBarBack;

  @NonNull
  public final RelativeLayout actionBarContainer;

  @NonNull
  public final ImageView actionBarExit;

  @NonNull
  public final ImageView actionBarLowerShadow;

  @NonNull
  public final TextView actionBarText;

  @NonNull
  public final LinearLayout icons;

  private ActionBarBinding(@NonNull View rootView, @NonNull ImageView actionBarBack,
      @NonNull RelativeLayout actionBarContainer, @NonNull ImageView actionBarExit,
      @NonNull ImageView actionBarLowerShadow, @NonNull TextView actionBarText,
      @NonNull LinearLayout icons) {
    this.rootView = rootView;
    this.actionBarBack = actionBarBack;
    this.actionBarContainer = actionBarContainer;
    this.actionBarExit = actionBarExit;
    this.actionBarLowerShadow = actionBarLowerShadow;
    this.actionBarText = actionBarText;
    this.icons = icons;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is attached directly to it and then searched; a null
    // throws here, before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null root and no attach flag adds the inflated views to parent, which
    // is why bind searches parent next.
    inflater.inflate(R.layout.action_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ActionBarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves id set to the missing view's resource id and breaks out of the
    // block, skipping construction.
    missingId: {
      id = R.id.action_bar_back;
      ImageView actionBarBack = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBack == null) {
        break missingId;
      }

      id = R.id.action_bar_container;
      RelativeLayout actionBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionBarContainer == null) {
        break missingId;
      }

      id = R.id.action_bar_exit;
      ImageView actionBarExit = ViewBindings.findChildViewById(rootView, id);
      if (actionBarExit == null) {
        break missingId;
      }

      id = R.id.action_bar_lower_shadow;
      ImageView actionBarLowerShadow = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLowerShadow == null) {
        break missingId;
      }

      id = R.id.action_bar_text;
      TextView actionBarText = ViewBindings.findChildViewById(rootView, id);
      if (actionBarText == null) {
        break missingId;
      }

      id = R.id.icons;
      LinearLayout icons = ViewBindings.findChildViewById(rootView, id);
      if (icons == null) {
        break missingId;
      }

      return new ActionBarBinding(rootView, actionBarBack, actionBarContainer, actionBarExit,
          actionBarLowerShadow, actionBarText, icons);
    }
    // Reached only when a lookup failed; for example, if action_bar_exit is absent, the message
    // ends with the readable name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
