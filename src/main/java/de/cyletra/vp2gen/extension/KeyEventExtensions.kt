/*
 * Sorts key events by key code into horizontal D-pad keys and media play/pause keys.
 */
package de.cyletra.vp2gen.extension

import android.view.KeyEvent

internal fun KeyEvent.isDPADLeftOrRight() = keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT

/**
 * Matches PLAY and PLAY_PAUSE only, so unlike isPlayOrPause a plain PAUSE key gives false.
 */
internal fun KeyEvent.isRoviNeeded() =
    keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
internal fun KeyEvent.isPlayOrPause(): Boolean {
    return keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
}
