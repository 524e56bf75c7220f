/*
 * Routes profile, bookmark, favorite, like, game-progress and avatar requests to a real manager
 * when the session is logged in, or to a pseudo manager when it is not. The session is read from
 * the UserAccountHandler component on every access, so routing follows the login state without
 * rebuilding this object. The init block wires the real bookmarks manager to the real profile
 * manager, loads the pseudo profile if the session check fails, and then builds the sync manager.
 * Avatar, like, game-progress and selection calls go to the real manager whatever the login state.
 * On return from background, the elapsed time is checked against a 30-minute window, which may
 * restart the app.
 */
package de.brilero.de.data3ready.room

import de.brilero.de.data3ready.helper.BookmarkInfo
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.getIsUserLoggedInFromSession
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.profile.AvatarLayer
import de.brilero.vod.api.generic.model.profile.AvatarModelImageResponse
import de.brilero.vod.api.generic.model.profile.CustomProfileAvatarCreateBody
import de.brilero.vod.api.generic.model.profile.CustomProfileAvatarCreateDataResponse
import de.brilero.vod.api.generic.model.profile.ProfileAvatar
import de.brilero.vod.api.generic.model.profile.ProfileAvatarDisplayData
import de.brilero.vod.api.generic.model.profile.ProfileAvatarDisplayModel
import de.brilero.vod.api.generic.model.profile.ProfileAvatarPreviewImage
import de.brilero.vod.api.generic.model.profile.ProfileCreateBody
import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.generic.model.profile.SharedProfileAvatar
import de.brilero.vod.api.generic.model.profile.BrileroProfileData
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.vod.DBActionListener
import de.brilero.vod.api.vod.LikeDislikeStatus
import de.brilero.vod.api.vod.room.model.BaseBookmarkItem
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

class BrileroProfileManager(
    private val pseudoProfileManager: PseudoProfileManager,
    private val realProfileManager: RealProfileManager,
    private val pseudoProfileBookmarksManager: PseudoProfileBookmarksManager,
    private val realProfileBookmarksManager: RealProfileBookmarksManager,
    private val restartApp: () -> Unit,
) : Component {
    /**
     * Assigned only at the end of init, after the session subscription has been set up, and used
     * by startProfileSync.
     */
    private val profileSyncManager: ProfileSyncManager

    /**
     * Uses the handler's current session, falls back to getFallbackSession when that is null, and
     * is null when no UserAccountHandler component is registered.
     */
    private val session: Session?
        get() = Components.get(UserAccountHandler::class.java)?.session ?: Components.get(
            UserAccountHandler::class.java
        )?.getFallbackSession()

    /**
     * False when the Config component or its apiConfig is missing, as well as when the flag is
     * off.
     */
    private val isToggolinoConfig: Boolean
        get() = Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig == true

    /**
     * Re-evaluated on every access with no caching, so two calls separated by a login or logout
     * can reach different managers.
     */
    private val profileManager: ProfileManager
        get() = if (session.getIsUserLoggedInFromSession()) realProfileManager else pseudoProfileManager

    private val bookmarksManager: BookmarksManager
        get() = if (session.getIsUserLoggedInFromSession()) realProfileBookmarksManager else pseudoProfileBookmarksManager

    /**
     * Comes from whichever manager the session selects, so when logged out this is the pseudo
     * profile.
     */
    val currentProfile: BrileroProfileData?
        get() = profileManager.currentProfile

    /**
     * Always the real manager's profile, even when logged out; null when none is selected.
     */
    val currentRealProfile: ProfileData?
        get() = realProfileManager.currentProfile

    val favoriteIds: Set<String>
        get() = currentProfile?.favoriteIds ?: LinkedHashSet()

    /**
     * Reverses the stored order, e.g. favoriteIds [a, b, c] gives [c, b, a]; the result is empty
     * when there is no current profile.
     */
    val reversedFavoriteIds: List<String>
        get() = currentProfile?.favoriteIds?.reversed() ?: emptyList()

    val configWasChangedAfterProfileSynchronization: Boolean
        get() = realProfileManager.getConfigWasChangedAfterProfileSynchronization()

    init {

        Log.d(
            TAG,
            "Init ProfileManager, isToggolinoConfig = $isToggolinoConfig"
        )

        // Passed as a lambda, so the bookmarks manager reads the real profile at each use instead
        // of keeping the one present at construction.
        realProfileBookmarksManager.currentProfile = { realProfileManager.currentProfile }
        // Clears in-memory bookmarks and ids first, so the reload from the database does not merge
        // with stale entries.
        realProfileManager.updateLocalBookmarkListFromDB = {
            clearBookmarksAndIdsFromMemory()
            realProfileBookmarksManager.updateLocalBookmarkListFromDB()
        }

        // Only an error from checkedSession triggers the pseudo-profile load, and emitted values
        // are ignored. When no UserAccountHandler is registered, the whole chain is skipped.
        Components.get(UserAccountHandler::class.java)?.checkedSession
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnError {
                // Failures of this inner load are only logged.
                loadPseudoProfileFromLocal().subscribe({}, { e -> Log.e(TAG, "loadPseudoProfileFromLocal - onError: $e") })
            }?.subscribe({}, { Log.e(TAG, "checkedSession - onError: $it") })

        profileSyncManager = ProfileSyncManager(realProfileManager, restartApp)
    }

    /**
     * True while fewer than 30 minutes have passed since the saved time. For example, a time saved
     * at 1,000,000 ms stays valid until the clock passes 2,800,000 ms, since 30 minutes is
     * 1,800,000 ms.
     */
    fun is30minutesRuleValid(): Boolean {
        return realProfileManager.savedTimeBeforeGoToBackground + TimeUnit.MINUTES.toMillis(30) > System.currentTimeMillis()
    }

    fun startProfileSync(): Completable {
        return profileSyncManager.startSafeProfileSync()
    }

    fun saveTimeBeforeGoToBackground(time: Long) {
        realProfileManager.saveTimeBeforeGoToBackground(time)
    }

    /**
     * When logged in, restart is chosen when the 30-minute window has expired, a real profile is
     * selected and there is more than one local profile. Otherwise the sync runs and emits false.
     * A failed sync reaches the error consumer, so it never restarts the app. When logged out, the
     * app restarts only if the window expired and the pseudo manager has no remembered config.
     */
    fun checkTimeBeforeGoToBackground() {
        if (session.getIsUserLoggedInFromSession()) {
            getAllProfilesFromLocal().flatMap { profiles ->
                if (!is30minutesRuleValid() && currentRealProfile != null && profiles.size > 1) {
                    Single.just(true)
                } else {
                    startProfileSync()
                        .doOnComplete {
                            Log.d(
                                TAG,
                                "startProfileSync - onComplete"
                            )
                        }.doOnError {
                            Log.e(
                                TAG,
                                "startProfileSync - onError: $it"
                            )
                        }
                        .andThen(Single.just(false))
                }
            }.subscribe(Consumer {
                if (it) {
                    restartApp()
                }
            }) { Log.e(TAG, "checkTimeBeforeGoToBackground - onError: $it") }
        } else {
            if (!is30minutesRuleValid() && !pseudoProfileManager.isConfigRemembered()) {
                restartApp()
            }
        }
    }

    /**
     * The toggolino flag is evaluated from the current Config at call time.
     */
    fun changeSelectedProfile(profileData: ProfileData): ChangeSelectedProfileResult {
        return realProfileManager.changeSelectedProfile(profileData, isToggolinoConfig)
    }

    fun resetSelectedProfile() {
        realProfileManager.resetSelectedProfile()
    }

    /**
     * The default reads this.session when the call is made, and a caller may pass another session
     * instead. When logged in, the pseudo profile loads first and the real one after it, so a
     * pseudo failure skips the real load.
     */
    fun loadProfileFromLocal(session: Session? = this.session): Completable {
        return if (session.getIsUserLoggedInFromSession()) {
            loadPseudoProfileFromLocal()
                .andThen(loadRealProfileFromLocal())
        } else {
            loadPseudoProfileFromLocal()
        }
    }

    /**
     * The pseudo profile id is attached only when no local profile shares the body's platform.
     * Because apply returns its receiver, createdProfileRequest and body are the same object, so a
     * pseudoId set here reaches createProfile. For example, the first "toggolino" profile gets the
     * id of the pseudo profile for that config.
     */
    fun createProfile(body: ProfileCreateBody, profileCustomAvatarDisplayModels: List<ProfileAvatarDisplayModel>?, sharedActiveAvatarId: String?, customActiveAvatarPosition: Int?, tempHiddenSharedAvatarIds: List<String>): Single<ProfileData> {
        return profileManager.getAllProfilesFromLocal().map { realProfileList ->
            if (realProfileList.find { it.platform == body.platform } == null) {
                applyPseudoProfileId(
                    body
                )
            } else {
                body
            }
        }.flatMap { createdProfileRequest ->
            profileManager.createProfile(
                body,
                profileCustomAvatarDisplayModels,
                sharedActiveAvatarId,
                customActiveAvatarPosition,
                tempHiddenSharedAvatarIds
            )
        }
    }

    fun observeAllProfilesFromLocal(): Flowable<List<ProfileData>> {
        return profileManager.observeAllProfilesFromLocal()
    }

    fun observeProfileIdFromLocal(profileId: String): Flowable<ProfileData> {
        return profileManager.observeProfileIdFromLocal(profileId)
    }

    /**
     * Any error becomes an empty list, so callers cannot tell a failure from having no profiles.
     */
    fun getAllProfilesFromLocalOrEmptyList(): Single<List<ProfileData>> {
        return getAllProfilesFromLocal().onErrorReturn {
            emptyList()
        }
    }

    fun getAllProfilesFromLocal(): Single<List<ProfileData>> {
        return profileManager.getAllProfilesFromLocal()
    }

    fun updateProfileAndActiveAvatar(profileId: String, body: ProfileCreateBody, activeAvatarId: String): Single<ProfileData> {
        return profileManager.updateProfileAndActiveAvatar(profileId, body, activeAvatarId)
    }

    fun deleteProfile(id: String): Completable {
        return profileManager.deleteProfile(id)
    }

    fun addToHiddenSharedProfileAvatars(sharedAvatarId: String): Single<Boolean> {
        return profileManager.addToHiddenSharedProfileAvatars(sharedAvatarId)
    }

    fun deleteFromHiddenSharedProfileAvatars(sharedAvatarId: String): Single<Boolean> {
        return profileManager.deleteFromHiddenSharedProfileAvatars(sharedAvatarId)
    }

    fun loadSelectedProfileFromLocal(): Completable {
        return realProfileManager.loadSelectedProfileFromLocal()
    }

    /**
     * Loads the locally selected profile first, then fetches all profiles remotely, then reloads
     * the selection so it reflects the remote data. The remote result value itself is discarded.
     */
    private fun loadRealProfileFromLocal(): Completable {
        return realProfileManager.loadSelectedProfileFromLocal()
            .andThen(realProfileManager.loadAllProfilesFromRemote())
            .flatMapCompletable {
                realProfileManager.loadSelectedProfileFromLocal()
            }
    }

    fun deleteAllProfiles(): Completable {
        return realProfileManager.deleteAllProfiles()
    }

    fun getProfileActiveAvatar(profile: ProfileData): ProfileAvatarDisplayData? {
        return profileManager.getProfileActiveAvatar(profile)
    }

    fun getProfileActiveAvatar(profiles: List<ProfileData>): List<ProfileAvatarDisplayData?> {
        return profileManager.getProfileActiveAvatar(profiles)
    }

    fun getDataFromLayersStorage(): Single<List<AvatarLayer>> {
        return realProfileManager.getDataFromLayersStorage()
    }

    fun updateLocalProfile(profileData: ProfileData): Completable {
        return realProfileManager.updateLocalProfile(profileData)
    }

    fun createCustomProfileAvatarAndImage(body: CustomProfileAvatarCreateBody, mergedLayersImageBody: ProfileAvatarPreviewImage, previewImageBody: ProfileAvatarPreviewImage): Single<ProfileAvatar> {
        return realProfileManager.createCustomProfileAvatarAndImage(body, mergedLayersImageBody, previewImageBody)
    }

    fun deleteCustomProfileAvatar(avatarId: String): Single<Boolean> {
        return realProfileManager.deleteCustomProfileAvatar(avatarId)
    }

    private fun updateCustomProfileAvatar(avatarId: String, body: CustomProfileAvatarCreateBody): Single<ProfileAvatar> {
        return realProfileManager.updateCustomProfileAvatar(avatarId, body)
    }

    fun getCustomProfileAvatars(): Single<List<ProfileAvatar>> {
        return realProfileManager.getCustomProfileAvatars()
    }

    private fun updateProfileAvatarImage(avatarId: String, body: ProfileAvatarPreviewImage): Single<CustomProfileAvatarCreateDataResponse> {
        return realProfileManager.updateProfileAvatarImage(avatarId, body)
    }

    private fun updateProfileModelAvatarImage(avatarId: String, body: ProfileAvatarPreviewImage): Maybe<AvatarModelImageResponse> {
        return realProfileManager.updateProfileModelAvatarImage(avatarId, body)
    }

    /**
     * Steps run in order: update the avatar data, then the merged-layers model image, then the
     * preview image. An error from the model image is logged and replaced by Maybe.empty so the
     * preview upload still runs. Errors from the other two steps fail the Single. The result is
     * the avatar's imageUrl, or an empty string when it is null.
     */
    fun updateCustomProfileAvatarAndImage(avatarId: String, body: CustomProfileAvatarCreateBody, mergedLayersImageBody: ProfileAvatarPreviewImage, previewImageBody: ProfileAvatarPreviewImage): Single<String> {
        return updateCustomProfileAvatar(avatarId, body)
            .flatMap {
                updateProfileModelAvatarImage(avatarId, mergedLayersImageBody)
                    .onErrorResumeNext { throwable: Throwable ->
                        Log.e(TAG, "Error updating profile model avatar image: ", throwable)
                        Maybe.empty()
                    }
                    .ignoreElement()
                    .andThen(updateProfileAvatarImage(avatarId, previewImageBody))
                    .map { profileAvatarWithUpdatedImage ->
                        profileAvatarWithUpdatedImage.avatar.imageUrl ?: ""
                    }
            }.doOnSuccess {
                if (it != null) {
                    Log.d(TAG, "Successfully updated custom profile avatar and image")
                } else {
                    Log.w(TAG, "No avatar found with the given id after update")
                }
            }.doOnError {
                Log.e(TAG, "Error updating custom profile avatar or image: ", it)
            }
    }

    fun getSharedProfileAvatars(): Single<List<SharedProfileAvatar>> {
        return realProfileManager.getAllSharedProfileAvatars()
    }

    fun getActiveAvatarLayers(profile: ProfileData): Single<List<AvatarLayer>> {
        return realProfileManager.getProfileActiveAvatarLayers(profile)
    }

    fun getNumberOfAvatars(profile: ProfileData): Single<Int> {
        return realProfileManager.getNumberOfAvatars(profile)
    }

    fun getSharedProfileAvatar(sharedAvatarId: String): Single<SharedProfileAvatar> {
        return realProfileManager.getSharedProfileAvatar(sharedAvatarId)
    }

    fun getRandomizedAvatar(): Single<List<AvatarLayer>> {
        return realProfileManager.getRandomizedAvatar()
    }

    /**
     * Used both for the logged-out load path and as a fallback when the session check errors in
     * init.
     */
    private fun loadPseudoProfileFromLocal(): Completable {
        return pseudoProfileManager.loadPseudoProfileFromLocal()
    }

    /**
     * Mutates and returns the same request. The pseudoId is taken from the pseudo profile for the
     * toggolino or non-toggolino config, matching the body's platform, and is null when no such
     * profile exists.
     */
    private fun applyPseudoProfileId(request: ProfileCreateBody): ProfileCreateBody {
        return request.apply {
            pseudoId =
                pseudoProfileManager.getProfileByConfig(platform == "toggolino")?.profileId
        }
    }

    fun updateLocalBookmarkListFromDB() {
        bookmarksManager.updateLocalBookmarkListFromDB()
    }

    fun getContinueWatchingIdList(): List<String> {
        return bookmarksManager.getContinueWatchingIdList()
    }

    fun getLastWatchedIdList(): List<String> {
        return bookmarksManager.getLastWatchedIdList()
    }

    fun getBookmarkIds(): List<String> {
        return bookmarksManager.getBookmarkIds()
    }

    fun getBookmarkIdsForSeries(seriesId: String?): List<BookmarkInfo> {
        return bookmarksManager.getBookmarkIdsForSeries(seriesId)
    }

    fun resolveLatestBookmarkId(contentId: String?): String? {
        return bookmarksManager.resolveLatestBookmarkId(contentId)
    }

    fun getBookmarkPosition(programId: String?): Double? {
        return bookmarksManager.getBookmarkPosition(programId)
    }

    fun getBookmark(assetId: String): Observable<BaseBookmarkItem> {
        return bookmarksManager.getBookmark(assetId)
    }

    fun updateModuleStripeWithBookmarks(moduleConfig: ModuleConfig): Observable<ModuleConfig> {
        return bookmarksManager.updateModuleStripeWithBookmarks(moduleConfig)
    }

    /**
     * When logged in, the real bookmarks manager builds the request and the real profile manager
     * sends it. The type argument is only used by the pseudo path.
     */
    fun addBookmark(assetId: String, position: Double, seriesId: String?, duration: Int?, type: String?) {
        if (session.getIsUserLoggedInFromSession()) {
            val request = realProfileBookmarksManager.addBookmark(assetId, position, seriesId, duration)
            realProfileManager.addBookmark(assetId, request)
        } else {
            pseudoProfileBookmarksManager.addBookmark(assetId, position, seriesId, duration, type)
        }
    }

    fun addCharacterToFavorites(characterId: String, dBActionListener: DBActionListener) {
        profileManager.addCharacterToFavorites(characterId, dBActionListener)
    }

    fun removeCharacterFromFavorites(characterId: String, dBActionListener: DBActionListener) {
        profileManager.removeCharacterFromFavorites(characterId, dBActionListener)
    }

    fun isFavoriteCharacterObservable(characterId: String): Observable<Boolean> {
        return profileManager.isFavoriteCharacterObservable(characterId)
    }

    /**
     * False when there is no current profile; reads whichever profile the session selects.
     */
    fun isFavorite(assetId: String): Boolean {
        return currentProfile?.favoriteIds?.contains(assetId) == true
    }

    /**
     * Called from the real profile manager's reload callback set in init, before bookmarks are
     * re-read from the database.
     */
    private fun clearBookmarksAndIdsFromMemory() {
        realProfileBookmarksManager.clearBookmarksAndIdsFromMemory()
    }

    /**
     * Returns a Disposable rather than a stream, so the work starts within the call and the caller
     * only holds the handle to cancel it. Likes and dislikes always use the real manager.
     */
    fun processLike(assetId: String, isDislikeSelected: Boolean): Disposable {
        return realProfileManager.setLiked(assetId, isDislikeSelected)
    }

    fun removeLike(assetId: String): Disposable {
        return realProfileManager.removeLike(assetId)
    }

    fun processDislike(assetId: String, isLikeSelected: Boolean): Disposable {
        return realProfileManager.setDislike(assetId, isLikeSelected)
    }

    fun removeDislike(assetId: String): Disposable {
        return realProfileManager.removeDislike(assetId)
    }

    fun isLikedDislikedObservable(assetId: String): Observable<LikeDislikeStatus> {
        return realProfileManager.isLikedDislikedObservable(assetId)
    }

    fun isLiked(assetId: String): Boolean {
        return realProfileManager.isLiked(assetId)
    }

    fun isDisliked(assetId: String): Boolean {
        return realProfileManager.isDisliked(assetId)
    }

    fun updateAvatarAnalytics(profileData: ProfileData) {
        realProfileManager.updateAvatarAnalytics(profileData)
    }

    /**
     * Uses the session-selected profile's id, which is the pseudo profile when logged out, or null
     * when no profile is loaded.
     */
    fun getGameProgress(gameId: String?): Single<String> {
        return realProfileManager.getGameProgress(currentProfile?.profileId, gameId)
    }

    /**
     * Keyed the same way as getGameProgress, so progress saved under one login state is read back
     * only under the same profile id.
     */
    fun saveGameProgress(gameId: String?, progress: String): Completable {
        return realProfileManager.saveGameProgress(currentProfile?.profileId, gameId, progress)
    }

    /**
     * Takes a list of profile ids but yields a single String for all of them.
     */
    fun getAvatarUrls(profileIdsList: MutableList<String>): Single<String> {
        return realProfileManager.getAvatarUrls(profileIdsList)
    }

    companion object {
        /**
         * Tag shared by every log call in this class.
         */
        val TAG: String = BrileroProfileManager::class.java.simpleName
    }
}
