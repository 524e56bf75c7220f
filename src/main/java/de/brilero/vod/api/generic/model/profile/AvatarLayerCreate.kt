/*
 * Holds one layer entry of a CustomProfileAvatarCreateBody: a nullable id plus its layer metadata.
 */
package de.brilero.vod.api.generic.model.profile

import android.os.Parcelable

interface AvatarLayerCreate : Parcelable {
    val id: String?
    val metadata: AvatarLayerMetadata
}
