/*
 * Binds the submenu item layout, a LinearLayout root holding a selector line and a title text
 * view. bind finds both children below the root and throws on the first missing one. The root
 * itself is also exposed as submenuItem, so submenuItem and getRoot return the same object.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.view.TranslationTextView;

public final class SubmenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View menuSelectorLine;

  @NonNull
  public final LinearLayout submenuItem;

  @NonNull
  public final TranslationTextView submenuItemTitle;

  private SubmenuItemBinding(@NonNull LinearLayout rootView, @NonNull View menuSelectorLine,
      @NonNull LinearLayout submenuItem, @NonNull TranslationTextView submenuItemTitle) {
    this.rootView = rootView;
    this.menuSelectorLine = menuSelectorLine;
    this.submenuItem = submenuItem;
    this.submenuItemTitle = submenuItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the item's root; attaching on request needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.submenu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmenuItemBinding bind(@NonNull View rootView) {
    // Holds the id of the first missing required view for the error message.
    int id;
    missingId: {
      id = R.id.menu_selector_line;
      // menuSelectorLine is typed as plain View, so any view type carrying this id is accepted.
      View menuSelectorLine = ViewBindings.findChildViewById(rootView, id);
      if (menuSelectorLine == null) {
        break missingId;
      }

      // The child lookup never matches rootView itself, so the root is taken by a cast instead; a
      // root that is not a LinearLayout throws ClassCastException here, before the title lookup.
      LinearLayout submenuItem = (LinearLayout) rootView;

      id = R.id.submenu_item_title;
      TranslationTextView submenuItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (submenuItemTitle == null) {
        break missingId;
      }

      return new SubmenuItemBinding((LinearLayout) rootView, menuSelectorLine, submenuItem,
          submenuItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
