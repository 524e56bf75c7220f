/*
 * Sets up the fragment's media session, passing true as its only argument.
 */
package de.brilero.vod.ui.player

internal fun initMediaSessionOnCreate(fragment: CbcPlayerCoreFragment) {
    fragment.initMediaSession(true)
}
