/*
 * Parcelable avatar that adds a nullable update time and its AvatarLayer list to the id and image
 * URL of ProfileAvatarDisplayData. Its two copy methods take a replacement image URL or a
 * replacement layer list and return a ProfileAvatar.
 */
package de.brilero.vod.api.generic.model.profile

import android.os.Parcelable

interface ProfileAvatar : ProfileAvatarDisplayData, Parcelable {
    val updatedAt: Long?

    val layers: List<AvatarLayer>

    fun copyWithDifferentImage(imageUrl: String): ProfileAvatar
    fun copyWithDifferentLayers(layers: List<AvatarLayer>): ProfileAvatar
}
