/*
 * Binds the ordered_icons layout by inflating it straight into a caller-supplied parent, so that
 * parent becomes the binding's root. bind then looks up only the icon_replay ImageView below the
 * root and throws, naming the ID, when it is absent. Unlike most bindings, there is no form that
 * inflates without a parent.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class OrderedIconsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iconReplay;

  private OrderedIconsBinding(@NonNull View rootView, @NonNull ImageView iconReplay) {
    this.rootView = rootView;
    this.iconReplay = iconReplay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderedIconsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check, because the two-argument inflate below would not attach without a parent,
    // and bind(parent) would fail on a null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate attaches the inflated views to parent. That is why
    // parent, not the returned view, is what gets bound.
    inflater.inflate(R.layout.ordered_icons, parent);
    return bind(parent);
  }

  @NonNull
  public static OrderedIconsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_replay;
      ImageView iconReplay = ViewBindings.findChildViewById(rootView, id);
      if (iconReplay == null) {
        break missingId;
      }

      // rootView keeps its declared View type with no cast, since it is whatever parent was
      // supplied.
      return new OrderedIconsBinding(rootView, iconReplay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
