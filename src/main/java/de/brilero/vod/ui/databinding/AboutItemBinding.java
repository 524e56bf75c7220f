/*
 * Wraps the about_item layout so its title and subtitle text views are reached as typed fields.
 * Both inflate overloads build the view tree and pass it to bind, which resolves each child once
 * and throws if one is missing. bind also works on a view inflated elsewhere.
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

public final class AboutItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aboutSubtitleText;

  @NonNull
  public final TextView aboutTitleText;

  private AboutItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aboutSubtitleText, @NonNull TextView aboutTitleText) {
    this.rootView = rootView;
    this.aboutSubtitleText = aboutSubtitleText;
    this.aboutTitleText = aboutTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attachToRoot false, so the root gets the parent's layout parameters
    // without being added yet. If attachToParent is true but parent is null, addView throws.
    View root = inflater.inflate(R.layout.about_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutItemBinding bind(@NonNull View rootView) {
    int id;
    // The id is set before each lookup so that, on a break, it names the first view not found. For
    // example, a missing title leaves id at about_title_text.
    missingId: {
      id = R.id.about_subtitle_text;
      TextView aboutSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (aboutSubtitleText == null) {
        break missingId;
      }

      id = R.id.about_title_text;
      TextView aboutTitleText = ViewBindings.findChildViewById(rootView, id);
      if (aboutTitleText == null) {
        break missingId;
      }

      return new AboutItemBinding((ConstraintLayout) rootView, aboutSubtitleText, aboutTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
