/*
 * Shows a DialogFragment on an activity's support fragment manager, either at once or later. If
 * the activity is not resumed yet, the launcher stores the activity and the fragment, then
 * registers itself as that activity's lifecycle observer. At the next resume, onResume shows the
 * stored fragment and removes the observer. Only one pending fragment is held, so a second
 * deferred call before that resume replaces the first.
 */
package com.oblanor.presentation.utils.dialog

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.oblanor.domain.delegate.WeakReferenceDelegate

@Suppress("FunctionName")
class DialogFragmentLauncher : DefaultLifecycleObserver {
    /**
     * Set only on the deferred path and read back in onResume.
     */
    private var activity by WeakReferenceDelegate<FragmentActivity?>()
    /**
     * Non-null only between a deferred show and the resume that displays it.
     */
    private var dialogFragment: DialogFragment? = null

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        activity?.apply {
            dialogFragment?.let {
                // The field is cleared and the observer removed after this show, so later resumes
                // show nothing again.
                it.show(supportFragmentManager, null)
                this@DialogFragmentLauncher.dialogFragment = null
                lifecycle.removeObserver(this@DialogFragmentLauncher)
            }
        }
    }

    // Shows right away when resumed, otherwise waits for the activity's next resume.
    fun show(dialogFragment: DialogFragment, activity: AppCompatActivity) {
        // isAtLeast(RESUMED) is true only in the RESUMED state, so a started but paused activity
        // takes the deferred path.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            dialogFragment.show(activity.supportFragmentManager, null)
        } else {
            this.activity = activity
            this.dialogFragment = dialogFragment
            activity.lifecycle.addObserver(this)
        }
    }

    /**
     * Has the same body as the AppCompatActivity overload, which Kotlin picks for
     * AppCompatActivity arguments as the more specific one.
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
}
