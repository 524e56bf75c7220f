/*
 * Inflates or wraps the label_text_component layout and exposes its root ConstraintLayout and the
 * tvLabelText text view as final fields. Callers either go through inflate, which builds the view
 * tree and hands it to bind, or call bind directly on a tree that is already inflated. bind fails
 * with a NullPointerException naming the id when the text view is absent.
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

public final class LabelTextComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvLabelText;

  private LabelTextComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvLabelText) {
    this.rootView = rootView;
    this.tvLabelText = tvLabelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelTextComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LabelTextComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while parent still supplies layout
    // params. Attaching happens below only when attachToParent is true, and that case needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.label_text_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelTextComponentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvLabelText;
      AppCompatTextView tvLabelText = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelText == null) {
        break missingId;
      }

      return new LabelTextComponentBinding((ConstraintLayout) rootView, tvLabelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
