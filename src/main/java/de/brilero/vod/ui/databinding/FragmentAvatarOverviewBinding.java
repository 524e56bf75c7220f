/*
 * Binds a layout rooted in a ConstraintLayout to sixteen view references. Fifteen of them are
 * found by id under the root, and clProfileOverview is the root itself. inflate creates the view,
 * attaching it only when asked, and passes it to bind. bind looks up the fifteen ids in a fixed
 * order and stops at the first one missing, throwing with that id's resource name. Only when all
 * are found does bind cast the root and build the binding, which then holds the references without
 * further lookups.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

/**
 * A view binding class for {@link ConstraintLayout}.
 */
public final class FragmentAvatarOverviewBinding implements ViewBinding {
  /**
   * rootView and clProfileOverview always refer to the same object, because bind passes the root
   * for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarOverviewBottomCloseIv;

  @NonNull
  public final ConstraintLayout avatarOverviewBottomMenuCl;

  @NonNull
  public final ImageView avatarOverviewCancelIv;

  /**
   * avatarOverviewCheckCl, avatarOverviewCheckIv and avatarOverviewCheckTv are three independent
   * lookups; bind does not check that the image and text sit inside the layout. The delete and
   * edit triples below work the same way.
   */
  @NonNull
  public final ConstraintLayout avatarOverviewCheckCl;

  @NonNull
  public final ImageView avatarOverviewCheckIv;

  @NonNull
  public final TextView avatarOverviewCheckTv;

  @NonNull
  public final ConstraintLayout avatarOverviewDeleteCl;

  @NonNull
  public final ImageView avatarOverviewDeleteIv;

  @NonNull
  public final TextView avatarOverviewDeleteTv;

  @NonNull
  public final ConstraintLayout avatarOverviewEditCl;

  @NonNull
  public final ImageView avatarOverviewEditIv;

  @NonNull
  public final TextView avatarOverviewEditTv;

  @NonNull
  public final FrameLayout avatarOverviewFl;

  @NonNull
  public final RecyclerView avatarOverviewRv;

  @NonNull
  public final Button avatarOverviewSaveBtn;

  /**
   * This field is not looked up by id; bind fills it with the root view cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout clProfileOverview;

  /**
   * The constructor takes the root plus sixteen views, many sharing a type. A caller must keep
   * this exact order, since swapped ImageView, TextView or ConstraintLayout arguments would
   * compile and bind fields to the wrong views.
   */
  private FragmentAvatarOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarOverviewBottomCloseIv,
      @NonNull ConstraintLayout avatarOverviewBottomMenuCl, @NonNull ImageView avatarOverviewCancelIv,
      @NonNull ConstraintLayout avatarOverviewCheckCl, @NonNull ImageView avatarOverviewCheckIv,
      @NonNull TextView avatarOverviewCheckTv, @NonNull ConstraintLayout avatarOverviewDeleteCl,
      @NonNull ImageView avatarOverviewDeleteIv, @NonNull TextView avatarOverviewDeleteTv,
      @NonNull ConstraintLayout avatarOverviewEditCl, @NonNull ImageView avatarOverviewEditIv,
      @NonNull TextView avatarOverviewEditTv, @NonNull FrameLayout avatarOverviewFl,
      @NonNull RecyclerView avatarOverviewRv, @NonNull Button avatarOverviewSaveBtn,
      @NonNull ConstraintLayout clProfileOverview) {
    this.rootView = rootView;
    this.avatarOverviewBottomCloseIv = avatarOverviewBottomCloseIv;
    this.avatarOverviewBottomMenuCl = avatarOverviewBottomMenuCl;
    this.avatarOverviewCancelIv = avatarOverviewCancelIv;
    this.avatarOverviewCheckCl = avatarOverviewCheckCl;
    this.avatarOverviewCheckIv = avatarOverviewCheckIv;
    this.avatarOverviewCheckTv = avatarOverviewCheckTv;
    this.avatarOverviewDeleteCl = avatarOverviewDeleteCl;
    this.avatarOverviewDeleteIv = avatarOverviewDeleteIv;
    this.avatarOverviewDeleteTv = avatarOverviewDeleteTv;
    this.avatarOverviewEditCl = avatarOverviewEditCl;
    this.avatarOverviewEditIv = avatarOverviewEditIv;
    this.avatarOverviewEditTv = avatarOverviewEditTv;
    this.avatarOverviewFl = avatarOverviewFl;
    this.avatarOverviewRv = avatarOverviewRv;
    this.avatarOverviewSaveBtn = avatarOverviewSaveBtn;
    this.clProfileOverview = clProfileOverview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAvatarOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAvatarOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root, so parent only supplies layout params; attaching is
    // the explicit step below.
    View root = inflater.inflate(R.layout.fragment_avatar_overview, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, and then parent must be non-null or addView
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAvatarOverviewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id still set, for the error message below.
    int id;
    missingId: {
      // Fifteen ids are checked in field order, from the bottom close image through the save
      // button; each must succeed before the next is tried.
      id = R.id.avatar_overview_bottom_close_iv;
      ImageView avatarOverviewBottomCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarOverviewBottomCloseIv == null) {
        break missingId;
      }

      id = R.id.avatar_overview_bottom_menu_cl;
      ConstraintLayout avatarOverviewBottomMenuCl = ViewBindings.findChildViewById(rootView, id);
      if (avatarOverviewBottomMenuCl == null) {
        break missingId;
      }

      id = R.id.avatar_overview_cancel_iv;
      ImageView avatarOverviewCancelIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarOverviewCancelIv == null) {
        break missingId;
      }

      id = R.id.avatar_overview_check_cl;
      ConstraintLayout avatarOverviewCheckCl = ViewBindings.findChildViewById(rootView, id);
      if (avatarOverviewCheckCl == null) {
        break missingId;
      }

      id = R.id.avatar_overview_check_iv;
      ImageView avatarOverviewCheckIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarOverviewCheckIv == null) {
        break missingId;
      }

      id = R.id.avatar_overview_check_tv;
      TextView avatarOverviewCheckTv = ViewBindings.findChildViewById(rootView, id);
      if (avatarOverviewCheckTv == null) {
        break missingId;
      }

      // With the three check views present and delete_cl missing, id holds
      // avatar_overview_delete_cl at the break. The message names it, and the delete and edit
      // views after it are never searched.
      id = R.id.avatar_overview_delete_cl;
      ConstraintLayout avatarOverviewDeleteCl = ViewBindings.findChildViewById(rootView, id);
      if (avatarOverviewDeleteCl == null) {
        break missingId;
      }

      id = R.id.avatar_overview_delete_iv;
      ImageView avatarOverviewDeleteIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarOverviewDeleteIv == null) {
        break missingId;
      }

      id = R.id.avatar_overview_delete_tv;
      TextView avatarOverviewDeleteTv = ViewBindings.findChildViewById(rootView, id);
      if (avatarOverviewDeleteTv == null) {
        break missingId;
      }

      id = R.id.avatar_overview_edit_cl;
      ConstraintLayout avatarOverviewEditCl = ViewBindings.findChildViewById(rootView, id);
      if (avatarOverviewEditCl == null) {
        break missingId;
      }

      id = R.id.avatar_overview_edit_iv;
      ImageView avatarOverviewEditIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarOverviewEditIv == null) {
        break missingId;
      }

      id = R.id.avatar_overview_edit_tv;
      TextView avatarOverviewEditTv = ViewBindings.findChildViewById(rootView, id);
      if (avatarOverviewEditTv == null) {
        break missingId;
      }

      id = R.id.avatar_overview_fl;
      FrameLayout avatarOverviewFl = ViewBindings.findChildViewById(rootView, id);
      if (avatarOverviewFl == null) {
        break missingId;
      }

      // avatarOverviewRv is only found and stored here; no adapter or layout manager is set on it.
      id = R.id.avatar_overview_rv;
      RecyclerView avatarOverviewRv = ViewBindings.findChildViewById(rootView, id);
      if (avatarOverviewRv == null) {
        break missingId;
      }

      id = R.id.avatar_overview_save_btn;
      Button avatarOverviewSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (avatarOverviewSaveBtn == null) {
        break missingId;
      }

      // The root is cast only after all fifteen lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-ID error.
      ConstraintLayout clProfileOverview = (ConstraintLayout) rootView;

      // The same cast root is passed twice, once as rootView and once as clProfileOverview.
      return new FragmentAvatarOverviewBinding((ConstraintLayout) rootView,
          avatarOverviewBottomCloseIv, avatarOverviewBottomMenuCl, avatarOverviewCancelIv,
          avatarOverviewCheckCl, avatarOverviewCheckIv, avatarOverviewCheckTv,
          avatarOverviewDeleteCl, avatarOverviewDeleteIv, avatarOverviewDeleteTv,
          avatarOverviewEditCl, avatarOverviewEditIv, avatarOverviewEditTv, avatarOverviewFl,
          avatarOverviewRv, avatarOverviewSaveBtn, clProfileOverview);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required child is reported as a NullPointerException, never as a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
