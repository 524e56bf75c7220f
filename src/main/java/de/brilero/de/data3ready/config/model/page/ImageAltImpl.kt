/*
 * Holds three image references read from JSON under the keys portrait, logo and background, and
 * any of them may be null.
 */
package de.brilero.de.data3ready.config.model.page

import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.config.model.page.ImageAlt

public data class ImageAltImpl(
        @SerializedName("portrait")
        override val portrait: String?,

        @SerializedName("logo")
        override val logo: String?,

        @SerializedName("background")
        override val background: String?
) : ImageAlt
