/*
 * Binds the standalone_transparent_image_unlimited_module_card layout: a ConstraintLayout root
 * that is also exposed as backgroundView, with one required ImageView inside. Unlike the
 * transparent image card it has no drawee view and no player view, so only the image can be
 * filled.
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

import de.brilero.vod.ui.R;

public final class StandaloneTransparentImageUnlimitedModuleCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout backgroundView;

  @NonNull
  public final ImageView imageView;

  private StandaloneTransparentImageUnlimitedModuleCardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout backgroundView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StandaloneTransparentImageUnlimitedModuleCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandaloneTransparentImageUnlimitedModuleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root to parent only on request. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.standalone_transparent_image_unlimited_module_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandaloneTransparentImageUnlimitedModuleCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child. When it is absent, the resource name of image_view is placed in
      // the NullPointerException message.
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The same root object fills both the root and backgroundView.
      return new StandaloneTransparentImageUnlimitedModuleCardBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
