/*
 * Wraps the thumb_item layout, a ConstraintLayout root with two required text children, tvIcon and
 * tvTitle. inflate creates the tree and bind looks up tvIcon, then tvTitle, returning a binding
 * only if both exist. Otherwise bind throws a NullPointerException naming the first absent id.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;

/**
 * ThumbItemBinding binds to the thumb_item.xml layout
 * and provides access to all of its views
 *
 */
public final class ThumbItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvIcon;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ThumbItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvIcon,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.tvIcon = tvIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached item; the caller must add getRoot to a container for it to appear.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout parameters here; the false flag keeps the layout root
    // as the result.
    View root = inflater.inflate(R.layout.thumb_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // tvIcon is checked first, so a root lacking both children reports tvIcon; a root with tvIcon
    // but no tvTitle reports tvTitle.
    missingId: {
      id = R.id.tvIcon;
      AppCompatTextView tvIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvIcon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if bind was given a root of another
      // type.
      return new ThumbItemBinding((ConstraintLayout) rootView, tvIcon, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
