/*
 * Internal keys for extras; each key's string equals its constant's name.
 */
package de.brilero.vod.playback.specific.controls

internal const val EXTRA_CONTENT_ITEM = "EXTRA_CONTENT_ITEM"

internal const val EXTRA_UUID = "EXTRA_UUID"

internal const val EXTRA_AD_TYPE = "EXTRA_AD_TYPE"

internal const val EXTRA_USER_TYPE = "EXTRA_USER_TYPE"
