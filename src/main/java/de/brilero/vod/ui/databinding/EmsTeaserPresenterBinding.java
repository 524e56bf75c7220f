/*
 * Binds the ems_teaser_presenter layout: a ConstraintLayout root with an adBackground ImageView
 * and an emsContainer FrameLayout. inflate builds the tree and passes its root to bind. bind looks
 * up both children and builds the binding, or throws with the first missing id.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class EmsTeaserPresenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView adBackground;

  /**
   * Typed as FrameLayout, so a view of another class under ems_container throws ClassCastException
   * when bind assigns it.
   */
  @NonNull
  public final FrameLayout emsContainer;

  private EmsTeaserPresenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView adBackground, @NonNull FrameLayout emsContainer) {
    this.rootView = rootView;
    this.adBackground = adBackground;
    this.emsContainer = emsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmsTeaserPresenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmsTeaserPresenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added only on request, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.ems_teaser_presenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ad_background is looked up before ems_container, so if both are absent the message names
   * ad_background.
   */
  @NonNull
  public static EmsTeaserPresenterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ad_background;
      ImageView adBackground = ViewBindings.findChildViewById(rootView, id);
      if (adBackground == null) {
        break missingId;
      }

      id = R.id.ems_container;
      FrameLayout emsContainer = ViewBindings.findChildViewById(rootView, id);
      if (emsContainer == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a missing child is reported before a wrong root
      // type.
      return new EmsTeaserPresenterBinding((ConstraintLayout) rootView, adBackground,
          emsContainer);
    }
    // Reached only through a break; getResourceName gives the stored id's package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
