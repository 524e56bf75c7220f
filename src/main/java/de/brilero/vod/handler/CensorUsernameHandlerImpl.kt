/*
 * Checks with the username censor proxy whether a name is acceptable, both as a blocking call that
 * throws IOException and as a Single that runs the same check on each subscription and reports
 * IOException as an error.
 */
package de.brilero.vod.handler

import de.brilero.vod.api.vod.CensorUsernameHandler
import de.brilero.vod.api.vod.CensorUsernameProxy

import io.reactivex.Single

import java.io.IOException

class CensorUsernameHandlerImpl internal constructor(
        private val censorUsernameProxy: CensorUsernameProxy) : CensorUsernameHandler {

    @Throws(IOException::class)
    override fun validateName(name: String): Boolean {
        val failedCensorData = censorUsernameProxy.validateName(name)
        val failedNames = failedCensorData.failed
        // The name passes when the proxy lists no failed entries, so a null list and an empty list
        // both give true, while failed = ["x"] gives false.
        return failedNames == null || failedNames.isEmpty()
    }

    override fun validateNameRx(name: String): Single<Boolean> =
            Single.create<Boolean> { emitter ->
                try {
                    val failedCensorData = censorUsernameProxy.validateName(name)
                    val failedNames = failedCensorData.failed
                    emitter.onSuccess(failedNames == null || failedNames.isEmpty())
                } catch (e: IOException) {
                    emitter.onError(e)
                }
            }
}
