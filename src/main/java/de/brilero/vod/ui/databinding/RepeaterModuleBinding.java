/*
 * Wraps the repeater_module layout, whose root is itself a ModularPageView. The binding therefore
 * does no child lookups and never fails because of a missing id.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.modular.view.ModularPageView;

public final class RepeaterModuleBinding implements ViewBinding {
  @NonNull
  private final ModularPageView rootView;

  /**
   * The root object under a second name, set from the same cast in bind.
   */
  @NonNull
  public final ModularPageView repeaterModule;

  private RepeaterModuleBinding(@NonNull ModularPageView rootView,
      @NonNull ModularPageView repeaterModule) {
    this.rootView = rootView;
    this.repeaterModule = repeaterModule;
  }

  @Override
  @NonNull
  public ModularPageView getRoot() {
    return rootView;
  }

  @NonNull
  public static RepeaterModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RepeaterModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is a separate addView step, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.repeater_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RepeaterModuleBinding bind(@NonNull View rootView) {
    // The explicit check throws NullPointerException with the message rootView before the cast can
    // run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a ModularPageView.
    ModularPageView repeaterModule = (ModularPageView) rootView;

    return new RepeaterModuleBinding((ModularPageView) rootView, repeaterModule);
  }
}
