package com.oblanor.android_sdk_web.core.dialog

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblanor.android_sdk_web.core.delegate.WeakReferenceDelegate

/**
 * Pending BottomSheetDialogFragment waiting for a FragmentActivity to be resumed.
 */
internal class BottomDialogFragmentLauncher: DefaultLifecycleObserver {

    private var activity: FragmentActivity? by WeakReferenceDelegate()
    private var bottomDialogFragment: BottomSheetDialogFragment? = null

    /**
     * Shows the provided BottomSheetDialogFragment immediately if the given FragmentActivity is RESUMED.
     * Otherwise it registers itself as an observer onto the given FragmentActivity, to show the dialog
     * as soon as the FragmentActivity gets resumed. This happens every time the FragmentActivity
     * gets resumed until dialog fragment gets shown successfully.
     */
    fun show(bottomDialogFragment: BottomSheetDialogFragment, activity: FragmentActivity) {
        // Anything short of RESUMED, such as STARTED, defers the show.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            bottomDialogFragment.show(activity.supportFragmentManager, null)
        } else {
            // A second deferred call overwrites the pending pair, so only the latest dialog is
            // shown.
            this.activity = activity
            this.bottomDialogFragment = bottomDialogFragment
            activity.lifecycle.addObserver(this)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Returning here skips removeObserver, so a later resume retries.
        val activity = this.activity ?: return
        val dialogFragment = this.bottomDialogFragment ?: return
        // The observer is removed only after show, so each resume retries until the dialog is
        // shown.
        dialogFragment.show(activity.supportFragmentManager, null)
        this.bottomDialogFragment = null

        // remove lifecycle observer
        activity.lifecycle.removeObserver(this)
    }

}
