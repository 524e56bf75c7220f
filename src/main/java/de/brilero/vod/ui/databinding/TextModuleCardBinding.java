/*
 * Holds the views of the text module card layout: the root constraint layout, which also serves as
 * the background view, and the description and title text views. Both inflate overloads inflate
 * the layout without attaching it, add it to the parent by hand when asked, and pass the root to
 * bind. bind looks up each required child by id and throws a NullPointerException naming the first
 * id it cannot find.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class TextModuleCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout backgroundView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private TextModuleCardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout backgroundView, @NonNull TextView description, @NonNull TextView title) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextModuleCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params are not generated from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextModuleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the root gets layout params from it; attaching is done
    // separately on the next lines.
    View root = inflater.inflate(R.layout.text_module_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextModuleCardBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labelled block jumps to the error path, with id holding the id that was
    // not found.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is passed twice, so backgroundView is the root itself; the casts throw
      // ClassCastException if the root is not a ConstraintLayout.
      return new TextModuleCardBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, description, title);
    }
    // getResourceName gives the full "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
