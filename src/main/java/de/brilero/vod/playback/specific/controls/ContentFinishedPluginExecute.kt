/*
 * Delegates content-finished handling to the control's onContentFinished.
 */
package de.brilero.vod.playback.specific.controls

internal suspend fun CbcControl.contentFinishedPluginExecute() {
    onContentFinished()
}
