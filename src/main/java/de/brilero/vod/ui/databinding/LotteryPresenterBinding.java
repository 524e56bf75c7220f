/*
 * Binds the lottery_presenter layout to typed references for its views. Callers get an instance
 * from inflate, which inflates the layout and passes the new root to bind, or they call bind
 * directly on a view tree already built from that layout. bind looks up each child view by
 * resource id in a fixed order. It stops at the first required view it cannot find and throws an
 * exception that names that view's resource id. Four container views are optional and may be
 * stored as null. Every field is final and set once by the private constructor, so a binding stays
 * tied to the one view tree it was built from.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.modular.presenter.module.stripe.lottery.LotteryEditText;

/**
 * Holds one final reference per bound view plus the root, and nothing else: no listeners, no
 * derived state and no logic, so all behaviour lives in the code that reads these references.
 */
public final class LotteryPresenterBinding implements ViewBinding {
  /**
   * Returned by getRoot rather than exposed directly, as the ViewBinding contract expects; its
   * type is ConstraintLayout because bind casts the root it receives to that class before
   * constructing the binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LotteryEditText ageEditText;

  @NonNull
  public final LinearLayout ageInputLinearLayout;

  @NonNull
  public final CardView ageInternalCv;

  @NonNull
  public final CardView ageOuterCv;

  /**
   * Required together with the answers error text and the answers recycler view; bind fails if any
   * one of them is absent from the inflated tree.
   */
  @NonNull
  public final ConstraintLayout answersContainerConstraintLayout;

  @NonNull
  public final TextView answersErrorTextView;

  @NonNull
  public final RecyclerView answersRecyclerView;

  /**
   * One of four nullable fields; bind stores whatever its lookup returns without a null test, so
   * code that uses this grid must check for null, because the bound layout may not contain it.
   */
  @Nullable
  public final GridLayout checkboxAreaGridLayout;

  @NonNull
  public final LotteryEditText cityEditText;

  @NonNull
  public final LinearLayout cityInputLinearLayout;

  @NonNull
  public final CardView cityInternalCv;

  @NonNull
  public final CardView cityOuterCv;

  @NonNull
  public final TextView deadlineTextView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final LotteryEditText emailEditText;

  @NonNull
  public final CardView emailInnerCv;

  @NonNull
  public final LinearLayout emailInputLinearLayout;

  @NonNull
  public final CardView emailOuterCv;

  @NonNull
  public final LotteryEditText firstNameEditText;

  @NonNull
  public final LinearLayout firstNameInputLinearLayout;

  @NonNull
  public final CardView firstNameInternalCv;

  @NonNull
  public final CardView firstNameOuterCv;

  @NonNull
  public final CardView freeInputButtonInnerCv;

  @NonNull
  public final CardView freeInputButtonOuterCv;

  @NonNull
  public final TextView freeInputButtonTextView;

  @NonNull
  public final LotteryEditText freeInputTextAnswerEditText;

  @NonNull
  public final CardView freeInputTextAnswerInnerCv;

  @NonNull
  public final LinearLayout freeInputTextAnswerLinearLayout;

  @NonNull
  public final TextView freeInputTextAnswerMaxCharTextView;

  @NonNull
  public final CardView freeInputTextAnswerOuterCv;

  @NonNull
  public final ConstraintLayout imageTextQuestionImageConstraintLayout;

  @NonNull
  public final ImageView imageTextQuestionImageView;

  @NonNull
  public final RecyclerView imageTextQuestionTextAnswersList;

  @NonNull
  public final LotteryEditText lastNameEditText;

  @NonNull
  public final LinearLayout lastNameInputLinearLayout;

  @NonNull
  public final CardView lastNameInternalCv;

  @NonNull
  public final CardView lastNameOuterCv;

  /**
   * Required even though the container legalConfirmationCl may be null, so this check box can be
   * used whether or not that container was found.
   */
  @NonNull
  public final CheckBox legalConfirmationCheckBox;

  /**
   * Nullable for the same reason as the checkbox grid: bind never requires it, while the legal
   * check box, cards and texts beside it are all required.
   */
  @Nullable
  public final ConstraintLayout legalConfirmationCl;

  @NonNull
  public final CardView legalConfirmationCv;

  @NonNull
  public final TextView legalConfirmationErrorTextView;

  @NonNull
  public final CardView legalConfirmationInnerCv;

  @NonNull
  public final TextView legalConfirmationTextView;

  /**
   * Declared as plain View, so any view class carrying this id is accepted; every other field
   * relies on its declared type matching the inflated class, otherwise the assignment in bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final View legalDescriptionAreaSeparatorLine;

  @NonNull
  public final TextView legalDescriptionTextView;

  @NonNull
  public final ConstraintLayout mainConstraintLayout;

  @NonNull
  public final CardView moduleInnerCardView;

  @NonNull
  public final CardView moduleOuterCardView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Required like the legal check box, and for the same reason it stays usable when
   * parentConfirmationCl is null.
   */
  @NonNull
  public final CheckBox parentConfirmationCheckBox;

  /**
   * Optional like legalConfirmationCl; in the parent confirmation group only this container may be
   * missing.
   */
  @Nullable
  public final ConstraintLayout parentConfirmationCl;

  @NonNull
  public final CardView parentConfirmationCv;

  @NonNull
  public final TextView parentConfirmationErrorTextView;

  @NonNull
  public final CardView parentConfirmationInnerCv;

  @NonNull
  public final TextView parentConfirmationTextView;

  /**
   * Unlike checkboxAreaGridLayout, this grid is required, so code using the binding needs no null
   * test before touching it.
   */
  @NonNull
  public final GridLayout personalInfoGridLayout;

  @NonNull
  public final LotteryEditText phoneNumberEditText;

  @NonNull
  public final LinearLayout phoneNumberInputLinearLayout;

  @NonNull
  public final CardView phoneNumberInternalCv;

  @NonNull
  public final CardView phoneNumberOuterCv;

  @NonNull
  public final TextView questionTextView;

  @NonNull
  public final CheckBox radioConfirmationCheckBox;

  /**
   * The third optional confirmation container; across the legal, parent and radio groups, the Cl
   * view is the only one that may be absent.
   */
  @Nullable
  public final ConstraintLayout radioConfirmationCl;

  @NonNull
  public final CardView radioConfirmationCv;

  @NonNull
  public final TextView radioConfirmationErrorTextView;

  @NonNull
  public final CardView radioConfirmationInnerCv;

  @NonNull
  public final TextView radioConfirmationTextView;

  @NonNull
  public final CardView submitButtonInnerCv;

  @NonNull
  public final CardView submitButtonOuterCv;

  @NonNull
  public final TextView submitButtonTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView yourDataTextView;

  /**
   * Private so that instances come only from bind, which is the one place the non-null guarantees
   * for required views are enforced; the parameter order matches the field order and bind's
   * argument list, so adding a view means updating all three in step.
   */
  private LotteryPresenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LotteryEditText ageEditText, @NonNull LinearLayout ageInputLinearLayout,
      @NonNull CardView ageInternalCv, @NonNull CardView ageOuterCv,
      @NonNull ConstraintLayout answersContainerConstraintLayout,
      @NonNull TextView answersErrorTextView, @NonNull RecyclerView answersRecyclerView,
      @Nullable GridLayout checkboxAreaGridLayout, @NonNull LotteryEditText cityEditText,
      @NonNull LinearLayout cityInputLinearLayout, @NonNull CardView cityInternalCv,
      @NonNull CardView cityOuterCv, @NonNull TextView deadlineTextView,
      @NonNull TextView descriptionTextView, @NonNull LotteryEditText emailEditText,
      @NonNull CardView emailInnerCv, @NonNull LinearLayout emailInputLinearLayout,
      @NonNull CardView emailOuterCv, @NonNull LotteryEditText firstNameEditText,
      @NonNull LinearLayout firstNameInputLinearLayout, @NonNull CardView firstNameInternalCv,
      @NonNull CardView firstNameOuterCv, @NonNull CardView freeInputButtonInnerCv,
      @NonNull CardView freeInputButtonOuterCv, @NonNull TextView freeInputButtonTextView,
      @NonNull LotteryEditText freeInputTextAnswerEditText,
      @NonNull CardView freeInputTextAnswerInnerCv,
      @NonNull LinearLayout freeInputTextAnswerLinearLayout,
      @NonNull TextView freeInputTextAnswerMaxCharTextView,
      @NonNull CardView freeInputTextAnswerOuterCv,
      @NonNull ConstraintLayout imageTextQuestionImageConstraintLayout,
      @NonNull ImageView imageTextQuestionImageView,
      @NonNull RecyclerView imageTextQuestionTextAnswersList,
      @NonNull LotteryEditText lastNameEditText, @NonNull LinearLayout lastNameInputLinearLayout,
      @NonNull CardView lastNameInternalCv, @NonNull CardView lastNameOuterCv,
      @NonNull CheckBox legalConfirmationCheckBox, @Nullable ConstraintLayout legalConfirmationCl,
      @NonNull CardView legalConfirmationCv, @NonNull TextView legalConfirmationErrorTextView,
      @NonNull CardView legalConfirmationInnerCv, @NonNull TextView legalConfirmationTextView,
      @NonNull View legalDescriptionAreaSeparatorLine,
      @NonNull TextView legalDescriptionTextView, @NonNull ConstraintLayout mainConstraintLayout,
      @NonNull CardView moduleInnerCardView, @NonNull CardView moduleOuterCardView,
      @NonNull NestedScrollView nestedScrollView, @NonNull CheckBox parentConfirmationCheckBox,
      @Nullable ConstraintLayout parentConfirmationCl, @NonNull CardView parentConfirmationCv,
      @NonNull TextView parentConfirmationErrorTextView,
      @NonNull CardView parentConfirmationInnerCv, @NonNull TextView parentConfirmationTextView,
      @NonNull GridLayout personalInfoGridLayout, @NonNull LotteryEditText phoneNumberEditText,
      @NonNull LinearLayout phoneNumberInputLinearLayout,
      @NonNull CardView phoneNumberInternalCv, @NonNull CardView phoneNumberOuterCv,
      @NonNull TextView questionTextView, @NonNull CheckBox radioConfirmationCheckBox,
      @Nullable ConstraintLayout radioConfirmationCl, @NonNull CardView radioConfirmationCv,
      @NonNull TextView radioConfirmationErrorTextView,
      @NonNull CardView radioConfirmationInnerCv, @NonNull TextView radioConfirmationTextView,
      @NonNull CardView submitButtonInnerCv, @NonNull CardView submitButtonOuterCv,
      @NonNull TextView submitButtonTextView, @NonNull TextView titleTextView,
      @NonNull TextView yourDataTextView) {
    // Plain assignments with no validation; the @NonNull annotations are not checked at runtime,
    // so the guarantees rest entirely on the null tests in bind.
    this.rootView = rootView;
    this.ageEditText = ageEditText;
    this.ageInputLinearLayout = ageInputLinearLayout;
    this.ageInternalCv = ageInternalCv;
    this.ageOuterCv = ageOuterCv;
    this.answersContainerConstraintLayout = answersContainerConstraintLayout;
    this.answersErrorTextView = answersErrorTextView;
    this.answersRecyclerView = answersRecyclerView;
    this.checkboxAreaGridLayout = checkboxAreaGridLayout;
    this.cityEditText = cityEditText;
    this.cityInputLinearLayout = cityInputLinearLayout;
    this.cityInternalCv = cityInternalCv;
    this.cityOuterCv = cityOuterCv;
    this.deadlineTextView = deadlineTextView;
    this.descriptionTextView = descriptionTextView;
    this.emailEditText = emailEditText;
    this.emailInnerCv = emailInnerCv;
    this.emailInputLinearLayout = emailInputLinearLayout;
    this.emailOuterCv = emailOuterCv;
    this.firstNameEditText = firstNameEditText;
    this.firstNameInputLinearLayout = firstNameInputLinearLayout;
    this.firstNameInternalCv = firstNameInternalCv;
    this.firstNameOuterCv = firstNameOuterCv;
    this.freeInputButtonInnerCv = freeInputButtonInnerCv;
    this.freeInputButtonOuterCv = freeInputButtonOuterCv;
    this.freeInputButtonTextView = freeInputButtonTextView;
    this.freeInputTextAnswerEditText = freeInputTextAnswerEditText;
    this.freeInputTextAnswerInnerCv = freeInputTextAnswerInnerCv;
    this.freeInputTextAnswerLinearLayout = freeInputTextAnswerLinearLayout;
    this.freeInputTextAnswerMaxCharTextView = freeInputTextAnswerMaxCharTextView;
    this.freeInputTextAnswerOuterCv = freeInputTextAnswerOuterCv;
    this.imageTextQuestionImageConstraintLayout = imageTextQuestionImageConstraintLayout;
    this.imageTextQuestionImageView = imageTextQuestionImageView;
    this.imageTextQuestionTextAnswersList = imageTextQuestionTextAnswersList;
    this.lastNameEditText = lastNameEditText;
    this.lastNameInputLinearLayout = lastNameInputLinearLayout;
    this.lastNameInternalCv = lastNameInternalCv;
    this.lastNameOuterCv = lastNameOuterCv;
    this.legalConfirmationCheckBox = legalConfirmationCheckBox;
    this.legalConfirmationCl = legalConfirmationCl;
    this.legalConfirmationCv = legalConfirmationCv;
    this.legalConfirmationErrorTextView = legalConfirmationErrorTextView;
    this.legalConfirmationInnerCv = legalConfirmationInnerCv;
    this.legalConfirmationTextView = legalConfirmationTextView;
    this.legalDescriptionAreaSeparatorLine = legalDescriptionAreaSeparatorLine;
    this.legalDescriptionTextView = legalDescriptionTextView;
    this.mainConstraintLayout = mainConstraintLayout;
    this.moduleInnerCardView = moduleInnerCardView;
    this.moduleOuterCardView = moduleOuterCardView;
    this.nestedScrollView = nestedScrollView;
    this.parentConfirmationCheckBox = parentConfirmationCheckBox;
    this.parentConfirmationCl = parentConfirmationCl;
    this.parentConfirmationCv = parentConfirmationCv;
    this.parentConfirmationErrorTextView = parentConfirmationErrorTextView;
    this.parentConfirmationInnerCv = parentConfirmationInnerCv;
    this.parentConfirmationTextView = parentConfirmationTextView;
    this.personalInfoGridLayout = personalInfoGridLayout;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phoneNumberInputLinearLayout = phoneNumberInputLinearLayout;
    this.phoneNumberInternalCv = phoneNumberInternalCv;
    this.phoneNumberOuterCv = phoneNumberOuterCv;
    this.questionTextView = questionTextView;
    this.radioConfirmationCheckBox = radioConfirmationCheckBox;
    this.radioConfirmationCl = radioConfirmationCl;
    this.radioConfirmationCv = radioConfirmationCv;
    this.radioConfirmationErrorTextView = radioConfirmationErrorTextView;
    this.radioConfirmationInnerCv = radioConfirmationInnerCv;
    this.radioConfirmationTextView = radioConfirmationTextView;
    this.submitButtonInnerCv = submitButtonInnerCv;
    this.submitButtonOuterCv = submitButtonOuterCv;
    this.submitButtonTextView = submitButtonTextView;
    this.titleTextView = titleTextView;
    this.yourDataTextView = yourDataTextView;
  }

  /**
   * Satisfies ViewBinding by returning the same root that was passed to bind, typed as
   * ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LotteryPresenterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent available, false is the only flag value that can work, since attaching needs
    // a parent to add the root to; the root is therefore inflated without a parent and not added
    // anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step; the caller decides whether the new root is added to parent.
   */
  @NonNull
  public static LotteryPresenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. A non-null parent still lets the inflater build the
    // root's layout params from its XML attributes. Attaching separately below means bind receives
    // the layout's own root, whereas inflating with attachToRoot true would return the parent
    // instead.
    View root = inflater.inflate(R.layout.lottery_presenter, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here
    // without a check; when it is false, parent may be null and only affects layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required view is missing, bind throws here, after the root may already have been added
    // to parent.
    return bind(root);
  }

  /**
   * Works on any existing root built from this layout, not only one produced by inflate; rootView
   * must be a ConstraintLayout, because the final constructor call casts it.
   */
  @NonNull
  public static LotteryPresenterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each failed required lookup breaks out of this labeled block with id still holding the id it
    // just searched for, so control falls to the error path after the block; a full success
    // returns from inside the block and never reaches that path.
    missingId: {
      // Each required lookup stores its id in the shared variable before searching, which is what
      // lets the error path name the exact view. For example, if the age edit text is found but
      // age_input_linear_layout is not, the second null test breaks with id equal to
      // R.id.age_input_linear_layout.
      id = R.id.age_edit_text;
      // findChildViewById returns null rather than throwing when nothing under rootView carries
      // the id, which is why every required lookup is followed by an explicit null test.
      LotteryEditText ageEditText = ViewBindings.findChildViewById(rootView, id);
      if (ageEditText == null) {
        break missingId;
      }

      id = R.id.age_input_linear_layout;
      LinearLayout ageInputLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (ageInputLinearLayout == null) {
        break missingId;
      }

      id = R.id.age_internal_cv;
      CardView ageInternalCv = ViewBindings.findChildViewById(rootView, id);
      if (ageInternalCv == null) {
        break missingId;
      }

      id = R.id.age_outer_cv;
      CardView ageOuterCv = ViewBindings.findChildViewById(rootView, id);
      if (ageOuterCv == null) {
        break missingId;
      }

      id = R.id.answers_container_constraint_layout;
      ConstraintLayout answersContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (answersContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.answers_error_text_view;
      TextView answersErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (answersErrorTextView == null) {
        break missingId;
      }

      id = R.id.answers_recycler_view;
      RecyclerView answersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (answersRecyclerView == null) {
        break missingId;
      }

      // Optional view, may be absent
      GridLayout checkboxAreaGridLayout = ViewBindings.findChildViewById(rootView, R.id.checkbox_area_grid_layout);

      // Comes right after the optional grid lookup, which neither breaks nor updates id, so a
      // missing grid can never be reported as the missing view.
      id = R.id.city_edit_text;
      LotteryEditText cityEditText = ViewBindings.findChildViewById(rootView, id);
      if (cityEditText == null) {
        break missingId;
      }

      id = R.id.city_input_linear_layout;
      LinearLayout cityInputLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (cityInputLinearLayout == null) {
        break missingId;
      }

      id = R.id.city_internal_cv;
      CardView cityInternalCv = ViewBindings.findChildViewById(rootView, id);
      if (cityInternalCv == null) {
        break missingId;
      }

      id = R.id.city_outer_cv;
      CardView cityOuterCv = ViewBindings.findChildViewById(rootView, id);
      if (cityOuterCv == null) {
        break missingId;
      }

      id = R.id.deadline_text_view;
      TextView deadlineTextView = ViewBindings.findChildViewById(rootView, id);
      if (deadlineTextView == null) {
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

      id = R.id.email_input_linear_layout;
      LinearLayout emailInputLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLinearLayout == null) {
        break missingId;
      }

      id = R.id.email_outer_cv;
      CardView emailOuterCv = ViewBindings.findChildViewById(rootView, id);
      if (emailOuterCv == null) {
        break missingId;
      }

      id = R.id.first_name_edit_text;
      LotteryEditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.first_name_input_linear_layout;
      LinearLayout firstNameInputLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInputLinearLayout == null) {
        break missingId;
      }

      id = R.id.first_name_internal_cv;
      CardView firstNameInternalCv = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInternalCv == null) {
        break missingId;
      }

      id = R.id.first_name_outer_cv;
      CardView firstNameOuterCv = ViewBindings.findChildViewById(rootView, id);
      if (firstNameOuterCv == null) {
        break missingId;
      }

      // The free-input button and free-text answer views are all required, so any layout bound
      // through this class must contain each of them.
      id = R.id.free_input_button_inner_cv;
      CardView freeInputButtonInnerCv = ViewBindings.findChildViewById(rootView, id);
      if (freeInputButtonInnerCv == null) {
        break missingId;
      }

      id = R.id.free_input_button_outer_cv;
      CardView freeInputButtonOuterCv = ViewBindings.findChildViewById(rootView, id);
      if (freeInputButtonOuterCv == null) {
        break missingId;
      }

      id = R.id.free_input_button_text_view;
      TextView freeInputButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (freeInputButtonTextView == null) {
        break missingId;
      }

      id = R.id.free_input_text_answer_edit_text;
      LotteryEditText freeInputTextAnswerEditText = ViewBindings.findChildViewById(rootView, id);
      if (freeInputTextAnswerEditText == null) {
        break missingId;
      }

      id = R.id.free_input_text_answer_inner_cv;
      CardView freeInputTextAnswerInnerCv = ViewBindings.findChildViewById(rootView, id);
      if (freeInputTextAnswerInnerCv == null) {
        break missingId;
      }

      id = R.id.free_input_text_answer_linear_layout;
      LinearLayout freeInputTextAnswerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeInputTextAnswerLinearLayout == null) {
        break missingId;
      }

      id = R.id.free_input_text_answer_max_char_text_view;
      TextView freeInputTextAnswerMaxCharTextView = ViewBindings.findChildViewById(rootView, id);
      if (freeInputTextAnswerMaxCharTextView == null) {
        break missingId;
      }

      id = R.id.free_input_text_answer_outer_cv;
      CardView freeInputTextAnswerOuterCv = ViewBindings.findChildViewById(rootView, id);
      if (freeInputTextAnswerOuterCv == null) {
        break missingId;
      }

      // The image-text question's container, image and answers list are all required in the same
      // way; a missing one stops binding at its own id.
      id = R.id.image_text_question_image_constraint_layout;
      ConstraintLayout imageTextQuestionImageConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageTextQuestionImageConstraintLayout == null) {
        break missingId;
      }

      id = R.id.image_text_question_image_view;
      ImageView imageTextQuestionImageView = ViewBindings.findChildViewById(rootView, id);
      if (imageTextQuestionImageView == null) {
        break missingId;
      }

      id = R.id.image_text_question_text_answers_list;
      RecyclerView imageTextQuestionTextAnswersList = ViewBindings.findChildViewById(rootView, id);
      if (imageTextQuestionTextAnswersList == null) {
        break missingId;
      }

      id = R.id.last_name_edit_text;
      LotteryEditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.last_name_input_linear_layout;
      LinearLayout lastNameInputLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInputLinearLayout == null) {
        break missingId;
      }

      id = R.id.last_name_internal_cv;
      CardView lastNameInternalCv = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInternalCv == null) {
        break missingId;
      }

      id = R.id.last_name_outer_cv;
      CardView lastNameOuterCv = ViewBindings.findChildViewById(rootView, id);
      if (lastNameOuterCv == null) {
        break missingId;
      }

      // The legal check box is required; the container looked up right after it is optional and
      // bypasses id, like the grid lookup, so the next id that can be reported is the legal
      // card's.
      id = R.id.legal_confirmation_check_box;
      CheckBox legalConfirmationCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (legalConfirmationCheckBox == null) {
        break missingId;
      }

      // Optional view, may be absent
      ConstraintLayout legalConfirmationCl = ViewBindings.findChildViewById(rootView, R.id.legal_confirmation_cl);

      id = R.id.legal_confirmation_cv;
      CardView legalConfirmationCv = ViewBindings.findChildViewById(rootView, id);
      if (legalConfirmationCv == null) {
        break missingId;
      }

      id = R.id.legal_confirmation_error_text_view;
      TextView legalConfirmationErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (legalConfirmationErrorTextView == null) {
        break missingId;
      }

      id = R.id.legal_confirmation_inner_cv;
      CardView legalConfirmationInnerCv = ViewBindings.findChildViewById(rootView, id);
      if (legalConfirmationInnerCv == null) {
        break missingId;
      }

      id = R.id.legal_confirmation_text_view;
      TextView legalConfirmationTextView = ViewBindings.findChildViewById(rootView, id);
      if (legalConfirmationTextView == null) {
        break missingId;
      }

      // Only a null test applies here, since the declared type View matches whatever class the
      // found view has.
      id = R.id.legal_description_area_separator_line;
      View legalDescriptionAreaSeparatorLine = ViewBindings.findChildViewById(rootView, id);
      if (legalDescriptionAreaSeparatorLine == null) {
        break missingId;
      }

      id = R.id.legal_description_text_view;
      TextView legalDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (legalDescriptionTextView == null) {
        break missingId;
      }

      // The root itself is never looked up by id; it enters the binding only through the cast at
      // the end, so mainConstraintLayout is whatever view this search returns.
      id = R.id.main_constraint_layout;
      ConstraintLayout mainConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainConstraintLayout == null) {
        break missingId;
      }

      id = R.id.module_inner_card_view;
      CardView moduleInnerCardView = ViewBindings.findChildViewById(rootView, id);
      if (moduleInnerCardView == null) {
        break missingId;
      }

      id = R.id.module_outer_card_view;
      CardView moduleOuterCardView = ViewBindings.findChildViewById(rootView, id);
      if (moduleOuterCardView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.parent_confirmation_check_box;
      CheckBox parentConfirmationCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (parentConfirmationCheckBox == null) {
        break missingId;
      }

      // Optional view, may be absent
      ConstraintLayout parentConfirmationCl = ViewBindings.findChildViewById(rootView, R.id.parent_confirmation_cl);

      // Required checks resume after the optional parent container lookup, and id is again
      // overwritten before each search.
      id = R.id.parent_confirmation_cv;
      CardView parentConfirmationCv = ViewBindings.findChildViewById(rootView, id);
      if (parentConfirmationCv == null) {
        break missingId;
      }

      id = R.id.parent_confirmation_error_text_view;
      TextView parentConfirmationErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (parentConfirmationErrorTextView == null) {
        break missingId;
      }

      id = R.id.parent_confirmation_inner_cv;
      CardView parentConfirmationInnerCv = ViewBindings.findChildViewById(rootView, id);
      if (parentConfirmationInnerCv == null) {
        break missingId;
      }

      id = R.id.parent_confirmation_text_view;
      TextView parentConfirmationTextView = ViewBindings.findChildViewById(rootView, id);
      if (parentConfirmationTextView == null) {
        break missingId;
      }

      // Required, unlike the optional checkbox grid earlier, so this lookup can stop binding while
      // that one cannot.
      id = R.id.personal_info_grid_layout;
      GridLayout personalInfoGridLayout = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoGridLayout == null) {
        break missingId;
      }

      id = R.id.phone_number_edit_text;
      LotteryEditText phoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.phone_number_input_linear_layout;
      LinearLayout phoneNumberInputLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInputLinearLayout == null) {
        break missingId;
      }

      id = R.id.phone_number_internal_cv;
      CardView phoneNumberInternalCv = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInternalCv == null) {
        break missingId;
      }

      id = R.id.phone_number_outer_cv;
      CardView phoneNumberOuterCv = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberOuterCv == null) {
        break missingId;
      }

      id = R.id.question_text_view;
      TextView questionTextView = ViewBindings.findChildViewById(rootView, id);
      if (questionTextView == null) {
        break missingId;
      }

      id = R.id.radio_confirmation_check_box;
      CheckBox radioConfirmationCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (radioConfirmationCheckBox == null) {
        break missingId;
      }

      // Optional view, may be absent
      ConstraintLayout radioConfirmationCl = ViewBindings.findChildViewById(rootView, R.id.radio_confirmation_cl);

      // Required checks resume after the optional radio container lookup; this is the last group
      // that contains an optional view.
      id = R.id.radio_confirmation_cv;
      CardView radioConfirmationCv = ViewBindings.findChildViewById(rootView, id);
      if (radioConfirmationCv == null) {
        break missingId;
      }

      id = R.id.radio_confirmation_error_text_view;
      TextView radioConfirmationErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (radioConfirmationErrorTextView == null) {
        break missingId;
      }

      id = R.id.radio_confirmation_inner_cv;
      CardView radioConfirmationInnerCv = ViewBindings.findChildViewById(rootView, id);
      if (radioConfirmationInnerCv == null) {
        break missingId;
      }

      id = R.id.radio_confirmation_text_view;
      TextView radioConfirmationTextView = ViewBindings.findChildViewById(rootView, id);
      if (radioConfirmationTextView == null) {
        break missingId;
      }

      // The submit button views are checked in the alphabetical order of their names: inner card,
      // then outer card, then text. That is also the order in which a missing one is reported.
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

      id = R.id.submit_button_text_view;
      TextView submitButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (submitButtonTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // This is the last required lookup, so getting past its null test means every required view
      // was found and every @NonNull constructor argument is non-null.
      id = R.id.your_data_text_view;
      TextView yourDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (yourDataTextView == null) {
        break missingId;
      }

      // Arguments are passed by position in the same alphabetical order as the fields, so two
      // swapped views of the same type, such as two CardViews, would still compile but bind the
      // wrong widgets. The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new LotteryPresenterBinding((ConstraintLayout) rootView, ageEditText,
          ageInputLinearLayout, ageInternalCv, ageOuterCv, answersContainerConstraintLayout,
          answersErrorTextView, answersRecyclerView, checkboxAreaGridLayout, cityEditText,
          cityInputLinearLayout, cityInternalCv, cityOuterCv, deadlineTextView, descriptionTextView,
          emailEditText, emailInnerCv, emailInputLinearLayout, emailOuterCv, firstNameEditText,
          firstNameInputLinearLayout, firstNameInternalCv, firstNameOuterCv, freeInputButtonInnerCv,
          freeInputButtonOuterCv, freeInputButtonTextView, freeInputTextAnswerEditText,
          freeInputTextAnswerInnerCv, freeInputTextAnswerLinearLayout,
          freeInputTextAnswerMaxCharTextView, freeInputTextAnswerOuterCv,
          imageTextQuestionImageConstraintLayout, imageTextQuestionImageView,
          imageTextQuestionTextAnswersList, lastNameEditText, lastNameInputLinearLayout,
          lastNameInternalCv, lastNameOuterCv, legalConfirmationCheckBox, legalConfirmationCl,
          legalConfirmationCv, legalConfirmationErrorTextView, legalConfirmationInnerCv,
          legalConfirmationTextView, legalDescriptionAreaSeparatorLine, legalDescriptionTextView,
          mainConstraintLayout, moduleInnerCardView, moduleOuterCardView, nestedScrollView,
          parentConfirmationCheckBox, parentConfirmationCl, parentConfirmationCv,
          parentConfirmationErrorTextView, parentConfirmationInnerCv, parentConfirmationTextView,
          personalInfoGridLayout, phoneNumberEditText, phoneNumberInputLinearLayout,
          phoneNumberInternalCv, phoneNumberOuterCv, questionTextView, radioConfirmationCheckBox,
          radioConfirmationCl, radioConfirmationCv, radioConfirmationErrorTextView,
          radioConfirmationInnerCv, radioConfirmationTextView, submitButtonInnerCv,
          submitButtonOuterCv, submitButtonTextView, titleTextView, yourDataTextView);
    }
    // Reached only through a break, so id holds the first required id whose lookup failed.
    // getResourceName turns it into package:type/entry form, so if the very first lookup fails,
    // the message ends in id/age_edit_text.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding; a mismatch between the layout and this class shows up at once, at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
