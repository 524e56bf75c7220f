/*
 * Ties the radio_player_bar layout to typed fields, so callers reach its eleven child views
 * without doing their own lookups. Both inflate overloads build the view tree and pass it to bind.
 * bind resolves every child id in a fixed order, then either constructs the binding or throws
 * naming the first id it could not find. All fields are final and set once in the private
 * constructor, so a binding exists only when every required view was present.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import de.brilero.vod.ui.R;

public final class RadioPlayerBarBinding implements ViewBinding {
  /**
   * The inflated top-level view itself, handed out through getRoot and kept private so it is
   * reached only through that method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child found by R.id.container, a separate object from rootView even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView imageBackground;

  @NonNull
  public final AppCompatImageView imageRepeater;

  @NonNull
  public final TextView mainSinger;

  @NonNull
  public final TextView mainSongTitle;

  @NonNull
  public final AppCompatImageView playerPlayPauseButtons;

  @NonNull
  public final LottieAnimationView radioEqualizer;

  @NonNull
  public final ConstraintLayout radioEqualizerLayout;

  @NonNull
  public final TextView radioText;

  @NonNull
  public final ImageView radioTextEqualizer;

  @NonNull
  public final TextView radioWidgetTitle;

  /**
   * Private so instances come only from bind, which has already checked every argument; the
   * constructor itself does no checks.
   */
  private RadioPlayerBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView imageBackground,
      @NonNull AppCompatImageView imageRepeater, @NonNull TextView mainSinger,
      @NonNull TextView mainSongTitle, @NonNull AppCompatImageView playerPlayPauseButtons,
      @NonNull LottieAnimationView radioEqualizer, @NonNull ConstraintLayout radioEqualizerLayout,
      @NonNull TextView radioText, @NonNull ImageView radioTextEqualizer,
      @NonNull TextView radioWidgetTitle) {
    this.rootView = rootView;
    this.container = container;
    this.imageBackground = imageBackground;
    this.imageRepeater = imageRepeater;
    this.mainSinger = mainSinger;
    this.mainSongTitle = mainSongTitle;
    this.playerPlayPauseButtons = playerPlayPauseButtons;
    this.radioEqualizer = radioEqualizer;
    this.radioEqualizerLayout = radioEqualizerLayout;
    this.radioText = radioText;
    this.radioTextEqualizer = radioTextEqualizer;
    this.radioWidgetTitle = radioWidgetTitle;
  }

  /**
   * Returns the same view that bind received, already typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent.
   */
  @NonNull
  public static RadioPlayerBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioPlayerBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so the parent only supplies layout
    // params; attaching, if asked for, happens afterwards through addView. Passing attachToParent
    // true therefore needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.radio_player_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labeled block missingId lets any failed lookup jump straight to the error path with break.
   * id always holds the id of the lookup in progress, so after a break it names the view that was
   * missing.
   */
  @NonNull
  public static RadioPlayerBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent only the first one is
      // reported; if container and radio_text are both missing, the message names container.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image_background;
      AppCompatImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.image_repeater;
      AppCompatImageView imageRepeater = ViewBindings.findChildViewById(rootView, id);
      if (imageRepeater == null) {
        break missingId;
      }

      id = R.id.main_singer;
      TextView mainSinger = ViewBindings.findChildViewById(rootView, id);
      if (mainSinger == null) {
        break missingId;
      }

      id = R.id.main_song_title;
      TextView mainSongTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainSongTitle == null) {
        break missingId;
      }

      id = R.id.player_play_pause_buttons;
      AppCompatImageView playerPlayPauseButtons = ViewBindings.findChildViewById(rootView, id);
      if (playerPlayPauseButtons == null) {
        break missingId;
      }

      id = R.id.radio_equalizer;
      LottieAnimationView radioEqualizer = ViewBindings.findChildViewById(rootView, id);
      if (radioEqualizer == null) {
        break missingId;
      }

      id = R.id.radio_equalizer_layout;
      ConstraintLayout radioEqualizerLayout = ViewBindings.findChildViewById(rootView, id);
      if (radioEqualizerLayout == null) {
        break missingId;
      }

      id = R.id.radio_text;
      TextView radioText = ViewBindings.findChildViewById(rootView, id);
      if (radioText == null) {
        break missingId;
      }

      id = R.id.radio_text_equalizer;
      ImageView radioTextEqualizer = ViewBindings.findChildViewById(rootView, id);
      if (radioTextEqualizer == null) {
        break missingId;
      }

      id = R.id.radio_widget_title;
      TextView radioWidgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (radioWidgetTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast assumes the layout's top element
      // is a ConstraintLayout and throws ClassCastException otherwise.
      return new RadioPlayerBarBinding((ConstraintLayout) rootView, container, imageBackground,
          imageRepeater, mainSinger, mainSongTitle, playerPlayPauseButtons, radioEqualizer,
          radioEqualizerLayout, radioText, radioTextEqualizer, radioWidgetTitle);
    }
    // getResourceName turns the numeric id into its readable resource name, in the form
    // package:id/name, so the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here as a NullPointerException carrying that name, rather than as a
    // null field used later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
