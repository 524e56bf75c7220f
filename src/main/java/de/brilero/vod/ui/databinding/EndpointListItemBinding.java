/*
 * Wraps the endpoint_list_item layout with typed references to its two TextViews, endpointName and
 * endpointUrl. Both inflate overloads end in bind, and bind can also be called directly with a
 * root inflated elsewhere. bind resolves each child by id and builds the instance through the
 * private constructor, so every instance holds non-null views.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class EndpointListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView endpointName;

  @NonNull
  public final TextView endpointUrl;

  private EndpointListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView endpointName, @NonNull TextView endpointUrl) {
    this.rootView = rootView;
    this.endpointName = endpointName;
    this.endpointUrl = endpointUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EndpointListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EndpointListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets parent supply layout params, and keeps the returned view the
    // inflated root rather than parent. Attaching happens afterwards, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.endpoint_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EndpointListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.endpoint_name;
      TextView endpointName = ViewBindings.findChildViewById(rootView, id);
      if (endpointName == null) {
        break missingId;
      }

      id = R.id.endpoint_url;
      TextView endpointUrl = ViewBindings.findChildViewById(rootView, id);
      if (endpointUrl == null) {
        break missingId;
      }

      return new EndpointListItemBinding((ConstraintLayout) rootView, endpointName, endpointUrl);
    }
    // For example, if endpoint_name is found but endpoint_url is not, id still holds
    // R.id.endpoint_url here, and the message ends with its resource name in the
    // package:id/endpoint_url form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
