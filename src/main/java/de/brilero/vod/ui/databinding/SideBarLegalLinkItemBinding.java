/*
 * Binds side_bar_legal_link_item, a row with a title text and an arrow image. inflate builds the
 * row, and bind checks both children before returning. If either is absent, bind throws with the
 * name of the first missing one.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class SideBarLegalLinkItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The arrow image of the row, required by bind like the title.
   */
  @NonNull
  public final ImageView legalLinkArrow;

  @NonNull
  public final TextView legalLinkTitle;

  private SideBarLegalLinkItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView legalLinkArrow, @NonNull TextView legalLinkTitle) {
    this.rootView = rootView;
    this.legalLinkArrow = legalLinkArrow;
    this.legalLinkTitle = legalLinkTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideBarLegalLinkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideBarLegalLinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent only affects layout params; attachToParent true requires that parent to be
    // non-null.
    View root = inflater.inflate(R.layout.side_bar_legal_link_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideBarLegalLinkItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // legal_link_arrow is checked first, so if both views are missing the message names it.
      id = R.id.legal_link_arrow;
      ImageView legalLinkArrow = ViewBindings.findChildViewById(rootView, id);
      if (legalLinkArrow == null) {
        break missingId;
      }

      id = R.id.legal_link_title;
      TextView legalLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (legalLinkTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout as the row's top element, or it throws
      // ClassCastException.
      return new SideBarLegalLinkItemBinding((ConstraintLayout) rootView, legalLinkArrow,
          legalLinkTitle);
    }
    // getResourceName converts the numeric id into a readable name, so the exception points at the
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
