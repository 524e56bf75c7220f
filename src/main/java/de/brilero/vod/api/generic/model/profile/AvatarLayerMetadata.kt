/*
 * Parcelable layer metadata made of three float values, x, y and z, and an optional background
 * colour string.
 */
package de.brilero.vod.api.generic.model.profile

import android.os.Parcelable

interface AvatarLayerMetadata : Parcelable {
    val x: Float
    val y: Float

    val z: Float
    val backgroundColor: String?
}
