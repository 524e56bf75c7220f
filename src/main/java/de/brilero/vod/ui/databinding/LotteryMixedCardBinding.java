/*
 * Gives typed access to the nine child views of the lottery_mixed_card layout and its
 * ConstraintLayout root. Inflating through either inflate overload, or handing a ready view to
 * bind, ends in bind. bind looks up each child by id and either returns a fully populated instance
 * with final fields or throws, naming the first missing id.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.PlayerView;

import de.brilero.vod.ui.R;

public final class LotteryMixedCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView contentMarker;

  @NonNull
  public final SimpleDraweeView frescoSimpleDraweeView;

  @NonNull
  public final ImageView lotteryCover;

  @NonNull
  public final PlayerView moduleExoview;

  @NonNull
  public final ImageView playIcon;

  /**
   * Despite its name, this is not rootView: it is a CardView found by the id root inside the
   * layout, while getRoot returns the top-level ConstraintLayout.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private LotteryMixedCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView contentMarker,
      @NonNull SimpleDraweeView frescoSimpleDraweeView, @NonNull ImageView lotteryCover,
      @NonNull PlayerView moduleExoview, @NonNull ImageView playIcon, @NonNull CardView root,
      @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.contentMarker = contentMarker;
    this.frescoSimpleDraweeView = frescoSimpleDraweeView;
    this.lotteryCover = lotteryCover;
    this.moduleExoview = moduleExoview;
    this.playIcon = playIcon;
    this.root = root;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LotteryMixedCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LotteryMixedCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because inflate would otherwise return parent instead of the layout
    // root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.lottery_mixed_card, parent, false);
    // A true value requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryMixedCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Every null lookup breaks to the throw after the block, and id then names the view that
    // failed. Later lookups are not attempted.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content_marker;
      TextView contentMarker = ViewBindings.findChildViewById(rootView, id);
      if (contentMarker == null) {
        break missingId;
      }

      id = R.id.fresco_simple_drawee_view;
      SimpleDraweeView frescoSimpleDraweeView = ViewBindings.findChildViewById(rootView, id);
      if (frescoSimpleDraweeView == null) {
        break missingId;
      }

      id = R.id.lottery_cover;
      ImageView lotteryCover = ViewBindings.findChildViewById(rootView, id);
      if (lotteryCover == null) {
        break missingId;
      }

      id = R.id.module_exoview;
      PlayerView moduleExoview = ViewBindings.findChildViewById(rootView, id);
      if (moduleExoview == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.root;
      CardView root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Runs only when all nine children were found.
      return new LotteryMixedCardBinding((ConstraintLayout) rootView, container, contentMarker,
          frescoSimpleDraweeView, lotteryCover, moduleExoview, playIcon, root, subTitle, title);
    }
    // The numeric id is turned back into its resource name so the message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
