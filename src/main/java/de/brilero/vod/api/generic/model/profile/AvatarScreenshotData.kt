/*
 * Pairs two string fields, previewBase64 and mergedLayersBase64; ProfileAvatarDisplayModel exposes
 * one of these as nullable temporary data.
 */
package de.brilero.vod.api.generic.model.profile

interface AvatarScreenshotData {
    val previewBase64: String
    val mergedLayersBase64: String
}
