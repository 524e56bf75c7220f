/*
 * Binds the radio_widget layout, exposing its root as radioContent together with an icon and a
 * Lottie animation view. inflate creates the view tree and calls bind. bind looks up the two
 * children and throws naming the first one that is missing.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import de.brilero.vod.ui.R;

public final class RadioWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * radioContent and rootView hold the same object, because bind takes it from the root rather
   * than looking up an id.
   */
  @NonNull
  public final ConstraintLayout radioContent;

  @NonNull
  public final ImageView radioWidgetIcon;

  @NonNull
  public final LottieAnimationView radioWidgetLottieAnimation;

  private RadioWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout radioContent, @NonNull ImageView radioWidgetIcon,
      @NonNull LottieAnimationView radioWidgetLottieAnimation) {
    this.rootView = rootView;
    this.radioContent = radioContent;
    this.radioWidgetIcon = radioWidgetIcon;
    this.radioWidgetLottieAnimation = radioWidgetLottieAnimation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params derived from
    // that parent. With attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.radio_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioWidgetBinding bind(@NonNull View rootView) {
    // id records which lookup is running, so the error after the block can name it.
    int id;
    missingId: {
      // Casting the root needs no lookup, so radioContent can never be the missing view; a root
      // that is not a ConstraintLayout throws ClassCastException here instead.
      ConstraintLayout radioContent = (ConstraintLayout) rootView;
      id = R.id.radio_widget_icon;
      ImageView radioWidgetIcon = ViewBindings.findChildViewById(rootView, id);
      if (radioWidgetIcon == null) {
        break missingId;
      }

      id = R.id.radio_widget_lottie_animation;
      LottieAnimationView radioWidgetLottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (radioWidgetLottieAnimation == null) {
        break missingId;
      }

      return new RadioWidgetBinding((ConstraintLayout) rootView, radioContent, radioWidgetIcon,
          radioWidgetLottieAnimation);
    }
    // Reached only through break; id is radio_widget_icon or radio_widget_lottie_animation,
    // depending on which lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
