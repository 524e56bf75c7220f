/*
 * Wraps the inflated vertical_detail_page_info_alert_dialog layout so callers reach its nine child
 * views through typed final fields instead of repeated lookups. Both inflate overloads lead into
 * bind, which resolves every child once and then either builds the binding or throws. The
 * single-argument inflate leaves the result detached from any parent. The root must be a
 * ConstraintLayout and all nine ids must exist under it, because no field here may be null.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class VerticalDetailPageInfoAlertDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ConstraintLayout Group that refers to other views by id, so changing its visibility changes
   * those views together.
   */
  @NonNull
  public final Group gameInfoIdGroup;

  @NonNull
  public final CardView verticalDetailPageInfoCloseIconContainer;

  @NonNull
  public final CardView verticalDetailPageInfoContainer;

  @NonNull
  public final TextView verticalDetailPageInfoDescription;

  @NonNull
  public final TextView verticalDetailPageInfoTitle;

  @NonNull
  public final TextView verticalDetailPageInfosAgeRangeTitle;

  @NonNull
  public final TextView verticalDetailPageInfosAgeRangeValue;

  /**
   * Genre tag list. The binding sets no adapter or layout manager on it, so the caller has to
   * attach them before any items show.
   */
  @NonNull
  public final RecyclerView verticalDetailPageInfosGenresTagsRecyclerView;

  @NonNull
  public final TextView verticalDetailPageInfosGenresTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private VerticalDetailPageInfoAlertDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group gameInfoIdGroup, @NonNull CardView verticalDetailPageInfoCloseIconContainer,
      @NonNull CardView verticalDetailPageInfoContainer,
      @NonNull TextView verticalDetailPageInfoDescription,
      @NonNull TextView verticalDetailPageInfoTitle,
      @NonNull TextView verticalDetailPageInfosAgeRangeTitle,
      @NonNull TextView verticalDetailPageInfosAgeRangeValue,
      @NonNull RecyclerView verticalDetailPageInfosGenresTagsRecyclerView,
      @NonNull TextView verticalDetailPageInfosGenresTitle) {
    this.rootView = rootView;
    this.gameInfoIdGroup = gameInfoIdGroup;
    this.verticalDetailPageInfoCloseIconContainer = verticalDetailPageInfoCloseIconContainer;
    this.verticalDetailPageInfoContainer = verticalDetailPageInfoContainer;
    this.verticalDetailPageInfoDescription = verticalDetailPageInfoDescription;
    this.verticalDetailPageInfoTitle = verticalDetailPageInfoTitle;
    this.verticalDetailPageInfosAgeRangeTitle = verticalDetailPageInfosAgeRangeTitle;
    this.verticalDetailPageInfosAgeRangeValue = verticalDetailPageInfosAgeRangeValue;
    this.verticalDetailPageInfosGenresTagsRecyclerView = verticalDetailPageInfosGenresTagsRecyclerView;
    this.verticalDetailPageInfosGenresTitle = verticalDetailPageInfosGenresTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerticalDetailPageInfoAlertDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a parent and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerticalDetailPageInfoAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root rather than the
    // parent. The parent, when given, only supplies LayoutParams, and attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.vertical_detail_page_info_alert_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerticalDetailPageInfoAlertDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Labeled block: a failed lookup breaks out while id still holds the id it was searching for,
    // so the code after the block names exactly that view. Reaching the return inside means all
    // nine were found.
    missingId: {
      // The lookups run in field order, so if several views are missing, game_info_id_group is
      // checked and reported first.
      id = R.id.game_info_id_group;
      Group gameInfoIdGroup = ViewBindings.findChildViewById(rootView, id);
      if (gameInfoIdGroup == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_info_close_icon_container;
      CardView verticalDetailPageInfoCloseIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageInfoCloseIconContainer == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_info_container;
      CardView verticalDetailPageInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageInfoContainer == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_info_description;
      TextView verticalDetailPageInfoDescription = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageInfoDescription == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_info_title;
      TextView verticalDetailPageInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageInfoTitle == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_infos_age_range_title;
      TextView verticalDetailPageInfosAgeRangeTitle = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageInfosAgeRangeTitle == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_infos_age_range_value;
      TextView verticalDetailPageInfosAgeRangeValue = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageInfosAgeRangeValue == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_infos_genres_tags_recycler_view;
      RecyclerView verticalDetailPageInfosGenresTagsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageInfosGenresTagsRecyclerView == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_infos_genres_title;
      TextView verticalDetailPageInfosGenresTitle = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageInfosGenresTitle == null) {
        break missingId;
      }

      // This cast requires the layout root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new VerticalDetailPageInfoAlertDialogBinding((ConstraintLayout) rootView,
          gameInfoIdGroup, verticalDetailPageInfoCloseIconContainer,
          verticalDetailPageInfoContainer, verticalDetailPageInfoDescription,
          verticalDetailPageInfoTitle, verticalDetailPageInfosAgeRangeTitle,
          verticalDetailPageInfosAgeRangeValue, verticalDetailPageInfosGenresTagsRecyclerView,
          verticalDetailPageInfosGenresTitle);
    }
    // Converts the numeric id into its resource name, so the message names the view rather than
    // showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
