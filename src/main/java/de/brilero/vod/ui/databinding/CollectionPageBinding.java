package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.modular.fragment.ScrollablePatternWithStageAreaView;
import de.brilero.vod.ui.modular.view.ModularPageView;

/**
 * A view binding for the collection page layout, providing access to the root view and its child
 * views.
 */
public final class CollectionPageBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(), which returns this same ConstraintLayout
   * rather than a general View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ModularPageView modularPage;

  @NonNull
  public final ScrollablePatternWithStageAreaView scrollableBackgroundView;

  private CollectionPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ModularPageView modularPage,
      @NonNull ScrollablePatternWithStageAreaView scrollableBackgroundView) {
    this.rootView = rootView;
    this.modularPage = modularPage;
    this.scrollableBackgroundView = scrollableBackgroundView;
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
  public static CollectionPageBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static CollectionPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply the root's layout parameters.
    // The root is attached by hand below, so bind() receives the inflated root and not parent.
    View root = inflater.inflate(R.layout.collection_page, parent, false);
    // Passing true with a null parent throws NullPointerException on the next line.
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
  public static CollectionPageBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the most recent lookup, so after a break it names the view that
    // was not found.
    missingId: {
      id = R.id.modular_page;
      ModularPageView modularPage = ViewBindings.findChildViewById(rootView, id);
      if (modularPage == null) {
        break missingId;
      }

      id = R.id.scrollable_background_view;
      ScrollablePatternWithStageAreaView scrollableBackgroundView =
          ViewBindings.findChildViewById(rootView, id);
      if (scrollableBackgroundView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new CollectionPageBinding((ConstraintLayout) rootView, modularPage,
          scrollableBackgroundView);
    }
    // The message uses the full resource name, in the form package:id/modular_page.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
