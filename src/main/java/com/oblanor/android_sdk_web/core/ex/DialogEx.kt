package com.oblanor.android_sdk_web.core.ex

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblanor.android_sdk_web.core.dialog.BottomDialogFragmentLauncher
import com.oblanor.android_sdk_web.core.dialog.DialogFragmentLauncher

/**
 * Shows a DialogFragment once the given FragmentActivity is resumed if it is not resumed yet.
 * Otherwise it will be displayed immediately.
 */
internal fun DialogFragment.showDialogFragment(launcher: DialogFragmentLauncher, activity: FragmentActivity) {
    // The parameter is typed FragmentActivity, so this always calls the FragmentActivity overload,
    // even for an AppCompatActivity.
    launcher.show(this, activity)
}

/**
 * Shows a BottomSheetDialogFragment once the given AppCompatActivity is resumed if it is not resumed yet.
 * Otherwise it will be displayed immediately.
 * AppCompatActivity extends FragmentActivity.
 */
internal fun BottomSheetDialogFragment.showBottomDialogFragment(launcher: BottomDialogFragmentLauncher, activity: AppCompatActivity) {
    // The launcher has only a FragmentActivity overload, which accepts an AppCompatActivity.
    launcher.show(this, activity)
}

/**
 * Shows a BottomSheetDialogFragment once the given FragmentActivity is resumed if it is not resumed yet.
 * Otherwise it will be displayed immediately.
 */
internal fun BottomSheetDialogFragment.showBottomDialogFragment(launcher: BottomDialogFragmentLauncher, activity: FragmentActivity) {
    // Callers holding an AppCompatActivity reach the more specific overload above instead.
    launcher.show(this, activity)
}
