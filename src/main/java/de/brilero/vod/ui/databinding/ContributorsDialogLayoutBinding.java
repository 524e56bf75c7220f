package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

/**
 * A view binding for a dialog layout displaying a list of contributors and their details.
 */
public final class ContributorsDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView contributorsList;

  @NonNull
  public final ImageView overlayClose;

  private ContributorsDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView contributorsList, @NonNull ImageView overlayClose) {
    // contributorsList and overlayClose are found below rootView and are never rootView itself.
    this.rootView = rootView;
    this.contributorsList = contributorsList;
    this.overlayClose = overlayClose;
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
  public static ContributorsDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ContributorsDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters here. Attaching is done separately so
    // the returned binding wraps the inflated root.
    View root = inflater.inflate(R.layout.contributors_dialog_layout, parent, false);
    // Requires a non-null parent whenever attachToParent is true. Otherwise addView throws
    // NullPointerException.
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
  public static ContributorsDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so a break leaves the missing view's ID for the error
    // message.
    missingId: {
      id = R.id.contributors_list;
      RecyclerView contributorsList = ViewBindings.findChildViewById(rootView, id);
      if (contributorsList == null) {
        break missingId;
      }

      id = R.id.overlay_close;
      ImageView overlayClose = ViewBindings.findChildViewById(rootView, id);
      if (overlayClose == null) {
        break missingId;
      }

      // Throws ClassCastException if the dialog layout's root is not a ConstraintLayout.
      return new ContributorsDialogLayoutBinding((ConstraintLayout) rootView, contributorsList,
          overlayClose);
    }
    // Produces a name such as package:id/overlay_close for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
