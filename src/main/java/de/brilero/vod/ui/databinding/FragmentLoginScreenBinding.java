/*
 * Inflates or wraps the login screen layout and holds typed references to its views, so callers
 * reach them without repeated lookups. Either inflate overload funnels into bind, which looks up
 * each id once under the root, fails fast when one of the three required views is absent, and
 * passes everything to the private constructor. The nullable fields stay null when the inflated
 * layout has no view with that id, so callers must check them; the non-null ones are guaranteed by
 * bind. All fields are final and set once, so a binding reflects exactly one inflated view tree.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.view.FontTextView;

public final class FragmentLoginScreenBinding implements ViewBinding {
  /**
   * Declared as a plain View, so bind never casts and accepts a root of any view type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView backgroundImage;

  @Nullable
  public final FontTextView emailErrorNotification;

  @Nullable
  public final TextInputLayout emailLayout;

  @Nullable
  public final LinearLayout inputContainer;

  @NonNull
  public final RecyclerView loginButtons;

  @Nullable
  public final TextInputEditText loginEmailInput;

  @Nullable
  public final FontTextView loginForgotPassword;

  @NonNull
  public final ImageView loginLogo;

  @Nullable
  public final TextInputLayout loginPasswordInput;

  @Nullable
  public final TextInputEditText loginShowPassword;

  @Nullable
  public final FontTextView passwordErrorNotification;

  private FragmentLoginScreenBinding(@NonNull View rootView, @NonNull ImageView backgroundImage,
      @Nullable FontTextView emailErrorNotification, @Nullable TextInputLayout emailLayout,
      @Nullable LinearLayout inputContainer, @NonNull RecyclerView loginButtons,
      @Nullable TextInputEditText loginEmailInput, @Nullable FontTextView loginForgotPassword,
      @NonNull ImageView loginLogo, @Nullable TextInputLayout loginPasswordInput,
      @Nullable TextInputEditText loginShowPassword,
      @Nullable FontTextView passwordErrorNotification) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.emailErrorNotification = emailErrorNotification;
    this.emailLayout = emailLayout;
    this.inputContainer = inputContainer;
    this.loginButtons = loginButtons;
    this.loginEmailInput = loginEmailInput;
    this.loginForgotPassword = loginForgotPassword;
    this.loginLogo = loginLogo;
    this.loginPasswordInput = loginPasswordInput;
    this.loginShowPassword = loginShowPassword;
    this.passwordErrorNotification = passwordErrorNotification;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root gets no layout params
   * from a parent.
   */
  @NonNull
  public static FragmentLoginScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root, not parent; parent still
    // supplies layout params, and attaching happens below so bind gets that root.
    View root = inflater.inflate(R.layout.fragment_login_screen, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginScreenBinding bind(@NonNull View rootView) {
    // Holds the id of the first missing required view for the error message.
    int id;
    // Any break leaves this block, skips the return and falls to the throw, with id still holding
    // the id that was not found.
    missingId: {
      id = R.id.background_image;
      // The lookup searches views below rootView, not rootView itself, and yields null when no
      // match exists.
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.email_error_notification;
      // No null check: an absent optional view becomes a null field instead of an error.
      FontTextView emailErrorNotification = ViewBindings.findChildViewById(rootView, id);

      id = R.id.email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.input_container;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.login_buttons;
      RecyclerView loginButtons = ViewBindings.findChildViewById(rootView, id);
      if (loginButtons == null) {
        break missingId;
      }

      id = R.id.login_email_input;
      TextInputEditText loginEmailInput = ViewBindings.findChildViewById(rootView, id);

      id = R.id.login_forgot_password;
      FontTextView loginForgotPassword = ViewBindings.findChildViewById(rootView, id);

      id = R.id.login_logo;
      ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginLogo == null) {
        break missingId;
      }

      id = R.id.login_password_input;
      TextInputLayout loginPasswordInput = ViewBindings.findChildViewById(rootView, id);

      id = R.id.login_show_password;
      TextInputEditText loginShowPassword = ViewBindings.findChildViewById(rootView, id);

      id = R.id.password_error_notification;
      FontTextView passwordErrorNotification = ViewBindings.findChildViewById(rootView, id);

      return new FragmentLoginScreenBinding(rootView, backgroundImage, emailErrorNotification,
          emailLayout, inputContainer, loginButtons, loginEmailInput, loginForgotPassword,
          loginLogo, loginPasswordInput, loginShowPassword, passwordErrorNotification);
    }
    // Example: with login_logo absent, id was last set at that lookup, so the message names that
    // entry in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
