/*
 * Binds the all_character_card_layout layout to three typed views: a background image, an icon and
 * a text. inflate builds the tree and passes it to bind, which finds each view in order and stops
 * at the first one that is missing. The object keeps only those references and never changes.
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

public final class AllCharacterCardLayoutBinding implements ViewBinding {
  /**
   * Top of the tree; cast in bind only after the three lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView allCardBackground;

  @NonNull
  public final ImageView allCardIcon;

  @NonNull
  public final TextView allCardText;

  /**
   * Private, so every instance comes from a bind call that found all three views.
   */
  private AllCharacterCardLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView allCardBackground, @NonNull ImageView allCardIcon,
      @NonNull TextView allCardText) {
    this.rootView = rootView;
    this.allCardBackground = allCardBackground;
    this.allCardIcon = allCardIcon;
    this.allCardText = allCardText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllCharacterCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no layout parameters are built for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllCharacterCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Attaching is done below, with parent otherwise only guiding
    // layout parameters.
    View root = inflater.inflate(R.layout.all_character_card_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing view, or ClassCastException if the root is
   * not a ConstraintLayout.
   */
  @NonNull
  public static AllCharacterCardLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it still holds the id that was not found.
    missingId: {
      id = R.id.all_card_background;
      ImageView allCardBackground = ViewBindings.findChildViewById(rootView, id);
      if (allCardBackground == null) {
        break missingId;
      }

      id = R.id.all_card_icon;
      ImageView allCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (allCardIcon == null) {
        break missingId;
      }

      id = R.id.all_card_text;
      TextView allCardText = ViewBindings.findChildViewById(rootView, id);
      if (allCardText == null) {
        break missingId;
      }

      return new AllCharacterCardLayoutBinding((ConstraintLayout) rootView, allCardBackground,
          allCardIcon, allCardText);
    }
    // For example, a missing all_card_icon leaves that id in id, and the message ends with its
    // package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
