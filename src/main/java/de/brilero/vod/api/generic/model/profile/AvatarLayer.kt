package de.brilero.vod.api.generic.model.profile

import android.os.Parcelable

/**
 * One avatar layer. Both image URLs may be null, so callers must handle a layer without an image.
 */
interface AvatarLayer : Parcelable {

    val id: String

    val type: String
    val category: String?

    val imageUrl: String?
    val previewImageUrl: String?

    val metadata: AvatarLayerMetadata

    val isEmptyLayer: Boolean

    /** The layer's place when the layers of a subcategory are listed. */
    val sortOrder: Int
}
