/*
 * Decides whether to pull the user's profiles from the remote source and merges the result into
 * the locally selected profile. startSafeProfileSync skips the work when the last request is under
 * 30 seconds old or the user is a guest; otherwise syncProfile loads all remote profiles and picks
 * the one whose id matches currentProfile. If that profile is on the same platform, its data
 * replaces the local profile and change notifications go out. If it is missing or on another
 * platform, the app is restarted through the injected restartApp callback. The only state shared
 * between calls is the last request timestamp.
 */
package de.brilero.de.data3ready.room

import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.getIsUserLoggedInFromSession
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.model.profile.ProfileAvatarDisplayData
import de.brilero.vod.api.generic.model.profile.ProfileBookmark
import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.notification.ChangeNotifier
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ProfileSyncManager(
    private val realProfileManager: RealProfileManager,
    private val restartApp: () -> Unit
) {
    /**
     * Starts at construction time, so a call within the first 30 seconds after the manager is
     * created is skipped.
     */
    private var lastSyncRequestTime = System.currentTimeMillis()

    fun startSafeProfileSync(): Completable {
        // Example: constructed at t=0 s, a call at t=20 s is skipped; a call at t=31 s runs and
        // moves the timestamp to 31 s. The timestamp is set before the session is checked, so a
        // guest request also starts a new 30 second window.
        return if (lastSyncRequestTime + TimeUnit.SECONDS.toMillis(PROFILE_SYNC_TIME_INTERVAL_SEC) < System.currentTimeMillis()) {
            lastSyncRequestTime = System.currentTimeMillis()
            // When no UserAccountHandler is registered or checkedSession yields null, the
            // safe-call chain falls through to an immediately completing Completable.
            Components[UserAccountHandler::class.java]
                ?.checkedSession
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.flatMapCompletable {
                    if (getIsUserLoggedInFromSession(it)) {
                        Log.d(TAG, "Logged in user, can start syncProfile()")
                        syncProfile()
                    } else {
                        Log.d(TAG, "Guest user, can't start syncProfile()")
                        Completable.complete()
                    }
                } ?: Completable.complete()
        } else {
            Log.d(TAG, "Within profile sync time interval, not starting profile sync")
            Completable.complete()
        }
    }

    private fun syncProfile(): Completable {
        Log.d(TAG, "syncProfile()")
        // Four outcomes: a matching profile on the same platform is merged; a null currentProfile
        // passes the list through unchanged; a platform change or a missing profile falls through
        // to the restart below.
        return realProfileManager.loadAllProfilesFromRemote()
            .flatMap { allProfileData ->
                val profileData = allProfileData.find { it.profileId == realProfileManager.currentProfile?.profileId }
                if (realProfileManager.currentProfile != null && profileData != null && profileData.platform == realProfileManager.currentProfile?.platform) {
                    Log.d(TAG, "syncProfile: Synchronization started.")
                    return@flatMap applyCurrentProfileDataAfterSync(profileData)
                } else if (realProfileManager.currentProfile == null) {
                    Log.d(TAG, "syncProfile: Synchronization not possible, currentProfile == null.")
                    return@flatMap Single.just(allProfileData)
                } else if (profileData != null && profileData.platform != realProfileManager.currentProfile?.platform) {
                    Log.d(TAG, "syncProfile: currentProfile Config was changed.")
                    // This branch has no return, so after reporting the config change it continues
                    // to the restart.
                    realProfileManager.configWasChangedAfterProfileSynchronization()
                } else {
                    Log.d(TAG, "syncProfile: currentProfile not exist anymore.")
                }
                // Reached by both the platform-change and the profile-gone branches, so both end
                // in restartApp before emitting the list.
                Completable.fromAction { restartApp() }
                    .andThen(Single.just(allProfileData))
            }
            .ignoreElement()
    }

    private fun applyCurrentProfileDataAfterSync(profileData: ProfileData): Single<ProfileData> {
        return Single.create { emitter ->
            if (profileData.profileId == realProfileManager.currentProfile?.profileId) {
                // All four diffs read currentProfile, so they are computed before
                // changeSelectedProfile is given the remote data.
                val bookmarks = checkAndUpdateBookmarks(profileData)
                val favorites = checkAndUpdateFavorites(profileData)
                val avatarAndName = checkAndUpdateAvatarAndName(profileData)
                val likeDislikes = checkAndUpdateLikeDislike(profileData)
                // The second argument is true only when the current profile's platform equals
                // "toggolino".
                realProfileManager.changeSelectedProfile(
                    profileData,
                    realProfileManager.currentProfile?.platform == "toggolino"
                )
                // A bookmark change also refreshes the continue-watching and watch-again lists,
                // besides each changed asset.
                if (bookmarks.isNotEmpty()) {
                    bookmarks.forEach {
                        ChangeNotifier.notify(ChangeNotifier.bookmarkUri(it.assetId), 1)
                    }
                    ChangeNotifier.notify(ChangeNotifier.continueWatchingUri(), 1)
                    ChangeNotifier.notify(ChangeNotifier.watchAgainUri(), 1)
                    Log.d(TAG, "applyCurrentProfileDataAfterSync: Bookmarks changed.")
                }
                if (favorites.isNotEmpty()) {
                    favorites.forEach {
                        ChangeNotifier.notify(ChangeNotifier.favoriteUri(it), 1)
                    }
                    Log.d(TAG, "applyCurrentProfileDataAfterSync: Favorites changed.")
                }
                // checkAndUpdateAvatarAndName returns true when nothing changed, so the log is
                // written on false.
                if (!avatarAndName) {
                    Log.d(TAG, "applyCurrentProfileDataAfterSync: Avatar or Name changed.")
                }
                if (likeDislikes.isNotEmpty()) {
                    likeDislikes.forEach {
                        ChangeNotifier.notify(ChangeNotifier.likeDislikeUri(it), 1)
                    }
                    Log.d(TAG, "applyCurrentProfileDataAfterSync: Likes or Dislikes changed.")
                }
            }
            // Emits the given data even when the id check above fails and nothing was applied.
            emitter.onSuccess(profileData)
        }
    }

    /**
     * Membership uses equals, so a bookmark that differs in any field is listed twice, once from
     * each side. Example: local [A, B] and remote [B, C] give [C, A].
     */
    private fun checkAndUpdateBookmarks(profileData: ProfileData): List<ProfileBookmark> {
        val changedBookmarks = mutableListOf<ProfileBookmark>()

        // Remote bookmarks without an equal local entry are returned, followed by local bookmarks
        // missing remotely.
        profileData.bookmarks?.forEach { newBookmark ->
            if (realProfileManager.currentProfile?.bookmarks?.contains(newBookmark) != true) {
                changedBookmarks.add(newBookmark)
            }
        }
        realProfileManager.currentProfile?.bookmarks?.forEach { oldBookmark ->
            if (profileData.bookmarks?.contains(oldBookmark) != true) {
                changedBookmarks.add(oldBookmark)
            }
        }

        return changedBookmarks
    }

    /**
     * Same two-way difference as for bookmarks. Example: local ["1","2"] and remote ["2","3"] give
     * ["3","1"]. A null list on either side counts every id on the other side as changed.
     */
    private fun checkAndUpdateFavorites(profileData: ProfileData): List<String> {
        val changedFavorites = mutableListOf<String>()

        profileData.favoriteIds?.forEach { newFavoriteId ->
            if (realProfileManager.currentProfile?.favoriteIds?.contains(newFavoriteId) != true) {
                changedFavorites.add(newFavoriteId)
            }
        }
        realProfileManager.currentProfile?.favoriteIds?.forEach { oldFavoriteId ->
            if (profileData.favoriteIds?.contains(oldFavoriteId) != true) {
                changedFavorites.add(oldFavoriteId)
            }
        }
        return changedFavorites
    }

    /**
     * Returns true only when both sides have the same non-null activeAvatarId, matching avatars
     * and the same name. A null remote activeAvatarId always counts as a change.
     */
    private fun checkAndUpdateAvatarAndName(profileData: ProfileData): Boolean {
        if (profileData.activeAvatarId != null &&
            profileData.activeAvatarId == realProfileManager.currentProfile?.activeAvatarId &&
            checkAvatars(realProfileManager.currentProfile?.avatar, profileData.avatar)
            && profileData.name == realProfileManager.currentProfile?.name
        ) {
            return true
        }

        return false
    }

    // Every old avatar must have a new avatar with the same image URL
    private fun checkAvatars(
        oldItemAvatars: List<ProfileAvatarDisplayData>?,
        newItemAvatars: List<ProfileAvatarDisplayData>
    ): Boolean {
        // A null old list returns false, and so does any size mismatch. Matching is
        // one-directional and by imageUrl only: old [x, x] against new [x, y] returns true.
        oldItemAvatars?.let {
            if (it.size == newItemAvatars.size) {
                it.forEach { oldAvatar ->
                    if (newItemAvatars.isEmpty()) return false
                    if (newItemAvatars.none { newAvatar -> oldAvatar.imageUrl == newAvatar.imageUrl }) {
                        return false
                    }
                }
                return true
            }
        }
        return false
    }

    private fun checkAndUpdateLikeDislike(profileData: ProfileData): List<String> {
        // A set, so an id that moves from likes to dislikes, and is therefore found by both the
        // like and the dislike checks, is reported once.
        val changedLikeDislike = mutableSetOf<String>()

        // Check for new likes in profileData that are not in currentProfile
        profileData.preferences?.likes?.forEach { newLike ->
            if (realProfileManager.currentProfile?.preferences?.likes?.contains(newLike) != true) {
                changedLikeDislike.add(newLike)
            }
        }

        // Check for missing likes in profileData that are present in currentProfile
        realProfileManager.currentProfile?.preferences?.likes?.forEach { oldLike ->
            if (profileData.preferences?.likes?.contains(oldLike) != true) {
                changedLikeDislike.add(oldLike)
            }
        }

        // Check for new dislikes in profileData that are not in currentProfile
        profileData.preferences?.dislikes?.forEach { newDislike ->
            if (realProfileManager.currentProfile?.preferences?.dislikes?.contains(newDislike) != true) {
                changedLikeDislike.add(newDislike)
            }
        }

        // Check for missing dislikes in profileData that are present in currentProfile
        realProfileManager.currentProfile?.preferences?.dislikes?.forEach { oldDislike ->
            if (profileData.preferences?.dislikes?.contains(oldDislike) != true) {
                changedLikeDislike.add(oldDislike)
            }
        }

        return changedLikeDislike.toList()
    }


    private companion object {
        /**
         * Log tag used by every message in this class.
         */
        val TAG = "ProfileSyncManager"
        /**
         * Minimum gap between sync requests, checked in startSafeProfileSync.
         */
        private const val PROFILE_SYNC_TIME_INTERVAL_SEC = 30L
    }
}
