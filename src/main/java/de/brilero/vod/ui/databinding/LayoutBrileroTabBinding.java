/*
 * Wraps the inflated tab layout and exposes typed references to its two image switchers, its inner
 * content container and its icon. Callers either use one of the inflate overloads, which both end
 * in bind, or pass an already inflated root to bind directly. bind looks up the four children by
 * id in a fixed order and builds the holder only when all are found. Otherwise it throws, naming
 * the first id it could not find.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

/**
 * Holds the views of layout_brilero_tab. Every field is non-null once built, because bind throws
 * before constructing if any view is absent.
 */
public final class LayoutBrileroTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageSwitcher backgroundImage;

  @NonNull
  public final ConstraintLayout clTabContent;

  @NonNull
  public final ImageSwitcher innerBackgroundImage;

  @NonNull
  public final ImageView ivTabIcon;

  private LayoutBrileroTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageSwitcher backgroundImage, @NonNull ConstraintLayout clTabContent,
      @NonNull ImageSwitcher innerBackgroundImage, @NonNull ImageView ivTabIcon) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.clTabContent = clTabContent;
    this.innerBackgroundImage = innerBackgroundImage;
    this.ivTabIcon = ivTabIcon;
  }

  /**
   * Returns the same view bind received, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBrileroTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBrileroTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params suited to it, while
    // attachment is done separately below. A non-null parent is required whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.layout_brilero_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBrileroTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup leaves this block with id still holding the id that failed, so the code
    // after the block can report it. A successful pass returns from inside the block.
    missingId: {
      id = R.id.background_image;
      ImageSwitcher backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.cl_tab_content;
      ConstraintLayout clTabContent = ViewBindings.findChildViewById(rootView, id);
      if (clTabContent == null) {
        break missingId;
      }

      id = R.id.inner_background_image;
      ImageSwitcher innerBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (innerBackgroundImage == null) {
        break missingId;
      }

      id = R.id.iv_tab_icon;
      ImageView ivTabIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTabIcon == null) {
        break missingId;
      }

      // The root given to bind must be a ConstraintLayout, or this cast throws ClassCastException
      // after all lookups succeed.
      return new LayoutBrileroTabBinding((ConstraintLayout) rootView, backgroundImage, clTabContent,
          innerBackgroundImage, ivTabIcon);
    }
    // For example, if only iv_tab_icon is absent, the first three lookups pass, id is
    // R.id.iv_tab_icon, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
