/*
 * String keys for content markers that flag new episodes, games or audio.
 */
package de.brilero.vod.ui.utils

const val CONTENT_MARKER_NEW_EPISODES = "CONTENT_MARKER_NEW_EPISODES"
const val CONTENT_MARKER_NEW_GAMES = "CONTENT_MARKER_NEW_GAMES"
const val CONTENT_MARKER_NEW_AUDIO = "CONTENT_MARKER_NEW_AUDIO"
