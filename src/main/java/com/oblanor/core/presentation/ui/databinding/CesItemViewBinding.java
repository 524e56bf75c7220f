/*
 * Binds the item layout, rooted in a LinearLayoutCompat, to a holder with a graphic view and a
 * text view so callers can set them without repeated lookups. Both inflate overloads inflate the
 * layout detached and end in bind, which throws if either child is absent.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;

public final class CesItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Held only as a plain View; its concrete type is whatever the layout declares.
   */
  @NonNull
  public final View graphic;

  @NonNull
  public final AppCompatTextView tvTextSymbol;

  private CesItemViewBinding(@NonNull LinearLayoutCompat rootView, @NonNull View graphic,
      @NonNull AppCompatTextView tvTextSymbol) {
    this.rootView = rootView;
    this.graphic = graphic;
    this.tvTextSymbol = tvTextSymbol;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CesItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CesItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ces_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CesItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.graphic;
      View graphic = ViewBindings.findChildViewById(rootView, id);
      if (graphic == null) {
        break missingId;
      }

      id = R.id.tvTextSymbol;
      AppCompatTextView tvTextSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSymbol == null) {
        break missingId;
      }

      // The layout's root element must be a LinearLayoutCompat, or this cast throws.
      return new CesItemViewBinding((LinearLayoutCompat) rootView, graphic, tvTextSymbol);
    }
    // If graphic is missing, the message names it and tvTextSymbol is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
