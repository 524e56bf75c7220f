/*
 * Wraps a blocking profile proxy in RxJava types so that each network or local-store call runs on
 * the io scheduler and delivers its result on the Android main thread. Remote calls are wrapped in
 * Single.create, with IOException routed to onError. Local writes use Completable.fromAction, with
 * debug logging hooked in before the scheduler shift. Some flows combine both sides: updateProfile
 * writes the server result back into the cached list, deleteProfile clears the local row only
 * after the server confirms, and createProfile may retry once. The account id for account-wide
 * calls is derived from the current session each time it is needed.
 */
package de.brilero.vod.handler

import de.brilero.de.data3ready.room.ProfileNotFoundException
import de.brilero.de.data3ready.vod.model.profile.update
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.component.Components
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
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.firebase.traces.FirebaseTraceHandler
import de.brilero.vod.api.profile.ProfileHandler
import de.brilero.vod.api.vod.FavoriteByIdProxy
import de.brilero.vod.api.vod.LikeDislikeByIdProxy
import de.brilero.vod.api.vod.LikeDislikeStatus
import de.brilero.vod.api.vod.ProfileApiProxy
import de.brilero.vod.handler.favorites.FavoritesCharacterObservable
import de.brilero.vod.handler.likeDislike.LikeDislikeObservable

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException

/**
 * All state lives in the injected proxy, since it is the only field, so every method below is a
 * thin threading and error-mapping layer around one or a few proxy calls.
 */
class ProfileHandlerImpl(private val profileApiProxy: ProfileApiProxy) : ProfileHandler {

    /**
     * Resolves avatar URLs for several profiles in one proxy call and emits the returned string
     * unchanged.
     */
    override fun getAvatarUrls(profileIdsList: List<String>): Single<String> {
        return Single.create<String> { emitter ->
            try {
                // An empty list fails before the proxy is called. The IOException handler does not
                // catch the RuntimeException, but Single.create forwards anything thrown from its
                // body to onError, so subscribers still get an error.
                if (profileIdsList.isEmpty()) {
                    throw RuntimeException("getAvatarUrls: profileIds isEmpty")
                }
                emitter.onSuccess(this.profileApiProxy.getAvatarUrls(profileIdsList))
            } catch (e: IOException) {
                emitter.onError(e)
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Starts the create flow with the retry allowed. The proxy call runs on io and the returned
     * string is observed on the main thread.
     */
    override fun createProfile(body: ProfileCreateBody): Single<String> =
        Single.create<String> { e ->
            safeCreateProfile(e, body, true)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    // Retries once without the pseudoId if the server reports it as already taken.
    private fun safeCreateProfile(e: SingleEmitter<String>, body: ProfileCreateBody, secondTryIsActive: Boolean) {
        // The account id comes from getUserId, so with no usable session the proxy is called with
        // an empty string.
        try {
            e.onSuccess(profileApiProxy.createProfile(getUserId(), body))
        } catch (error: IOException) {
            // Only the first attempt may retry, and only when the error message contains
            // ALREADY_EXISTS. A null message or any other text goes straight to onError.
            if (secondTryIsActive && error.message?.contains(ALREADY_EXISTS) == true) {
                // This clears pseudoId on the caller's own body object, so the change is still
                // visible to the caller after the call.
                body.pseudoId = null
                // Passing false caps the flow at two proxy calls. If the second call also fails,
                // its error reaches onError whatever the message says.
                safeCreateProfile(e, body, false)
            } else {
                e.onError(error)
            }
        }
    }

    /**
     * Fetches a single profile from the server without touching the local store.
     */
    override fun getProfile(profileId: String) =
        Single.create<ProfileData> { e ->
            try {
                e.onSuccess(profileApiProxy.getProfile(profileId))
            } catch (error: IOException) {
                e.onError(error)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Loads all profiles of the current account from the server, timed by a Firebase trace named
     * custom_load_profile_trace.
     */
    override fun getAllProfiles() =
        Single.create<List<ProfileData>> { e ->
            try {
                // The trace starts right before the request, so the measured span covers the
                // network load.
                Components.get(FirebaseTraceHandler::class.java).startFirebaseTrace("custom_load_profile_trace")
                val profiles = profileApiProxy.getAllProfiles(getUserId())
                // The trace is stopped on both the success path and the IOException path, so a
                // failed load still closes it. Any other exception type leaves the stop call
                // unreached.
                Components.get(FirebaseTraceHandler::class.java)?.stopFirebaseTrace("custom_load_profile_trace")
                e.onSuccess(profiles)
            } catch (error: IOException) {
                Components.get(FirebaseTraceHandler::class.java)?.stopFirebaseTrace("custom_load_profile_trace")
                e.onError(error)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Local-only write of one profile. The logging hooks sit before subscribeOn, so they run on
     * the io thread, not the main thread.
     */
    override fun insert(profile: ProfileData): Completable {
        return Completable.fromAction {
            profileApiProxy.insertToLocal(profile)
        }
            .doOnError { Log.d(TAG, "Profile = ${profile.profileId} insert failed into db = ${it.message}") }
            .doOnComplete { Log.d(TAG, "Profile = ${profile.profileId} inserted successfully into db") }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun insertAll(profiles: List<ProfileData>): Completable {
        return Completable.fromAction {
            // Clearing first makes this a full replacement of the cached set rather than a merge.
            // An empty list leaves the local store empty.
            profileApiProxy.deleteAllProfilesFromLocal()
            profileApiProxy.insertAllToLocal(profiles)
        }
            .doOnError { Log.d(TAG, "Profile = $profiles insert all failed into db = ${it.message}") }
            .doOnComplete { Log.d(TAG, "Profile = $profiles inserted all successfully into db") }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun deleteAllProfiles(): Completable {
        return Completable.fromAction {
            profileApiProxy.deleteAllProfilesFromLocal()
        }
            .doOnError { Log.d(TAG, "deleteAllProfiles error ${it.message}") }
            .doOnComplete { Log.d(TAG, "All profiles deleted successfully") }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike the remote wrappers, this routes any Exception to onError, not just IOException.
     */
    override fun getAllProfilesFromLocal(): Single<List<ProfileData>> {
        return Single.create<List<ProfileData>> { e ->
            try {
                e.onSuccess(profileApiProxy.getAllProfilesFromLocal())
            } catch (error: Exception) {
                e.onError(error)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A null id and a missing row both end in ProfileNotFoundException, so callers handle the two
     * cases the same way.
     */
    override fun getProfileFromLocalById(selectedProfileId: String?): Single<ProfileData> {
        return Single.create<ProfileData> { e ->
            try {
                val profile = selectedProfileId?.let { profileApiProxy.getProfileFromLocalById(it) }
                if (profile != null) {
                    e.onSuccess(profile)
                } else {
                    e.onError(ProfileNotFoundException())
                }
            } catch (error: Exception) {
                e.onError(error)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Only threading is added to the proxy's stream: subscription work moves to io and each
     * emitted list arrives on the main thread.
     */
    override fun observeAllProfilesFromLocal(): Flowable<List<ProfileData>> = profileApiProxy.observeAllProfilesFromLocal().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Same threading as the stream above, for the single profile with the given id.
     */
    override fun observeProfileIdFromLocal(profileId: String): Flowable<ProfileData> = profileApiProxy.observeProfileIdFromLocal(profileId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Updates the profile on the server first, then patches the cached list in place so the local
     * order is kept.
     */
    override fun updateProfile(profileId: String, body: ProfileCreateBody): Single<ProfileData> {
        return Single.create<ProfileData> { emitter ->
            val profile = profileApiProxy.updateProfile(profileId, body)
            val profiles = profileApiProxy.getAllProfilesFromLocal().toMutableList()
            val profileFromLocal = profiles.firstOrNull { item: ProfileData ->
                item.profileId == profile.profileId
            }
            // For cached profiles [A, B, C] and an update to B, adPos is 1. After removeAt(1) and
            // add(1, B') the list becomes [A, B', C].
            val adPos = profiles.indexOf(profileFromLocal)
            // If the profile is not cached, profileFromLocal is null, so profileUpdate is null and
            // the -1 index from indexOf is never used.
            val profileUpdate = profileFromLocal?.update(updatedProfile = profile)
            if (profileUpdate != null) {
                profiles.removeAt(adPos)
                profiles.add(adPos, profileUpdate)
                // The whole patched list is written back, not only the changed entry.
                profileApiProxy.insertAllToLocal(profiles)
                emitter.onSuccess(profileUpdate)
            } else {
                emitter.onError(Exception("Failed to update profile: profileFromLocal(profileId = $profileId) is null"))
            }
        }
            .doOnError { Log.d(TAG, "Profile = $profileId update failed into db = ${it.message}") }
            .doOnSuccess { Log.d(TAG, "Profile = $profileId update successfully into db") }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Server deletion has to succeed first. The local row is removed only when the proxy reports
     * true.
     */
    override fun deleteProfile(profileId: String) =
        Completable.create { e ->
            try {
                if (profileApiProxy.deleteProfile(profileId)) {
                    profileApiProxy.deleteProfileFromLocal(profileId)
                    e.onComplete()
                } else {
                    // A false result leaves the local row in place and signals an error instead of
                    // completing.
                    e.onError(RuntimeException("deleteProfile() = false"))
                }
            } catch (error: IOException) {
                e.onError(error)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Emits the proxy's Boolean as is. This call and the favorite delete below never write
     * locally; updateFavoritesLocal is the local counterpart.
     */
    override fun addFavoriteToProfile(profileId: String, characterId: String) =
        Single.create<Boolean> { e ->
            try {
                e.onSuccess(profileApiProxy.addFavoriteToProfile(profileId, characterId))
            } catch (error: IOException) {
                e.onError(error)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun deleteFavoriteFromProfile(profileId: String, characterId: String) =
        Single.create<Boolean> { e ->
            try {
                e.onSuccess(profileApiProxy.deleteFavoriteFromProfile(profileId, characterId))
            } catch (error: IOException) {
                e.onError(error)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Same pattern for bookmarks. The body is passed through unchanged, and updateBookmarksLocal
     * is the local counterpart.
     */
    override fun addBookmarkToProfile(profileId: String, assetId: String, body: ProfileBookmarkBody) =
        Single.create<Boolean> { e ->
            try {
                e.onSuccess(profileApiProxy.addBookmarkToProfile(profileId, assetId, body))
            } catch (error: IOException) {
                e.onError(error)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun deleteBookmarkFromProfile(profileId: String, assetId: String) =
        Single.create<Boolean> { e ->
            try {
                e.onSuccess(profileApiProxy.deleteBookmarkFromProfile(profileId, assetId))
            } catch (error: IOException) {
                e.onError(error)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Hands the full favorite id set for the profile to the proxy's local update.
     */
    override fun updateFavoritesLocal(profileId: String, favoriteIds: Set<String>): Completable {
        return Completable.fromAction {
            profileApiProxy.updateFavoritesLocal(profileId, favoriteIds)
        }
            .doOnError { Log.d(TAG, "Profile = $profileId insert failed into db = ${it.message}") }
            .doOnComplete { Log.d(TAG, "Profile = $profileId inserted successfully into db") }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike the other methods, this applies no schedulers, so the FavoritesCharacterObservable
     * runs on whatever thread subscribes. Its subscribe method is called once per subscriber.
     */
    override fun isFavoriteCharacterObservable(characterId: String, favoriteByIdProxy: FavoriteByIdProxy): Observable<Boolean> {
        return Observable.create(FavoritesCharacterObservable(favoriteByIdProxy, characterId))
    }

    /**
     * Same pattern for the like/dislike status of an asset, also without scheduler changes.
     */
    override fun isLikedDislikedObservable(assetId: String, likeDislikeByIdProxy: LikeDislikeByIdProxy): Observable<LikeDislikeStatus> {
        return Observable.create(LikeDislikeObservable(likeDislikeByIdProxy, assetId))
    }

    /**
     * The bookmark list goes to the proxy's local update for the given profile.
     */
    override fun updateBookmarksLocal(profileId: String, bookmarks: List<ProfileBookmark>): Completable {
        return Completable.fromAction {
            profileApiProxy.updateBookmarksLocal(profileId, bookmarks)
        }
            .doOnError { Log.d(TAG, "Profile = $profileId insert failed into db = ${it.message}") }
            .doOnComplete { Log.d(TAG, "Profile = $profileId inserted successfully into db") }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Errors are turned into a value: true after a successful write and false after any failure.
     * The write itself therefore never makes this Single signal an error, and failures are logged
     * at error level.
     */
    override fun updatePreferencesLocal(profileId: String, preferences: ProfilePreferences?): Single<Boolean> {
        return Completable.fromAction {
            profileApiProxy.updatePreferencesLocal(profileId, preferences)
        }.doOnError {
            Log.e(TAG, "Profile = $profileId, update likes/dislikes into db failed, preferences = $preferences")
        }.doOnComplete {
            Log.d(TAG, "Profile = $profileId, update likes/dislikes into db successful, preferences = $preferences")
        }.toSingleDefault(true)
            .onErrorReturnItem(false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes the session's subscription field, splits it on ':' and keeps the last segment, so
     * "sub:abc:42" gives "42". A value without ':' is kept whole. No session, a null field, or a
     * trailing ':' such as in "sub:" all yield "".
     */
    private fun getUserId(): String {
        return Components.get(UserAccountHandler::class.java).getSession()?.accessTokenPayload?.subscription?.split(":")?.lastOrNull()?.takeIf { it.isNotEmpty() }
            ?: ""
    }

    /**
     * Each of the four like/dislike wrappers makes one proxy call and emits its Boolean. An
     * IOException becomes an error, and local preferences are not written here.
     */
    override fun addToLikesAndRemoveFromDislikes(profileId: String, assetId: String) =
        Single.create<Boolean> { e ->
            try {
                e.onSuccess(profileApiProxy.addToLikesAndRemoveFromDislikes(profileId, assetId))
            } catch (error: IOException) {
                e.onError(error)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun deleteFromLikes(profileId: String, assetId: String) =
        Single.create<Boolean> { e ->
            try {
                e.onSuccess(profileApiProxy.deleteFromLikes(profileId, assetId))
            } catch (error: IOException) {
                e.onError(error)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun addToDislikesAndRemoveFromLikes(profileId: String, assetId: String) =
        Single.create<Boolean> { e ->
            try {
                e.onSuccess(profileApiProxy.addToDislikesAndRemoveFromLikes(profileId, assetId))
            } catch (error: IOException) {
                e.onError(error)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun deleteFromDislikes(profileId: String, assetId: String) =
        Single.create<Boolean> { e ->
            try {
                e.onSuccess(profileApiProxy.deleteFromDislikes(profileId, assetId))
            } catch (error: IOException) {
                e.onError(error)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Fetches the avatar layer data through the proxy. An IOException becomes an error.
     */
    override fun getDataFromLayersStorage() =
        Single.create<List<AvatarLayer>> { emitter ->
            try {
                emitter.onSuccess(profileApiProxy.getDataFromLayersStorage())
            } catch (error: IOException) {
                emitter.onError(error)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Uploads a preview image for the given avatar and emits the create-data response from the
     * proxy.
     */
    override fun updateProfileAvatarImage(profileId: String, avatarId: String, body: ProfileAvatarPreviewImage) = Single.create<CustomProfileAvatarCreateDataResponse> { emitter ->
        try {
            emitter.onSuccess(profileApiProxy.updateProfileAvatarImage(profileId, avatarId, body))
        } catch (error: IOException) {
            emitter.onError(error)
        }
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Same upload input as the method above, but the proxy call and the response type are the
     * model-image variants.
     */
    override fun updateProfileModelAvatarImage(profileId: String, avatarId: String, body: ProfileAvatarPreviewImage) = Single.create<AvatarModelImageResponse> { emitter ->
        try {
            emitter.onSuccess(profileApiProxy.updateProfileModelAvatarImage(profileId, avatarId, body))
        } catch (error: IOException) {
            emitter.onError(error)
        }
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Marks an avatar as active on the server and emits the proxy's Boolean.
     */
    override fun setActiveAvatar(profileId: String, avatarId: String) =
        Single.create<Boolean> { emitter ->
            try {
                emitter.onSuccess(profileApiProxy.setActiveAvatar(profileId, avatarId))
            } catch (error: IOException) {
                emitter.onError(error)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The custom avatar create, delete and update wrappers below each forward one proxy call. An
     * IOException becomes an error.
     */
    override fun createCustomProfileAvatar(profileId: String, body: CustomProfileAvatarCreateBody) = Single.create<CustomProfileAvatarCreateDataResponse> { emitter ->
        try {
            emitter.onSuccess(profileApiProxy.createCustomProfileAvatar(profileId, body))
        } catch (error: IOException) {
            emitter.onError(error)
        }
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    override fun deleteCustomProfileAvatar(profileId: String, avatarId: String) = Single.create<Boolean> { emitter ->
        try {
            emitter.onSuccess(profileApiProxy.deleteCustomProfileAvatar(profileId, avatarId))
        } catch (error: IOException) {
            emitter.onError(error)
        }
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    override fun updateCustomProfileAvatar(profileId: String, avatarId: String, body: CustomProfileAvatarCreateBody) = Single.create<CustomProfileAvatarCreateDataResponse> { emitter ->
        try {
            emitter.onSuccess(profileApiProxy.updateCustomProfileAvatar(profileId, avatarId, body))
        } catch (error: IOException) {
            emitter.onError(error)
        }
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Unlike its neighbours, this turns an IOException into an empty list instead of an error, so
     * a failed fetch reaches subscribers as a profile with no custom avatars.
     */
    override fun getCustomProfileAvatars(profileId: String) = Single.create<List<ProfileAvatar>> { emitter ->
        try {
            emitter.onSuccess(profileApiProxy.getCustomProfileAvatars(profileId))
        } catch (error: IOException) {
            emitter.onSuccess(emptyList())
        }
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    override fun getCustomProfileAvatar(profileId: String, customAvatarId: String) = Single.create<ProfileAvatar> { emitter ->
        try {
            emitter.onSuccess(profileApiProxy.getCustomProfileAvatar(profileId, customAvatarId))
        } catch (error: IOException) {
            emitter.onError(error)
        }
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Lists the shared avatars without a profile id. The single shared-avatar fetch below needs
     * both ids.
     */
    override fun getSharedProfileAvatars() = Single.create<List<SharedProfileAvatar>> { emitter ->
        try {
            emitter.onSuccess(profileApiProxy.getSharedProfileAvatars())
        } catch (error: IOException) {
            emitter.onError(error)
        }
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    override fun getSharedProfileAvatar(profileId: String, sharedAvatarId: String) = Single.create<SharedProfileAvatar> { emitter ->
        try {
            emitter.onSuccess(profileApiProxy.getSharedProfileAvatar(profileId, sharedAvatarId))
        } catch (error: IOException) {
            emitter.onError(error)
        }
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Adding to and removing from the hidden shared avatars are mirror calls, each emitting the
     * proxy's Boolean.
     */
    override fun addToHiddenSharedProfileAvatars(profileId: String, sharedAvatarId: String) = Single.create<Boolean> { emitter ->
        try {
            emitter.onSuccess(profileApiProxy.addToHiddenSharedProfileAvatars(profileId, sharedAvatarId))
        } catch (error: IOException) {
            emitter.onError(error)
        }
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    override fun deleteFromHiddenSharedProfileAvatars(profileId: String, sharedAvatarId: String) = Single.create<Boolean> { emitter ->
        try {
            emitter.onSuccess(profileApiProxy.deleteFromHiddenSharedProfileAvatars(profileId, sharedAvatarId))
        } catch (error: IOException) {
            emitter.onError(error)
        }
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Emits the layer list that the proxy returns for a randomized avatar.
     */
    override fun getRandomizedAvatar() = Single.create<List<AvatarLayer>> { emitter ->
        try {
            emitter.onSuccess(profileApiProxy.getRandomizedAvatar())
        } catch (error: IOException) {
            emitter.onError(error)
        }
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Null ids are rejected before any proxy call. The RuntimeException escapes the IOException
     * catch, but Single.create still turns it into onError.
     */
    override fun getGameProgress(profileId: String?, gameId: String?) =
        Single.create<String> { emitter ->
            try {
                if (profileId == null) throw RuntimeException("saveGameProgress: profileId is null")
                if (gameId == null) throw RuntimeException("saveGameProgress: gameId is null")
                emitter.onSuccess(profileApiProxy.getGameProgress(profileId, gameId))
            } catch (error: IOException) {
                emitter.onError(error)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * fromAction turns any thrown exception, including the null-id checks, into onError. No
     * logging is attached.
     */
    override fun saveGameProgress(profileId: String?, gameId: String?, progress: String) =
        Completable.fromAction {
            if (profileId == null) throw RuntimeException("saveGameProgress: profileId is null")
            if (gameId == null) throw RuntimeException("saveGameProgress: gameId is null")
            profileApiProxy.saveGameProgress(profileId, gameId, progress)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    companion object {
        // canonicalName gives the fully qualified class name, which every log call in this class
        // uses as its tag.
        val TAG: String = ProfileHandlerImpl::class.java.canonicalName

        // This text is matched as a substring of the IOException message in safeCreateProfile, so
        // any change to the message text the proxy produces stops the retry from triggering.
        private const val ALREADY_EXISTS = "The profile with the provided pseudoId already exists"
    }
}
