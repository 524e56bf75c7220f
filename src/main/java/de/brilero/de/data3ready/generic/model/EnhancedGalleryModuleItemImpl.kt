/*
 * Gallery module item that Gson builds from JSON, nesting image and video variants plus text, font
 * color and button label. The image and video overrides choose the portrait variant when it is set
 * and non-empty, else the background one, else an empty string.
 */
package de.brilero.de.data3ready.generic.model

import com.google.gson.annotations.SerializedName

import de.brilero.de.data3ready.config.model.page.ModuleItemImpl
import de.brilero.vod.api.generic.helper.ColorUtils

class EnhancedGalleryModuleItemImpl : ModuleItemImpl() {

    @SerializedName("images")
    val enhancedGalleryImages: EnhancedGalleryImage? = null
    @SerializedName("videos")
    val enhancedGalleryVideos: EnhancedGalleryVideo? = null
    @SerializedName("text")
    val text: String = ""
    @SerializedName("font_color")
    val fontColor: String = ""
    @SerializedName("button_label")
    val buttonLabel: String = ""

    /**
     * Parsed again through ColorUtils on every read; the stored fontColor string is never changed.
     */
    val fontColorParsed: Int?
        get() = ColorUtils.parseColor(fontColor)

    // Falls back to the background image when no portrait image is set
    override val image: String
        get() {
        // For example portrait "" with background "bg.jpg" gives "bg.jpg", and a null images
        // object gives "".
        return if(enhancedGalleryImages?.portrait != null && enhancedGalleryImages.portrait.isNotEmpty()){
            enhancedGalleryImages.portrait.toString()
        }else{
            enhancedGalleryImages?.background?.toString() ?: ""
        }
    }

    // Falls back to the background video when no portrait video is set
    override val video: String
        get() {
        return if(enhancedGalleryVideos?.portrait != null && enhancedGalleryVideos.portrait.isNotEmpty()){
            enhancedGalleryVideos.portrait.toString()
        }else{
            enhancedGalleryVideos?.background?.toString() ?: ""
        }
    }

    override fun toString(): String {
        // images and videos here are inherited members, not the enhancedGallery fields above;
        // video is the override above.
        return "EnhancedGalleryModuleItemImpl images = $images, video = $video, videos = $videos"
    }
}
