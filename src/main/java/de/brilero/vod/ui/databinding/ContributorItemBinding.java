package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

/**
 * A view binding for a layout containing contributor information, including their name, role, and
 * a vertical guideline.
 */
public final class ContributorItemBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot(). The three child fields below are set once, in bind().
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView role;

  @NonNull
  public final Guideline verticalGuideline;

  private ContributorItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView name,
      @NonNull TextView role, @NonNull Guideline verticalGuideline) {
    this.rootView = rootView;
    this.name = name;
    this.role = role;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new instance using {@code inflater}.
   *
   * @return A new instance.
   */
  @NonNull
  public static ContributorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new instance using {@code inflater} into {@code parent}.
   *
   * @param parent An optional parent to be used for the inflated hierarchy.
   * @param attachToParent Whether the inflated hierarchy should be attached to the parent.
   * @return A new instance of the layout binding class.
   */
  @NonNull
  @SuppressWarnings("UnusedReturnValue")
  public static ContributorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind() gets the root itself. Attaching happens only on
    // request, below.
    View root = inflater.inflate(R.layout.contributor_item, parent, false);
    // attachToParent true with a null parent throws NullPointerException when addView is called.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the required child views of {@code rootView}.
   *
   * @param rootView A non-null view instance.
   * @return A view-binding class instance.
   */
  @NonNull
  public static ContributorItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order name, role, vertical_guideline. If several are absent, only the
    // first in this order is reported.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.role;
      TextView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      // The Guideline is required like the text views, so a layout without it fails to bind.
      id = R.id.vertical_guideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ContributorItemBinding((ConstraintLayout) rootView, name, role, verticalGuideline);
    }
    // id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
