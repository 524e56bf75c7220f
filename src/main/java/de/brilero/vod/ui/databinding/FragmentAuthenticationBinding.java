/*
 * Binds a layout rooted in a NestedScrollView to eight required children: a headline and a
 * registration TextView, login and register Buttons and four bullet TextViews. inflate builds the
 * view, attaching it only when asked, and passes it to bind. bind resolves each child by id in a
 * fixed order and throws with the first missing id. When every child is found, bind returns a
 * binding that keeps those references and performs no later lookups.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

public final class FragmentAuthenticationBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView headlineTextView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final Button registerButton;

  /**
   * Each of the four bullets is a separate view found under its own id; nothing in this binding
   * checks their text or order on screen.
   */
  @NonNull
  public final TextView registrationTabBullet1;

  @NonNull
  public final TextView registrationTabBullet2;

  @NonNull
  public final TextView registrationTabBullet3;

  @NonNull
  public final TextView registrationTabBullet4;

  @NonNull
  public final TextView registrationTextView;

  /**
   * Seven of the eight child parameters are TextView or Button, so arguments passed in the wrong
   * order would still compile and bind each field to the wrong view.
   */
  private FragmentAuthenticationBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView headlineTextView, @NonNull Button loginButton,
      @NonNull Button registerButton, @NonNull TextView registrationTabBullet1,
      @NonNull TextView registrationTabBullet2, @NonNull TextView registrationTabBullet3,
      @NonNull TextView registrationTabBullet4, @NonNull TextView registrationTextView) {
    this.rootView = rootView;
    this.headlineTextView = headlineTextView;
    this.loginButton = loginButton;
    this.registerButton = registerButton;
    this.registrationTabBullet1 = registrationTabBullet1;
    this.registrationTabBullet2 = registrationTabBullet2;
    this.registrationTabBullet3 = registrationTabBullet3;
    this.registrationTabBullet4 = registrationTabBullet4;
    this.registrationTextView = registrationTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; parent, when given, only supplies layout params, and
    // attaching happens explicitly below.
    View root = inflater.inflate(R.layout.fragment_authentication, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthenticationBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id still set, for the error message below.
    int id;
    missingId: {
      // The lookups run in field order, and each one must succeed before the next is tried.
      id = R.id.headline_text_view;
      TextView headlineTextView = ViewBindings.findChildViewById(rootView, id);
      if (headlineTextView == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.register_button;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      // The bullets are checked from 1 to 4, so with bullet_2 and bullet_3 both missing, the
      // message names bullet_2 only.
      id = R.id.registration_tab_bullet_1;
      TextView registrationTabBullet1 = ViewBindings.findChildViewById(rootView, id);
      if (registrationTabBullet1 == null) {
        break missingId;
      }

      id = R.id.registration_tab_bullet_2;
      TextView registrationTabBullet2 = ViewBindings.findChildViewById(rootView, id);
      if (registrationTabBullet2 == null) {
        break missingId;
      }

      id = R.id.registration_tab_bullet_3;
      TextView registrationTabBullet3 = ViewBindings.findChildViewById(rootView, id);
      if (registrationTabBullet3 == null) {
        break missingId;
      }

      id = R.id.registration_tab_bullet_4;
      TextView registrationTabBullet4 = ViewBindings.findChildViewById(rootView, id);
      if (registrationTabBullet4 == null) {
        break missingId;
      }

      id = R.id.registration_text_view;
      TextView registrationTextView = ViewBindings.findChildViewById(rootView, id);
      if (registrationTextView == null) {
        break missingId;
      }

      // The NestedScrollView cast happens after all eight lookups succeed, so a root of another
      // type gives ClassCastException instead of the missing-ID error.
      return new FragmentAuthenticationBinding((NestedScrollView) rootView, headlineTextView,
          loginButton, registerButton, registrationTabBullet1, registrationTabBullet2,
          registrationTabBullet3, registrationTabBullet4, registrationTextView);
    }
    // id still holds the last id assigned before the break, which is the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
