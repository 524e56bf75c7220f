/*
 * Binds the welcome screen's view tree: the inflate overloads inflate
 * R.layout.fragment_welcome_screen and pass it to bind, which requires a background ImageSwitcher
 * and an included tabs layout and throws with the first missing view's resource name. The included
 * layout gets its own TabsLayoutBinding, built by that class's bind.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class FragmentWelcomeScreenBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageSwitcher backgroundImage;

  /**
   * Holds a nested binding, not a View; the included views are reached through it, starting from
   * the view found under include_tabs_layout.
   */
  @NonNull
  public final TabsLayoutBinding includeTabsLayout;

  private FragmentWelcomeScreenBinding(@NonNull ScrollView rootView,
      @NonNull ImageSwitcher backgroundImage, @NonNull TabsLayoutBinding includeTabsLayout) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.includeTabsLayout = includeTabsLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_welcome_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.background_image;
      ImageSwitcher backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.include_tabs_layout;
      View includeTabsLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeTabsLayout == null) {
        break missingId;
      }
      // Only the presence of the include is checked here; any exception from
      // TabsLayoutBinding.bind propagates out of this method instead of breaking to the message
      // below.
      TabsLayoutBinding binding_includeTabsLayout = TabsLayoutBinding.bind(includeTabsLayout);

      // The root must be a ScrollView, but the cast comes after both lookups, so a wrong root type
      // is noticed only once both views have been found.
      return new FragmentWelcomeScreenBinding((ScrollView) rootView, backgroundImage,
          binding_includeTabsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
