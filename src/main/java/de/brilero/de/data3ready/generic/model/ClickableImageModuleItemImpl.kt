package de.brilero.de.data3ready.generic.model

import com.google.gson.annotations.SerializedName

import de.brilero.de.data3ready.config.model.page.ModuleItemImpl

import java.util.NoSuchElementException

class ClickableImageModuleItemImpl : ModuleItemImpl() {

    /**
     * Defaults to empty, so getFirstImage sees a list when the key is absent.
     */
    @SerializedName("images") private val images: List<String> = emptyList()
    @SerializedName("videos") private var videos: List<String>? = null
    @SerializedName("video") private var video: String? = null

    override val images: List<String>
        get() {
        return images
    }

    override val video: String?
        get() {
        return video
    }

    override val videos: List<String>?
        get() {
        return videos
    }

    /**
     * Returns null instead of throwing when the image list is empty.
     */
    override val firstImage: String?
        get() {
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
