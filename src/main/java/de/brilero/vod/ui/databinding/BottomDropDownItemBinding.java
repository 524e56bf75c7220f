/*
 * Wraps the bottom_drop_down_item layout: inflate builds the tree and bind finds the checkMark
 * ImageView and the title TextView under a RelativeLayout root, keeping them in final fields. bind
 * throws if either is missing, so a returned binding holds both views.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class BottomDropDownItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkMark;

  @NonNull
  public final TextView title;

  private BottomDropDownItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView checkMark,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.checkMark = checkMark;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomDropDownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomDropDownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only supplies layout params and the layout's own root
    // comes back for bind; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_drop_down_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomDropDownItemBinding bind(@NonNull View rootView) {
    // Remembers the last id tried, so the throw can name the view that was absent.
    int id;
    missingId: {
      // check_mark is looked up before title. If check_mark is missing, title is never searched
      // and the message names check_mark.
      id = R.id.check_mark;
      ImageView checkMark = ViewBindings.findChildViewById(rootView, id);
      if (checkMark == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root here means a non-RelativeLayout root throws ClassCastException only after
      // both children were found.
      return new BottomDropDownItemBinding((RelativeLayout) rootView, checkMark, title);
    }
    // Only reached after a break; the message carries the failing id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
