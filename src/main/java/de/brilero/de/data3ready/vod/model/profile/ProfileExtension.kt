/*
 * Converts profile data between the API interface types, their concrete Impl classes and Room
 * entities through stateless extension functions. A profile goes to BrileroProfileEntity for
 * storage through mapToBrileroEntity and comes back through mapEntityToProfileData. update merges
 * a second profile into the receiver. Avatar layers are copied with missing metadata coordinates
 * set to 0.0f. Create bodies built from a ProfileAvatar keep only the last layer of each type,
 * through returnUniqueSubcategoryLayers.
 */
package de.brilero.de.data3ready.vod.model.profile

import de.brilero.de.data3ready.room.entity.PseudoProfileEntity
import de.brilero.de.data3ready.room.entity.BrileroProfileEntity
import de.brilero.vod.api.generic.model.profile.AvatarLayer
import de.brilero.vod.api.generic.model.profile.CustomProfileAvatarCreateBody
import de.brilero.vod.api.generic.model.profile.ProfileAvatar
import de.brilero.vod.api.generic.model.profile.ProfileAvatarDisplayData
import de.brilero.vod.api.generic.model.profile.ProfileAvatarPreviewImage
import de.brilero.vod.api.generic.model.profile.ProfileBookmark
import de.brilero.vod.api.generic.model.profile.ProfileBookmarkBody
import de.brilero.vod.api.generic.model.profile.ProfileCreateBody
import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.generic.model.profile.BrileroProfileData
import java.util.UUID

fun ProfileCreateBody.mapToImpl() = ProfileCreateBodyImpl(
    this.platform,
    this.name,
    this.pseudoId
)

fun ProfileBookmarkBody.mapToImpl() = ProfileBookmarkBodyImpl(
    seriesId = this.seriesId,
    position = this.position,
    progress = this.progress
)

fun ProfileBookmark.mapToImpl() = ProfileBookmarkImpl(
    assetId = this.assetId,
    seriesId = this.seriesId,
    position = this.position,
    progress = this.progress,
    timestamp = this.timestamp
)

/**
 * A null favoriteIds becomes a new empty mutable set, so the pseudo entity never gets null
 * favorites.
 */
fun BrileroProfileData.mapToPseudoEntity() = PseudoProfileEntity(
    profileId = this.profileId,
    platform = this.platform,
    favoriteIds = this.favoriteIds ?: mutableSetOf()
)

/**
 * Bookmarks are copied into new ProfileBookmarkImpl objects, and a null list stays null.
 * Preferences are always rebuilt as a new ProfilePreferencesImpl, and when the source preferences
 * are null both of its fields are null. activeAvatarId is stored as storedActiveAvatarId.
 */
fun ProfileData.mapToBrileroEntity() = BrileroProfileEntity(
    profileId = this.profileId,
    type = this.type,
    userId = this.userId,
    timestamp = this.timestamp,
    name = this.name,
    bookmarks = this.bookmarks?.map { bookmark ->
        ProfileBookmarkImpl(
            bookmark.assetId,
            bookmark.seriesId,
            bookmark.position,
            bookmark.progress,
            bookmark.timestamp
        )
    }?.toMutableList<ProfileBookmark>(),
    avatar = this.avatar.map {
        // Each avatar entry is copied into a new impl holding only id and imageUrl.
        ProfileAvatarDisplayDataImpl(id = it.id, imageUrl = it.imageUrl)
    },
    hiddenAvatarIds = this.hiddenAvatarIds,
    platform = this.platform,
    favoriteIds = this.favoriteIds,
    storedActiveAvatarId = this.activeAvatarId,
    storedPreferences = ProfilePreferencesImpl(
        dislikes = this.preferences?.dislikes,
        likes = this.preferences?.likes
    )
)

/**
 * Preferences are passed through as the same reference rather than rebuilt, unlike in
 * mapToBrileroEntity.
 */
fun BrileroProfileEntity.mapEntityToProfileData(): ProfileData = ProfileDataImpl(
    profileId = this.profileId,
    type = this.type,
    userId = this.userId,
    timestamp = this.timestamp,
    name = this.name,
    _bookmarks = this.bookmarks?.map { bookmark ->
        ProfileBookmarkImpl(
            bookmark.assetId,
            bookmark.seriesId,
            bookmark.position,
            bookmark.progress,
            bookmark.timestamp
        )
    }?.toMutableList(),
    activeAvatarId = this.activeAvatarId,
    avatar = this.avatar.map {
        ProfileAvatarDisplayDataImpl(id = it.id, imageUrl = it.imageUrl)
    },
    hiddenAvatarIds = this.hiddenAvatarIds,
    platform = this.platform,
    favoriteIds = this.favoriteIds,
    preferences = this.preferences
)

/**
 * Only platform and name come from updatedProfile. Every other field, timestamp included, is kept
 * from the receiver, and bookmarks, avatars and preferences are copied into new Impl objects.
 */
fun ProfileData.update(updatedProfile: ProfileData): ProfileData = ProfileDataImpl(
    profileId = this.profileId,
    type = this.type,
    userId = this.userId,
    platform = updatedProfile.platform,
    timestamp = this.timestamp,
    name = updatedProfile.name,
    favoriteIds = this.favoriteIds,
    _bookmarks = this.bookmarks?.map { bookmark ->
        ProfileBookmarkImpl(
            bookmark.assetId,
            bookmark.seriesId,
            bookmark.position,
            bookmark.progress,
            bookmark.timestamp
        )
    }?.toMutableList(),
    activeAvatarId = this.activeAvatarId,
    avatar = this.avatar.mapToImpl(),
    hiddenAvatarIds = this.hiddenAvatarIds,
    preferences = ProfilePreferencesImpl(
        dislikes = this.preferences?.dislikes,
        likes = this.preferences?.likes
    )
)

/**
 * Layers are not deduplicated here, unlike toCustomProfileAvatarCreateBody.
 */
fun CustomProfileAvatarCreateBody.mapToImpl() = CustomProfileAvatarCreateBodyImpl(
    layers = this.layers.map {
        // A layer with null metadata gets x, y and z of 0.0f and a null backgroundColor, and a
        // null id is replaced through orEmpty.
        AvatarLayerCreateImpl(
            metadata = AvatarLayerMetadataImpl(
                x = it.metadata?.x ?: 0.0f,
                y = it.metadata?.y ?: 0.0f,
                z = it.metadata?.z ?: 0.0f,
                backgroundColor = it.metadata?.backgroundColor
            ),
            id = it.id.orEmpty()
        )
    }
)

fun ProfileAvatarPreviewImage.mapToImpl() = ProfileAvatarPreviewImageImpl(
    base64Image = this.base64Image
)

/**
 * Used by update to copy the avatar display list into Impl objects.
 */
private fun List<ProfileAvatarDisplayData>.mapToImpl(): List<ProfileAvatarDisplayDataImpl> {
    return this.map {
        it.toImpl()
    }
}

private fun ProfileAvatarDisplayData.toImpl() = ProfileAvatarDisplayDataImpl(id, imageUrl)

/**
 * Layers are deduplicated by type before mapping, and a null layer list ends up as an empty list.
 */
fun ProfileAvatar.toCustomProfileAvatarCreateBody(): CustomProfileAvatarCreateBody = CustomProfileAvatarCreateBodyImpl(
    layers = this.layers.mapToAvatarLayerCreateImplList().orEmpty()
)

/**
 * A null receiver returns null rather than an empty list. Null imageUrl, previewImageUrl and
 * category are replaced through orEmpty, while id, type, isEmptyLayer and sortOrder pass through
 * unchanged.
 */
fun List<AvatarLayer>?.mapToAvatarLayerImplList() = this?.map {
    AvatarLayerImpl(
        metadata = AvatarLayerMetadataImpl(
            x = it.metadata?.x ?: 0.0f,
            y = it.metadata?.y ?: 0.0f,
            z = it.metadata?.z ?: 0.0f,
            backgroundColor = it.metadata?.backgroundColor
        ),
        id = it.id,
        imageUrl = it.imageUrl.orEmpty(),
        previewImageUrl = it.previewImageUrl.orEmpty(),
        category = it.category.orEmpty(),
        type = it.type,
        isEmptyLayer = it.isEmptyLayer,
        sortOrder = it.sortOrder
    )
}

/**
 * Deduplicates by type, then keeps only metadata and id for each layer. A null receiver gives
 * null.
 */
fun List<AvatarLayer>?.mapToAvatarLayerCreateImplList() =
    this?.returnUniqueSubcategoryLayers()?.map {
        AvatarLayerCreateImpl(
            metadata = AvatarLayerMetadataImpl(
                x = it.metadata?.x ?: 0.0f,
                y = it.metadata?.y ?: 0.0f,
                z = it.metadata?.z ?: 0.0f,
                backgroundColor = it.metadata?.backgroundColor
            ),
            id = it.id
        )
    }

/**
 * Also accepts a null receiver, which yields zero coordinates, empty strings and isEmptyLayer
 * false. sortOrder is not passed here, unlike in mapToAvatarLayerImplList.
 */
fun AvatarLayer?.createLayerImpl(): AvatarLayerImpl {
    return AvatarLayerImpl(
        metadata = AvatarLayerMetadataImpl(
            x = this?.metadata?.x ?: 0.0f,
            y = this?.metadata?.y ?: 0.0f,
            z = this?.metadata?.z ?: 0.0f,
            backgroundColor = this?.metadata?.backgroundColor
        ),
        id = this?.id ?: "",
        imageUrl = this?.imageUrl ?: "",
        previewImageUrl = this?.previewImageUrl ?: "",
        category = this?.category ?: "",
        type = this?.type ?: "",
        isEmptyLayer = this?.isEmptyLayer ?: false
    )
}

/**
 * Each call gets a new random UUID, with the second and third arguments fixed to an empty string
 * and 0L. Layers are not deduplicated here.
 */
fun List<AvatarLayer>?.createCustomProfileAvatar(): ProfileAvatar = ProfileAvatarImpl(
    id = UUID.randomUUID().toString(),
    "",
    0L,
    layers = this.mapToAvatarLayerImplList().orEmpty()
)

// Keeps only the last layer of each type, in the original order.
fun List<AvatarLayer>.returnUniqueSubcategoryLayers(): List<AvatarLayer> {
    // Despite its name, this is the receiver in its original order; the reversal happens only in
    // the loop.
    val reversedList = this
    val existing: MutableSet<String?> = HashSet()
    val uniqueList: MutableList<AvatarLayer> = ArrayList()
    // Walking from the end, the first layer met for a type is its last one in the list.
    // HashSet.add returns false for later ones, and all null types count as a single type.
    // Example: A(hair), B(eyes), C(hair) is walked as C, B, A, so C and B are kept.
    for (element in reversedList.asReversed()) {
        if (existing.add((element.type))) {
            uniqueList.add(element)
        }
    }
    // asReversed gives a reversed view without copying, restoring the original order: B, C in the
    // example.
    return uniqueList.asReversed()
}
