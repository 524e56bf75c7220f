/*
 * Disposes RxJava Disposables while swallowing their failures. The vararg and collection overloads
 * pass each element to the single-item overload, and all three lock the same object, so no two
 * disposal calls run at once.
 */
package de.brilero.vod.api.generic.helper

import de.brilero.vod.api.logger.Log
import io.reactivex.disposables.Disposable
import java.util.ConcurrentModificationException

internal object RxUtils {
    private val TAG = RxUtils::class.java.canonicalName

    @Synchronized
    fun disposeSilently(vararg disposables: Disposable?) {
        val size = disposables.size
        var i = 0
        while (i < size) {
            disposeSilently(disposables[i])
            i++
        }
    }

    @Synchronized
    fun disposeSilently(disposables: Collection<Disposable?>) {
        try {
            for (disposable in disposables) {
                disposeSilently(disposable)
            }
        } catch (e: ConcurrentModificationException) {
            Log.e(TAG, e.message)
        }
    }

    @Synchronized
    fun disposeSilently(disposable: Disposable?) {
        // Null entries and already disposed ones are skipped, so repeated or duplicate disposal
        // does nothing.
        if (disposable != null && !disposable.isDisposed) {
            try {
                disposable.dispose()
            } catch (ignored: Exception) {
                // ignored
            }
        }
    }
}
