/*
 * Wraps the star_item_view_component layout, whose root must be a LinearLayoutCompat holding one
 * required child, ivStar. inflate builds the view tree and bind confirms ivStar exists before it
 * constructs the binding. If ivStar is absent, bind throws instead, naming the id by its resource
 * name.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;

/**
 * StarItemViewComponentBinding binds to the star_item_view_component.xml layout
 * and provides access to all of its views
 *
 */
public final class StarItemViewComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView ivStar;

  private StarItemViewComponentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView ivStar) {
    this.rootView = rootView;
    this.ivStar = ivStar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static StarItemViewComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the result stays detached, and the root's XML layout parameters are not
    // applied until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StarItemViewComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout parameters fit it; the false flag makes the inflater return
    // the root itself, which bind requires.
    View root = inflater.inflate(R.layout.star_item_view_component, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StarItemViewComponentBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // A root with no ivStar descendant breaks out with id already set to R.id.ivStar, so the
    // message below names that view.
    missingId: {
      id = R.id.ivStar;
      AppCompatImageView ivStar = ViewBindings.findChildViewById(rootView, id);
      if (ivStar == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayoutCompat; any other type throws
      // ClassCastException after ivStar has been found.
      return new StarItemViewComponentBinding((LinearLayoutCompat) rootView, ivStar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
