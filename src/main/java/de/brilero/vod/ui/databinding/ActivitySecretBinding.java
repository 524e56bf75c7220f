/*
 * Binds a settings layout rooted at a ScrollView, giving typed access to its checkboxes, buttons,
 * number pickers, text views, a RecyclerView and an AdobeTargetsTable. The inflate overloads build
 * the view tree, optionally attach it to a parent and hand it to bind. bind looks up every child
 * by resource id and constructs the binding only once all 23 have been found, so any instance has
 * every field set. Callers then read or wire the public final fields; the binding holds no other
 * state and never repeats the lookups.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.view.NumberPickerExtended;
import de.brilero.vod.ui.settings.AdobeTargetsTable;

public final class ActivitySecretBinding implements ViewBinding {
  /**
   * Typed as ScrollView so getRoot can return the narrower type without a cast at the call site.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * bind's lookup casts to this class, so the layout element with this id must be an
   * AdobeTargetsTable or a ClassCastException follows.
   */
  @NonNull
  public final AdobeTargetsTable adobeTargetTable;

  @NonNull
  public final TextView buildInfoText;

  @NonNull
  public final TextView configEndpoint;

  @NonNull
  public final TextView configId;

  /**
   * Like the other two NumberPickerExtended fields, this must be that class in the layout for the
   * lookup's cast to succeed.
   */
  @NonNull
  public final NumberPickerExtended dayOfMonthPicker;

  @NonNull
  public final TextView dayOfMonthTv;

  @NonNull
  public final NumberPickerExtended dayOfWeekPicker;

  @NonNull
  public final TextView dayOfWeekTv;

  @NonNull
  public final CheckBox gamePerformancePreviewMode;

  @NonNull
  public final TextView headersText;

  @NonNull
  public final NumberPickerExtended hourPicker;

  @NonNull
  public final TextView hourTv;

  @NonNull
  public final CheckBox mediaSampling;

  @NonNull
  public final Button openFirstTimeSetup;

  @NonNull
  public final CheckBox previewMode;

  @NonNull
  public final Button resetAdobe;

  @NonNull
  public final Button resetScheduleButton;

  @NonNull
  public final Button saveAdobe;

  @NonNull
  public final Button saveScheduleButton;

  /**
   * Declared as plain View, so a view of any class under this id passes the lookup.
   */
  @NonNull
  public final View scheduleTimeBorderView;

  @NonNull
  public final TextView scheduleTimeTv;

  @NonNull
  public final RecyclerView secretRecycler;

  @NonNull
  public final TextView selectedTimeTv;

  /**
   * Private: instances come only from bind, which reaches this constructor only after every lookup
   * returned non-null.
   */
  private ActivitySecretBinding(@NonNull ScrollView rootView,
      @NonNull AdobeTargetsTable adobeTargetTable, @NonNull TextView buildInfoText,
      @NonNull TextView configEndpoint, @NonNull TextView configId,
      @NonNull NumberPickerExtended dayOfMonthPicker, @NonNull TextView dayOfMonthTv,
      @NonNull NumberPickerExtended dayOfWeekPicker, @NonNull TextView dayOfWeekTv,
      @NonNull CheckBox gamePerformancePreviewMode, @NonNull TextView headersText,
      @NonNull NumberPickerExtended hourPicker, @NonNull TextView hourTv,
      @NonNull CheckBox mediaSampling, @NonNull Button openFirstTimeSetup,
      @NonNull CheckBox previewMode, @NonNull Button resetAdobe,
      @NonNull Button resetScheduleButton, @NonNull Button saveAdobe,
      @NonNull Button saveScheduleButton, @NonNull View scheduleTimeBorderView,
      @NonNull TextView scheduleTimeTv, @NonNull RecyclerView secretRecycler,
      @NonNull TextView selectedTimeTv) {
    this.rootView = rootView;
    this.adobeTargetTable = adobeTargetTable;
    this.buildInfoText = buildInfoText;
    this.configEndpoint = configEndpoint;
    this.configId = configId;
    this.dayOfMonthPicker = dayOfMonthPicker;
    this.dayOfMonthTv = dayOfMonthTv;
    this.dayOfWeekPicker = dayOfWeekPicker;
    this.dayOfWeekTv = dayOfWeekTv;
    this.gamePerformancePreviewMode = gamePerformancePreviewMode;
    this.headersText = headersText;
    this.hourPicker = hourPicker;
    this.hourTv = hourTv;
    this.mediaSampling = mediaSampling;
    this.openFirstTimeSetup = openFirstTimeSetup;
    this.previewMode = previewMode;
    this.resetAdobe = resetAdobe;
    this.resetScheduleButton = resetScheduleButton;
    this.saveAdobe = saveAdobe;
    this.saveScheduleButton = saveScheduleButton;
    this.scheduleTimeBorderView = scheduleTimeBorderView;
    this.scheduleTimeTv = scheduleTimeTv;
    this.secretRecycler = secretRecycler;
    this.selectedTimeTv = selectedTimeTv;
  }

  /**
   * Covariant override that returns ScrollView rather than View, matching the root type checked in
   * bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ActivitySecretBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecretBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true, so parent only supplies layout
    // parameters; the explicit addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_secret, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecretBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in alphabetical order of field name, so when several views are absent the first
    // in that order is reported; if both hour_picker and hour_tv are missing, the message names
    // hour_picker.
    missingId: {
      id = R.id.adobe_target_table;
      // findChildViewById takes its return type from the declaration, so a view of the wrong class
      // under this id throws ClassCastException instead of returning null.
      AdobeTargetsTable adobeTargetTable = ViewBindings.findChildViewById(rootView, id);
      if (adobeTargetTable == null) {
        break missingId;
      }

      id = R.id.build_info_text;
      TextView buildInfoText = ViewBindings.findChildViewById(rootView, id);
      if (buildInfoText == null) {
        break missingId;
      }

      id = R.id.config_endpoint;
      TextView configEndpoint = ViewBindings.findChildViewById(rootView, id);
      if (configEndpoint == null) {
        break missingId;
      }

      id = R.id.config_id;
      TextView configId = ViewBindings.findChildViewById(rootView, id);
      if (configId == null) {
        break missingId;
      }

      id = R.id.day_of_month_picker;
      NumberPickerExtended dayOfMonthPicker = ViewBindings.findChildViewById(rootView, id);
      if (dayOfMonthPicker == null) {
        break missingId;
      }

      id = R.id.day_of_month_tv;
      TextView dayOfMonthTv = ViewBindings.findChildViewById(rootView, id);
      if (dayOfMonthTv == null) {
        break missingId;
      }

      id = R.id.day_of_week_picker;
      NumberPickerExtended dayOfWeekPicker = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeekPicker == null) {
        break missingId;
      }

      id = R.id.day_of_week_tv;
      TextView dayOfWeekTv = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeekTv == null) {
        break missingId;
      }

      id = R.id.game_performance_preview_mode;
      CheckBox gamePerformancePreviewMode = ViewBindings.findChildViewById(rootView, id);
      if (gamePerformancePreviewMode == null) {
        break missingId;
      }

      id = R.id.headers_text;
      TextView headersText = ViewBindings.findChildViewById(rootView, id);
      if (headersText == null) {
        break missingId;
      }

      id = R.id.hour_picker;
      NumberPickerExtended hourPicker = ViewBindings.findChildViewById(rootView, id);
      if (hourPicker == null) {
        break missingId;
      }

      id = R.id.hour_tv;
      TextView hourTv = ViewBindings.findChildViewById(rootView, id);
      if (hourTv == null) {
        break missingId;
      }

      id = R.id.media_sampling;
      CheckBox mediaSampling = ViewBindings.findChildViewById(rootView, id);
      if (mediaSampling == null) {
        break missingId;
      }

      id = R.id.open_first_time_setup;
      Button openFirstTimeSetup = ViewBindings.findChildViewById(rootView, id);
      if (openFirstTimeSetup == null) {
        break missingId;
      }

      id = R.id.preview_mode;
      CheckBox previewMode = ViewBindings.findChildViewById(rootView, id);
      if (previewMode == null) {
        break missingId;
      }

      id = R.id.reset_adobe;
      Button resetAdobe = ViewBindings.findChildViewById(rootView, id);
      if (resetAdobe == null) {
        break missingId;
      }

      id = R.id.reset_schedule_button;
      Button resetScheduleButton = ViewBindings.findChildViewById(rootView, id);
      if (resetScheduleButton == null) {
        break missingId;
      }

      id = R.id.save_adobe;
      Button saveAdobe = ViewBindings.findChildViewById(rootView, id);
      if (saveAdobe == null) {
        break missingId;
      }

      id = R.id.save_schedule_button;
      Button saveScheduleButton = ViewBindings.findChildViewById(rootView, id);
      if (saveScheduleButton == null) {
        break missingId;
      }

      id = R.id.schedule_time_border_view;
      View scheduleTimeBorderView = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTimeBorderView == null) {
        break missingId;
      }

      id = R.id.schedule_time_tv;
      TextView scheduleTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTimeTv == null) {
        break missingId;
      }

      id = R.id.secret_recycler;
      RecyclerView secretRecycler = ViewBindings.findChildViewById(rootView, id);
      if (secretRecycler == null) {
        break missingId;
      }

      id = R.id.selected_time_tv;
      TextView selectedTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (selectedTimeTv == null) {
        break missingId;
      }

      // The cast of the root to ScrollView happens only after all children were found, so a root
      // of the wrong class is reported only when every child is present.
      return new ActivitySecretBinding((ScrollView) rootView, adobeTargetTable, buildInfoText,
          configEndpoint, configId, dayOfMonthPicker, dayOfMonthTv, dayOfWeekPicker, dayOfWeekTv,
          gamePerformancePreviewMode, headersText, hourPicker, hourTv, mediaSampling,
          openFirstTimeSetup, previewMode, resetAdobe, resetScheduleButton, saveAdobe,
          saveScheduleButton, scheduleTimeBorderView, scheduleTimeTv, secretRecycler,
          selectedTimeTv);
    }
    // id still holds the failed lookup's resource id; getResourceName turns it into a readable
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
