/*
 * Binds the vertical_detail_page_infos_tag_view layout, whose ConstraintLayout root holds a single
 * required TextView for one tag. Both inflate overloads create the hierarchy and hand it to bind,
 * which looks up that text view and throws if it is missing.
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

public final class VerticalDetailPageInfosTagViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView verticalDetailPageTagTextView;

  private VerticalDetailPageInfosTagViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView verticalDetailPageTagTextView) {
    this.rootView = rootView;
    this.verticalDetailPageTagTextView = verticalDetailPageTagTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerticalDetailPageInfosTagViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerticalDetailPageInfosTagViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the layout root itself. A given parent only
    // provides LayoutParams, and adding it to the parent happens below only on request.
    View root = inflater.inflate(R.layout.vertical_detail_page_infos_tag_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerticalDetailPageInfosTagViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // With a single lookup, the only path out of this block is the break, which leaves id set to
    // the text view's id for the error message.
    missingId: {
      id = R.id.vertical_detail_page_tag_text_view;
      TextView verticalDetailPageTagTextView = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageTagTextView == null) {
        break missingId;
      }

      // The root has to be a ConstraintLayout or this cast throws ClassCastException.
      return new VerticalDetailPageInfosTagViewBinding((ConstraintLayout) rootView,
          verticalDetailPageTagTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
