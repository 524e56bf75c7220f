/*
 * Wraps custom and shared profile avatars in one sealed, parcelable display type so one UI list
 * can hold both. The companion merges both source lists into one list, newest first, and can put a
 * newly made avatar at the front. Each subclass forwards id, image and layers to the model it
 * wraps, and returns a new wrapper when the layers or image change. A mutable screenshot field
 * sits on the base class, and only Custom turns its base64 preview into a bitmap.
 */
package de.brilero.vod.ui.profile.ui.displayModel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build.VERSION_CODES
import android.os.Parcelable
import androidx.annotation.RequiresApi

import de.brilero.vod.api.generic.model.profile.AvatarLayer
import de.brilero.vod.api.generic.model.profile.AvatarScreenshotData
import de.brilero.vod.api.generic.model.profile.ProfileAvatar
import de.brilero.vod.api.generic.model.profile.ProfileAvatarDisplayModel
import de.brilero.vod.api.generic.model.profile.SharedProfileAvatar

import kotlinx.parcelize.Parcelize

import java.util.Base64

sealed class ProfileAvatarDisplayModelImpl : Parcelable, ProfileAvatarDisplayModel {
    companion object {
        /**
         * The new avatar goes to index 0 with no duplicate check, so an id already in the list
         * appears twice.
         */
        fun prependAvatar(
            currentList: List<ProfileAvatarDisplayModelImpl>,
            newAvatar: ProfileAvatarDisplayModelImpl,
        ): List<ProfileAvatarDisplayModelImpl> = listOf(newAvatar) + currentList

        fun buildCombinedList(
            sharedProfileAvatars: List<SharedProfileAvatar>,
            profileAvatars: List<ProfileAvatar>,
        ): List<ProfileAvatarDisplayModelImpl> {
            // Shared entries come before custom ones here; the stable sort below keeps that order
            // when two updatedAt values are equal.
            val combined = sharedProfileAvatars.map(::Shared) + profileAvatars.map(::Custom)

            return combined.sortedByDescending {
                when (it) {
                    is Custom -> it.customProfileAvatar.updatedAt
                    is Shared -> it.sharedProfileAvatar.updatedAt
                }
            }
        }
    }

    /**
     * This field is outside any constructor, so data-class equals ignores it, Parcelize does not
     * write it, and every copy made below starts again with null.
     */
    override var temporaryAvatarScreenshotData: AvatarScreenshotData? = null

    /**
     * Only [Custom] takes the new image, [Shared] returns an unchanged copy
     */
    abstract override fun copyWithDifferentImage(imageUrl: String): ProfileAvatarDisplayModelImpl

    abstract override fun copyWithDifferentLayers(
        layers: List<AvatarLayer>,
    ): ProfileAvatarDisplayModelImpl

    @Parcelize
    data class Custom(val customProfileAvatar: ProfileAvatar) : ProfileAvatarDisplayModelImpl() {
        override val id: String
            get() = customProfileAvatar.id

        override fun copyWithDifferentImage(imageUrl: String): ProfileAvatarDisplayModelImpl = copy(
            customProfileAvatar = customProfileAvatar.copyWithDifferentImage(imageUrl),
        )

        override fun copyWithDifferentLayers(layers: List<AvatarLayer>): Custom = copy(
            customProfileAvatar = customProfileAvatar.copyWithDifferentLayers(layers),
        )

        override val image: String
            get() = customProfileAvatar.imageUrl

        override val layers: List<AvatarLayer>
            get() = customProfileAvatar.layers

        @get:RequiresApi(api = VERSION_CODES.O)
        override val temporaryDecodedPreviewImage: Bitmap?
            get() {
                val previewBase64 = temporaryAvatarScreenshotData?.previewBase64 ?: return null
                // java.util.Base64 needs API 26, which is why the getter requires O; input that is
                // not valid base64 makes decode throw.
                val imageData = Base64.getDecoder().decode(previewBase64)

                // Returns null when the bytes are not an image format BitmapFactory can read.
                return BitmapFactory.decodeByteArray(imageData, 0, imageData.size)
            }
    }

    @Parcelize
    data class Shared(val sharedProfileAvatar: SharedProfileAvatar) : ProfileAvatarDisplayModelImpl() {
        override val id: String
            get() = sharedProfileAvatar.avatar.id

        override fun copyWithDifferentImage(imageUrl: String): ProfileAvatarDisplayModelImpl = copy()

        override fun copyWithDifferentLayers(layers: List<AvatarLayer>): Shared = copy(
            sharedProfileAvatar = sharedProfileAvatar.copyWithDifferentLayers(layers = layers),
        )

        override val image: String
            get() = sharedProfileAvatar.avatar.imageUrl

        override val layers: List<AvatarLayer>
            get() = sharedProfileAvatar.avatar.layers

        /**
         * Shared avatars never give a preview bitmap, even when screenshot data is set.
         */
        override val temporaryDecodedPreviewImage: Bitmap?
            get() = null
    }
}
