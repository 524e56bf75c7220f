/*
 * Binds legal_line_presenter_toggolino with the same fields, lookups and error path as
 * LegalLinePresenterBinding; only the inflated layout differs. The root is exposed both through
 * getRoot and as legalLineLayout, and bind throws if legal_line_text is absent.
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
 * A view Binder to inflate legal_line_presenter_toggolino.xml
 */
public final class LegalLinePresenterToggolinoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the root itself, not a separate child, so changes to it affect the object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout legalLineLayout;

  @NonNull
  public final TextView legalLineText;

  private LegalLinePresenterToggolinoBinding(@NonNull ConstraintLayout rootView,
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
  public static LegalLinePresenterToggolinoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegalLinePresenterToggolinoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated layout must have a ConstraintLayout root, since bind casts the root before any
    // lookup.
    View root = inflater.inflate(R.layout.legal_line_presenter_toggolino, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegalLinePresenterToggolinoBinding bind(@NonNull View rootView) {
    // The root view itself serves as legalLineLayout.
    ConstraintLayout legalLineLayout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.legal_line_text;
      // Searches inside the root for legal_line_text; a null result sends control to the throw
      // with id set to that id.
      TextView legalLineText = ViewBindings.findChildViewById(rootView, id);
      if (legalLineText == null) {
        break missingId;
      }

      // Every field is set once here, after the lone lookup succeeded.
      return new LegalLinePresenterToggolinoBinding((ConstraintLayout) rootView, legalLineLayout,
          legalLineText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
