/*
 * Binds the views of the profile name layout to typed fields: a card, a cancel image, a next
 * button, an editable name field and an error text. The inflate overloads build the view tree and
 * pass its root to bind, which can also be called directly on an existing tree. bind requires each
 * child in a fixed order and throws at the first one missing. The root is exposed both through
 * getRoot and as a named field.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

/**
 * Holds only final references, set once by bind through the private constructor.
 */
public final class FragmentProfileNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView createProfileNameCancel;

  @NonNull
  public final Button nextPageButton;

  /**
   * Same object as rootView. bind assigns it by casting the root, because a search among the
   * root's children cannot find the root itself.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Declared as EditText, so the view with this ID must be editable text; a plain TextView here
   * would make bind throw ClassCastException.
   */
  @NonNull
  public final EditText tvCreateProfileName;

  @NonNull
  public final TextView tvCreateProfileNameError;

  /**
   * Private constructor; bind has already checked that every argument is non-null.
   */
  private FragmentProfileNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull ImageView createProfileNameCancel,
      @NonNull Button nextPageButton, @NonNull ConstraintLayout rootLayout,
      @NonNull EditText tvCreateProfileName, @NonNull TextView tvCreateProfileNameError) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.createProfileNameCancel = createProfileNameCancel;
    this.nextPageButton = nextPageButton;
    this.rootLayout = rootLayout;
    this.tvCreateProfileName = tvCreateProfileName;
    this.tvCreateProfileNameError = tvCreateProfileNameError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that root is the layout's own root. Attaching is done afterwards, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileNameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required view sets id before its lookup, so a break leaves id on the first missing one.
    // For example, if cardView is present but create_profile_name_cancel is missing, the next
    // button and the later views are never searched.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.create_profile_name_cancel;
      ImageView createProfileNameCancel = ViewBindings.findChildViewById(rootView, id);
      if (createProfileNameCancel == null) {
        break missingId;
      }

      id = R.id.next_page_button;
      Button nextPageButton = ViewBindings.findChildViewById(rootView, id);
      if (nextPageButton == null) {
        break missingId;
      }

      // The cast runs only after the first three lookups succeed. A root of the wrong type then
      // throws ClassCastException rather than the missing-view exception.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_create_profile_name;
      EditText tvCreateProfileName = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateProfileName == null) {
        break missingId;
      }

      id = R.id.tv_create_profile_name_error;
      TextView tvCreateProfileNameError = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateProfileNameError == null) {
        break missingId;
      }

      return new FragmentProfileNameBinding((ConstraintLayout) rootView, cardView,
          createProfileNameCancel, nextPageButton, rootLayout, tvCreateProfileName,
          tvCreateProfileNameError);
    }
    // Reached only through a break, with id naming the failed lookup, which getResourceName turns
    // into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
