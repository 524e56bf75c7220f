/*
 * Forwards playback commands to a non-static AppSdk while keeping a history of the command types
 * seen since the last PLAY. The history suppresses a command whose type matches the last recorded
 * one. It also supplies earlier metadata when a LOAD_METADATA arrives without any, and lets
 * playhead updates reach the SDK only right after a LOAD_METADATA.
 */
package de.brilero.vod.api.logger.nielsen.handler

import com.nielsen.app.sdk.AppSdk
import de.brilero.vod.api.logger.Log

private val TAG = NielsenSdkHandlerImpl::class.simpleName

internal class NielsenSdkHandlerImpl(private val appSdk: AppSdk?): NielsenSdkHandler {
    /**
     * Reset on each PLAY; it never holds two consecutive entries of the same type and never holds
     * PLAY_HEAD_POSITION.
     */
    private var commandList: ArrayList<NielsenCommand> = arrayListOf()

    override fun execute(command: NielsenCommand): Boolean {
        when (command.nielsenCommandType) {
            NielsenCommandType.LOAD_METADATA -> {
                if (!checkLastCommandType(NielsenCommandType.LOAD_METADATA)) {
                    // Falls back to the earliest stored LOAD_METADATA with metadata since the last
                    // PLAY.
                    val metadata = command.metadata ?: commandList.firstOrNull {
                        it.nielsenCommandType == NielsenCommandType.LOAD_METADATA && it.metadata != null
                    }?.metadata
                    if (metadata != null && appSdk != null) {
                        appSdk.loadMetadata(metadata)
                    } else {
                        Log.e(TAG, "Nielsen SDK staticMetadata could not be sent, because metadata was null")
                    }
                }
            }
            NielsenCommandType.PLAY -> {
                if (!checkLastCommandType(NielsenCommandType.PLAY)) {
                    // Clearing here means metadata from an earlier playback is never reused by the
                    // LOAD_METADATA fallback.
                    commandList.clear()
                    val metadata = command.metadata
                    if (metadata != null && appSdk != null) {
                        appSdk.play(metadata)
                    } else {
                        Log.e(TAG, "Nielsen SDK play could not be sent, because metadata was null")
                    }
                }
            }
            NielsenCommandType.STOP -> {
                if (!checkLastCommandType(NielsenCommandType.STOP)) {
                    appSdk?.stop()
                }
            }
            NielsenCommandType.END -> {
                if (!checkLastCommandType(NielsenCommandType.END)) {
                    appSdk?.end()
                }
            }
            NielsenCommandType.PLAY_HEAD_POSITION -> {
                // Example: after PLAY then LOAD_METADATA, a position of 10 is sent; after a later
                // STOP it is dropped until another LOAD_METADATA.
                if (checkLastCommandType(NielsenCommandType.LOAD_METADATA)) {
                    command.playheadPosition?.let { appSdk?.setPlayheadPosition(it) }
                }
            }
        }
        // Playhead updates are not recorded, and a command repeating the last one is not stored twice
        if (command.nielsenCommandType != NielsenCommandType.PLAY_HEAD_POSITION &&
            !checkLastCommandType(command.nielsenCommandType)) {
            commandList.add(command)
        }
        // True whenever an AppSdk exists, even if the command was skipped as a repeat.
        return appSdk != null
    }

    private fun checkLastCommandType(nielsenCommandType: NielsenCommandType): Boolean {
        return if (commandList.isEmpty()) {
            false
        } else {
            nielsenCommandType == commandList.last().nielsenCommandType
        }
    }
}
