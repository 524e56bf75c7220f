package com.oblanor.presentation.utils.dialog

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblanor.domain.delegate.WeakReferenceDelegate

@Suppress("FunctionName")
class BottomDialogFragmentLauncher : DefaultLifecycleObserver {
    private var activity by WeakReferenceDelegate<FragmentActivity?>()
    private var bottomDialogFragment: BottomSheetDialogFragment? = null

    /**
     * Shows the pending fragment once the activity resumes. The observer is removed only after a
     * show, so if the activity reference reads null here, nothing is shown and the observer stays
     * registered.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        activity?.apply {
            bottomDialogFragment?.let {
                it.show(supportFragmentManager, null)
                this@BottomDialogFragmentLauncher.bottomDialogFragment = null
                lifecycle.removeObserver(this@BottomDialogFragmentLauncher)
            }
        }
    }

    // Shows right away when resumed, otherwise waits for the activity's next resume.
    fun show(
        bottomDialogFragment: BottomSheetDialogFragment,
        activity: FragmentActivity
    ) {
        // Showing commits a fragment transaction, so it runs right away only when resumed.
        // Otherwise it is deferred until the state can no longer be already saved.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            bottomDialogFragment.show(activity.supportFragmentManager, null)
        } else {
            // Only one pending show is kept: a second call before resume replaces the stored
            // fragment and activity.
            this.activity = activity
            this.bottomDialogFragment = bottomDialogFragment
            activity.lifecycle.addObserver(this)
        }
    }
}
