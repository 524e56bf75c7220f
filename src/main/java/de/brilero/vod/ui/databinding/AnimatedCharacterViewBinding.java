/*
 * Binds the animated_character_view layout, whose root ConstraintLayout is itself exposed as
 * animatedCharacterContainer next to a single required image view. bind casts the root, looks up
 * the image and fails if it is missing; inflate builds the tree and calls bind.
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

public final class AnimatedCharacterViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, taken by a cast because lookups never match the root.
   */
  @NonNull
  public final ConstraintLayout animatedCharacterContainer;

  @NonNull
  public final ImageView animatedCharacterImageview;

  /**
   * Private, so instances exist only after bind has found the image view.
   */
  private AnimatedCharacterViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout animatedCharacterContainer,
      @NonNull ImageView animatedCharacterImageview) {
    this.rootView = rootView;
    this.animatedCharacterContainer = animatedCharacterContainer;
    this.animatedCharacterImageview = animatedCharacterImageview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimatedCharacterViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnimatedCharacterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here; attaching, if asked for, happens below.
    View root = inflater.inflate(R.layout.animated_character_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimatedCharacterViewBinding bind(@NonNull View rootView) {
    // The cast comes before the lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException before the image is checked.
    ConstraintLayout animatedCharacterContainer = (ConstraintLayout) rootView;

    int id = R.id.animated_character_imageview;
    ImageView animatedCharacterImageview = ViewBindings.findChildViewById(rootView, id);
    // With only one required view, a plain check stands in for the labeled block. The message
    // still carries that view's full resource name.
    if (animatedCharacterImageview == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new AnimatedCharacterViewBinding((ConstraintLayout) rootView,
        animatedCharacterContainer, animatedCharacterImageview);
  }
}
