package de.brilero.vod.api.utils

import de.brilero.vod.api.component.Component

/**
 * Returns the version name as a non-null string.
 */
interface AppVersion : Component {

    /**
     * Returns the Android application version name.
     */
    fun get(): String
}
