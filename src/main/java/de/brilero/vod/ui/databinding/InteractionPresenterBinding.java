/*
 * Binds the 43 child views of the interaction_presenter layout, plus its top view, to typed
 * fields. A form built on this binding can then read and style its inputs directly. inflate builds
 * the tree and forwards it to bind. bind looks up every child by id in a fixed order, and the
 * first absent one aborts with an exception. Only after all lookups succeed is the top view cast
 * and everything handed to the private constructor. The resulting object is a set of final
 * references with no behaviour of its own; listeners, adapters and text are left to the caller.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.modular.presenter.module.stripe.lottery.LotteryEditText;

/**
 * Every child view here is required. Unlike a binding with optional views, any id missing from the
 * layout makes bind throw instead of leaving a field null.
 */
public final class InteractionPresenterBinding implements ViewBinding {
  /**
   * The outermost view of the inflated tree, returned by getRoot. It is not the same as the field
   * named root below.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each text input has four views: a LotteryEditText, an inner and an outer CardView, and a
   * LinearLayout. The same pattern repeats for age, city, email, first name, last name and phone
   * number.
   */
  @NonNull
  public final LotteryEditText ageEditText;

  @NonNull
  public final CardView ageInnerCv;

  @NonNull
  public final LinearLayout ageInput;

  @NonNull
  public final CardView ageOuterCv;

  @NonNull
  public final LotteryEditText cityEditText;

  @NonNull
  public final CardView cityInnerCv;

  @NonNull
  public final LinearLayout cityInput;

  @NonNull
  public final CardView cityOuterCv;

  /**
   * This is a child found by id inside the tree, not the top-level ConstraintLayout held in
   * rootView.
   */
  @NonNull
  public final ConstraintLayout containerConstraintLayout;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final LotteryEditText emailEditText;

  @NonNull
  public final CardView emailInnerCv;

  @NonNull
  public final LinearLayout emailInput;

  @NonNull
  public final CardView emailOuterCv;

  /**
   * The binding only finds this list. It has no adapter or layout manager until the caller sets
   * them.
   */
  @NonNull
  public final RecyclerView fieldsList;

  @NonNull
  public final LotteryEditText firstNameEditText;

  @NonNull
  public final CardView firstNameInnerCv;

  @NonNull
  public final LinearLayout firstNameInput;

  @NonNull
  public final CardView firstNameOuterCv;

  @NonNull
  public final GridLayout gridLayout;

  @NonNull
  public final LotteryEditText lastNameEditText;

  @NonNull
  public final CardView lastNameInnerCv;

  @NonNull
  public final LinearLayout lastNameInput;

  @NonNull
  public final CardView lastNameOuterCv;

  /**
   * The legal and parent confirmation blocks each have five views: a CheckBox, two CardViews, an
   * error TextView and a label TextView. Showing or hiding the error text is left to the caller.
   */
  @NonNull
  public final CheckBox legalConfirmationCheckBox;

  @NonNull
  public final CardView legalConfirmationCv;

  @NonNull
  public final TextView legalConfirmationError;

  @NonNull
  public final CardView legalConfirmationInnerCv;

  @NonNull
  public final TextView legalConfirmationText;

  @NonNull
  public final CheckBox parentConfirmationCheckBox;

  @NonNull
  public final CardView parentConfirmationCv;

  @NonNull
  public final TextView parentConfirmationError;

  @NonNull
  public final CardView parentConfirmationInnerCv;

  @NonNull
  public final TextView parentConfirmationText;

  @NonNull
  public final LotteryEditText phoneNumberEditText;

  @NonNull
  public final CardView phoneNumberInnerCv;

  @NonNull
  public final LinearLayout phoneNumberInput;

  @NonNull
  public final CardView phoneNumberOuterCv;

  /**
   * This is a CardView child whose id is root. getRoot does not return it; getRoot returns
   * rootView, the top of the tree.
   */
  @NonNull
  public final CardView root;

  /**
   * The submit control is a plain TextView. Click handling must be attached by the caller.
   */
  @NonNull
  public final TextView submitButton;

  @NonNull
  public final CardView submitButtonInnerCv;

  @NonNull
  public final CardView submitButtonOuterCv;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so the only way to get an instance is through bind, which fills every slot. The
   * argument order must match the call in bind one for one. Since many arguments share a type, for
   * example many CardView slots in a row, swapping two of them would still compile and silently
   * mix up fields.
   */
  private InteractionPresenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LotteryEditText ageEditText, @NonNull CardView ageInnerCv,
      @NonNull LinearLayout ageInput, @NonNull CardView ageOuterCv,
      @NonNull LotteryEditText cityEditText, @NonNull CardView cityInnerCv,
      @NonNull LinearLayout cityInput, @NonNull CardView cityOuterCv,
      @NonNull ConstraintLayout containerConstraintLayout, @NonNull TextView descriptionTextView,
      @NonNull LotteryEditText emailEditText, @NonNull CardView emailInnerCv,
      @NonNull LinearLayout emailInput, @NonNull CardView emailOuterCv,
      @NonNull RecyclerView fieldsList, @NonNull LotteryEditText firstNameEditText,
      @NonNull CardView firstNameInnerCv, @NonNull LinearLayout firstNameInput,
      @NonNull CardView firstNameOuterCv, @NonNull GridLayout gridLayout,
      @NonNull LotteryEditText lastNameEditText, @NonNull CardView lastNameInnerCv,
      @NonNull LinearLayout lastNameInput, @NonNull CardView lastNameOuterCv,
      @NonNull CheckBox legalConfirmationCheckBox, @NonNull CardView legalConfirmationCv,
      @NonNull TextView legalConfirmationError, @NonNull CardView legalConfirmationInnerCv,
      @NonNull TextView legalConfirmationText, @NonNull CheckBox parentConfirmationCheckBox,
      @NonNull CardView parentConfirmationCv, @NonNull TextView parentConfirmationError,
      @NonNull CardView parentConfirmationInnerCv, @NonNull TextView parentConfirmationText,
      @NonNull LotteryEditText phoneNumberEditText, @NonNull CardView phoneNumberInnerCv,
      @NonNull LinearLayout phoneNumberInput, @NonNull CardView phoneNumberOuterCv,
      @NonNull CardView root, @NonNull TextView submitButton,
      @NonNull CardView submitButtonInnerCv, @NonNull CardView submitButtonOuterCv,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.ageEditText = ageEditText;
    this.ageInnerCv = ageInnerCv;
    this.ageInput = ageInput;
    this.ageOuterCv = ageOuterCv;
    this.cityEditText = cityEditText;
    this.cityInnerCv = cityInnerCv;
    this.cityInput = cityInput;
    this.cityOuterCv = cityOuterCv;
    this.containerConstraintLayout = containerConstraintLayout;
    this.descriptionTextView = descriptionTextView;
    this.emailEditText = emailEditText;
    this.emailInnerCv = emailInnerCv;
    this.emailInput = emailInput;
    this.emailOuterCv = emailOuterCv;
    this.fieldsList = fieldsList;
    this.firstNameEditText = firstNameEditText;
    this.firstNameInnerCv = firstNameInnerCv;
    this.firstNameInput = firstNameInput;
    this.firstNameOuterCv = firstNameOuterCv;
    this.gridLayout = gridLayout;
    this.lastNameEditText = lastNameEditText;
    this.lastNameInnerCv = lastNameInnerCv;
    this.lastNameInput = lastNameInput;
    this.lastNameOuterCv = lastNameOuterCv;
    this.legalConfirmationCheckBox = legalConfirmationCheckBox;
    this.legalConfirmationCv = legalConfirmationCv;
    this.legalConfirmationError = legalConfirmationError;
    this.legalConfirmationInnerCv = legalConfirmationInnerCv;
    this.legalConfirmationText = legalConfirmationText;
    this.parentConfirmationCheckBox = parentConfirmationCheckBox;
    this.parentConfirmationCv = parentConfirmationCv;
    this.parentConfirmationError = parentConfirmationError;
    this.parentConfirmationInnerCv = parentConfirmationInnerCv;
    this.parentConfirmationText = parentConfirmationText;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phoneNumberInnerCv = phoneNumberInnerCv;
    this.phoneNumberInput = phoneNumberInput;
    this.phoneNumberOuterCv = phoneNumberOuterCv;
    this.root = root;
    this.submitButton = submitButton;
    this.submitButtonInnerCv = submitButtonInnerCv;
    this.submitButtonOuterCv = submitButtonOuterCv;
    this.titleTextView = titleTextView;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached tree with no parent layout params. The caller must add getRoot to a
   * container itself.
   */
  @NonNull
  public static InteractionPresenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InteractionPresenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToParent false, even when the caller asked to attach. Passed
    // this way, the parent still supplies layout params, and the method returns the inflated view
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.interaction_presenter, parent, false);
    // Attachment is done by hand after inflation. A caller passing true must also pass a non-null
    // parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is attached, so a missing id throws while the view is already
    // inside the parent.
    return bind(root);
  }

  /**
   * Each step stores the id in id before the lookup. After a break, id therefore names exactly the
   * view that was not found. The lookups search the views under rootView by id. The order of the
   * steps decides which id the error message reports when several are missing.
   */
  @NonNull
  public static InteractionPresenterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The first required lookup. If the layout lacks age_edit_text, the error names it even when
      // other ids are missing too.
      id = R.id.age_edit_text;
      LotteryEditText ageEditText = ViewBindings.findChildViewById(rootView, id);
      if (ageEditText == null) {
        break missingId;
      }

      id = R.id.age_inner_cv;
      CardView ageInnerCv = ViewBindings.findChildViewById(rootView, id);
      if (ageInnerCv == null) {
        break missingId;
      }

      id = R.id.age_input;
      LinearLayout ageInput = ViewBindings.findChildViewById(rootView, id);
      if (ageInput == null) {
        break missingId;
      }

      id = R.id.age_outer_cv;
      CardView ageOuterCv = ViewBindings.findChildViewById(rootView, id);
      if (ageOuterCv == null) {
        break missingId;
      }

      id = R.id.city_edit_text;
      LotteryEditText cityEditText = ViewBindings.findChildViewById(rootView, id);
      if (cityEditText == null) {
        break missingId;
      }

      id = R.id.city_inner_cv;
      CardView cityInnerCv = ViewBindings.findChildViewById(rootView, id);
      if (cityInnerCv == null) {
        break missingId;
      }

      id = R.id.city_input;
      LinearLayout cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.city_outer_cv;
      CardView cityOuterCv = ViewBindings.findChildViewById(rootView, id);
      if (cityOuterCv == null) {
        break missingId;
      }

      id = R.id.container_constraint_layout;
      ConstraintLayout containerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      LotteryEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_inner_cv;
      CardView emailInnerCv = ViewBindings.findChildViewById(rootView, id);
      if (emailInnerCv == null) {
        break missingId;
      }

      id = R.id.email_input;
      LinearLayout emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.email_outer_cv;
      CardView emailOuterCv = ViewBindings.findChildViewById(rootView, id);
      if (emailOuterCv == null) {
        break missingId;
      }

      // The list is found like any other child. Its contents come later from whatever adapter the
      // caller sets.
      id = R.id.fields_list;
      RecyclerView fieldsList = ViewBindings.findChildViewById(rootView, id);
      if (fieldsList == null) {
        break missingId;
      }

      id = R.id.first_name_edit_text;
      LotteryEditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.first_name_inner_cv;
      CardView firstNameInnerCv = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInnerCv == null) {
        break missingId;
      }

      id = R.id.first_name_input;
      LinearLayout firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.first_name_outer_cv;
      CardView firstNameOuterCv = ViewBindings.findChildViewById(rootView, id);
      if (firstNameOuterCv == null) {
        break missingId;
      }

      id = R.id.gridLayout;
      GridLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.last_name_edit_text;
      LotteryEditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.last_name_inner_cv;
      CardView lastNameInnerCv = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInnerCv == null) {
        break missingId;
      }

      id = R.id.last_name_input;
      LinearLayout lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.last_name_outer_cv;
      CardView lastNameOuterCv = ViewBindings.findChildViewById(rootView, id);
      if (lastNameOuterCv == null) {
        break missingId;
      }

      id = R.id.legal_confirmation_check_box;
      CheckBox legalConfirmationCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (legalConfirmationCheckBox == null) {
        break missingId;
      }

      id = R.id.legal_confirmation_cv;
      CardView legalConfirmationCv = ViewBindings.findChildViewById(rootView, id);
      if (legalConfirmationCv == null) {
        break missingId;
      }

      id = R.id.legal_confirmation_error;
      TextView legalConfirmationError = ViewBindings.findChildViewById(rootView, id);
      if (legalConfirmationError == null) {
        break missingId;
      }

      id = R.id.legal_confirmation_inner_cv;
      CardView legalConfirmationInnerCv = ViewBindings.findChildViewById(rootView, id);
      if (legalConfirmationInnerCv == null) {
        break missingId;
      }

      id = R.id.legal_confirmation_text;
      TextView legalConfirmationText = ViewBindings.findChildViewById(rootView, id);
      if (legalConfirmationText == null) {
        break missingId;
      }

      id = R.id.parent_confirmation_check_box;
      CheckBox parentConfirmationCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (parentConfirmationCheckBox == null) {
        break missingId;
      }

      id = R.id.parent_confirmation_cv;
      CardView parentConfirmationCv = ViewBindings.findChildViewById(rootView, id);
      if (parentConfirmationCv == null) {
        break missingId;
      }

      id = R.id.parent_confirmation_error;
      TextView parentConfirmationError = ViewBindings.findChildViewById(rootView, id);
      if (parentConfirmationError == null) {
        break missingId;
      }

      id = R.id.parent_confirmation_inner_cv;
      CardView parentConfirmationInnerCv = ViewBindings.findChildViewById(rootView, id);
      if (parentConfirmationInnerCv == null) {
        break missingId;
      }

      id = R.id.parent_confirmation_text;
      TextView parentConfirmationText = ViewBindings.findChildViewById(rootView, id);
      if (parentConfirmationText == null) {
        break missingId;
      }

      id = R.id.phone_number_edit_text;
      LotteryEditText phoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.phone_number_inner_cv;
      CardView phoneNumberInnerCv = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInnerCv == null) {
        break missingId;
      }

      id = R.id.phone_number_input;
      LinearLayout phoneNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInput == null) {
        break missingId;
      }

      id = R.id.phone_number_outer_cv;
      CardView phoneNumberOuterCv = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberOuterCv == null) {
        break missingId;
      }

      // This id belongs to a child CardView, so the lookup searches below the top view and does
      // not match rootView itself.
      id = R.id.root;
      CardView root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.submit_button;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.submit_button_inner_cv;
      CardView submitButtonInnerCv = ViewBindings.findChildViewById(rootView, id);
      if (submitButtonInnerCv == null) {
        break missingId;
      }

      id = R.id.submit_button_outer_cv;
      CardView submitButtonOuterCv = ViewBindings.findChildViewById(rootView, id);
      if (submitButtonOuterCv == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast of the top view happens only here, after all 43 lookups have passed. A wrong
      // top-level type therefore throws ClassCastException, but only when every child id is
      // present.
      return new InteractionPresenterBinding((ConstraintLayout) rootView, ageEditText, ageInnerCv,
          ageInput, ageOuterCv, cityEditText, cityInnerCv, cityInput, cityOuterCv,
          containerConstraintLayout, descriptionTextView, emailEditText, emailInnerCv, emailInput,
          emailOuterCv, fieldsList, firstNameEditText, firstNameInnerCv, firstNameInput,
          firstNameOuterCv, gridLayout, lastNameEditText, lastNameInnerCv, lastNameInput,
          lastNameOuterCv, legalConfirmationCheckBox, legalConfirmationCv, legalConfirmationError,
          legalConfirmationInnerCv, legalConfirmationText, parentConfirmationCheckBox,
          parentConfirmationCv, parentConfirmationError, parentConfirmationInnerCv,
          parentConfirmationText, phoneNumberEditText, phoneNumberInnerCv, phoneNumberInput,
          phoneNumberOuterCv, root, submitButton, submitButtonInnerCv, submitButtonOuterCv,
          titleTextView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException, not a resource or layout exception.
    // Callers that catch exceptions must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
