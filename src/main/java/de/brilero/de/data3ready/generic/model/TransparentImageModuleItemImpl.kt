/*
 * Maps the JSON keys video, videos and images onto inherited module item properties, with images
 * empty by default and firstImage derived from it.
 */
package de.brilero.de.data3ready.generic.model

import com.google.gson.annotations.SerializedName

import de.brilero.de.data3ready.config.model.page.ModuleItemImpl

class TransparentImageModuleItemImpl : ModuleItemImpl() {
    @SerializedName("video")
    override val video: String? = null

    @SerializedName("videos")
    override val videos: List<String>? = null

    @SerializedName("images")
    override val images: List<String> = emptyList()

    override val firstImage: String?
        get() {
            return try {
                images.first()
            } catch (ex: NoSuchElementException) {
                null
            }
        }

    override fun toString(): String {
        return "TransparentImageModuleItemImpl" +
                " images = $images" +
                ", video = $video" +
                ", videos = $videos"
    }
}
