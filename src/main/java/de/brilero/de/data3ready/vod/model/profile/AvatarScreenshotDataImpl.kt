/*
 * Pairs two Base64 strings, a preview and the merged layers, as immutable values.
 */
package de.brilero.de.data3ready.vod.model.profile

import de.brilero.vod.api.generic.model.profile.AvatarScreenshotData

data class AvatarScreenshotDataImpl(
    override val previewBase64: String,
    override val mergedLayersBase64: String
) : AvatarScreenshotData
