/*
 * Wraps an inflated detail-page view tree in an object that holds a typed reference to each of its
 * views, so callers can reach them without repeated lookups. Both inflate overloads inflate
 * R.layout.fragment_vertical_detail_page and hand the result to bind, which can also be used on
 * its own for a tree inflated elsewhere. bind looks up every view by resource ID in a fixed order,
 * stops at the first required view it cannot find and throws, and otherwise passes all views to
 * the private constructor. Two views are optional and may be null in the finished object; every
 * other field is set to a view that was found.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.view.CustomFontTypeTextView;

public final class FragmentVerticalDetailPageBinding implements ViewBinding {
  /**
   * Top of the bound view tree, returned by getRoot; bind requires the root to be a FrameLayout
   * and casts it, so any other root type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the very same object as rootView: bind assigns the cast root to this field instead of
   * looking it up by ID, so it can never be reported as missing.
   */
  @NonNull
  public final FrameLayout fragmentVerticalDetailPageContainer;

  @NonNull
  public final ConstraintLayout verticalDetailPageCloseButton;

  @NonNull
  public final ConstraintLayout verticalDetailPageContainer;

  /**
   * Typed as the Material ShapeableImageView subclass, so a plain ImageView under this ID would
   * fail at the cast in bind rather than being accepted.
   */
  @NonNull
  public final ShapeableImageView verticalDetailPageCoverImage;

  @NonNull
  public final TextView verticalDetailPageDescription;

  @NonNull
  public final ImageView verticalDetailPageDownloadButton;

  @NonNull
  public final CardView verticalDetailPageDownloadButtonContainer;

  @NonNull
  public final ImageView verticalDetailPageFavoriteButton;

  @NonNull
  public final CardView verticalDetailPageFavoriteButtonContainer;

  @NonNull
  public final LinearLayout verticalDetailPageHeaderButtons;

  @NonNull
  public final TextView verticalDetailPageInfosAgeRangeTitle;

  @NonNull
  public final TextView verticalDetailPageInfosAgeRangeValue;

  @NonNull
  public final ConstraintLayout verticalDetailPageInfosButton;

  /**
   * If the view under this ID is not a CustomFontTypeTextView, the assignment in bind throws
   * ClassCastException instead of returning null and breaking out.
   */
  @NonNull
  public final CustomFontTypeTextView verticalDetailPageInfosButtonText;

  /**
   * Typed as plain View, so any view class under this ID is accepted; the items and reco underline
   * fields are typed the same way.
   */
  @NonNull
  public final View verticalDetailPageInfosButtonTextUnderline;

  @NonNull
  public final ConstraintLayout verticalDetailPageInfosContainer;

  @NonNull
  public final TextView verticalDetailPageInfosDescription;

  /**
   * bind only finds this RecyclerView and sets no adapter or layout manager on it, nor on the
   * items RecyclerView.
   */
  @NonNull
  public final RecyclerView verticalDetailPageInfosGenresTagsRecyclerView;

  @NonNull
  public final TextView verticalDetailPageInfosGenresTitle;

  @NonNull
  public final TextView verticalDetailPageInfosTitle;

  @NonNull
  public final ConstraintLayout verticalDetailPageItemsButton;

  @NonNull
  public final CustomFontTypeTextView verticalDetailPageItemsButtonText;

  @NonNull
  public final View verticalDetailPageItemsButtonTextUnderline;

  @NonNull
  public final RecyclerView verticalDetailPageItemsRecyclerView;

  @NonNull
  public final ImageView verticalDetailPageMoreDetailsButtonBackground;

  @NonNull
  public final CardView verticalDetailPageMoreDetailsButtonContainer;

  @NonNull
  public final ImageView verticalDetailPageMoreDetailsButtonImage;

  @NonNull
  public final NestedScrollView verticalDetailPageNestedScrollView;

  /**
   * May be null: bind looks it up without recording its ID and without a null check, so its
   * absence never makes bind fail and callers must check before use.
   */
  @Nullable
  public final FrameLayout verticalDetailPageNestedScrollViewFrameLayout;

  @NonNull
  public final ConstraintLayout verticalDetailPagePlayButton;

  @NonNull
  public final ImageView verticalDetailPagePlayButtonImage;

  @NonNull
  public final TextView verticalDetailPagePlayButtonText;

  @NonNull
  public final ConstraintLayout verticalDetailPageRecoButton;

  @NonNull
  public final CustomFontTypeTextView verticalDetailPageRecoButtonText;

  @NonNull
  public final View verticalDetailPageRecoButtonTextUnderline;

  @NonNull
  public final Spinner verticalDetailPageSeasonSpinner;

  @NonNull
  public final LinearLayout verticalDetailPageSelectableButtons;

  @NonNull
  public final TextView verticalDetailPageTitle;

  /**
   * Nullable for the same reason as verticalDetailPageNestedScrollViewFrameLayout; when it is
   * absent, bind still succeeds and stores null here.
   */
  @Nullable
  public final TextView verticalDetailPageTrailer;

  @NonNull
  public final ImageView verticalDetailPageTrailerButton;

  @NonNull
  public final CardView verticalDetailPageTrailerButtonContainer;

  private FragmentVerticalDetailPageBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentVerticalDetailPageContainer,
      @NonNull ConstraintLayout verticalDetailPageCloseButton,
      @NonNull ConstraintLayout verticalDetailPageContainer,
      @NonNull ShapeableImageView verticalDetailPageCoverImage,
      @NonNull TextView verticalDetailPageDescription,
      @NonNull ImageView verticalDetailPageDownloadButton,
      @NonNull CardView verticalDetailPageDownloadButtonContainer,
      @NonNull ImageView verticalDetailPageFavoriteButton,
      @NonNull CardView verticalDetailPageFavoriteButtonContainer,
      @NonNull LinearLayout verticalDetailPageHeaderButtons,
      @NonNull TextView verticalDetailPageInfosAgeRangeTitle,
      @NonNull TextView verticalDetailPageInfosAgeRangeValue,
      @NonNull ConstraintLayout verticalDetailPageInfosButton,
      @NonNull CustomFontTypeTextView verticalDetailPageInfosButtonText,
      @NonNull View verticalDetailPageInfosButtonTextUnderline,
      @NonNull ConstraintLayout verticalDetailPageInfosContainer,
      @NonNull TextView verticalDetailPageInfosDescription,
      @NonNull RecyclerView verticalDetailPageInfosGenresTagsRecyclerView,
      @NonNull TextView verticalDetailPageInfosGenresTitle,
      @NonNull TextView verticalDetailPageInfosTitle,
      @NonNull ConstraintLayout verticalDetailPageItemsButton,
      @NonNull CustomFontTypeTextView verticalDetailPageItemsButtonText,
      @NonNull View verticalDetailPageItemsButtonTextUnderline,
      @NonNull RecyclerView verticalDetailPageItemsRecyclerView,
      @NonNull ImageView verticalDetailPageMoreDetailsButtonBackground,
      @NonNull CardView verticalDetailPageMoreDetailsButtonContainer,
      @NonNull ImageView verticalDetailPageMoreDetailsButtonImage,
      @NonNull NestedScrollView verticalDetailPageNestedScrollView,
      @Nullable FrameLayout verticalDetailPageNestedScrollViewFrameLayout,
      @NonNull ConstraintLayout verticalDetailPagePlayButton,
      @NonNull ImageView verticalDetailPagePlayButtonImage,
      @NonNull TextView verticalDetailPagePlayButtonText,
      @NonNull ConstraintLayout verticalDetailPageRecoButton,
      @NonNull CustomFontTypeTextView verticalDetailPageRecoButtonText,
      @NonNull View verticalDetailPageRecoButtonTextUnderline,
      @NonNull Spinner verticalDetailPageSeasonSpinner,
      @NonNull LinearLayout verticalDetailPageSelectableButtons,
      @NonNull TextView verticalDetailPageTitle, @Nullable TextView verticalDetailPageTrailer,
      @NonNull ImageView verticalDetailPageTrailerButton,
      @NonNull CardView verticalDetailPageTrailerButtonContainer) {
    // Fields are written only here and are all final, so a binding never changes which views it
    // points to after construction.
    this.rootView = rootView;
    this.fragmentVerticalDetailPageContainer = fragmentVerticalDetailPageContainer;
    this.verticalDetailPageCloseButton = verticalDetailPageCloseButton;
    this.verticalDetailPageContainer = verticalDetailPageContainer;
    this.verticalDetailPageCoverImage = verticalDetailPageCoverImage;
    this.verticalDetailPageDescription = verticalDetailPageDescription;
    this.verticalDetailPageDownloadButton = verticalDetailPageDownloadButton;
    this.verticalDetailPageDownloadButtonContainer = verticalDetailPageDownloadButtonContainer;
    this.verticalDetailPageFavoriteButton = verticalDetailPageFavoriteButton;
    this.verticalDetailPageFavoriteButtonContainer = verticalDetailPageFavoriteButtonContainer;
    this.verticalDetailPageHeaderButtons = verticalDetailPageHeaderButtons;
    this.verticalDetailPageInfosAgeRangeTitle = verticalDetailPageInfosAgeRangeTitle;
    this.verticalDetailPageInfosAgeRangeValue = verticalDetailPageInfosAgeRangeValue;
    this.verticalDetailPageInfosButton = verticalDetailPageInfosButton;
    this.verticalDetailPageInfosButtonText = verticalDetailPageInfosButtonText;
    this.verticalDetailPageInfosButtonTextUnderline = verticalDetailPageInfosButtonTextUnderline;
    this.verticalDetailPageInfosContainer = verticalDetailPageInfosContainer;
    this.verticalDetailPageInfosDescription = verticalDetailPageInfosDescription;
    this.verticalDetailPageInfosGenresTagsRecyclerView = verticalDetailPageInfosGenresTagsRecyclerView;
    this.verticalDetailPageInfosGenresTitle = verticalDetailPageInfosGenresTitle;
    this.verticalDetailPageInfosTitle = verticalDetailPageInfosTitle;
    this.verticalDetailPageItemsButton = verticalDetailPageItemsButton;
    this.verticalDetailPageItemsButtonText = verticalDetailPageItemsButtonText;
    this.verticalDetailPageItemsButtonTextUnderline = verticalDetailPageItemsButtonTextUnderline;
    this.verticalDetailPageItemsRecyclerView = verticalDetailPageItemsRecyclerView;
    this.verticalDetailPageMoreDetailsButtonBackground = verticalDetailPageMoreDetailsButtonBackground;
    this.verticalDetailPageMoreDetailsButtonContainer = verticalDetailPageMoreDetailsButtonContainer;
    this.verticalDetailPageMoreDetailsButtonImage = verticalDetailPageMoreDetailsButtonImage;
    this.verticalDetailPageNestedScrollView = verticalDetailPageNestedScrollView;
    this.verticalDetailPageNestedScrollViewFrameLayout = verticalDetailPageNestedScrollViewFrameLayout;
    this.verticalDetailPagePlayButton = verticalDetailPagePlayButton;
    this.verticalDetailPagePlayButtonImage = verticalDetailPagePlayButtonImage;
    this.verticalDetailPagePlayButtonText = verticalDetailPagePlayButtonText;
    this.verticalDetailPageRecoButton = verticalDetailPageRecoButton;
    this.verticalDetailPageRecoButtonText = verticalDetailPageRecoButtonText;
    this.verticalDetailPageRecoButtonTextUnderline = verticalDetailPageRecoButtonTextUnderline;
    this.verticalDetailPageSeasonSpinner = verticalDetailPageSeasonSpinner;
    this.verticalDetailPageSelectableButtons = verticalDetailPageSelectableButtons;
    this.verticalDetailPageTitle = verticalDetailPageTitle;
    this.verticalDetailPageTrailer = verticalDetailPageTrailer;
    this.verticalDetailPageTrailerButton = verticalDetailPageTrailerButton;
    this.verticalDetailPageTrailerButtonContainer = verticalDetailPageTrailerButtonContainer;
  }

  /**
   * Returns the FrameLayout passed to bind, which is also fragmentVerticalDetailPageContainer; the
   * narrower return type spares callers a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * For a view not yet placed in any parent: passes a null parent and false, so the layout's root
   * is inflated without layout parameters from a parent.
   */
  @NonNull
  public static FragmentVerticalDetailPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerticalDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true, so the inflater
    // returns the layout's own root rather than the parent; passing parent still lets that root
    // get layout parameters generated by the parent.
    View root = inflater.inflate(R.layout.fragment_vertical_detail_page, parent, false);
    // Attaching is done by hand after inflation; parent must be non-null whenever attachToParent
    // is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing the exception comes after the
    // root may already have been added to parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated tree whose root is a FrameLayout. The lookups below run in the
   * order of the constructor's parameters, and that order decides which ID is reported when
   * several required views are missing, since only the first is named.
   */
  @NonNull
  public static FragmentVerticalDetailPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Labeled block: its only normal exit is the return at its end, so reaching the code after it
    // means a break fired while id held the ID that failed.
    missingId: {
      // Casting first means a root that is not a FrameLayout throws ClassCastException before any
      // ID is checked.
      FrameLayout fragmentVerticalDetailPageContainer = (FrameLayout) rootView;

      // id is assigned before each lookup so that, on a break, the error names exactly this view;
      // reusing one variable keeps that true for every required view below.
      id = R.id.vertical_detail_page_close_button;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment:
      // a missing view yields null and a break, while a view of the wrong class throws
      // ClassCastException here.
      ConstraintLayout verticalDetailPageCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageCloseButton == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_container;
      ConstraintLayout verticalDetailPageContainer = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageContainer == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_cover_image;
      ShapeableImageView verticalDetailPageCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageCoverImage == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_description;
      TextView verticalDetailPageDescription = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageDescription == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_download_button;
      ImageView verticalDetailPageDownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageDownloadButton == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_download_button_container;
      CardView verticalDetailPageDownloadButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageDownloadButtonContainer == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_favorite_button;
      ImageView verticalDetailPageFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageFavoriteButton == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_favorite_button_container;
      CardView verticalDetailPageFavoriteButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageFavoriteButtonContainer == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_header_buttons;
      LinearLayout verticalDetailPageHeaderButtons = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageHeaderButtons == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_infos_age_range_title;
      TextView verticalDetailPageInfosAgeRangeTitle = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageInfosAgeRangeTitle == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_infos_age_range_value;
      TextView verticalDetailPageInfosAgeRangeValue = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageInfosAgeRangeValue == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_infos_button;
      ConstraintLayout verticalDetailPageInfosButton = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageInfosButton == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_infos_button_text;
      CustomFontTypeTextView verticalDetailPageInfosButtonText = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageInfosButtonText == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_infos_button_text_underline;
      View verticalDetailPageInfosButtonTextUnderline = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageInfosButtonTextUnderline == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_infos_container;
      ConstraintLayout verticalDetailPageInfosContainer = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageInfosContainer == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_infos_description;
      TextView verticalDetailPageInfosDescription = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageInfosDescription == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_infos_genres_tags_recycler_view;
      RecyclerView verticalDetailPageInfosGenresTagsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageInfosGenresTagsRecyclerView == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_infos_genres_title;
      TextView verticalDetailPageInfosGenresTitle = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageInfosGenresTitle == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_infos_title;
      TextView verticalDetailPageInfosTitle = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageInfosTitle == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_items_button;
      ConstraintLayout verticalDetailPageItemsButton = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageItemsButton == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_items_button_text;
      CustomFontTypeTextView verticalDetailPageItemsButtonText = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageItemsButtonText == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_items_button_text_underline;
      View verticalDetailPageItemsButtonTextUnderline = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageItemsButtonTextUnderline == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_items_recycler_view;
      RecyclerView verticalDetailPageItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_more_details_button_background;
      ImageView verticalDetailPageMoreDetailsButtonBackground = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageMoreDetailsButtonBackground == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_more_details_button_container;
      CardView verticalDetailPageMoreDetailsButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageMoreDetailsButtonContainer == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_more_details_button_image;
      ImageView verticalDetailPageMoreDetailsButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageMoreDetailsButtonImage == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_nested_scroll_view;
      // The scroll view is required even though the frame layout looked up next is optional; a
      // tree that lacks only the frame layout still binds.
      NestedScrollView verticalDetailPageNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageNestedScrollView == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants.
      FrameLayout verticalDetailPageNestedScrollViewFrameLayout = ViewBindings.findChildViewById(rootView,
          R.id.vertical_detail_page_nested_scroll_view_frame_layout);

      // The optional lookup above leaves id unchanged and has no null check, so its absence
      // neither breaks out nor alters the reported ID; id is reset here before the next required
      // lookup.
      id = R.id.vertical_detail_page_play_button;
      ConstraintLayout verticalDetailPagePlayButton = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPagePlayButton == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_play_button_image;
      ImageView verticalDetailPagePlayButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPagePlayButtonImage == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_play_button_text;
      TextView verticalDetailPagePlayButtonText = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPagePlayButtonText == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_reco_button;
      ConstraintLayout verticalDetailPageRecoButton = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageRecoButton == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_reco_button_text;
      CustomFontTypeTextView verticalDetailPageRecoButtonText = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageRecoButtonText == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_reco_button_text_underline;
      View verticalDetailPageRecoButtonTextUnderline = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageRecoButtonTextUnderline == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_season_spinner;
      Spinner verticalDetailPageSeasonSpinner = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageSeasonSpinner == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_selectable_buttons;
      LinearLayout verticalDetailPageSelectableButtons = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageSelectableButtons == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_title;
      TextView verticalDetailPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageTitle == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants.
      TextView verticalDetailPageTrailer = ViewBindings.findChildViewById(rootView,
          R.id.vertical_detail_page_trailer);

      // As with the frame layout, the trailer lookup above leaves id alone; resetting id here
      // makes a missing trailer button report its own ID, not the title's.
      id = R.id.vertical_detail_page_trailer_button;
      ImageView verticalDetailPageTrailerButton = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageTrailerButton == null) {
        break missingId;
      }

      id = R.id.vertical_detail_page_trailer_button_container;
      CardView verticalDetailPageTrailerButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (verticalDetailPageTrailerButtonContainer == null) {
        break missingId;
      }

      // rootView is cast again and passed twice, as the root and as
      // fragmentVerticalDetailPageContainer, so both fields hold one object. The argument order
      // must match the constructor's parameter list exactly.
      return new FragmentVerticalDetailPageBinding((FrameLayout) rootView,
          fragmentVerticalDetailPageContainer, verticalDetailPageCloseButton,
          verticalDetailPageContainer, verticalDetailPageCoverImage, verticalDetailPageDescription,
          verticalDetailPageDownloadButton, verticalDetailPageDownloadButtonContainer,
          verticalDetailPageFavoriteButton, verticalDetailPageFavoriteButtonContainer,
          verticalDetailPageHeaderButtons, verticalDetailPageInfosAgeRangeTitle,
          verticalDetailPageInfosAgeRangeValue, verticalDetailPageInfosButton,
          verticalDetailPageInfosButtonText, verticalDetailPageInfosButtonTextUnderline,
          verticalDetailPageInfosContainer, verticalDetailPageInfosDescription,
          verticalDetailPageInfosGenresTagsRecyclerView, verticalDetailPageInfosGenresTitle,
          verticalDetailPageInfosTitle, verticalDetailPageItemsButton,
          verticalDetailPageItemsButtonText, verticalDetailPageItemsButtonTextUnderline,
          verticalDetailPageItemsRecyclerView, verticalDetailPageMoreDetailsButtonBackground,
          verticalDetailPageMoreDetailsButtonContainer, verticalDetailPageMoreDetailsButtonImage,
          verticalDetailPageNestedScrollView, verticalDetailPageNestedScrollViewFrameLayout,
          verticalDetailPagePlayButton, verticalDetailPagePlayButtonImage,
          verticalDetailPagePlayButtonText, verticalDetailPageRecoButton,
          verticalDetailPageRecoButtonText, verticalDetailPageRecoButtonTextUnderline,
          verticalDetailPageSeasonSpinner, verticalDetailPageSelectableButtons,
          verticalDetailPageTitle, verticalDetailPageTrailer, verticalDetailPageTrailerButton,
          verticalDetailPageTrailerButtonContainer);
    }
    // Turns the numeric ID into its resource name, which Resources.getResourceName gives as
    // package:type/entry; for example, if the cover image was the first missing view, the name
    // ends in id/vertical_detail_page_cover_image.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the name appended, so bind never returns a binding with
    // a missing required view and callers need not null-check the @NonNull fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
