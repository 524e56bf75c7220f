/*
 * Wraps an inflated legal line layout and exposes its single RecyclerView child as a typed field.
 * Callers get an instance in one of two ways: through inflate, which builds the layout and then
 * delegates to bind, or through bind on a view already inflated from that layout. bind looks up
 * each required child and throws if any is missing, so a returned binding never holds a null view.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class LegalLineViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView flexBox;

  private LegalLineViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView flexBox) {
    this.rootView = rootView;
    this.flexBox = flexBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegalLineViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegalLineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with a fixed false lets the inflater take layout parameters from the
    // parent while attaching is done separately below. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.legal_line_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegalLineViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.flex_box;
      RecyclerView flexBox = ViewBindings.findChildViewById(rootView, id);
      if (flexBox == null) {
        break missingId;
      }

      return new LegalLineViewBinding((ConstraintLayout) rootView, flexBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
