/*
 * Binds the favorites layout to a holder with seven children: a fallback image, message and title,
 * a collection title, the modular page, the nested scroll view and the scrolling background. The
 * fallback views and the modular page are all required together, so the layout must contain both
 * sets, and bind fails if any one is absent. inflate builds the tree and can add it to a parent
 * before bind resolves the children into final fields.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.modular.fragment.ScrollablePatternWithStageAreaView;
import de.brilero.vod.ui.modular.view.ModularPageView;

public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView favoriteFallbackImage;

  @NonNull
  public final TextView favoriteFallbackMessage;

  @NonNull
  public final TextView favoriteFallbackTitle;

  @NonNull
  public final TextView favoritesCollectionTitleTextView;

  @NonNull
  public final ModularPageView modularPage;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ScrollablePatternWithStageAreaView scrollableBackgroundView;

  private FragmentFavoritesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView favoriteFallbackImage, @NonNull TextView favoriteFallbackMessage,
      @NonNull TextView favoriteFallbackTitle, @NonNull TextView favoritesCollectionTitleTextView,
      @NonNull ModularPageView modularPage, @NonNull NestedScrollView nestedScrollView,
      @NonNull ScrollablePatternWithStageAreaView scrollableBackgroundView) {
    this.rootView = rootView;
    this.favoriteFallbackImage = favoriteFallbackImage;
    this.favoriteFallbackMessage = favoriteFallbackMessage;
    this.favoriteFallbackTitle = favoriteFallbackTitle;
    this.favoritesCollectionTitleTextView = favoritesCollectionTitleTextView;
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
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets inflation use its layout params. Passing false keeps the returned view
    // the layout root, and attaching happens below only when asked for.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Seven lookups run in field order, and each one ends the block on null. For example, with
    // modular_page and nestedScrollView missing, the four fallback and title lookups succeed, the
    // fifth fails, and the message names modular_page only.
    missingId: {
      id = R.id.favorite_fallback_image;
      ImageView favoriteFallbackImage = ViewBindings.findChildViewById(rootView, id);
      if (favoriteFallbackImage == null) {
        break missingId;
      }

      id = R.id.favorite_fallback_message;
      TextView favoriteFallbackMessage = ViewBindings.findChildViewById(rootView, id);
      if (favoriteFallbackMessage == null) {
        break missingId;
      }

      id = R.id.favorite_fallback_title;
      TextView favoriteFallbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (favoriteFallbackTitle == null) {
        break missingId;
      }

      id = R.id.favorites_collection_title_text_view;
      TextView favoritesCollectionTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesCollectionTitleTextView == null) {
        break missingId;
      }

      // The character collection binding looks up the same ID. The search is limited to this
      // rootView, so both layouts can use it.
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

      // The root is cast only after every child is found, so a wrong root type surfaces as
      // ClassCastException rather than as the missing-view message.
      return new FragmentFavoritesBinding((ConstraintLayout) rootView, favoriteFallbackImage,
          favoriteFallbackMessage, favoriteFallbackTitle, favoritesCollectionTitleTextView,
          modularPage, nestedScrollView, scrollableBackgroundView);
    }
    // id still holds the ID of the failed lookup, because each assignment comes before its search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
