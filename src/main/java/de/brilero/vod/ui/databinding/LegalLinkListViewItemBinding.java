/*
 * Binds the legal link list item layout to typed fields for its chevron image, its text and its
 * root ConstraintLayout. inflate builds the layout from the resource and hands the root to bind.
 * bind resolves each child by id in a fixed order and fails on the first one it cannot find. The
 * root is exposed twice, through getRoot and through the legalLinkListViewItemCl field, and both
 * point to the same object.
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

public final class LegalLinkListViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView legalLinkListViewItemChevronForwardIv;

  @NonNull
  public final ConstraintLayout legalLinkListViewItemCl;

  @NonNull
  public final TextView legalLinkListViewItemTv;

  /**
   * Stores references only. bind has already confirmed that the looked-up children are present.
   */
  private LegalLinkListViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView legalLinkListViewItemChevronForwardIv,
      @NonNull ConstraintLayout legalLinkListViewItemCl, @NonNull TextView legalLinkListViewItemTv) {
    this.rootView = rootView;
    this.legalLinkListViewItemChevronForwardIv = legalLinkListViewItemChevronForwardIv;
    this.legalLinkListViewItemCl = legalLinkListViewItemCl;
    this.legalLinkListViewItemTv = legalLinkListViewItemTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegalLinkListViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegalLinkListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters for the inflated root. Attaching is done
    // by hand only when attachToParent is true, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.legal_link_list_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegalLinkListViewItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.legal_link_list_view_item_chevron_forward_iv;
      ImageView legalLinkListViewItemChevronForwardIv = ViewBindings.findChildViewById(rootView, id);
      if (legalLinkListViewItemChevronForwardIv == null) {
        break missingId;
      }

      // The item's ConstraintLayout is the root itself, so no lookup is needed. A root of any
      // other type throws ClassCastException here, after the chevron has already been found.
      ConstraintLayout legalLinkListViewItemCl = (ConstraintLayout) rootView;

      id = R.id.legal_link_list_view_item_tv;
      TextView legalLinkListViewItemTv = ViewBindings.findChildViewById(rootView, id);
      if (legalLinkListViewItemTv == null) {
        break missingId;
      }

      return new LegalLinkListViewItemBinding((ConstraintLayout) rootView,
          legalLinkListViewItemChevronForwardIv, legalLinkListViewItemCl, legalLinkListViewItemTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
