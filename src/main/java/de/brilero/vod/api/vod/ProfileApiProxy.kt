/*
 * Contract for profile data that mixes remote calls marked as throwing IOException with methods
 * named for local data. Profiles can be created, read, updated and deleted, mirrored locally
 * through insert, update and delete methods, and watched through Flowables that emit the local
 * profile list or a single profile. Further groups manage likes and dislikes, bookmarks, favorite
 * characters, preferences, game progress and avatars. Custom avatars are created or updated from a
 * body or a preview image, and shared avatars can be hidden for each profile.
 */
package de.brilero.vod.api.vod

import de.brilero.vod.api.generic.model.profile.AvatarLayer
import de.brilero.vod.api.generic.model.profile.AvatarModelImageResponse
import de.brilero.vod.api.generic.model.profile.CustomProfileAvatarCreateBody
import de.brilero.vod.api.generic.model.profile.CustomProfileAvatarCreateDataResponse
import de.brilero.vod.api.generic.model.profile.ProfileAvatar
import de.brilero.vod.api.generic.model.profile.ProfileAvatarPreviewImage
import de.brilero.vod.api.generic.model.profile.ProfileBookmark
import de.brilero.vod.api.generic.model.profile.ProfileBookmarkBody
import de.brilero.vod.api.generic.model.profile.ProfileCreateBody
import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.generic.model.profile.ProfilePreferences
import de.brilero.vod.api.generic.model.profile.SharedProfileAvatar

import io.reactivex.Flowable

import java.io.IOException

interface ProfileApiProxy {
    /**
     * Takes several profile ids and returns the avatar URLs as one String rather than as a list.
     */
    @Throws(IOException::class)
    fun getAvatarUrls(profileIdsList: List<String>): String
    /**
     * Returns a String for the new profile, not a ProfileData, and needs the owning user id.
     */
    @Throws(IOException::class)
    fun createProfile(userId: String, body: ProfileCreateBody): String
    @Throws(IOException::class)
    fun getProfile(profileId: String): ProfileData
    fun getAllProfiles(userId: String): List<ProfileData>
    @Throws(IOException::class)
    fun deleteProfile(profileId: String): Boolean
    fun getAllProfilesFromLocal(): List<ProfileData>
    fun deleteAllProfilesFromLocal()
    fun deleteProfileFromLocal(profileId: String)
    @Throws(IOException::class)
    fun updateProfile(profileId: String, body: ProfileCreateBody): ProfileData
    /**
     * Returns a Flowable stream of the local profile list instead of a one-off result.
     */
    fun observeAllProfilesFromLocal(
    ): Flowable<List<ProfileData>>
    fun observeProfileIdFromLocal(profileId: String): Flowable<ProfileData>
    /**
     * Accepts nullable entries, unlike insertToLocal, which takes a non-null profile.
     */
    fun insertAllToLocal(profiles: List<ProfileData?>)
    fun insertToLocal(profile: ProfileData)

    fun getSharedProfileAvatars(): List<SharedProfileAvatar>
    /**
     * Game progress is read and written as a plain String keyed by profile id and game id.
     */
    @Throws(IOException::class)
    fun getGameProgress(profileId: String, gameId: String): String
    @Throws(IOException::class)
    fun saveGameProgress(profileId: String, gameId: String, progress: String)

    /**
     * Like and dislike changes take a profile id and an asset id and answer with a Boolean; none
     * of them declares IOException.
     */
    fun addToLikesAndRemoveFromDislikes(profileId: String, assetId: String): Boolean
    fun addToDislikesAndRemoveFromLikes(profileId: String, assetId: String): Boolean
    fun deleteFromLikes(profileId: String, assetId: String): Boolean
    fun deleteFromDislikes(profileId: String, assetId: String): Boolean

    fun addToHiddenSharedProfileAvatars(profileId: String, sharedAvatarId: String): Boolean
    fun deleteFromHiddenSharedProfileAvatars(profileId: String, sharedAvatarId: String): Boolean

    /**
     * Bookmarks are sent per asset with a body. updateBookmarksLocal accepts a null list.
     */
    fun addBookmarkToProfile(
        profileId: String,
        assetId: String,
        body: ProfileBookmarkBody
    ): Boolean

    fun deleteBookmarkFromProfile(profileId: String, assetId: String): Boolean
    fun updateBookmarksLocal(profileId: String, bookmarks: List<ProfileBookmark>?)

    /**
     * Returns a nullable result, unlike the remote getProfile.
     */
    fun getProfileFromLocalById(selectedProfileId: String): ProfileData?
    fun addFavoriteToProfile(profileId: String, characterId: String): Boolean
    fun deleteFavoriteFromProfile(profileId: String, characterId: String): Boolean
    /**
     * Favorites are passed as a Set, so duplicate character ids collapse to one.
     */
    fun updateFavoritesLocal(profileId: String, favoriteIds: Set<String>)
    fun updatePreferencesLocal(profileId: String, preferences: ProfilePreferences?)

    /**
     * Create and update of custom avatars share the same body type and both return
     * CustomProfileAvatarCreateDataResponse.
     */
    @Throws(IOException::class)
    fun createCustomProfileAvatar(
        profileId: String,
        body: CustomProfileAvatarCreateBody
    ): CustomProfileAvatarCreateDataResponse

    fun getCustomProfileAvatars(profileId: String): List<ProfileAvatar>
    @Throws(IOException::class)
    fun getCustomProfileAvatar(profileId: String, customAvatarId: String): ProfileAvatar
    fun deleteCustomProfileAvatar(profileId: String, avatarId: String): Boolean
    @Throws(IOException::class)
    fun updateCustomProfileAvatar(
        profileId: String,
        avatarId: String,
        body: CustomProfileAvatarCreateBody
    ): CustomProfileAvatarCreateDataResponse
    @Throws(IOException::class)
    fun getSharedProfileAvatar(profileId: String, sharedAvatarId: String): SharedProfileAvatar
    fun setActiveAvatar(profileId: String, avatarId: String): Boolean

    @Throws(IOException::class)
    fun updateProfileAvatarImage(
        profileId: String,
        avatarId: String,
        profileAvatarPreviewImage: ProfileAvatarPreviewImage
    ): CustomProfileAvatarCreateDataResponse

    /**
     * Of the two image updates, only this model variant returns AvatarModelImageResponse.
     */
    @Throws(IOException::class)
    fun updateProfileModelAvatarImage(
        profileId: String,
        avatarId: String,
        profileAvatarPreviewImage: ProfileAvatarPreviewImage
    ): AvatarModelImageResponse

    /**
     * Both return AvatarLayer lists and declare no IOException.
     */
    fun getRandomizedAvatar(): List<AvatarLayer>
    fun getDataFromLayersStorage(): List<AvatarLayer>

}
