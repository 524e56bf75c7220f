/*
 * Infers which module item subtype an object is from the fields it has, not from a type tag, and
 * parses it with a plain Gson. It checks animated video items first, then single image, image set,
 * landscape or portrait images, and an action of type IMAGE_TEXT, in that order. Anything else
 * becomes the base ModuleItemImpl. The order matters because an object can carry several of these
 * fields.
 */
package de.brilero.de.data3ready.generic.deserializer

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import de.brilero.de.data3ready.config.model.page.ModuleItemImpl
import de.brilero.de.data3ready.generic.model.BrandWorldImageTextModuleItemImpl
import de.brilero.de.data3ready.generic.model.ClickableImageModuleItemImpl
import de.brilero.de.data3ready.generic.model.EnhancedGalleryModuleItemImpl
import de.brilero.de.data3ready.generic.model.ImageTextPortraitModuleItemImpl
import de.brilero.de.data3ready.generic.model.TransparentImageModuleItemImpl
import java.lang.reflect.Type

class ModuleItemDeserializer : JsonDeserializer<ModuleItemImpl> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): ModuleItemImpl = with(json.asJsonObject) {
        // Both are null when the key is absent; an explicit JSON null still counts as present.
        val image = get(IMAGE)
        val images = get(IMAGES)

        when {
            // Animated items whose videos are neither an array nor an object fall through to the checks below
            get(ANIMATED) != null && get(ANIMATED).asBoolean &&
                (get(VIDEO) != null || get(VIDEOS)?.isJsonArray == true || get(VIDEOS)?.isJsonObject == true) -> {
                // Within animated items a video key wins. An array of videos gives a clickable
                // image, and an object of videos gives an enhanced gallery only if it has a
                // background key. For example {"animated":true,"videos":{"background":{}}} becomes
                // EnhancedGalleryModuleItemImpl.
                when {
                    get(VIDEO) != null -> gson.fromJson(
                        json,
                        TransparentImageModuleItemImpl::class.java
                    )
                    get(VIDEOS).isJsonArray ->
                        gson.fromJson(json, ClickableImageModuleItemImpl::class.java)
                    else -> {
                        when {
                            get(VIDEOS).isJsonObject && get(VIDEOS).asJsonObject.has(BACKGROUND) ->
                                gson.fromJson(json, EnhancedGalleryModuleItemImpl::class.java)
                            else ->
                                gson.fromJson(json, ClickableImageModuleItemImpl::class.java)
                        }
                    }
                }
            }
            // A single image takes priority over images, so an object with both becomes a
            // transparent image item.
            image != null ->
                gson.fromJson(json, TransparentImageModuleItemImpl::class.java)
            images != null -> {
                when {
                    // The same background rule as for videos: {"images":{"background":…}} is an
                    // enhanced gallery, while an array or an object without background is a
                    // clickable image.
                    images.isJsonObject && images.asJsonObject.has(BACKGROUND) ->
                        gson.fromJson(
                            json,
                            EnhancedGalleryModuleItemImpl::class.java
                        )
                    else -> gson.fromJson(
                        json,
                        ClickableImageModuleItemImpl::class.java
                    )
                }
            }
            // Either image orientation alone is enough to select the portrait text item.
            json.asJsonObject.has("landscape_image") || json.asJsonObject.has("portrait_image") ->
                gson.fromJson(json, ImageTextPortraitModuleItemImpl::class.java)
            // The action must be an object whose type is a primitive equal to IMAGE_TEXT, compared
            // case sensitively; a non-primitive type is treated as no match.
            json.asJsonObject.has("action") && json.asJsonObject.get("action").let { it.isJsonObject && it.asJsonObject.get("type")?.takeIf { t -> t.isJsonPrimitive }?.asString == "IMAGE_TEXT" } ->
                gson.fromJson(json, BrandWorldImageTextModuleItemImpl::class.java)
            else ->
                gson.fromJson(json, ModuleItemImpl::class.java)
        }
    }

    companion object {
        private const val ANIMATED = "animated"
        private const val IMAGE = "image"
        private const val IMAGES = "images"
        private const val VIDEO = "video"
        private const val VIDEOS = "videos"
        private const val BACKGROUND = "background"
        private val gson: Gson = GsonBuilder().create()
    }
}
