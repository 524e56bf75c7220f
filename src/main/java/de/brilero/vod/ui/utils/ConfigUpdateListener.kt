/*
 * Callback with one method for a successful update and one for a failed one.
 */
package de.brilero.vod.ui.utils

interface ConfigUpdateListener {

    fun updated()

    fun failed()
}
