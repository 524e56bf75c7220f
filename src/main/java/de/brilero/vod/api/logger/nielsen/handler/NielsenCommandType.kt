/*
 * Kinds of playback event that a NielsenSdkHandler turns into AppSdk calls.
 */
package de.brilero.vod.api.logger.nielsen.handler

enum class NielsenCommandType {
    LOAD_METADATA,
    PLAY_HEAD_POSITION,
    PLAY,
    STOP,
    END
}
