/*
 * Parcelable wrapper around a ProfileAvatar with a non-null update time; copyWithDifferentLayers
 * takes a replacement layer list.
 */
package de.brilero.vod.api.generic.model.profile

import android.os.Parcelable

interface SharedProfileAvatar : Parcelable {
    val updatedAt: Long

    val avatar: ProfileAvatar

    fun copyWithDifferentLayers(layers: List<AvatarLayer>): SharedProfileAvatar
}
