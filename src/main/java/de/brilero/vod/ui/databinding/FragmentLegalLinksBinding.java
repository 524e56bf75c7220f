/*
 * Binds the legal links layout to a holder with a close frame and close icon, a legal icon, a
 * recycler list, a title and a version text. legalLinksCl is the root itself, cast rather than
 * looked up, so it and getRoot are the same ConstraintLayout. inflate creates the tree and passes
 * it to bind, which resolves the six remaining children by ID and throws on the first one missing.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class FragmentLegalLinksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout legalLinksCl;

  @NonNull
  public final FrameLayout legalLinksCloseFl;

  @NonNull
  public final ImageView legalLinksCloseIv;

  @NonNull
  public final ImageView legalLinksLegalIconIv;

  @NonNull
  public final RecyclerView legalLinksRv;

  @NonNull
  public final TextView legalLinksTitleTv;

  @NonNull
  public final TextView legalLinksVersionTv;

  private FragmentLegalLinksBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout legalLinksCl, @NonNull FrameLayout legalLinksCloseFl,
      @NonNull ImageView legalLinksCloseIv, @NonNull ImageView legalLinksLegalIconIv,
      @NonNull RecyclerView legalLinksRv, @NonNull TextView legalLinksTitleTv,
      @NonNull TextView legalLinksVersionTv) {
    this.rootView = rootView;
    this.legalLinksCl = legalLinksCl;
    this.legalLinksCloseFl = legalLinksCloseFl;
    this.legalLinksCloseIv = legalLinksCloseIv;
    this.legalLinksLegalIconIv = legalLinksLegalIconIv;
    this.legalLinksRv = legalLinksRv;
    this.legalLinksTitleTv = legalLinksTitleTv;
    this.legalLinksVersionTv = legalLinksVersionTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLegalLinksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLegalLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is the layout root that bind casts;
    // the parent only provides layout params.
    View root = inflater.inflate(R.layout.fragment_legal_links, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLegalLinksBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The cast is the first step, so a root of the wrong type throws ClassCastException before
      // any child is checked.
      ConstraintLayout legalLinksCl = (ConstraintLayout) rootView;

      // The close frame and the close image are separate required children. If both are missing,
      // only legal_links_close_fl is reported, because the block ends at the first failure.
      id = R.id.legal_links_close_fl;
      FrameLayout legalLinksCloseFl = ViewBindings.findChildViewById(rootView, id);
      if (legalLinksCloseFl == null) {
        break missingId;
      }

      id = R.id.legal_links_close_iv;
      ImageView legalLinksCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (legalLinksCloseIv == null) {
        break missingId;
      }

      id = R.id.legal_links_legal_icon_iv;
      ImageView legalLinksLegalIconIv = ViewBindings.findChildViewById(rootView, id);
      if (legalLinksLegalIconIv == null) {
        break missingId;
      }

      id = R.id.legal_links_rv;
      RecyclerView legalLinksRv = ViewBindings.findChildViewById(rootView, id);
      if (legalLinksRv == null) {
        break missingId;
      }

      id = R.id.legal_links_title_tv;
      TextView legalLinksTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (legalLinksTitleTv == null) {
        break missingId;
      }

      // The version text is the last lookup, and the holder is built only when it and the five
      // before it are found.
      id = R.id.legal_links_version_tv;
      TextView legalLinksVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (legalLinksVersionTv == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as legalLinksCl, so both refer to the same
      // object.
      return new FragmentLegalLinksBinding((ConstraintLayout) rootView, legalLinksCl,
          legalLinksCloseFl, legalLinksCloseIv, legalLinksLegalIconIv, legalLinksRv,
          legalLinksTitleTv, legalLinksVersionTv);
    }
    // id names whichever of the six lookups failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
