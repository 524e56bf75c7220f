/*
 * Holds the selected profile in memory and routes profile, avatar, favorite, bookmark and
 * like/dislike operations to a ProfileHandler, mostly as RxJava streams. currentProfile is the
 * shared state: most remote calls take its profileId, and after a remote call succeeds the code
 * changes that same object's collections and writes them to local storage through the handler.
 * loadSelectedProfileFromLocal or changeSelectedProfile sets the selection and then refreshes
 * bookmarks, analytics and the avatar helper; resetSelectedProfile clears it. Shared avatars are
 * cached in allSharedAvatars whenever getAllSharedProfileAvatars succeeds, and the synchronous
 * active-avatar lookups depend on that cache being filled first. Profile creation runs insertion,
 * hidden-avatar registration, custom avatar uploads and active-avatar selection one after another,
 * and each step starts only after the previous one succeeds.
 */
package de.brilero.de.data3ready.room

import de.brilero.de.data3ready.vod.model.profile.CustomProfileAvatarCreateBodyImpl
import de.brilero.de.data3ready.vod.model.profile.ProfileAvatarDisplayDataImpl
import de.brilero.de.data3ready.vod.model.profile.ProfileAvatarPreviewImageImpl
import de.brilero.de.data3ready.vod.model.profile.ProfilePreferencesImpl
import de.brilero.de.data3ready.vod.model.profile.mapToAvatarLayerCreateImplList
import de.brilero.vod.api.analytics.AvatarCreatorPrefixBuilder
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.generic.model.profile.AvatarLayer
import de.brilero.vod.api.generic.model.profile.AvatarModelImageResponse
import de.brilero.vod.api.generic.model.profile.CustomProfileAvatarCreateBody
import de.brilero.vod.api.generic.model.profile.CustomProfileAvatarCreateDataResponse
import de.brilero.vod.api.generic.model.profile.ProfileAvatar
import de.brilero.vod.api.generic.model.profile.ProfileAvatarDisplayData
import de.brilero.vod.api.generic.model.profile.ProfileAvatarDisplayModel
import de.brilero.vod.api.generic.model.profile.ProfileAvatarPreviewImage
import de.brilero.vod.api.generic.model.profile.ProfileBookmarkBody
import de.brilero.vod.api.generic.model.profile.ProfileCreateBody
import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.generic.model.profile.SharedProfileAvatar
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.NumberProfilesData
import de.brilero.vod.api.notification.ChangeNotifier
import de.brilero.vod.api.profile.ProfileHandler
import de.brilero.vod.api.vod.DBActionListener
import de.brilero.vod.api.vod.LikeDislikeStatus

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * The two constructor dependencies are used directly. The shared-preferences and analytics
 * handlers are looked up lazily from Components and may be null; when they are, every call made
 * through those two properties is skipped by a safe call.
 */
class RealProfileManager(
    private val profileHandler: ProfileHandler,
    private val avatarCreatorPrefixBuilder: AvatarCreatorPrefixBuilder
) : ProfileManager {

    companion object {
        val TAG: String = RealProfileManager::class.java.simpleName
    }

    /**
     * Resolved on first access. If Components has no SharedPreferencesHandler, selectedProfileId
     * reads as null, and saving the selection or the config flags does nothing.
     */
    private val sharedPreferencesHandler: SharedPreferencesHandler? by LazyComponentDelegate() {
        Components.get(SharedPreferencesHandler::class.java)
    }

    /**
     * This lazy property is used only in updateAvatarAnalytics. The other analytics helpers below
     * look up AnalyticsLogHandler through Components on each call instead.
     */
    private val analyticsLogHandler: AnalyticsLogHandler? by LazyComponentDelegate() {
        Components.get(AnalyticsLogHandler::class.java)
    }

    /**
     * Set from outside and called after a profile is loaded from local storage, created or
     * selected, so that the caller can reload bookmarks. When it is null, nothing is called.
     */
    var updateLocalBookmarkListFromDB: (() -> Unit)? = null

    /**
     * There is no backing field, so every read asks shared preferences again and sees the latest
     * stored selection.
     */
    private val selectedProfileId: String?
        get() = sharedPreferencesHandler?.getSelectedProfileId()

    /**
     * Only getAllSharedProfileAvatars and the fetch branch of getNumberOfAvatars assign this. It
     * stays null until the first successful fetch, and until then the synchronous lookups find no
     * shared avatars.
     */
    private var allSharedAvatars: List<SharedProfileAvatar>? = null

    /**
     * not thread safe
     */
    override var currentProfile: ProfileData? = null

    /**
     * Milliseconds. It is set to the current time when the profile changes, to 0 on reset, or to
     * any value passed to saveTimeBeforeGoToBackground. Outside code can read it but can only
     * change it through those methods.
     */
    var savedTimeBeforeGoToBackground: Long = 0
        private set

    /**
     * If exactly one profile is stored, it is chosen whatever the stored selected id says.
     * Otherwise the profile whose id matches that id is chosen, or null if none matches. Example:
     * with stored profiles A and B and stored id B, B is selected; if the stored id matches
     * neither, currentProfile becomes null but the side effects below still run.
     */
    fun loadSelectedProfileFromLocal(): Completable {
        return profileHandler.getAllProfilesFromLocal()
            .doOnSuccess { profiles ->
                currentProfile = if (profiles.size == 1) {
                    profiles.first()
                } else {
                    profiles.firstOrNull { it.profileId == selectedProfileId }
                }
                // These steps run after currentProfile has been assigned, so the bookmark reload,
                // the analytics profile id and the avatar helper all see the newly chosen profile.
                updateLocalBookmarkListFromDB?.invoke()
                setProfileIdToAnalytics()
                updateNumberProfilesDataAnalytics(profiles)
                Components.get(AvatarHelper::class.java)?.selectedProfileChanged()
                Log.d(TAG, "Local SelectedProfile loaded with success: $currentProfile")
            }
            .ignoreElement()
            .doOnError {
                // Every error is logged first. onErrorComplete then turns only
                // ProfileNotFoundException into normal completion; any other error still reaches
                // the subscriber.
                Log.e(
                    TAG,
                    "Could not update local SelectedProfile list from database " + it.message
                )
            }
            .onErrorComplete { error -> error is ProfileNotFoundException }
    }

    /**
     * Fetches the remote profiles, then fetches all shared avatars only to refresh the
     * allSharedAvatars cache, then writes the profiles to local storage and emits the same list.
     * If the shared-avatar fetch fails, the whole Single fails and the profiles are not inserted.
     */
    fun loadAllProfilesFromRemote(): Single<List<ProfileData>> {
        return profileHandler.getAllProfiles()
            .flatMap { profiles ->
                getAllSharedProfileAvatars().flatMap {
                    // The shared-avatar list is dropped here; returning the original profiles
                    // keeps the chain's value unchanged for the insert step.
                    Single.just(profiles)
                }
            }
            .flatMap { profiles ->
                profileHandler.insertAll(profiles).toSingle { profiles }
            }
            .doOnSuccess { profiles ->
                updateNumberProfilesDataAnalytics(profiles)
            }
    }

    /**
     * Only forwards to the handler; currentProfile and the stored selected id are left untouched.
     */
    fun deleteAllProfiles(): Completable {
        return profileHandler.deleteAllProfiles()
    }

    /**
     * Resolves against the cached shared avatars, so a shared active avatar is found only after
     * getAllSharedProfileAvatars has succeeded at least once.
     */
    override fun getProfileActiveAvatar(profile: ProfileData): ProfileAvatarDisplayData? {
        return getProfileActiveAvatar(profile, allSharedAvatars)
    }

    private fun getProfileActiveAvatar(
        profile: ProfileData,
        sharedAvatars: List<SharedProfileAvatar>?
    ): ProfileAvatarDisplayData? {
        // Returns null when the profile has no active id. The profile's own custom avatars are
        // searched before the shared ones, so if the same id were in both, the custom entry would
        // win.
        return profile.activeAvatarId?.let { activeAvatarId ->
            profile.avatar.firstOrNull { it.id == activeAvatarId }
                ?: sharedAvatars?.firstOrNull { it.avatar.id == activeAvatarId }?.avatar
        }
    }

    /**
     * Returns the layers of the active avatar. For a custom avatar, the full avatar is fetched
     * from the handler. For a shared avatar, the layers come from the cache, or on a cache miss
     * from a fresh fetch of all shared avatars. The Single errors when the profile has no active
     * id or the id is found nowhere.
     */
    fun getProfileActiveAvatarLayers(profile: ProfileData): Single<List<AvatarLayer>> {
        val activeAvatarId = profile.activeAvatarId ?: return Single.error(Throwable("activeAvatarId is null"))

        // first check for customProfileAvatar
        if (profile.avatar.any { it.id == activeAvatarId }) {
            // The check uses the profile's display list, but the layers come from a remote fetch
            // of that single custom avatar by profile id and avatar id.
            return getCustomProfileAvatar(profile.profileId, activeAvatarId).map { it.layers }
        }

        // if not, we expect a sharedProfileAvatar
        val sharedAvatar = allSharedAvatars?.firstOrNull { it.avatar.id == activeAvatarId }

        // A cache hit answers at once without any network call.
        return if (sharedAvatar != null) {
            Single.just(sharedAvatar.avatar.layers)
        } else {
            // On a cache miss, the fetch also refreshes allSharedAvatars through its doOnSuccess,
            // so the next lookup for this profile can take the synchronous branch. The lambda
            // parameter hides the property of the same name.
            getAllSharedProfileAvatars().flatMap { allSharedAvatars ->
                val activeAvatarLayers = allSharedAvatars.firstOrNull { it.avatar.id == activeAvatarId }?.avatar?.layers
                if (activeAvatarLayers != null) {
                    Single.just(activeAvatarLayers)
                } else {
                    Single.error(Throwable("Shared avatar not found"))
                }
            }
        }
    }

    /**
     * Counts all custom avatars plus the shared avatars that are not in hiddenAvatarIds. Example:
     * 2 custom and 5 shared, 1 of them hidden, gives 2 + 4 = 6. When hiddenAvatarIds is null,
     * contains yields null, `!= true` keeps the avatar, and so nothing is hidden.
     */
    fun getNumberOfAvatars(profile: ProfileData): Single<Int> {
        val numberOfCustomAvatars = profile.avatar.size

        // The local copy lets the null check smart-cast and keeps one value for both the check and
        // the use.
        val allSharedAvatars = allSharedAvatars

        return if (allSharedAvatars != null) {
            val filteredSharedAvatars =
                allSharedAvatars.filter { profile.hiddenAvatarIds?.contains(it.avatar.id) != true }
            val size = filteredSharedAvatars.size
            Single.just(numberOfCustomAvatars + size)
        } else {
            Log.w(TAG, "getNumberOfAvatars: shared avatars were not loaded!")
            // The fetched list is also stored in the cache inside map, so later calls take the
            // synchronous branch.
            getAllSharedProfileAvatars()
                .map { allSharedAvatars ->
                    this.allSharedAvatars = allSharedAvatars
                    val filteredSharedAvatars =
                        allSharedAvatars.filter { profile.hiddenAvatarIds?.contains(it.avatar.id) != true }
                    numberOfCustomAvatars + filteredSharedAvatars.size
                }
        }

    }

    override fun getProfileActiveAvatar(profiles: List<ProfileData>): List<ProfileAvatarDisplayData?> {
        // The result has the same size and order as the input, with null for each profile whose
        // active avatar cannot be resolved from the cache.
        return profiles.map {
            getProfileActiveAvatar(it, allSharedAvatars)
        }
    }

    // createdProfileId should be set when created profile is already created on backend -> no call endpoint again
    override fun addToHiddenSharedProfileAvatars(
        sharedAvatarId: String,
        createdProfileId: String?
    ): Single<Boolean> {
        // An explicit createdProfileId takes priority over the current profile's id.
        val profileId = createdProfileId ?: currentProfile?.profileId
        if (profileId != null) {
            // cache() makes the remote call run at most once and shares its result between the
            // internal subscription below and whoever subscribes to the returned Single, so the
            // request is not sent twice.
            val single = profileHandler.addToHiddenSharedProfileAvatars(profileId, sharedAvatarId).cache()
            // For a newly created profile, this method neither subscribes nor updates
            // currentProfile; the request runs only when the caller subscribes, for example as
            // part of the creation chain.
            if (createdProfileId != null) {
                return single
            }
            // For the current profile, this subscription fires immediately. On true, it adds the
            // id to currentProfile's hiddenAvatarIds and saves the profile locally; failures are
            // only logged. If hiddenAvatarIds is null, no id is added, but the profile is still
            // saved.
            single
                .flatMapCompletable { added ->
                    if (added) {
                        currentProfile?.let { profile ->
                            profile.hiddenAvatarIds?.add(sharedAvatarId)
                            updateLocalProfile(profile)
                        } ?: Completable.error(Throwable("currentProfile is null!"))
                    } else {
                        Completable.error(Throwable("Failed to add to hidden shared profile avatars! (sharedAvatarId: $sharedAvatarId), (currentProfileId: $profileId)"))
                    }
                }
                .subscribe({}, { Log.e(TAG, "addToHiddenSharedProfileAvatars failed: ${it.message}") })
            // The caller receives the same cached Single; subscribing to it replays the result of
            // the request already started above.
            return single
        } else {
            return Single.error(Throwable("currentProfile is null"))
        }
    }

    /**
     * Unlike adding, this method does not change currentProfile's hiddenAvatarIds or local
     * storage; it only returns the remote result.
     */
    override fun deleteFromHiddenSharedProfileAvatars(sharedAvatarId: String): Single<Boolean> {
        val profileId = currentProfile?.profileId
        return if (profileId != null) {
            profileHandler.deleteFromHiddenSharedProfileAvatars(profileId, sharedAvatarId)
        } else {
            Single.error(Throwable("currentProfile is null"))
        }
    }

    fun getDataFromLayersStorage(): Single<List<AvatarLayer>> {
        return profileHandler.getDataFromLayersStorage()
    }

    // createdProfileId is used when set, otherwise the current profile's id
    private fun createCustomProfileAvatar(
        body: CustomProfileAvatarCreateBody,
        createdProfileId: String? = null
    ): Single<ProfileAvatar> {
        val profileId = createdProfileId ?: currentProfile?.profileId
        return if (profileId != null) {
            // The handler's response wraps the avatar, and map passes only that avatar on.
            profileHandler.createCustomProfileAvatar(profileId, body)
                .map { it.avatar }
        } else {
            Single.error(Throwable("currentProfile is null"))
        }
    }

    /**
     * Like the other current-profile operations here, a missing profile is reported through the Rx
     * error channel rather than thrown, so callers handle it in their error consumer.
     */
    fun deleteCustomProfileAvatar(avatarId: String): Single<Boolean> {
        val profileId = currentProfile?.profileId
        return if (profileId != null) {
            profileHandler.deleteCustomProfileAvatar(profileId, avatarId)
        } else {
            Single.error(Throwable("currentProfile is null"))
        }
    }

    fun updateCustomProfileAvatar(
        avatarId: String,
        body: CustomProfileAvatarCreateBody
    ): Single<ProfileAvatar> {
        val profileId = currentProfile?.profileId
        return if (profileId != null) {
            profileHandler.updateCustomProfileAvatar(profileId, avatarId, body)
                .map { it.avatar }
        } else {
            Single.error(Throwable("currentProfile is null"))
        }
    }

    fun updateProfileAvatarImage(
        avatarId: String,
        body: ProfileAvatarPreviewImage,
        createdProfileId: String? = null
    ): Single<CustomProfileAvatarCreateDataResponse> {
        val profileId = createdProfileId ?: currentProfile?.profileId
        return if (profileId != null) {
            profileHandler.updateProfileAvatarImage(profileId, avatarId, body)
        } else {
            Single.error(Throwable("currentProfile is null"))
        }
    }

    fun updateProfileModelAvatarImage(
        avatarId: String,
        body: ProfileAvatarPreviewImage,
        createdProfileId: String? = null
    ): Maybe<AvatarModelImageResponse> {
        val profileId = createdProfileId ?: currentProfile?.profileId
        return if (profileId != null) {
            // Turned into a Maybe so that createCustomProfileAvatarAndImage can replace a failure
            // with Maybe.empty and carry on.
            profileHandler.updateProfileModelAvatarImage(profileId, avatarId, body).toMaybe()
        } else {
            Maybe.error(Throwable("currentProfile is null"))
        }
    }

    fun getCustomProfileAvatars(): Single<List<ProfileAvatar>> {
        val profileId = currentProfile?.profileId
        return if (profileId != null) {
            profileHandler.getCustomProfileAvatars(profileId)
        } else {
            Single.error(Throwable("currentProfile is null"))
        }
    }

    private fun getCustomProfileAvatar(
        profileId: String,
        customAvatarId: String
    ): Single<ProfileAvatar> {
        // No current-profile fallback: the caller must supply both ids.
        return profileHandler.getCustomProfileAvatar(profileId, customAvatarId)
    }

    fun getAllSharedProfileAvatars(): Single<List<SharedProfileAvatar>> {
        // Each successful fetch replaces the allSharedAvatars cache. doOnSuccess runs before
        // downstream subscribers receive the list, so they already see the new cache.
        return profileHandler.getSharedProfileAvatars()
            .doOnSuccess {
                allSharedAvatars = it
            }
    }

    fun getSharedProfileAvatar(sharedAvatarId: String): Single<SharedProfileAvatar> {
        // This fetch of a single avatar for the profile leaves the allSharedAvatars cache
        // untouched.
        val profileId = currentProfile?.profileId
        return if (profileId != null) {
            profileHandler.getSharedProfileAvatar(profileId, sharedAvatarId)
        } else {
            Single.error(Throwable("currentProfile is null"))
        }
    }

    fun getRandomizedAvatar(): Single<List<AvatarLayer>> {
        return profileHandler.getRandomizedAvatar()
    }

    override fun updateProfileAndActiveAvatar(
        profileId: String,
        body: ProfileCreateBody,
        activeAvatarId: String
    ): Single<ProfileData> {
        // The active avatar is set first, and the profile update runs only after that succeeds;
        // the value emitted by setActiveAvatar is ignored. If the update then fails, the active
        // avatar has already changed on the remote side.
        return profileHandler.setActiveAvatar(profileId, activeAvatarId)
            .flatMap {
                profileHandler.updateProfile(profileId, body)
            }
    }

    override fun addCharacterToFavorites(
        characterId: String,
        dBActionListener: DBActionListener
    ) {
        // The profile captured here is the object that gets changed, even if currentProfile is
        // replaced while the request is running. Without a current profile, the listener fails at
        // once and no request is sent.
        currentProfile?.let { currentProfile ->
            profileHandler.addFavoriteToProfile(currentProfile.profileId, characterId)
                .flatMap {
                    if (it) {
                        // If favoriteIds is null, a new LinkedHashSet is created and assigned
                        // first, so the set keeps insertion order.
                        currentProfile.favoriteIds
                            ?.apply { add(characterId) }
                            ?: run {
                                currentProfile.favoriteIds = LinkedHashSet()
                                currentProfile.favoriteIds?.add(characterId)
                            }

                        // The whole favorites set is written locally, not just the new id. andThen
                        // turns completion into true so that doOnSuccess treats the operation as
                        // successful.
                        profileHandler.updateFavoritesLocal(
                            currentProfile.profileId,
                            currentProfile.favoriteIds ?: LinkedHashSet()
                        ).andThen(Single.just(true))
                    } else {
                        Single.just(false)
                    }
                }
                .doOnError {
                    // Exactly one listener callback fires per call: onFailed here for errors, or
                    // onSuccess or onFailed in doOnSuccess, depending on the Boolean.
                    Log.e(
                        TAG,
                        "addCharacterToFavorites doOnError, currentPseudoProfile = $currentProfile,",
                        it
                    )
                    dBActionListener.onFailed()
                }
                .doOnSuccess { result ->
                    if (result) {
                        // This notification is sent only after the local write has completed.
                        ChangeNotifier.notify(
                            ChangeNotifier.favoriteUri(
                                characterId
                            ), 1
                        )
                        Log.d(TAG, "addCharacterToFavorites onSuccess, currentPseudoProfile = $currentProfile")
                        dBActionListener.onSuccess()
                    } else {
                        Log.e(TAG, "addCharacterToFavorites onFailed")
                        dBActionListener.onFailed()
                    }
                }
                .subscribe({ }, { })
        } ?: run {
            dBActionListener.onFailed()
        }
    }

    override fun removeCharacterFromFavorites(characterId: String, dBActionListener: DBActionListener) {
        // Mirrors addCharacterToFavorites. If favoriteIds is null, it stays null, and an empty set
        // is written to local storage.
        currentProfile?.let { currentProfile ->
            profileHandler.deleteFavoriteFromProfile(
                currentProfile.profileId,
                characterId
            )
                .flatMap {
                    if (it) {
                        currentProfile.favoriteIds?.remove(characterId)

                        profileHandler.updateFavoritesLocal(
                            currentProfile.profileId,
                            currentProfile.favoriteIds ?: LinkedHashSet()
                        ).andThen(Single.just(true))
                    } else {
                        Single.just(false)
                    }
                }
                .doOnError {
                    Log.e(
                        TAG,
                        "removeCharacterFromFavorites doOnError, currentPseudoProfile = $currentProfile,",
                        it
                    )
                    dBActionListener.onFailed()
                }
                .doOnSuccess { result ->
                    if (result) {
                        ChangeNotifier.notify(
                            ChangeNotifier.favoriteUri(
                                characterId
                            ), 1
                        )
                        Log.d(TAG, "removeCharacterFromFavorites onSuccess, currentPseudoProfile = $currentProfile")
                        dBActionListener.onSuccess()
                    } else {
                        Log.e(TAG, "removeCharacterFromFavorites onFailed")
                        dBActionListener.onFailed()
                    }
                }
                .subscribe({ }, { })
        } ?: run {
            dBActionListener.onFailed()
        }
    }

    override fun isFavoriteCharacterObservable(characterId: String): Observable<Boolean> {
        // The lambda reads currentProfile each time it runs instead of capturing a profile, so it
        // reflects whichever profile is selected at that moment.
        return profileHandler.isFavoriteCharacterObservable(characterId) {
            currentProfile?.favoriteIds?.contains(characterId) == true
        }
    }

    override fun createProfile(
        body: ProfileCreateBody,
        profileCustomAvatarDisplayModels: List<ProfileAvatarDisplayModel>?,
        sharedActiveAvatarId: String?,
        customActiveAvatarPosition: Int?,
        tempHiddenSharedAvatarIds: List<String>
    ): Single<ProfileData> {
        // Steps in order: remote create, which returns an id; fetch the full profile; insert it
        // locally and refresh the profile-count analytics; register hidden shared avatars; create
        // custom avatars; select the active avatar. Any failure fails the whole Single, and remote
        // steps already done are not undone. currentProfile is not changed here.
        return profileHandler.createProfile(body)
            .flatMap { profileId ->
                profileHandler.getProfile(profileId)
            }
            .flatMap { createdProfile ->
                insertProfileAndUpdateAnalytics(createdProfile).flatMap {
                    handleProfileAvatarCreationForCreatingNewProfile(
                        it,
                        profileCustomAvatarDisplayModels,
                        sharedActiveAvatarId,
                        customActiveAvatarPosition,
                        tempHiddenSharedAvatarIds
                    )
                }
            }
            .doOnSuccess {
                updateLocalBookmarkListFromDB?.invoke()
            }
    }

    private fun insertProfileAndUpdateAnalytics(profile: ProfileData): Single<ProfileData> {
        // All local profiles are read after the insert so the analytics count includes the new
        // profile; the Single then emits the given profile unchanged.
        return profileHandler.insert(profile)
            .andThen(
                profileHandler.getAllProfilesFromLocal()
                    .doOnSuccess { profiles ->
                        updateNumberProfilesDataAnalytics(profiles)
                    }
                    .ignoreElement()
                    .toSingle { profile }
            )
    }

    private fun handleProfileAvatarCreationForCreatingNewProfile(
        createdProfile: ProfileData,
        profileAvatarDisplayModels: List<ProfileAvatarDisplayModel>?,
        sharedActiveAvatarId: String?,
        customActiveAvatarPosition: Int?,
        tempHiddenSharedAvatarIds: List<String>
    ): Single<ProfileData> {
        // add temporary hidden shared avatars
        createdProfile.hiddenAvatarIds = tempHiddenSharedAvatarIds.toMutableList()

        // The Completables are chained with andThen, so each hidden-avatar request starts only
        // after the previous one completes, and a false result stops the chain with an error. An
        // empty list completes at once.
        var completable = Completable.complete()
        tempHiddenSharedAvatarIds.forEach { avatarId ->
            val addSharedProfileAvatarToHiddenListSingle = addToHiddenSharedProfileAvatars(avatarId, createdProfile.profileId)
            completable = completable.andThen(
                addSharedProfileAvatarToHiddenListSingle.flatMapCompletable { added ->
                    if (added) {
                        Log.d(TAG, "createProfile: add to hidden shared avatar list succeeded for avatarId: $avatarId")
                        Completable.complete()
                    } else {
                        Log.e(TAG, "createProfile: add to hidden shared avatar list failed for avatarId: $avatarId")
                        Completable.error(Throwable("createProfile: add to hidden shared avatar list failed"))
                    }
                }
            )
        }

        // defer builds the avatar chain only at subscription time, after all hidden avatars are
        // registered, and each subscription gets new lists.
        return completable.andThen(
            Single.defer {
                if (!profileAvatarDisplayModels.isNullOrEmpty()) {
                    val createdAvatars = mutableListOf<ProfileAvatar>()
                    // The list starts empty, so after the uploads it holds only the newly created
                    // avatars, in creation order.
                    val updatedAvatars = createdProfile.avatar.toMutableList().also { it.clear() }

                    // Each upload is chained onto the previous Single, so avatars are created one
                    // at a time in list order and a failure skips the rest. createdAvatars
                    // therefore keeps the input order, and customActiveAvatarPosition depends on
                    // that order.
                    var currentSingle: Single<Unit> = Single.just(Unit)
                    profileAvatarDisplayModels.forEach { profileAvatarDisplayModel ->
                        currentSingle = currentSingle.flatMapCompletable {
                            // A null result from the layer mapping becomes an empty list, so the
                            // create body is always built.
                            val avatarLayers = profileAvatarDisplayModel.layers.mapToAvatarLayerCreateImplList().orEmpty()
                            val avatarBody = CustomProfileAvatarCreateBodyImpl(avatarLayers)

                            val previewImageBody = ProfileAvatarPreviewImageImpl(
                                profileAvatarDisplayModel.temporaryAvatarScreenshotData?.previewBase64 ?: ""
                            )
                            val mergedLayersImage = ProfileAvatarPreviewImageImpl(
                                profileAvatarDisplayModel.temporaryAvatarScreenshotData?.mergedLayersBase64 ?: ""
                            )

                            // Both images are uploaded against the created profile's id, so the
                            // current profile is never used for the new profile's avatars.
                            createCustomProfileAvatarAndImage(avatarBody, mergedLayersImage, previewImageBody, createdProfile.profileId)
                                .doOnSuccess { createdAvatar ->
                                    createdAvatars.add(createdAvatar)
                                    updatedAvatars.add(
                                        ProfileAvatarDisplayDataImpl(createdAvatar.id, createdAvatar.imageUrl)
                                    )
                                    Log.d(TAG, "createProfile: profile avatar created: $createdAvatar")
                                }.ignoreElement()
                        }.andThen(Single.just(Unit))
                    }

                    // The active avatar is chosen only after every upload has finished, from the
                    // profile copy that carries the new display list.
                    currentSingle.flatMap {
                        handleActiveAvatarSelection(
                            createdProfile.copyWithNewAvatarDisplayData(
                                updatedAvatars
                            ),
                            sharedActiveAvatarId,
                            customActiveAvatarPosition,
                            createdAvatars
                        )
                    }
                } else {
                    // When there are no display models, no avatars are created, and a custom
                    // position cannot resolve because createdAvatars is null.
                    handleActiveAvatarSelection(
                        createdProfile,
                        sharedActiveAvatarId,
                        customActiveAvatarPosition,
                        null
                    )
                }
            }
        )
    }

    private fun handleActiveAvatarSelection(
        createdProfile: ProfileData,
        sharedActiveAvatarId: String?,
        customActiveAvatarPosition: Int?,
        createdAvatars: List<ProfileAvatar>?
    ): Single<ProfileData> {
        // A shared id takes priority over a custom position. Example: shared "s1" with position 0
        // selects s1. The position indexes the avatars created in this call, so position 1 out of
        // three created avatars selects the second one. If neither is given, the profile is
        // returned unchanged.
        return when {
            sharedActiveAvatarId != null -> {
                profileHandler.setActiveAvatar(createdProfile.profileId, sharedActiveAvatarId).flatMap {
                    Log.d(TAG, "createProfile: shared active avatar selected: $sharedActiveAvatarId")
                    // activeAvatarId is set on the returned object only after the remote call
                    // succeeds; this step does not save the profile locally again.
                    createdProfile.activeAvatarId = sharedActiveAvatarId
                    Single.just(createdProfile)
                }
            }
            customActiveAvatarPosition != null -> {
                createdAvatars?.get(customActiveAvatarPosition)?.let { avatar ->
                    profileHandler.setActiveAvatar(createdProfile.profileId, avatar.id).flatMap {
                        Log.d(TAG, "createProfile: custom active avatar selected: ${avatar.id}")
                        createdProfile.activeAvatarId = avatar.id
                        Single.just(createdProfile)
                    }
                } ?: Single.just(createdProfile)
            }
            else -> {
                Single.just(createdProfile)
            }
        }
    }

    fun createCustomProfileAvatarAndImage(
        body: CustomProfileAvatarCreateBody,
        mergedLayersImageBody: ProfileAvatarPreviewImage,
        previewImageBody: ProfileAvatarPreviewImage,
        createdProfileId: String? = null,
    ): Single<ProfileAvatar> {
        // profileId is resolved here only for the final fetch. The helper calls repeat the same
        // fallback themselves from createdProfileId.
        val profileId = createdProfileId ?: currentProfile?.profileId
            ?: return Single.error(IllegalArgumentException("Profile ID is missing"))

        // Steps: create the avatar, upload the merged-layers image, upload the preview image, then
        // fetch the avatar again. The merged-layers upload may fail without stopping the chain;
        // the preview upload and the final fetch may not.
        return createCustomProfileAvatar(body, createdProfileId)
            .flatMap { createdAvatar ->
                // first update with merged layers
                updateProfileModelAvatarImage(createdAvatar.id, mergedLayersImageBody, createdProfileId)
                    .onErrorResumeNext { error: Throwable ->
                        Log.e(BrileroProfileManager.TAG, "Error updating profile model avatar image: ", error)
                        // Turning the failure into an empty Maybe lets ignoreElement complete
                        // normally, so the preview upload still runs.
                        Maybe.empty()
                    }
                    .ignoreElement() // Convert to Completable
                    .andThen(
                        // update with preview image
                        updateProfileAvatarImage(createdAvatar.id, previewImageBody, createdProfileId)
                            .flatMap { updateResponse ->
                                // now get newly created ProfileAvatar
                                createdAvatar.imageUrl = updateResponse.avatar.imageUrl
                                // imageUrl is written onto the created object, but the value
                                // emitted is the avatar fetched again from the handler.
                                getCustomProfileAvatar(
                                    profileId, createdAvatar.id
                                )
                            }
                    )
            }
            .doOnSuccess { profileAvatar ->
                Log.d(BrileroProfileManager.TAG, "Successfully created custom profile avatar and image: ${profileAvatar.id}")
            }
            .doOnError { error ->
                Log.e(BrileroProfileManager.TAG, "Error creating custom profile avatar or image: ", error)
            }
    }

    /**
     * resetSelectedProfile runs after any successful delete, whichever profile was deleted. The
     * local profiles are then counted again for analytics, and doOnError logs a failure from
     * either step.
     */
    override fun deleteProfile(profileId: String): Completable {
        return profileHandler.deleteProfile(profileId)
            .doOnComplete {
                resetSelectedProfile()
            }
            .andThen(
                // get all profiles from local so we can update the number of profiles analytics
                profileHandler.getAllProfilesFromLocal()
                    .doOnSuccess { profiles ->
                        updateNumberProfilesDataAnalytics(profiles)
                    }.ignoreElement()
            )
            .doOnError { error ->
                Log.e(
                    TAG,
                    "Error deleting profile: ${error.message}",
                    error
                )
            }
    }

    override fun updateLocalProfile(profile: ProfileData): Completable {
        // Saves the change through the handler's insert, the same call used when profiles are
        // first stored.
        return profileHandler.insert(profile)
    }

    override fun observeAllProfilesFromLocal(): Flowable<List<ProfileData>> {
        return profileHandler.observeAllProfilesFromLocal()
    }

    override fun observeProfileIdFromLocal(profileId: String): Flowable<ProfileData> {
        return profileHandler.observeProfileIdFromLocal(profileId)
    }

    override fun getAllProfilesFromLocal(): Single<List<ProfileData>> {
        return profileHandler.getAllProfilesFromLocal()
    }

    /**
     * platform from profileData must be set correctly
     */
    fun changeSelectedProfile(
        profileData: ProfileData,
        isToggolinoConfig: Boolean
    ): ChangeSelectedProfileResult {
        // This is true when the profile's platform belongs to the other config: a "brilero" profile
        // under the toggolino config, or a "toggolino" profile under the other config.
        val isNewConfigSelected =
            isToggolinoConfig && profileData.platform == "brilero" || !isToggolinoConfig && profileData.platform == "toggolino"
        // This compares against the previously selected profile, which is why currentProfile is
        // only overwritten below. A platform other than "brilero" or "toggolino" never counts as a
        // config change. For a different profile it yields NEW_PROFILE_AND_ANOTHER_CONFIG.
        val result = if (isNewConfigSelected && currentProfile?.profileId == profileData.profileId) {
            ChangeSelectedProfileResult.SAME_PROFILE_APPLIED_ANOTHER_CONFIG
        } else if (currentProfile?.profileId == profileData.profileId) {
            ChangeSelectedProfileResult.SAME_PROFILE_APPLIED
        } else if (isToggolinoConfig && profileData.platform == "toggolino" || !isToggolinoConfig && profileData.platform == "brilero") {
            ChangeSelectedProfileResult.NEW_PROFILE_BUT_SAME_CONFIG
        } else {
            ChangeSelectedProfileResult.NEW_PROFILE_AND_ANOTHER_CONFIG
        }
        // The steps below always run, even when the result is SAME_PROFILE_APPLIED.
        currentProfile = profileData
        updateLocalBookmarkListFromDB?.invoke()
        setProfileIdToAnalytics()
        sendProfileSwitchAnalytics()
        // The config-remembered flag is cleared on every switch; the returned stream is subscribed
        // and its outcome ignored.
        sharedPreferencesHandler?.saveIsConfigRemembered(false)?.subscribe()
        // Stored so that loadSelectedProfileFromLocal can restore this selection later.
        sharedPreferencesHandler?.setSelectedProfileId(profileData.profileId)
        // Uses the cached shared avatars when present and otherwise fetches them, so this may
        // trigger network calls.
        updateAvatarAnalytics(profileData)
        savedTimeBeforeGoToBackground = System.currentTimeMillis()
        Components.get(AvatarHelper::class.java)?.selectedProfileChanged()
        return result
    }

    fun updateAvatarAnalytics(profileData: ProfileData) {
        // zip waits for both results. If either fails, for example because the profile has no
        // active avatar, the error is logged and neither analytics value is set.
        val profileAvatarLayers = getProfileActiveAvatarLayers(profileData)
        val numberOfAvatars = getNumberOfAvatars(profileData)

        Single.zip(profileAvatarLayers, numberOfAvatars) { profileAvatarLayers, numberOfAvatars ->
            Pair(profileAvatarLayers, numberOfAvatars)
        }.doOnError {
            Log.e(TAG, "Setting active avatar or number of avatars to analytics failed: ${it.message}")
        }.doOnSuccess { (profileAvatarLayers, numberOfAvatars) ->
            analyticsLogHandler?.setAvatarActive(
                avatarCreatorPrefixBuilder.addLayers(profileAvatarLayers)
            )
            analyticsLogHandler?.setNumberAvatars(numberOfAvatars)
            Log.d(TAG, "Setting active avatar and number of avatars to analytics succeeded!")
        }.subscribe({ }, { })
    }

    fun getGameProgress(profileId: String?, gameId: String?): Single<String> {
        return profileHandler.getGameProgress(profileId, gameId)
    }

    fun saveGameProgress(
        profileId: String?,
        gameId: String?,
        progress: String
    ): Completable {
        return profileHandler.saveGameProgress(profileId, gameId, progress)
    }

    fun getAvatarUrls(profileIdsList: List<String>): Single<String> {
        return profileHandler.getAvatarUrls(profileIdsList)
    }

    fun resetSelectedProfile() {
        // Clears the in-memory selection, the stored selection and the timestamp. The
        // shared-avatar cache, the bookmark callback and analytics are left untouched.
        currentProfile = null
        sharedPreferencesHandler?.setSelectedProfileId("")
        savedTimeBeforeGoToBackground = 0
    }

    fun saveTimeBeforeGoToBackground(time: Long) {
        savedTimeBeforeGoToBackground = time
    }

    fun addBookmark(assetId: String, body: ProfileBookmarkBody) {
        // Without a current profile, this does nothing. After a remote true, it writes the
        // bookmarks list currently held in memory to local storage, or an empty list when
        // bookmarks is null.
        currentProfile?.let { currentProfile ->
            profileHandler.addBookmarkToProfile(currentProfile.profileId, assetId, body)
                .flatMap {
                    if (it) {
                        profileHandler.updateBookmarksLocal(
                            currentProfile.profileId,
                            currentProfile.bookmarks ?: arrayListOf()
                        ).andThen(Single.just(true))
                    } else {
                        Single.just(false)
                    }
                }
                .subscribe(object : SingleObserver<Boolean> {
                    // The Disposable is not kept, so this request cannot be cancelled from here;
                    // the outcome is only logged.
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(result: Boolean) {
                        Log.d(TAG, "Bookmark = $assetId insert result = $result")
                    }

                    override fun onError(e: Throwable) {
                        Log.e(TAG, "Bookmark = $assetId insert failed = ${e.message}")
                    }
                })
        }
    }

    /**
     * set like
     */
    fun setLiked(assetId: String, isDislikeSelected: Boolean): Disposable {
        // The returned Disposable lets the caller cancel the request. Success and failure are only
        // logged, and a false result means either no current profile or a rejected call.
        return addToLikesAndRemoveFromDislikes(assetId, isDislikeSelected)
            .doOnError {
                Log.d(
                    TAG,
                    "Like = $assetId insert failed = ${it.message}"
                )
            }
            .doOnSuccess {
                if (it) Log.d(TAG, "Like = $assetId insert successfully ...")
                else Log.d(TAG, "Like = $assetId insert failed")
            }
            .subscribe()
    }

    private fun addToLikesAndRemoveFromDislikes(
        assetId: String,
        isDislikeSelected: Boolean
    ): Single<Boolean> {
        // Without a current profile, the result is false and no request is sent. Otherwise the
        // final result is the Boolean from updatePreferencesLocal.
        return currentProfile?.let { currentProfile ->
            profileHandler.addToLikesAndRemoveFromDislikes(currentProfile.profileId, assetId)
                .flatMap {
                    if (it) {
                        // add returns a non-null Boolean whenever likes exists, even false for a
                        // duplicate, so the elvis branch runs only when likes itself is null.
                        val preferences = currentProfile.preferences?.apply {
                            likes?.add(assetId) ?: run {
                                likes = mutableSetOf(assetId)
                            }
                            // is dislike previously clicked, remove dislike id
                            if (isDislikeSelected) dislikes?.remove(assetId)
                        } ?: ProfilePreferencesImpl(LinkedHashSet(), mutableSetOf(assetId))

                        profileHandler.updatePreferencesLocal(
                            currentProfile.profileId,
                            preferences
                        )
                    } else {
                        Single.just(false)
                    }
                }
        } ?: run {
            Single.just(false)
        }
    }

    fun removeDislike(assetId: String): Disposable {
        return deleteFromDislikes(assetId)
            .doOnError {
                Log.d(
                    TAG,
                    "Dislike = $assetId delete failed = ${it.message}"
                )
            }
            .doOnSuccess {
                if (it) Log.d(TAG, "Dislike = $assetId deleted successfully ...")
                else Log.d(TAG, "Dislike = $assetId delete failed")
            }
            .subscribe()
    }

    private fun deleteFromDislikes(assetId: String): Single<Boolean> {
        // After a remote true, the id is removed from dislikes in memory and the preferences,
        // possibly null, are written locally as they are.
        return currentProfile?.let { currentProfile ->
            profileHandler.deleteFromDislikes(currentProfile.profileId, assetId).flatMap {
                if (it) {
                    currentProfile.preferences?.apply {
                        dislikes?.remove(assetId)
                    }

                    profileHandler.updatePreferencesLocal(
                        currentProfile.profileId,
                        currentProfile.preferences
                    )
                } else {
                    Single.just(false)
                }
            }
        } ?: run {
            Single.just(false)
        }
    }

    /**
     * set dislike
     */
    fun setDislike(assetId: String, isLikeSelected: Boolean): Disposable {
        // Mirrors setLiked for dislikes.
        return addToDislikesAndRemoveFromLikes(assetId, isLikeSelected)
            .doOnError {
                Log.d(
                    TAG,
                    "Dislike = $assetId insert failed = ${it.message}"
                )
            }
            .doOnSuccess {
                if (it) Log.d(TAG, "Dislike = $assetId insert successfully ...")
                else Log.d(TAG, "Dislike = $assetId insert failed")
            }
            .subscribe()
    }

    private fun addToDislikesAndRemoveFromLikes(
        assetId: String,
        isLikeSelected: Boolean
    ): Single<Boolean> {
        return currentProfile?.let { currentProfile ->
            profileHandler.addToDislikesAndRemoveFromLikes(currentProfile.profileId, assetId)
                .flatMap {
                    if (it) {
                        // As in the like path, the elvis branch creates the set only when dislikes
                        // is null, and likes is cleared of the id only when isLikeSelected is
                        // true.
                        val preferences = currentProfile.preferences?.apply {
                            dislikes?.add(assetId) ?: run {
                                dislikes = mutableSetOf(assetId)
                            }
                            // is like previously clicked, remove like id
                            if (isLikeSelected) likes?.remove(assetId)
                        } ?: ProfilePreferencesImpl(mutableSetOf(assetId), LinkedHashSet())

                        profileHandler.updatePreferencesLocal(
                            currentProfile.profileId,
                            preferences
                        )
                    } else {
                        Single.just(false)
                    }
                }
        } ?: run {
            Single.just(false)
        }
    }

    fun removeLike(assetId: String): Disposable {
        return deleteFromLikes(assetId)
            .doOnError {
                Log.d(
                    TAG,
                    "Like = $assetId delete failed = ${it.message}"
                )
            }
            .doOnSuccess {
                if (it) Log.d(TAG, "Like = $assetId deleted successfully ...")
                else Log.d(TAG, "Like = $assetId delete failed")
            }
            .subscribe()
    }

    private fun deleteFromLikes(assetId: String): Single<Boolean> {
        // Mirrors deleteFromDislikes for the likes set.
        return currentProfile?.let { currentProfile ->
            profileHandler.deleteFromLikes(currentProfile.profileId, assetId).flatMap {
                if (it) {
                    currentProfile.preferences?.apply {
                        likes?.remove(assetId)
                    }

                    profileHandler.updatePreferencesLocal(
                        currentProfile.profileId,
                        currentProfile.preferences
                    )
                } else {
                    Single.just(false)
                }
            }
        } ?: run {
            Single.just(false)
        }
    }

    fun isLiked(assetId: String): Boolean {
        // False when there is no current profile, no preferences or no likes set.
        return currentProfile?.preferences?.likes?.contains(assetId) == true
    }

    fun isDisliked(assetId: String): Boolean {
        return currentProfile?.preferences?.dislikes?.contains(assetId) == true
    }

    fun isLikedDislikedObservable(assetId: String): Observable<LikeDislikeStatus> {
        return profileHandler.isLikedDislikedObservable(assetId) {
            // Likes are checked first, so an id in both sets reports LIKED.
            when {
                isLiked(assetId) -> LikeDislikeStatus.LIKED
                isDisliked(assetId) -> LikeDislikeStatus.DISLIKED
                else -> LikeDislikeStatus.NONE
            }
        }
    }

    fun configWasChangedAfterProfileSynchronization() {
        sharedPreferencesHandler?.configWasChangedAfterProfileSynchronization(true)
    }

    private fun resetConfigWasChangedAfterProfileSynchronization() {
        sharedPreferencesHandler?.configWasChangedAfterProfileSynchronization(false)
    }

    fun getConfigWasChangedAfterProfileSynchronization(): Boolean {
        // Reads the flag and then clears it, so it returns true at most once for each
        // configWasChangedAfterProfileSynchronization call. Without a preferences handler, it
        // returns false.
        return (sharedPreferencesHandler?.getConfigWasChangedAfterProfileSynchronization() == true).also {
            resetConfigWasChangedAfterProfileSynchronization()
        }
    }

    private fun setProfileIdToAnalytics() {
        // Looks up AnalyticsLogHandler through Components on each call; with no current profile,
        // null is sent as the id.
        val selectedProfileId = currentProfile?.profileId
        Components.get(AnalyticsLogHandler::class.java)
            ?.setProfileId(selectedProfileId)
    }

    private fun sendProfileSwitchAnalytics() {
        val selectedProfileId = currentProfile?.profileId
        Components.get(AnalyticsLogHandler::class.java)
            ?.sendProfileSwitchAnalytics(selectedProfileId)
    }

    private fun updateNumberProfilesDataAnalytics(profiles: List<ProfileData>) {
        // Only the exact platform values "brilero" and "toggolino" are counted. Profiles with any
        // other platform appear in neither number.
        val brileroProfiles = profiles.filter { it.platform == "brilero" }
        val toggolinosProfiles = profiles.filter { it.platform == "toggolino" }
        Components.get(AnalyticsLogHandler::class.java)?.setNumberProfiles(
            NumberProfilesData(
                brileroProfiles.size,
                toggolinosProfiles.size
            )
        )
    }
}
