package de.cyletra.vp2gen.plugin.base

import androidx.fragment.app.Fragment
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

abstract class PlayerFragmentDependantPlugin : Plugin() {
    var fragment: Fragment? = null
        private set
    private val fragmentMutex = Mutex()

    // Only the current holder may clear the fragment; any caller may set a non-null one.
    open suspend fun setFragment(value: Fragment?, caller: Fragment?) {
        // The lock keeps the compare and the assignment together, so concurrent calls cannot clear
        // a fragment another caller just set.
        fragmentMutex.withLock {
            if (caller == fragment) {
                fragment = value
            } else if (value != null) {
                fragment = value
            }
        }
    }

}
