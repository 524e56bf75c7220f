/*
 * Gives typed access to the views of the top_navigation_filter_row_item_toggolino layout: a
 * ConstraintLayout root with the image views button, buttonIcon and buttonback. Both inflate
 * methods end in bind, and bind can also be called on a root that was inflated elsewhere. An
 * instance is created only after all three children are found by ID, so every public field is
 * non-null.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class TopNavigationFilterRowItemToggolinoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView button;

  @NonNull
  public final AppCompatImageView buttonIcon;

  @NonNull
  public final AppCompatImageView buttonback;

  private TopNavigationFilterRowItemToggolinoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView button, @NonNull AppCompatImageView buttonIcon,
      @NonNull AppCompatImageView buttonback) {
    this.rootView = rootView;
    this.button = button;
    this.buttonIcon = buttonIcon;
    this.buttonback = buttonback;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopNavigationFilterRowItemToggolinoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopNavigationFilterRowItemToggolinoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; attaching happens only when attachToParent is
    // true. In that case parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.top_navigation_filter_row_item_toggolino, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopNavigationFilterRowItemToggolinoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup that returns null breaks out to the shared error path. Because id is updated
    // before each lookup, the exception names exactly the view that was missing, and views after
    // it are not checked.
    missingId: {
      id = R.id.button;
      AppCompatImageView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.buttonIcon;
      AppCompatImageView buttonIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonIcon == null) {
        break missingId;
      }

      id = R.id.buttonback;
      AppCompatImageView buttonback = ViewBindings.findChildViewById(rootView, id);
      if (buttonback == null) {
        break missingId;
      }

      // The unchecked cast requires the root of the layout to be a ConstraintLayout; any other
      // root type throws ClassCastException.
      return new TopNavigationFilterRowItemToggolinoBinding((ConstraintLayout) rootView, button,
          buttonIcon, buttonback);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
