/*
 * Defines a command that hands a pause action and a paused state to its base. On execute it asks
 * the control to open an ad using the command id, it has nothing to commit, and verify always
 * passes.
 */
package de.brilero.vod.playback.generic.commands

import de.brilero.vod.playback.generic.contract.PlaybackAction
import de.brilero.vod.playback.generic.contract.PlaybackState
import de.brilero.vod.playback.generic.contract.PlaybackType
import de.brilero.vod.playback.generic.controls.PlaybackControl
import de.brilero.vod.playback.generic.model.PlaybackEntireState

class OpenZenvoTorAdCommand(id: Long, type: PlaybackType, control: PlaybackControl<*>) :
    ExplicitCommand(id, type, PlaybackAction.Pause, control, PlaybackState.Paused) {
    override fun commit() {}
    override fun execute() {
        control.openAd(id)
    }

    override fun verify(state: PlaybackEntireState): Boolean = true

    override fun equals(other: Any?): Boolean {
        // Two commands are equal only if the base check passes and the other object is also this
        // subtype.
        return super.equals(other) && other is OpenZenvoTorAdCommand
    }

    override fun toString(): String {
        return "OpenZenvoTorAdCommand"
    }
}
