/*
 * Binds the vertical_detail_page_tag_view layout: a ConstraintLayout root with one required
 * TextView under vertical_detail_page_tag_text_view. VerticalDetailPageInfosTagViewBinding
 * resolves the same id name in its own layout. Each class inflates only its own layout, so the two
 * are not interchangeable even though their fields match.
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

public final class VerticalDetailPageTagViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView verticalDetailPageTagTextView;

  private VerticalDetailPageTagViewBinding(@NonNull ConstraintLayout rootView,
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
  public static VerticalDetailPageTagViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerticalDetailPageTagViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams. A null parent works only together with
    // attachToParent false, since addView is called on it otherwise.
    View root = inflater.inflate(R.layout.vertical_detail_page_tag_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerticalDetailPageTagViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // If this id is absent, the break carries it to getResourceName below for the exception
      // message.
      id = R.id.vertical_detail_page_tag_text_view;
      TextView verticalDetailPageTagTextView = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageTagTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, matching the type of the rootView field.
      return new VerticalDetailPageTagViewBinding((ConstraintLayout) rootView,
          verticalDetailPageTagTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
