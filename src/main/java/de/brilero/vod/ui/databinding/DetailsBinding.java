/*
 * Binds the details layout to an ActionBarView and a ModularPageView as typed fields. Either
 * inflate method creates the tree and hands it to bind, which finds both children or throws,
 * naming the one that is absent.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.view.ActionBarView;
import de.brilero.vod.ui.modular.view.ModularPageView;

public final class DetailsBinding implements ViewBinding {
  /**
   * The root is kept as a plain View, so this binding places no type requirement on the layout's
   * root element.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ActionBarView actionBarView;

  @NonNull
  public final ModularPageView detailsModularPage;

  private DetailsBinding(@NonNull View rootView, @NonNull ActionBarView actionBarView,
      @NonNull ModularPageView detailsModularPage) {
    this.rootView = rootView;
    this.actionBarView = actionBarView;
    this.detailsModularPage = detailsModularPage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. Adding to it happens below when attachToParent is
    // true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar_view;
      // The view with this id must be an ActionBarView; the assignment casts the result and throws
      // ClassCastException otherwise.
      ActionBarView actionBarView = ViewBindings.findChildViewById(rootView, id);
      if (actionBarView == null) {
        break missingId;
      }

      id = R.id.details_modular_page;
      ModularPageView detailsModularPage = ViewBindings.findChildViewById(rootView, id);
      if (detailsModularPage == null) {
        break missingId;
      }

      return new DetailsBinding(rootView, actionBarView, detailsModularPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
