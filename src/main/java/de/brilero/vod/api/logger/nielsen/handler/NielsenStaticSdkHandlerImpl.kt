/*
 * Handles only LOAD_METADATA for the static AppSdk, closing the previous static measurement with
 * staticEnd before loading the new metadata; every other command type is ignored and returns
 * false.
 */
package de.brilero.vod.api.logger.nielsen.handler

import com.nielsen.app.sdk.AppSdk
import de.brilero.vod.api.logger.Log

private val TAG = NielsenStaticSdkHandlerImpl::class.simpleName

internal class NielsenStaticSdkHandlerImpl(private val appSdk: AppSdk?) : NielsenSdkHandler {

    override fun execute(command: NielsenCommand): Boolean {
        when (command.nielsenCommandType) {
            NielsenCommandType.LOAD_METADATA -> {
                val metadata = command.metadata
                if (metadata != null) {
                    // Ends the previous static session only when new metadata is at hand, so a
                    // command with null metadata leaves it running.
                    appSdk?.staticEnd()
                    if (appSdk != null) {
                        appSdk.loadMetadata(metadata)
                    } else {
                        Log.e(TAG, "Nielsen SDK staticMetadata could not be sent, because metadata was null")
                    }
                } else {
                    Log.e(TAG, "Nielsen SDK staticMetadata could not be sent, because metadata was null")
                }
            }
            // Only metadata loading is handled by the static SDK
            else -> return false
        }
        return appSdk != null
    }
}
