/*
 * Avatar model on the display side: an image string, an id and a layer list, plus optional
 * temporary screenshot data and a decoded preview Bitmap that are null when absent. Its two copy
 * methods take a replacement image URL or a replacement layer list and return a new display model.
 */
package de.brilero.vod.api.generic.model.profile

import android.graphics.Bitmap

interface ProfileAvatarDisplayModel {
    val image: String

    val id: String

    val temporaryAvatarScreenshotData: AvatarScreenshotData?
    val temporaryDecodedPreviewImage: Bitmap?

    val layers: List<AvatarLayer>

    fun copyWithDifferentImage(imageUrl: String): ProfileAvatarDisplayModel

    fun copyWithDifferentLayers(layers: List<AvatarLayer>): ProfileAvatarDisplayModel
}
