/*
 * Binds legal_line_presenter, exposing the root a second time as legalLineLayout together with the
 * TextView under legal_line_text. bind casts the root first and then looks up the text view,
 * throwing if it is missing.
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

/**
 * A view Binder to inflate legal_line_presenter.xml
 */
public final class LegalLinePresenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, so getRoot() and legalLineLayout are interchangeable.
   */
  @NonNull
  public final ConstraintLayout legalLineLayout;

  @NonNull
  public final TextView legalLineText;

  private LegalLinePresenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout legalLineLayout, @NonNull TextView legalLineText) {
    this.rootView = rootView;
    this.legalLineLayout = legalLineLayout;
    this.legalLineText = legalLineText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegalLinePresenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegalLinePresenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.legal_line_presenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast happens before any lookup, so a root that is not a ConstraintLayout fails with
   * ClassCastException before legal_line_text is searched for.
   */
  @NonNull
  public static LegalLinePresenterBinding bind(@NonNull View rootView) {
    // The root view itself serves as legalLineLayout.
    ConstraintLayout legalLineLayout = (ConstraintLayout) rootView;

    int id;
    // Only legal_line_text is looked up here, so it is the only id the exception can name.
    missingId: {
      id = R.id.legal_line_text;
      TextView legalLineText = ViewBindings.findChildViewById(rootView, id);
      if (legalLineText == null) {
        break missingId;
      }

      // rootView and legalLineLayout are passed as two arguments but refer to one view.
      return new LegalLinePresenterBinding((ConstraintLayout) rootView, legalLineLayout,
          legalLineText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
