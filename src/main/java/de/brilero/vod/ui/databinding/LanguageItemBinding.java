/*
 * Binds language_item, exposing a check-mark image and a title TextView under a ConstraintLayout
 * root; bind resolves check_mark then language_title_text and throws naming the first one absent.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class LanguageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as AppCompatImageView, so the view under check_mark must be that class or a subclass.
   * findChildViewById is generic, and a mismatch shows up as ClassCastException when its result is
   * assigned in bind.
   */
  @NonNull
  public final AppCompatImageView checkMark;

  @NonNull
  public final TextView languageTitleText;

  private LanguageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView checkMark, @NonNull TextView languageTitleText) {
    this.rootView = rootView;
    this.checkMark = checkMark;
    this.languageTitleText = languageTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for LayoutParams but never lets the inflater attach, so bind always
   * receives the layout's root; parent must be non-null if attachToParent is true.
   */
  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.language_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.check_mark;
      AppCompatImageView checkMark = ViewBindings.findChildViewById(rootView, id);
      if (checkMark == null) {
        break missingId;
      }

      id = R.id.language_title_text;
      TextView languageTitleText = ViewBindings.findChildViewById(rootView, id);
      if (languageTitleText == null) {
        break missingId;
      }

      return new LanguageItemBinding((ConstraintLayout) rootView, checkMark, languageTitleText);
    }
    // Reached only through a break, so id is always one of the two ids set above and names the
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
