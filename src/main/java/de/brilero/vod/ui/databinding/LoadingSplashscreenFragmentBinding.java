/*
 * Binds the loading splash screen layout, exposing the root ConstraintLayout as pageContainer and
 * a Lottie animation view as startupLogo. inflate turns the layout resource into a view and passes
 * its root to bind. bind takes the root as the container and then requires the logo to be present
 * below it, throwing otherwise. Only one id is searched, so a failure message always names
 * startup_logo.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import de.brilero.vod.ui.R;

public final class LoadingSplashscreenFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout pageContainer;

  @NonNull
  public final LottieAnimationView startupLogo;

  private LoadingSplashscreenFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout pageContainer, @NonNull LottieAnimationView startupLogo) {
    this.rootView = rootView;
    this.pageContainer = pageContainer;
    this.startupLogo = startupLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingSplashscreenFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the inflater has no parent to build layout parameters from for the
    // root until something attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingSplashscreenFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_splashscreen_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingSplashscreenFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The container is the root view, not a separate child, so it cannot be missing. Only the
      // cast can fail here.
      ConstraintLayout pageContainer = (ConstraintLayout) rootView;

      id = R.id.startup_logo;
      LottieAnimationView startupLogo = ViewBindings.findChildViewById(rootView, id);
      if (startupLogo == null) {
        break missingId;
      }

      return new LoadingSplashscreenFragmentBinding((ConstraintLayout) rootView, pageContainer,
          startupLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
