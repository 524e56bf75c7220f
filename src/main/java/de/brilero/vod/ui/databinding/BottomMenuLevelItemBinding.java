/*
 * Wraps the bottom_menu_level_item layout: inflate creates the tree and bind looks up a
 * ShapeableImageView and an ImageView beneath a ConstraintLayout root. The root also fills the
 * public configurableBottomMenuView field, so that field, rootView and getRoot() all refer to the
 * same view. bind throws on a missing child, so no returned field is null.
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

import com.google.android.material.imageview.ShapeableImageView;

import de.brilero.vod.ui.R;

public final class BottomMenuLevelItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView backgroundView;

  /**
   * Same object as rootView, because bind takes it from the root cast instead of a child lookup.
   */
  @NonNull
  public final ConstraintLayout configurableBottomMenuView;

  @NonNull
  public final ImageView icon;

  private BottomMenuLevelItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView backgroundView,
      @NonNull ConstraintLayout configurableBottomMenuView, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.configurableBottomMenuView = configurableBottomMenuView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomMenuLevelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomMenuLevelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only provides layout params and the layout root comes
    // back for bind; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_menu_level_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomMenuLevelItemBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup for the error message after the block.
    int id;
    missingId: {
      // background_view is checked first; if it is missing, the break fires before the root is
      // cast or icon is searched.
      id = R.id.background_view;
      ShapeableImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      // This cast sits between the two lookups. With background_view present but a root that is
      // not a ConstraintLayout, ClassCastException is thrown before icon is looked up.
      ConstraintLayout configurableBottomMenuView = (ConstraintLayout) rootView;

      // Last lookup; when it fails, id already holds the icon id, so the message names icon.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new BottomMenuLevelItemBinding((ConstraintLayout) rootView, backgroundView,
          configurableBottomMenuView, icon);
    }
    // Reached only through a break; the failing id's resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
