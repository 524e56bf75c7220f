/*
 * Declares the profile operations as RxJava types: Single for one result, Completable for steps
 * that only succeed or fail, and Flowable or Observable for values over time. Methods marked Local
 * work on local storage, as their own comments state for bookmarks and favorites, while the rest
 * carry no such marker. The groups cover profiles, avatars (custom, shared and layered),
 * bookmarks, favorites, preferences, likes and dislikes, and saved game progress.
 */
package de.brilero.vod.api.profile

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
import de.brilero.vod.api.vod.FavoriteByIdProxy
import de.brilero.vod.api.vod.LikeDislikeByIdProxy
import de.brilero.vod.api.vod.LikeDislikeStatus

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

interface ProfileHandler {
    /**
     * The Single variant gives one list and ends; observeAllProfilesFromLocal returns a Flowable,
     * which can emit lists repeatedly.
     */
    fun getAllProfilesFromLocal(): Single<List<ProfileData>>
    fun observeAllProfilesFromLocal(): Flowable<List<ProfileData>>
    fun getAllProfiles(): Single<List<ProfileData>>

    /**
     * The id is nullable here, while observeProfileIdFromLocal and getProfile require a non-null
     * id.
     */
    fun getProfileFromLocalById(selectedProfileId: String?): Single<ProfileData>
    fun observeProfileIdFromLocal(profileId: String): Flowable<ProfileData>
    fun getProfile(profileId: String): Single<ProfileData>

    /**
     * Completable results carry no value, so a caller learns only completion or the error.
     */
    fun insertAll(profiles: List<ProfileData>): Completable
    fun insert(profile: ProfileData): Completable
    fun deleteAllProfiles(): Completable

    /**
     * get all avatar URL which will be available
     */
    fun getAvatarUrls(profileIdsList: List<String>): Single<String>
    /**
     * Yields a String, while updateProfile yields the whole ProfileData.
     */
    fun createProfile(body: ProfileCreateBody): Single<String>
    fun updateProfile(profileId: String, body: ProfileCreateBody): Single<ProfileData>
    fun deleteProfile(profileId: String): Completable

    /**
     * Both avatar-layer methods yield a list of AvatarLayer in a Single.
     */
    fun getRandomizedAvatar(): Single<List<AvatarLayer>>
    fun getDataFromLayersStorage(): Single<List<AvatarLayer>>

    fun createCustomProfileAvatar(
        profileId: String,
        body: CustomProfileAvatarCreateBody
    ): Single<CustomProfileAvatarCreateDataResponse>

    fun updateCustomProfileAvatar(
        profileId: String, avatarId: String,
        body: CustomProfileAvatarCreateBody
    ): Single<CustomProfileAvatarCreateDataResponse>

    /**
     * The Single<Boolean> methods report their outcome as a value; errors still arrive through the
     * Single's error path.
     */
    fun deleteCustomProfileAvatar(profileId: String, avatarId: String): Single<Boolean>
    fun getCustomProfileAvatar(profileId: String, customAvatarId: String): Single<ProfileAvatar>
    fun getCustomProfileAvatars(profileId: String): Single<List<ProfileAvatar>>
    /**
     * Takes the same profile and avatar id pair as the custom avatar update and delete methods.
     */
    fun setActiveAvatar(profileId: String, avatarId: String): Single<Boolean>
    fun getSharedProfileAvatars(): Single<List<SharedProfileAvatar>>
    fun addToHiddenSharedProfileAvatars(profileId: String, sharedAvatarId: String): Single<Boolean>
    fun deleteFromHiddenSharedProfileAvatars(
        profileId: String,
        sharedAvatarId: String
    ): Single<Boolean>

    /**
     * Shared avatars are looked up by a profile id together with a shared avatar id, just as the
     * hidden-list methods above take them.
     */
    fun getSharedProfileAvatar(profileId: String, sharedAvatarId: String): Single<SharedProfileAvatar>
    fun updateProfileAvatarImage(
        profileId: String, avatarId: String,
        body: ProfileAvatarPreviewImage
    ): Single<CustomProfileAvatarCreateDataResponse>

    /**
     * Takes the same arguments as updateProfileAvatarImage but yields an AvatarModelImageResponse
     * rather than a CustomProfileAvatarCreateDataResponse.
     */
    fun updateProfileModelAvatarImage(
        profileId: String, avatarId: String,
        body: ProfileAvatarPreviewImage
    ): Single<AvatarModelImageResponse>

    // <editor-fold defaultstate="collapsed" desc="Bookmark">

    /**
     * updates bookmark in local storage.
     * This method handles only the local list of BookMarks
     */
    fun updateBookmarksLocal(
        profileId: String,
        bookmarks: List<ProfileBookmark>
    ): Completable

    /**
     * Bookmarks are keyed by profile and asset id; adding also needs a ProfileBookmarkBody.
     */
    fun deleteBookmarkFromProfile(profileId: String, assetId: String): Single<Boolean>
    fun addBookmarkToProfile(
        profileId: String,
        assetId: String,
        body: ProfileBookmarkBody
    ): Single<Boolean>

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Favorite">

    /**
     * updates Favorites in local storage.
     * this method handles only the local list of Favorites
     */
    fun updateFavoritesLocal(profileId: String, favoriteIds: Set<String>): Completable

    /**
     * Favorites are keyed by character id, while bookmarks and likes use asset ids.
     */
    fun addFavoriteToProfile(profileId: String, characterId: String): Single<Boolean>
    fun deleteFavoriteFromProfile(profileId: String, characterId: String): Single<Boolean>
    /**
     * Returns an Observable of Boolean for the character, built with the FavoriteByIdProxy the
     * caller passes in.
     */
    fun isFavoriteCharacterObservable(
        characterId: String,
        favoriteByIdProxy: FavoriteByIdProxy
    ): Observable<Boolean>

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Preference">

    fun updatePreferencesLocal(
        profileId: String,
        preferences: ProfilePreferences?
    ): Single<Boolean>

    // </editor-fold>

    // <editor-fold desc="Likes/Dislikes">
    fun addToLikesAndRemoveFromDislikes(profileId: String, assetId: String): Single<Boolean>
    /**
     * By their names, the two add methods change both lists at once, and each delete method
     * changes one list.
     */
    fun addToDislikesAndRemoveFromLikes(profileId: String, assetId: String): Single<Boolean>
    fun deleteFromLikes(profileId: String, assetId: String): Single<Boolean>
    fun deleteFromDislikes(profileId: String, assetId: String): Single<Boolean>
    /**
     * Yields LikeDislikeStatus values over time for the asset, built with the given
     * LikeDislikeByIdProxy.
     */
    fun isLikedDislikedObservable(
        assetId: String,
        likeDislikeByIdProxy: LikeDislikeByIdProxy
    ): Observable<LikeDislikeStatus>
    // </editor-fold>

// <editor-fold desc="Games Save game state">


    fun saveGameProgress(profileId: String?, gameId: String?, progress: String): Completable

    /**
     * Unlike the other methods, profileId and gameId are nullable here, and progress is passed and
     * returned as a plain String.
     */
    fun getGameProgress(profileId: String?, gameId: String?): Single<String>
    // </editor-fold>

}
