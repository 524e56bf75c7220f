/*
 * Serializable settings that expose the font style, which names a font file.
 */
package de.brilero.vod.api.config.model.local

import java.io.Serializable

interface StyleSettings : Serializable {
    val fontStyle: FontStyle
}
