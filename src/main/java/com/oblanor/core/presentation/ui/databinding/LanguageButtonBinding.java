/*
 * Binds the language_button layout. inflate builds the view tree and passes its root to bind,
 * which looks up ivChevronDown, ivLanguage and llContainer. It keeps them, with the root
 * ConstraintLayout, in final fields that the private constructor sets once. A missing child stops
 * bind with a NullPointerException naming that id.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;

public final class LanguageButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivChevronDown;

  @NonNull
  public final AppCompatImageView ivLanguage;

  @NonNull
  public final LinearLayoutCompat llContainer;

  private LanguageButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivChevronDown, @NonNull AppCompatImageView ivLanguage,
      @NonNull LinearLayoutCompat llContainer) {
    this.rootView = rootView;
    this.ivChevronDown = ivChevronDown;
    this.ivLanguage = ivLanguage;
    this.llContainer = llContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then adding the root by hand gives the same tree as
    // attaching. It also lets bind receive the layout's own root rather than the parent, which the
    // inflater returns when it attaches.
    View root = inflater.inflate(R.layout.language_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageButtonBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a lookup returns null and the block is left, id still
    // holds the first missing view. For example, with ivChevronDown present and ivLanguage absent,
    // the message names ivLanguage and llContainer is never looked up.
    missingId: {
      id = R.id.ivChevronDown;
      AppCompatImageView ivChevronDown = ViewBindings.findChildViewById(rootView, id);
      if (ivChevronDown == null) {
        break missingId;
      }

      id = R.id.ivLanguage;
      AppCompatImageView ivLanguage = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguage == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayoutCompat llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      return new LanguageButtonBinding((ConstraintLayout) rootView, ivChevronDown, ivLanguage,
          llContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
