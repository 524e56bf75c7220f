/*
 * Binds the views of the image_text_portrait_module_card layout to typed fields, so callers reach
 * them without their own id lookups. Callers use one of two paths: inflate builds the view tree
 * and hands it to bind, or bind is called on a tree inflated elsewhere. bind looks up each child
 * by id, stops at the first required one that is missing and throws, and otherwise passes every
 * view to the private constructor. The binding holds references only and keeps no other state.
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

import com.facebook.drawee.view.SimpleDraweeView;

import de.brilero.vod.ui.R;

public final class ImageTextPortraitModuleCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView. bind casts the top view once and passes it in both constructor
   * slots.
   */
  @NonNull
  public final ConstraintLayout backgroundView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * This is the only child that bind does not check for null. It stays null when the inflated tree
   * has no view with this id.
   */
  @Nullable
  public final View contentPlaceholder;

  @NonNull
  public final TextView description;

  @NonNull
  public final View imageBlurOverlay;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView readMore;

  @NonNull
  public final TextView title;

  @NonNull
  public final View view;

  /**
   * A Fresco view, so images are set through Fresco rather than through ImageView methods.
   */
  @NonNull
  public final SimpleDraweeView webpImageView;

  private ImageTextPortraitModuleCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backgroundView, @NonNull ConstraintLayout constraintLayout,
      @Nullable View contentPlaceholder, @NonNull TextView description,
      @NonNull View imageBlurOverlay, @NonNull ImageView imageView, @NonNull ImageView readMore,
      @NonNull TextView title, @NonNull View view, @NonNull SimpleDraweeView webpImageView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.constraintLayout = constraintLayout;
    this.contentPlaceholder = contentPlaceholder;
    this.description = description;
    this.imageBlurOverlay = imageBlurOverlay;
    this.imageView = imageView;
    this.readMore = readMore;
    this.title = title;
    this.view = view;
    this.webpImageView = webpImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextPortraitModuleCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextPortraitModuleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachment is always false here, so the parent only supplies layout
    // params. The attachToParent flag then decides whether to add the view by hand. A null parent
    // together with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.image_text_portrait_module_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextPortraitModuleCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast comes before any id lookup, so a top view that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout backgroundView = (ConstraintLayout) rootView;

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.content_placeholder;
      // There is no null check and no break here, because this view is optional.
      View contentPlaceholder = ViewBindings.findChildViewById(rootView, id);

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image_blur_overlay;
      View imageBlurOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageBlurOverlay == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.read_more;
      ImageView readMore = ViewBindings.findChildViewById(rootView, id);
      if (readMore == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.webp_image_view;
      SimpleDraweeView webpImageView = ViewBindings.findChildViewById(rootView, id);
      if (webpImageView == null) {
        break missingId;
      }

      // The code reaches this point only when every required lookup has returned a view.
      return new ImageTextPortraitModuleCardBinding((ConstraintLayout) rootView, backgroundView,
          constraintLayout, contentPlaceholder, description, imageBlurOverlay, imageView, readMore,
          title, view, webpImageView);
    }
    // At this point id holds the first id that failed. For example, if both description and title
    // are absent, the message names description, because description is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
