/*
 * Maps the JSON keys landscape_image and portrait_image onto the inherited image properties; a
 * missing key leaves its property null.
 */
package de.brilero.de.data3ready.generic.model

import com.google.gson.annotations.SerializedName

import de.brilero.de.data3ready.config.model.page.ModuleItemImpl

class ImageTextPortraitModuleItemImpl : ModuleItemImpl() {

    @SerializedName("landscape_image")
    override val landscapeImage: String? = null

    @SerializedName("portrait_image")
    override val portraitImage: String? = null
}
