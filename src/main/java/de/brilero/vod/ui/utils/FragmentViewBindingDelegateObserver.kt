package de.brilero.vod.ui.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Clears the cached binding of [delegate] when the observed lifecycle hits onDestroy().
 */
class FragmentViewBindingDelegateObserver(
    private val delegate: FragmentViewBindingDelegate<*>
) : DefaultLifecycleObserver {
    /**
     * Clearing the cache makes the next getValue bind the current view again.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        delegate.binding = null
    }
}
