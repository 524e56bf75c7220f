package com.oblanor.android_sdk_web.core.dialog

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.oblanor.android_sdk_web.core.delegate.WeakReferenceDelegate

/**
 * Pending DialogFragment waiting for a FragmentActivity to be resumed.
 */
internal class DialogFragmentLauncher: DefaultLifecycleObserver {

    private var activity: FragmentActivity? by WeakReferenceDelegate()
    private var dialogFragment: DialogFragment? = null

    /**
     * Shows the provided DialogFragment immediately if the given FragmentActivity is RESUMED.
     * Otherwise it registers itself as an observer onto the given FragmentActivity, to show the dialog
     * as soon as the FragmentActivity gets resumed. This happens every time the FragmentActivity
     * gets resumed until dialog fragment gets shown successfully.
     */
    fun show(dialogFragment: DialogFragment, activity: AppCompatActivity) {
        // Anything short of RESUMED, such as STARTED, defers the show until onResume.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            dialogFragment.show(activity.supportFragmentManager, null)
        } else {
            // A second deferred call overwrites the pending pair, so only the latest dialog is
            // shown.
            this.activity = activity
            this.dialogFragment = dialogFragment
            activity.lifecycle.addObserver(this)
        }
    }

    /**
     * Same behaviour as the overload above. Kotlin picks that overload when the argument is
     * statically an AppCompatActivity.
     */
    fun show(dialogFragment: DialogFragment, activity: FragmentActivity) {
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            dialogFragment.show(activity.supportFragmentManager, null)
        } else {
            this.activity = activity
            this.dialogFragment = dialogFragment
            activity.lifecycle.addObserver(this)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Returning here skips removeObserver, so the next resume tries again.
        val activity = this.activity ?: return
        val dialogFragment = this.dialogFragment ?: return
        // The observer is removed only after show, so each resume retries until the dialog is
        // shown.
        dialogFragment.show(activity.supportFragmentManager, null)
        this.dialogFragment = null

        // remove lifecycle observer
        activity.lifecycle.removeObserver(this)
    }

}
