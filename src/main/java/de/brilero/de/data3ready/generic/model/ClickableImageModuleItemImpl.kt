/*
 * Module item whose images, videos and video values are read from JSON by Gson, with firstImage
 * giving the first image or null.
 */
package de.brilero.de.data3ready.generic.model

import com.google.gson.annotations.SerializedName

import de.brilero.de.data3ready.config.model.page.ModuleItemImpl

import java.util.NoSuchElementException

class ClickableImageModuleItemImpl : ModuleItemImpl() {

    @SerializedName("images") override val images: List<String> = emptyList()
    @SerializedName("videos") override var videos: List<String>? = null
    @SerializedName("video") override var video: String? = null

    override val firstImage: String?
        get() {
        // first() throws on an empty list; the catch turns that into null, so an item with no
        // images gives null.
        return try {
            images.first()
        } catch (e: NoSuchElementException) {
            null
        }
    }

    override fun toString(): String {
        return "ClickableImageModuleItemImpl images = $images, video = $video, videos = $videos"
    }
}
