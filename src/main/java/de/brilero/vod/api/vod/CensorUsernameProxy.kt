/*
 * Blocking name check that returns a CensorName result and may throw IOException.
 */
package de.brilero.vod.api.vod

import de.brilero.vod.api.generic.model.CensorName

import java.io.IOException

interface CensorUsernameProxy {
    @Throws(IOException::class)
    fun validateName(name: String): CensorName
}
