/*
 * Binds exit_page_component, exposing a FontAwesomeTextView and an AppCompatTextView under a
 * ConstraintLayout root. inflate creates the tree and passes it to bind, which looks up the two
 * ids in order. bind throws with the resource name of the first id it cannot find, or returns a
 * binding whose fields are all set.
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
import com.oblanor.core.presentation.ui.font.FontAwesomeTextView;

public final class ExitPageComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as FontAwesomeTextView, so bind fails with ClassCastException if another view class sits
   * at R.id.faTvCheck.
   */
  @NonNull
  public final FontAwesomeTextView faTvCheck;

  @NonNull
  public final AppCompatTextView tvExitDescription;

  /**
   * Called only from bind, once both lookups have returned non-null.
   */
  private ExitPageComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontAwesomeTextView faTvCheck, @NonNull AppCompatTextView tvExitDescription) {
    this.rootView = rootView;
    this.faTvCheck = faTvCheck;
    this.tvExitDescription = tvExitDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitPageComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitPageComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added by hand when requested; attachToParent true with a
    // null parent throws in addView.
    View root = inflater.inflate(R.layout.exit_page_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitPageComponentBinding bind(@NonNull View rootView) {
    // Holds whichever of the two ids was being looked up when the block was left.
    int id;
    missingId: {
      id = R.id.faTvCheck;
      FontAwesomeTextView faTvCheck = ViewBindings.findChildViewById(rootView, id);
      if (faTvCheck == null) {
        break missingId;
      }

      id = R.id.tvExitDescription;
      AppCompatTextView tvExitDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvExitDescription == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout is checked here, after both children are found.
      return new ExitPageComponentBinding((ConstraintLayout) rootView, faTvCheck,
          tvExitDescription);
    }
    // If tvExitDescription is absent, id is still R.id.tvExitDescription, and the message ends in
    // ":id/tvExitDescription" after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
