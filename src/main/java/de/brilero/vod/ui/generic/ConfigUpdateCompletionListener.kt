/*
 * Bridges a remote config update to an RxJava CompletableEmitter: a successful update completes
 * the Completable, and a failed update signals an error.
 */
package de.brilero.vod.ui.generic

import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.utils.ConfigUpdateListener
import io.reactivex.CompletableEmitter

class ConfigUpdateCompletionListener internal constructor(
        private val emitter: CompletableEmitter
    ) : ConfigUpdateListener {

        override fun failed() {
            emitter.onError(Exception("Failed to update remote config!"))
        }

        override fun updated() {
            Log.d(DeeplinkHandler.LOGTAG, "Remote config successfully updated!")
            emitter.onComplete()
        }
    }
