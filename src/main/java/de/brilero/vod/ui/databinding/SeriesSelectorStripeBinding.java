/*
 * Binds the series_selector_stripe layout, a ConstraintLayout with a title, a Spinner of tabs and
 * a RecyclerView for content. bind resolves the three ids and throws naming the first one missing,
 * so a returned binding always carries all three views.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class SeriesSelectorStripeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the view is held here; bind sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView content;

  /**
   * Like content, the Spinner is returned as found, with no adapter or listener attached by bind.
   */
  @NonNull
  public final Spinner spinnerTabs;

  @NonNull
  public final TextView title;

  private SeriesSelectorStripeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView content, @NonNull Spinner spinnerTabs, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.spinnerTabs = spinnerTabs;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeriesSelectorStripeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeriesSelectorStripeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.series_selector_stripe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeriesSelectorStripeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run content, spinner_tabs, title in that order; the first null jumps past the
      // constructor call.
      id = R.id.content;
      RecyclerView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.spinner_tabs;
      Spinner spinnerTabs = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTabs == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SeriesSelectorStripeBinding((ConstraintLayout) rootView, content, spinnerTabs,
          title);
    }
    // id still holds the failed lookup's id, for example R.id.spinner_tabs when only the spinner
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
