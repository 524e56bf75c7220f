/*
 * Wraps the body_part_layer_item_view layout: inflate creates the tree from the layout and bind
 * looks up an ImageView and two plain Views beneath the ConstraintLayout root. It stores them in
 * final fields. A missing child makes bind throw, naming the first id that was not found, so a
 * returned binding always holds all three views.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class BodyPartLayerItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBodyPart;

  /**
   * Typed as plain View, so bind only requires some view with this id to exist, whatever its
   * subclass; the same holds for vSelectedBorder.
   */
  @NonNull
  public final View vBodyPartBackground;

  @NonNull
  public final View vSelectedBorder;

  private BodyPartLayerItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBodyPart, @NonNull View vBodyPartBackground,
      @NonNull View vSelectedBorder) {
    this.rootView = rootView;
    this.ivBodyPart = ivBodyPart;
    this.vBodyPartBackground = vBodyPartBackground;
    this.vSelectedBorder = vSelectedBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BodyPartLayerItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BodyPartLayerItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so parent only lends layout params and the result is the
    // layout's root; attaching, if requested, follows by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.body_part_layer_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BodyPartLayerItemViewBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so the throw after the block can report it.
    int id;
    missingId: {
      // Order is iv_body_part, v_body_part_background, v_selected_border. If only
      // v_selected_border is missing, the first two succeed and the message names
      // v_selected_border.
      id = R.id.iv_body_part;
      ImageView ivBodyPart = ViewBindings.findChildViewById(rootView, id);
      if (ivBodyPart == null) {
        break missingId;
      }

      id = R.id.v_body_part_background;
      View vBodyPartBackground = ViewBindings.findChildViewById(rootView, id);
      if (vBodyPartBackground == null) {
        break missingId;
      }

      id = R.id.v_selected_border;
      View vSelectedBorder = ViewBindings.findChildViewById(rootView, id);
      if (vSelectedBorder == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens last, so a root of another type throws
      // ClassCastException only after all three children were found.
      return new BodyPartLayerItemViewBinding((ConstraintLayout) rootView, ivBodyPart,
          vBodyPartBackground, vSelectedBorder);
    }
    // Reached only through a break; the resource name of the failing id is put into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
