/*
 * Wraps the contact_component layout so callers reach its child views through typed final fields
 * instead of repeated id lookups. Either inflate overload builds the view tree and hands it to
 * bind, and bind looks up twelve children by id in a fixed order. bind either returns a fully
 * populated instance or throws naming the first id it could not find. Nothing is mutable after
 * construction; the binding only holds references into the view tree that the caller owns.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.oblanor.core.presentation.ui.R;

/**
 * Instances exist only through bind, so every public field is non-null once a caller holds one.
 */
public final class ContactComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialAutoCompleteTextView atvPersonTitle;

  @NonNull
  public final ConstraintLayout clComponentSubRoot;

  @NonNull
  public final AppCompatEditText etAlternatePhoneNumber;

  @NonNull
  public final AppCompatEditText etEmail;

  @NonNull
  public final AppCompatEditText etFirstName;

  @NonNull
  public final AppCompatEditText etLastName;

  @NonNull
  public final AppCompatEditText etPhoneNumber;

  @NonNull
  public final AppCompatImageView ivEmailValidatedCheck;

  @NonNull
  public final AppCompatImageView ivTooltip;

  @NonNull
  public final ProgressBar pbEmailLoader;

  @NonNull
  public final TextInputLayout tilPersonTitleDropDown;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so callers cannot build a partial binding; bind calls it only after all twelve
   * lookups have succeeded.
   */
  private ContactComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialAutoCompleteTextView atvPersonTitle,
      @NonNull ConstraintLayout clComponentSubRoot,
      @NonNull AppCompatEditText etAlternatePhoneNumber, @NonNull AppCompatEditText etEmail,
      @NonNull AppCompatEditText etFirstName, @NonNull AppCompatEditText etLastName,
      @NonNull AppCompatEditText etPhoneNumber,
      @NonNull AppCompatImageView ivEmailValidatedCheck, @NonNull AppCompatImageView ivTooltip,
      @NonNull ProgressBar pbEmailLoader, @NonNull TextInputLayout tilPersonTitleDropDown,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.atvPersonTitle = atvPersonTitle;
    this.clComponentSubRoot = clComponentSubRoot;
    this.etAlternatePhoneNumber = etAlternatePhoneNumber;
    this.etEmail = etEmail;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etPhoneNumber = etPhoneNumber;
    this.ivEmailValidatedCheck = ivEmailValidatedCheck;
    this.ivTooltip = ivTooltip;
    this.pbEmailLoader = pbEmailLoader;
    this.tilPersonTitleDropDown = tilPersonTitleDropDown;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_* attributes have no parent to resolve
    // against, so the caller must set layout params if it attaches the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, with parent used only to resolve layout params,
    // and attaching is done by hand below. With attachToParent true the parent must be non-null,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.contact_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root before anything else touches it, so a layout lacking one of the
    // ids fails right here rather than later in caller code.
    return bind(root);
  }

  @NonNull
  public static ContactComponentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after any break it still names the view that was
    // not found.
    int id;
    // A labelled block serves as a single exit: each failed lookup breaks out past the return
    // statement to the shared error code after the block.
    missingId: {
      id = R.id.atvPersonTitle;
      // findChildViewById searches the root's descendants by id and returns null when none
      // matches. The assignment to the typed local casts the result, so a view of a different
      // class under this id throws ClassCastException rather than breaking.
      MaterialAutoCompleteTextView atvPersonTitle = ViewBindings.findChildViewById(rootView, id);
      if (atvPersonTitle == null) {
        break missingId;
      }

      id = R.id.clComponentSubRoot;
      ConstraintLayout clComponentSubRoot = ViewBindings.findChildViewById(rootView, id);
      if (clComponentSubRoot == null) {
        break missingId;
      }

      id = R.id.etAlternatePhoneNumber;
      AppCompatEditText etAlternatePhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etAlternatePhoneNumber == null) {
        break missingId;
      }

      id = R.id.etEmail;
      AppCompatEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etFirstName;
      AppCompatEditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etLastName;
      AppCompatEditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.etPhoneNumber;
      AppCompatEditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.ivEmailValidatedCheck;
      AppCompatImageView ivEmailValidatedCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivEmailValidatedCheck == null) {
        break missingId;
      }

      id = R.id.ivTooltip;
      AppCompatImageView ivTooltip = ViewBindings.findChildViewById(rootView, id);
      if (ivTooltip == null) {
        break missingId;
      }

      id = R.id.pbEmailLoader;
      ProgressBar pbEmailLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbEmailLoader == null) {
        break missingId;
      }

      id = R.id.tilPersonTitleDropDown;
      TextInputLayout tilPersonTitleDropDown = ViewBindings.findChildViewById(rootView, id);
      if (tilPersonTitleDropDown == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root itself is cast here, so a layout whose top element is not a ConstraintLayout
      // fails only after all the child lookups have passed.
      return new ContactComponentBinding((ConstraintLayout) rootView, atvPersonTitle,
          clComponentSubRoot, etAlternatePhoneNumber, etEmail, etFirstName, etLastName,
          etPhoneNumber, ivEmailValidatedCheck, ivTooltip, pbEmailLoader,
          tilPersonTitleDropDown, tvTitle);
    }
    // getResourceName gives the "package:type/entry" form. If etEmail were absent, id would still
    // hold R.id.etEmail and the message would end in ":id/etEmail" after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
