package tv.zenvotor.smartclientcore.utils

import android.app.Application

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Provides a threadsafe access to an [Application] instance.
 */
object ApplicationProvider {

    /**
     * Concurrent queue lets listen enqueue from any thread without locking.
     */
    internal val applicationListeners = ConcurrentLinkedQueue<(Application) -> Unit>()

    /**
     * The [Application] once it is known; null before.
     */
    @Volatile
    internal var _appliation: Application? = null

    /**
     * Register a [listener] to be called once the [Application] is ready.
     * If the application is already ready, the [listener] is directly called.
     */
    @JvmStatic
    fun listen(listener: (Application) -> Unit) {
        // If _appliation is set, the listener runs at once on the caller's thread instead of being
        // queued.
        _appliation?.let {
            listener(it)
        } ?: run {
            applicationListeners.add(listener)
        }
    }

    /**
     * The current [Application] instance we have or
     * `null` if we have none yet.
     */
    @JvmStatic
    val application: Application?
        get() = _appliation
}
