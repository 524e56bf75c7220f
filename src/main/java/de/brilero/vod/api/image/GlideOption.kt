/*
 * Defines a memory-only Glide option that tags an image load with its kind.
 */
package de.brilero.vod.api.image

import com.bumptech.glide.load.Option

object GlideOption {
    val IMAGE_TYPE_OPTION: Option<ImageType> =
        Option.memory("image_type")

    enum class ImageType {
        ChannelLogo,
        Picture,
        Background
    }

}
