/*
 * Binds the radio_container_bar layout, whose ConstraintLayout root is exposed both through
 * getRoot and as container, together with a required main title label. inflate hands the inflated
 * root to bind. bind casts the root and checks for the title, and a missing title is reported by
 * its resource name in a NullPointerException.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class RadioContainerBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView mainTitle;

  private RadioContainerBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView mainTitle) {
    this.rootView = rootView;
    this.container = container;
    this.mainTitle = mainTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioContainerBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioContainerBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the bar's own root is returned and added to parent only when
    // asked. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.radio_container_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioContainerBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is rootView itself, so it and getRoot() are one object. The cast runs before any
      // ID is assigned: a root of the wrong type throws ClassCastException, while the only lookup
      // that can reach the missing-ID path is main_title.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.main_title;
      TextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      // Both the root and container arguments receive the same view.
      return new RadioContainerBarBinding((ConstraintLayout) rootView, container, mainTitle);
    }
    // id always equals main_title here, the only ID that can fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
