/*
 * Binds the werbung_presenter layout, a ConstraintLayout root with one TextView, werbungText.
 * inflate passes the new view to bind, which finds that text view by id and throws a
 * NullPointerException naming werbung_text if the layout lacks it.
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

public final class WerbungPresenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView werbungText;

  private WerbungPresenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView werbungText) {
    this.rootView = rootView;
    this.werbungText = werbungText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WerbungPresenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WerbungPresenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the view is added to it afterwards
    // only when attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.werbung_presenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WerbungPresenterBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.werbung_text;
      TextView werbungText = ViewBindings.findChildViewById(rootView, id);
      if (werbungText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise the cast throws ClassCastException.
      return new WerbungPresenterBinding((ConstraintLayout) rootView, werbungText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
