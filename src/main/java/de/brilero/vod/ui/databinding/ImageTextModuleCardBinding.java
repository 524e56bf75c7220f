/*
 * Binds the image_text_module_card layout to typed fields for its title, description, images,
 * overlay and read-more control. inflate creates the root and optionally adds it to a parent, then
 * bind resolves the children. bind stops at the first missing required child and throws with that
 * child's name. The fields never change after construction, and getRoot returns the top
 * ConstraintLayout.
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

public final class ImageTextModuleCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout backgroundView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * The only optional child here: bind stores null when the layout has no content_placeholder, so
   * callers must check it.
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
   * A Fresco drawee view held alongside the plain imageView, so a card can show an image through
   * either one.
   */
  @NonNull
  public final SimpleDraweeView webpImageView;

  private ImageTextModuleCardBinding(@NonNull ConstraintLayout rootView,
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
  public static ImageTextModuleCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given only so the root gets layout params from its XML; attaching manually
   * afterwards keeps the inflated root as the view passed to bind.
   */
  @NonNull
  public static ImageTextModuleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_text_module_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, or the casts throw ClassCastException.
   */
  @NonNull
  public static ImageTextModuleCardBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    // On break, id holds the required ID searched last, because each required lookup sets id
    // first.
    missingId: {
      ConstraintLayout backgroundView = (ConstraintLayout) rootView;

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // Looked up with the constant directly so id keeps the previous required ID and this view
      // can never be reported missing.
      View contentPlaceholder = ViewBindings.findChildViewById(rootView, R.id.content_placeholder);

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

      return new ImageTextModuleCardBinding((ConstraintLayout) rootView, backgroundView,
          constraintLayout, contentPlaceholder, description, imageBlurOverlay, imageView, readMore,
          title, view, webpImageView);
    }
    // Lookups stop at the first miss, so with both title and webp_image_view absent the message
    // names only title, as a package:id/name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
