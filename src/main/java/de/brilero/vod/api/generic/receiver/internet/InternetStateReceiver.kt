/*
 * Keeps weakly held listeners and notifies them on the main thread when a subclass reports an
 * internet state change through onStateChanged. Subclasses supply the availability value, the
 * blocking connection check and a forced check with an optional callback; the no-argument
 * forceInternetCheck passes null. Each listener sits in a WeakReference, so a listener that
 * nothing else references can be collected and is then skipped.
 */
package de.brilero.vod.api.generic.receiver.internet

import android.os.Handler
import android.os.Looper

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.logger.Log

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

abstract class InternetStateReceiver : Component{

    /**
     * Copy-on-write, so removing entries inside forEach and iterating on the main thread both work
     * on snapshots and never throw concurrent modification errors.
     */
    private val listeners: MutableList<WeakReference<OnStateChangedListener?>> = CopyOnWriteArrayList()
    private val notifyHandler = Handler(Looper.getMainLooper())

    protected abstract val isInternetAvailable: Boolean

    abstract fun checkInternetConnection(): Boolean

    /**
     * Same as forceInternetCheck but return a boolean via callback
     *
     */
    abstract fun forceInternetCheck(callback: InternetCheckCallback?)

    fun forceInternetCheck() = forceInternetCheck(null)

    fun addStateChangedListener(listenerToAdd: OnStateChangedListener?) {
        listeners.add(WeakReference(listenerToAdd))
    }

    fun removeStateChangedListener(listenerToRemove: OnStateChangedListener) {
        // Also drops references whose listener has already been collected
        listeners.forEach {
            // Keeps entries whose listener is alive and differs from listenerToRemove; every other
            // entry, whether a match or a cleared reference, falls through and is removed.
            if (it?.get() != null && listenerToRemove != it.get()) return@forEach
                listeners.remove(it)
        }
    }

    protected open fun onStateChanged(available: Boolean) {
        Log.d(TAG, "Internet state changed. Available : $available")
        // Posted to the main looper, so listeners run on the main thread after this method returns
        // and get the value captured now.
        notifyHandler.post { listeners.forEach { it?.get()?.onStateChanged(available) } }
    }

    fun onCreate() {

    }

    fun onDestroy() {
    }

    fun interface OnStateChangedListener {
        fun onStateChanged(available: Boolean)
    }

    companion object {
        private val TAG: String = InternetStateReceiver::class.java.canonicalName!!
    }
}
