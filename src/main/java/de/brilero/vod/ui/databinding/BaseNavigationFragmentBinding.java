/*
 * Wraps the base_navigation_fragment layout: inflate builds the view tree from that layout and
 * hands its root to bind, which looks up each required child by id and returns a holder of typed
 * references to them. The root must be a RelativeLayout, and it is held twice, as the private
 * rootView returned by getRoot and as the public baseNavigationFragmentRelativeLayout field. Ten
 * children are found by id. If any one is missing, bind throws instead of returning a partial
 * binding, so no public field of a returned instance is null. Every field is final, so the
 * references never change after construction.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.PlayerView;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.modular.fragment.CharactersAndLogoWebpView;
import de.brilero.vod.ui.modular.fragment.ScrollablePatternWithStageAreaView;
import de.brilero.vod.ui.modular.view.ModularPageView;
import de.brilero.vod.ui.view.PillButtonView;

/**
 * Instances come only from bind, since the constructor is private, so each one has passed bind's
 * checks for all ten child ids.
 */
public final class BaseNavigationFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind takes it from the root cast rather than from a child lookup, so
   * changes made through either reference affect the same view.
   */
  @NonNull
  public final RelativeLayout baseNavigationFragmentRelativeLayout;

  @NonNull
  public final ConstraintLayout characterDetailsFavContainerCl;

  @NonNull
  public final ImageView characterDetailsFavContainerIv;

  @NonNull
  public final ImageView characterDetailsFavIv;

  @NonNull
  public final LottieAnimationView characterDetailsFavLav;

  @NonNull
  public final PillButtonView fakeDoorTestingButton;

  @NonNull
  public final SimpleDraweeView frescoBackgroundView;

  @NonNull
  public final CharactersAndLogoWebpView logoCharactersFrescoView;

  @NonNull
  public final ModularPageView modularPage;

  @NonNull
  public final ScrollablePatternWithStageAreaView scrollableBackgroundView;

  @NonNull
  public final PlayerView stageExoview;

  /**
   * Only stores the references and checks nothing itself; it relies on bind having confirmed each
   * one is non-null.
   */
  private BaseNavigationFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout baseNavigationFragmentRelativeLayout,
      @NonNull ConstraintLayout characterDetailsFavContainerCl,
      @NonNull ImageView characterDetailsFavContainerIv, @NonNull ImageView characterDetailsFavIv,
      @NonNull LottieAnimationView characterDetailsFavLav,
      @NonNull PillButtonView fakeDoorTestingButton,
      @NonNull SimpleDraweeView frescoBackgroundView,
      @NonNull CharactersAndLogoWebpView logoCharactersFrescoView,
      @NonNull ModularPageView modularPage,
      @NonNull ScrollablePatternWithStageAreaView scrollableBackgroundView,
      @NonNull PlayerView stageExoview) {
    this.rootView = rootView;
    this.baseNavigationFragmentRelativeLayout = baseNavigationFragmentRelativeLayout;
    this.characterDetailsFavContainerCl = characterDetailsFavContainerCl;
    this.characterDetailsFavContainerIv = characterDetailsFavContainerIv;
    this.characterDetailsFavIv = characterDetailsFavIv;
    this.characterDetailsFavLav = characterDetailsFavLav;
    this.fakeDoorTestingButton = fakeDoorTestingButton;
    this.frescoBackgroundView = frescoBackgroundView;
    this.logoCharactersFrescoView = logoCharactersFrescoView;
    this.modularPage = modularPage;
    this.scrollableBackgroundView = scrollableBackgroundView;
    this.stageExoview = stageExoview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseNavigationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached to
    // nothing; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseNavigationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only supplies layout params for the root, and the call
    // returns the layout's own root rather than parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.base_navigation_fragment, parent, false);
    // Attaching is done by hand after inflation, so parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseNavigationFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the child that was
    // not found.
    int id;
    // Any break out of this labeled block skips the return and falls through to the throw below.
    missingId: {
      // The cast comes before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException rather than the missing-view error.
      RelativeLayout baseNavigationFragmentRelativeLayout = (RelativeLayout) rootView;

      // Lookups run in a fixed order and stop at the first miss. For example, if
      // character_details_fav_iv is absent, the two container lookups succeed, id is set to that
      // view's id, the break fires, and the seven later ids are never checked.
      id = R.id.character_details_fav_container_cl;
      ConstraintLayout characterDetailsFavContainerCl = ViewBindings.findChildViewById(rootView, id);
      if (characterDetailsFavContainerCl == null) {
        break missingId;
      }

      id = R.id.character_details_fav_container_iv;
      ImageView characterDetailsFavContainerIv = ViewBindings.findChildViewById(rootView, id);
      if (characterDetailsFavContainerIv == null) {
        break missingId;
      }

      id = R.id.character_details_fav_iv;
      ImageView characterDetailsFavIv = ViewBindings.findChildViewById(rootView, id);
      if (characterDetailsFavIv == null) {
        break missingId;
      }

      id = R.id.character_details_fav_lav;
      LottieAnimationView characterDetailsFavLav = ViewBindings.findChildViewById(rootView, id);
      if (characterDetailsFavLav == null) {
        break missingId;
      }

      id = R.id.fake_door_testing_button;
      PillButtonView fakeDoorTestingButton = ViewBindings.findChildViewById(rootView, id);
      if (fakeDoorTestingButton == null) {
        break missingId;
      }

      id = R.id.fresco_background_view;
      SimpleDraweeView frescoBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (frescoBackgroundView == null) {
        break missingId;
      }

      id = R.id.logo_characters_fresco_view;
      CharactersAndLogoWebpView logoCharactersFrescoView = ViewBindings.findChildViewById(rootView, id);
      if (logoCharactersFrescoView == null) {
        break missingId;
      }

      id = R.id.modular_page;
      ModularPageView modularPage = ViewBindings.findChildViewById(rootView, id);
      if (modularPage == null) {
        break missingId;
      }

      id = R.id.scrollable_background_view;
      ScrollablePatternWithStageAreaView scrollableBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (scrollableBackgroundView == null) {
        break missingId;
      }

      id = R.id.stage_exoview;
      PlayerView stageExoview = ViewBindings.findChildViewById(rootView, id);
      if (stageExoview == null) {
        break missingId;
      }

      // Reached only when all ten lookups have returned non-null views.
      return new BaseNavigationFragmentBinding((RelativeLayout) rootView,
          baseNavigationFragmentRelativeLayout, characterDetailsFavContainerCl,
          characterDetailsFavContainerIv, characterDetailsFavIv, characterDetailsFavLav,
          fakeDoorTestingButton, frescoBackgroundView, logoCharactersFrescoView, modularPage,
          scrollableBackgroundView, stageExoview);
    }
    // getResourceName turns the integer id into its package:type/name text, so the message names
    // the view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to survive a layout without one of these views must catch
    // NullPointerException, because no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
