/*
 * Binds the character collection layout to a holder with three children: a modular page, a nested
 * scroll view and a scrolling background view. inflate builds the view tree from the layout
 * resource, adds it to a parent if asked, and hands it to bind. bind finds each child by ID and
 * stores it in a final field next to the root. Callers then reach the children through these
 * fields instead of searching by ID again. The root must be a ConstraintLayout, or the cast in
 * bind throws.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.modular.fragment.ScrollablePatternWithStageAreaView;
import de.brilero.vod.ui.modular.view.ModularPageView;

public final class FragmentCharacterCollectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ModularPageView modularPage;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ScrollablePatternWithStageAreaView scrollableBackgroundView;

  private FragmentCharacterCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ModularPageView modularPage, @NonNull NestedScrollView nestedScrollView,
      @NonNull ScrollablePatternWithStageAreaView scrollableBackgroundView) {
    this.rootView = rootView;
    this.modularPage = modularPage;
    this.nestedScrollView = nestedScrollView;
    this.scrollableBackgroundView = scrollableBackgroundView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCharacterCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCharacterCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, so the call returns the layout's own root
    // rather than the parent, and that root is what bind needs. The parent still supplies layout
    // params. When attachToParent is true the root is added by hand, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_character_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCharacterCollectionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this block while id still holds the ID it was searching for,
    // so the code after the block can name that ID.
    missingId: {
      id = R.id.modular_page;
      ModularPageView modularPage = ViewBindings.findChildViewById(rootView, id);
      if (modularPage == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.scrollable_background_view;
      ScrollablePatternWithStageAreaView scrollableBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (scrollableBackgroundView == null) {
        break missingId;
      }

      return new FragmentCharacterCollectionBinding((ConstraintLayout) rootView, modularPage,
          nestedScrollView, scrollableBackgroundView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
