/*
 * Extension forms of the launchers' show calls, called on the fragment to be shown.
 */
package com.oblanor.presentation.utils.ex

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblanor.presentation.utils.dialog.BottomDialogFragmentLauncher
import com.oblanor.presentation.utils.dialog.DialogFragmentLauncher

internal fun DialogFragment.showDialogFragment(
    launcher: DialogFragmentLauncher,
    activity: AppCompatActivity
) {
    // Goes to the AppCompatActivity overload of DialogFragmentLauncher.show.
    launcher.show(this, activity)
}

internal fun DialogFragment.showDialogFragment(
    launcher: DialogFragmentLauncher,
    activity: FragmentActivity
) {
    // Goes to the FragmentActivity overload, which has the same body.
    launcher.show(this, activity)
}

internal fun BottomSheetDialogFragment.showBottomDialogFragment(
    launcher: BottomDialogFragmentLauncher,
    activity: AppCompatActivity
) {
    // BottomDialogFragmentLauncher has a single show that takes a FragmentActivity, and
    // AppCompatActivity is a subclass of it.
    launcher.show(this, activity)
}

internal fun BottomSheetDialogFragment.showBottomDialogFragment(
    launcher: BottomDialogFragmentLauncher,
    activity: FragmentActivity
) {
    // Calls the same launcher method as the AppCompatActivity overload.
    launcher.show(this, activity)
}
