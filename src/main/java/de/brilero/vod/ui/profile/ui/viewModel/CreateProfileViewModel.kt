/*
 * Drives the profile creation and profile editing flows. It checks the entered name, loads, edits,
 * creates and deletes avatars, and sends create or update requests through brileroProfileManager.
 * LiveData fields hold the screen state, and navigationEvents carries navigation and finish
 * requests to the hosting UI. While isProfileCreation is true, new custom avatars exist only in
 * profileAvatars, and deleted shared avatars are collected in hiddenAvatarIds; both are handed to
 * createProfile in one request. Otherwise each avatar change goes to the server first and is then
 * written into the local profile with updateLocalProfile. After a create or update succeeds,
 * applyChangedProfile decides whether to reload content, save a new config or finish the activity.
 */
package de.brilero.vod.ui.profile.ui.viewModel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.brilero.de.data3ready.room.ChangeSelectedProfileResult
import de.brilero.de.data3ready.vod.model.profile.CustomProfileAvatarCreateBodyImpl
import de.brilero.de.data3ready.vod.model.profile.ProfileAvatarDisplayDataImpl
import de.brilero.de.data3ready.vod.model.profile.ProfileAvatarPreviewImageImpl
import de.brilero.de.data3ready.vod.model.profile.ProfileCreateBodyImpl
import de.brilero.de.data3ready.vod.model.profile.createCustomProfileAvatar
import de.brilero.de.data3ready.vod.model.profile.mapToAvatarLayerCreateImplList
import de.brilero.de.data3ready.vod.model.profile.toCustomProfileAvatarCreateBody
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.generic.model.profile.AvatarLayer
import de.brilero.vod.api.generic.model.profile.AvatarScreenshotData
import de.brilero.vod.api.generic.model.profile.CustomProfileAvatarCreateBody
import de.brilero.vod.api.generic.model.profile.ProfileAvatar
import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.generic.model.profile.SharedProfileAvatar
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.ConfigChanged
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.api.vod.CensorUsernameHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.fragment.welcome.WelcomeScreenFragment
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.profile.ui.AvatarOverviewFragmentDirections
import de.brilero.vod.ui.profile.ui.CreateProfileStartFlow
import de.brilero.vod.ui.profile.ui.NameErrorState
import de.brilero.vod.ui.profile.ui.avatarCreator.AvatarRandomizerFragmentDirections
import de.brilero.vod.ui.profile.ui.displayModel.ProfileAvatarDisplayModelImpl
import de.brilero.vod.ui.profile.ui.navigation.Event
import de.brilero.vod.ui.profile.ui.navigation.NavigationCommand
import de.brilero.vod.ui.tabs.viewModel.UpdateConfigViewModel
import de.brilero.vod.ui.utils.TextUtils
import io.reactivex.Completable
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One instance holds the state shared by the name, avatar overview, randomizer, creator and 3D
 * preview destinations it navigates between. Rx subscriptions are collected in disposables, and
 * coroutines run in viewModelScope or through launch.
 */
class CreateProfileViewModel : UpdateConfigViewModel() {

    /**
     * The Navigator is looked up in Components on first use. Every use below goes through ?., so
     * if no Navigator is registered, the welcome screen checks evaluate to false and the config
     * callbacks do nothing.
     */
    private val navigatorComponent = LazyComponentDelegate { Components.get(Navigator::class.java) }
    private val navigator by navigatorComponent

    /**
     * true selects the "toggolino" platform for create and update requests; false or unset means
     * "brilero".
     */
    val toggolinoConfig = MutableLiveData<Boolean>()
    /**
     * Written by setProfileName, or by checkName once a name passes the censor check.
     * createProfile and updateProfile use an empty string when it has no value.
     */
    private val profileName = MutableLiveData<String>()
    /**
     * NONE after a name passes the censor check or after the platform changes, INVALID_CHARACTERS
     * when the local rule check fails, FAILED_CENSOR_CHECK when the censor check rejects the name.
     */
    val nameErrorState = MutableLiveData<NameErrorState>()
    /**
     * Every fragment transition and activity finish in the flow is requested by assigning a new
     * Event here. Assigning value is only allowed on the main thread.
     */
    val navigationEvents = MutableLiveData<Event<NavigationCommand>>()
    /**
     * Layers loaded from storage by loadLayersFromStorage. It is filled once and read through
     * getLayersLive.
     */
    private val storageLayers = MutableLiveData<List<AvatarLayer>>()
    /**
     * Ordered avatar list shown to the user. New and edited custom avatars are inserted at index
     * 0, and createProfile reads its Custom entries to decide which avatars to create.
     */
    val profileAvatars = MutableLiveData<List<ProfileAvatarDisplayModelImpl>>()
    /**
     * Id of the custom avatar that was most recently added or edited. It is set before or together
     * with the list update.
     */
    private val selectedCustomAvatarId = MutableLiveData<String>()
    /**
     * Layers of the avatar currently being randomized or edited. createCustomAvatar builds the new
     * avatar from this value.
     */
    private val avatarLayers = MutableLiveData<List<AvatarLayer>>()

    // Cleared when a profile create or update request starts, set again when it fails
    private var isIdle = true
    /**
     * Ids of shared avatars deleted while a profile is still being created. They are sent with the
     * createProfile request, because no server-side profile exists yet to hide them on.
     */
    private val hiddenAvatarIds = mutableListOf<String>()

    /**
     * Read and written only through getIsConfirmed and setIsConfirmed.
     */
    private var userHasCreatedCustomAvatar: Boolean? = false
    /**
     * Last batch from getRandomizedAvatar. It is kept apart from avatarLayers, so clearing or
     * editing the layers does not lose it.
     */
    private var randomizedAvatars: List<AvatarLayer> = listOf()


    private var isAvatarEdited: Boolean = false
    /**
     * publishSelectedAvatar replaces the whole avatar list with this single entry when it is set.
     */
    var selectedAvatar: ProfileAvatarDisplayModelImpl? = null
    private var pendingName: String? = null
    private var isAvatarChanged: Boolean = false
    private var pendingAvatarId: String? = null
    private var profileId: String? = null
    /**
     * Compared with CreateProfileStartFlow.GAME_EDIT_AVATAR_FLOW.value. In that flow,
     * updateProfile uses the current profile's name and id, and a remotely created avatar becomes
     * activeAvatarId.
     */
    var startFlow: String? = null
    var avatarOrientation: Int? = null
    /**
     * Avatar to select on the profile. createProfile can do without it, but updateProfile stops
     * with an error when it is null.
     */
    var activeAvatarId: String? = null
    /**
     * Only true counts as profile creation. Both null and false take the paths that call the
     * server immediately.
     */
    var isProfileCreation: Boolean? = null

    /**
     * Reached only from checkName, after the name has passed the censor check.
     */
    private fun navigateToAvatarOverview() {
        navigateTo(
            R.id.avatarOverviewFragment,
            ActionOnlyNavDirections(R.id.action_profileNameFragment_to_profileOverviewFragment)
        )
    }

    /**
     * When the welcome screen is shown, requests an activity finish and reports ON_FINISHED to the
     * WelcomeScreenFragment, then returns true. Both config callbacks return early on true and
     * skip their own finish, apply and restart steps.
     */
    private fun tryFinishWelcomeScreen(): Boolean {
        if (navigator?.isWelcomeScreenShown() == true) {
            navigationEvents.value = Event(NavigationCommand.FinishActivity)
            (navigator?.getContentFragment() as WelcomeScreenFragment?)?.apply {
                handleStepEvent(WelcomeScreenFragment.StepCallbackEvent.ON_FINISHED)
            }
            return true
        }
        return false
    }

    /**
     * Stores the result both as randomizedAvatars and as the layers being edited. Errors are only
     * logged, and nothing is requested when brileroProfileManager is null.
     */
    fun loadRandomizedAvatars() {
        val randomizedAvatar = brileroProfileManager?.getRandomizedAvatar()
        randomizedAvatar?.subscribe(
            {
                this.randomizedAvatars = it
                this.avatarLayers.value = it
            },
            {
                Log.e(TAG, "Failed to get randomized avatars:  " + it.message)
            }
        )?.let { disposables.add(it) }
    }

    fun loadLayersFromStorage() {
        // An already filled list is not reloaded. An empty result leaves the guard open, so the
        // next call loads again.
        if (storageLayers.value?.isNotEmpty() == true) return
        brileroProfileManager?.getDataFromLayersStorage()?.subscribe(
            { storageLayers.value = it },
            { Log.e(TAG, "Failed to load layers from storage:  " + it.message) }
        )?.let { disposables.add(it) }
    }

    /**
     * Both observables are built before the branch, but the custom list is subscribed only for an
     * existing profile outside the creation flow.
     */
    fun loadAvatars() {
        val customAvatars = brileroProfileManager?.getCustomProfileAvatars()?.toObservable()
        val sharedAvatars = brileroProfileManager?.getSharedProfileAvatars()?.toObservable()

        // With no current profile, or during creation, only shared avatars are shown.
        if (this.brileroProfileManager?.currentRealProfile == null || isProfileCreation == true) {
            loadSharedAvatars(sharedAvatars)
            return
        } else {
            loadCustomAndSharedAvatars(customAvatars, sharedAvatars)
        }
    }

    /**
     * Shows shared avatars with an empty custom list. The analytics avatar count is the shared
     * count alone, and no hidden-avatar filtering happens on this path.
     */
    private fun loadSharedAvatars(sharedAvatars: Observable<List<SharedProfileAvatar>>?) {
        sharedAvatars?.subscribe(
            { sharedProfileAvatars ->
                Log.i(TAG, "loadSharedProfileAvatars: $sharedProfileAvatars")
                profileAvatars.value = ProfileAvatarDisplayModelImpl.buildCombinedList(
                    sharedProfileAvatars,
                    listOf()
                )
                setNumberAvatars(sharedProfileAvatars.size)
            },
            { error -> Log.e(TAG, "Failed to load shared profile avatars:  " + error.message) }
        )?.let { disposables.add(it) }
    }

    /**
     * zip pairs the first emission of each source, so the list is published only after both loads
     * succeed. A failure in either source goes to the error handler, and the list is left
     * unchanged.
     */
    private fun loadCustomAndSharedAvatars(
        customAvatars: Observable<List<ProfileAvatar>>?,
        sharedAvatars: Observable<List<SharedProfileAvatar>>?
    ) {
        if (customAvatars == null || sharedAvatars == null) {
            Log.e(
                TAG,
                "Failed to load custom or shared profile avatars: brileroProfileManager or Observables are null"
            )
            return
        }

        disposables.add(
            Observable.zip(
                customAvatars,
                sharedAvatars
            ) { customAvatars, sharedAvatars -> Pair(customAvatars, sharedAvatars) }
                .subscribe(
                    { pair ->
                        val customProfileAvatars = pair.first

                        // Skip shared avatars the current profile has hidden
                        val sharedProfileAvatars = mutableListOf<SharedProfileAvatar>()
                        // For example, with 3 shared avatars of which one id is in the current
                        // profile's hiddenAvatarIds, and 2 custom avatars, 2 shared avatars
                        // remain, and setNumberAvatars receives 4.
                        for (avatar in pair.second) {
                            if (this.brileroProfileManager?.currentRealProfile?.hiddenAvatarIds?.contains(
                                    avatar.avatar.id
                                ) == true
                            ) {
                                continue
                            } else {
                                sharedProfileAvatars.add(avatar)
                            }
                        }
                        Log.i(TAG, "loadCustomProfileAvatars: $customProfileAvatars")
                        Log.i(TAG, "loadSharedProfileAvatars: $sharedProfileAvatars")

                        profileAvatars.value = ProfileAvatarDisplayModelImpl.buildCombinedList(
                            sharedProfileAvatars,
                            customProfileAvatars
                        )

                        setNumberAvatars(sharedProfileAvatars.size + customProfileAvatars.size)
                    },
                    { error ->
                        Log.e(TAG, "Failed to load custom or shared profile avatars:  " + error.message)
                    }
                )
        )
    }


    /**
     * Only the edited layers are cleared. getRandomizedAvatars still returns the last randomized
     * batch.
     */
    fun clearRandomizedAvatars() {
        avatarLayers.value = emptyList()
    }

    fun publishSelectedAvatar() {
        if (selectedAvatar != null) {
            profileAvatars.value = listOf(selectedAvatar!!)
        }
    }


    fun setProfileId(profileId: String) {
        this.profileId = profileId
    }

    fun setStartFlowField(startFlow: String) {
        this.startFlow = startFlow
    }

    /**
     * Unless the welcome screen has already been finished, closes the activity, applies the saved
     * config and opens the default landing page.
     */
    override fun onSelectedConfigSaved() {
        if (tryFinishWelcomeScreen()) return
        navigationEvents.value = Event(NavigationCommand.FinishActivity)
        navigator?.applySavedConfig()
        navigator?.loadDefaultLandingPage()
    }

    /**
     * Unless the welcome screen has already been finished, closes the activity, removes all
     * fragments and hides the content container before the app restarts.
     */
    override fun restartAppWithNewConfig() {
        if (tryFinishWelcomeScreen()) return
        navigationEvents.value = Event(NavigationCommand.FinishActivity)
        navigator?.removeAllFragments()
        navigator?.activity?.getContentContainer()?.visibility = View.GONE
        navigator?.restartApp()
    }

    fun isIdle() = this.isIdle

    /**
     * Helper method to create a profile and directly select it
     */
    fun createProfile() {
        // isIdle blocks a second submission while one is running. Only the failure callback resets
        // it, so after a successful create, further createProfile calls on this instance are
        // skipped.
        if (!isIdle) {
            Log.d(TAG, "Skip createProfile(), already in progress!")
            return
        } else {
            isIdle = false
        }
        // Without a value the profile is created for the "brilero" platform.
        val platform = if (toggolinoConfig.value == true) "toggolino" else "brilero"
        val createModel = ProfileCreateBodyImpl(platform, profileName.value ?: "")

        // New custom avatars sit at the front of profileAvatars, so reversing gives oldest first.
        // For example, [C3, S1, C2, C1] becomes [C3 and C1 swapped order] → [C1, C2, C3].
        val avatarsToCreate = profileAvatars.value
            ?.filterIsInstance<ProfileAvatarDisplayModelImpl.Custom>()
            ?.reversed().orEmpty()
        // If activeAvatarId belongs to one of the avatars being created, it has no server id yet.
        // selectAvatarId is then null, and avatarIndexToSelect points at it instead. With active
        // C2 in [C1, C2, C3], the result is null and index 1; with a shared id S1, the result is
        // S1 and index -1.
        var selectAvatarId: String?
        if (avatarsToCreate.isEmpty()) {
            selectAvatarId = activeAvatarId
        } else {
            selectAvatarId =
                if (avatarsToCreate.any { it.customProfileAvatar.id == activeAvatarId }) null else activeAvatarId
        }

        val avatarIndexToSelect = avatarsToCreate.indexOfFirst { it.customProfileAvatar.id == activeAvatarId }
        val request =
            brileroProfileManager?.createProfile(
                createModel,
                avatarsToCreate,
                selectAvatarId,
                avatarIndexToSelect,
                hiddenAvatarIds
            )
        // On success the created profile is stored locally and then applied. On failure isIdle is
        // reset, so the user can try again.
        request?.subscribe(
            { createdProfile -> storeCreatedProfile(createdProfile) },
            {
                isIdle = true
                Log.e(TAG, "Failed to create profile:  " + it.message)
            }
        )?.let { disposables.add(it) }
    }


    /**
     * When onSuccess is given, the caller decides what happens with the updated profile id.
     * Without it, the profile is applied through applyChangedProfile.
     */
    fun updateProfile(
        onSuccess: ((profileId: String?) -> Unit)? = null,
        onError: ((error: String) -> Unit)? = null
    ) {
        if (!isIdle) {
            Log.d(TAG, "Skip updateProfile(), already in progress!")
            return
        } else {
            isIdle = false
        }
        val platform = if (toggolinoConfig.value == true) "toggolino" else "brilero"

        var profileName = profileName.value ?: ""
        var profileId = profileId ?: ""
        // In the game avatar edit flow, the request keeps the current profile's name and id
        // instead of the values gathered by this flow.
        if (startFlow == CreateProfileStartFlow.GAME_EDIT_AVATAR_FLOW.value) {
            profileName = brileroProfileManager?.currentRealProfile?.name ?: ""
            profileId = brileroProfileManager?.currentRealProfile?.profileId ?: ""
        }
        val updateModel = ProfileCreateBodyImpl(platform, profileName)
        // Copied into a local val so the lambdas below use the id from the time of the call, and
        // so the null check can smart-cast it.
        val activeAvatarId = activeAvatarId

        if (activeAvatarId != null) {
            // On success the returned profile is stamped with the requested avatar id and the
            // in-memory profile is updated before the local save. isIdle is set back to true if
            // the remote call fails.
            val added = brileroProfileManager?.updateProfileAndActiveAvatar(
                profileId,
                updateModel,
                activeAvatarId
            )
                ?.subscribe(
                    { profileData ->
                        profileData.activeAvatarId = activeAvatarId
                        brileroProfileManager?.currentRealProfile?.activeAvatarId = activeAvatarId
                        brileroProfileManager?.updateLocalProfile(profileData)?.subscribe(
                            { logProfileUpdated(profileData, onSuccess) },
                            { error ->
                                Log.e(TAG, "Failed to update profile locally: ${error.message}")
                                // A local save failure is reported, but isIdle stays false.
                                onError?.invoke("Failed to update profile locally: ${error.message}")
                            }
                        )?.let { disposables.add(it) }
                    },
                    { error ->
                        Log.e(TAG, "Failed to update profile remotely: ${error.message}")
                        // A remote failure reports the error, makes updates possible again,
                        // records the finding method for analytics and closes the activity.
                        onError?.invoke("Failed to update profile remotely: ${error.message}")
                        isIdle = true
                        analyticsLogHandler
                            ?.setPageFindingMethod("Button: Zur\u00fcck")
                        finishActivity()
                    }
                )
                ?.let { disposables.add(it) }
            // added is non-null only when a subscription was made. If brileroProfileManager is
            // null, execution also falls through to the reset and error report below.
            if (added != null) return
        }

        // Reached when activeAvatarId is null or no request could be made. isIdle is reset,
        // because no callback will do it.
        isIdle = true
        Log.e(TAG, "activeAvatarId is null")
        onError?.invoke("activeAvatarId is null")
    }

    /**
     * Logs an "edit" completion event. The ready-button translation is placed into the button
     * template, and null is passed when no translation is found. The profile is applied only when
     * the caller gave no onSuccess.
     */
    private fun logProfileUpdated(profileData: ProfileData, onSuccess: ((profileId: String?) -> Unit)?) {
        analyticsLogHandler?.logProfileSuccessfulCompletionEvent(
            "edit",
            profileData.platform,
            profileData.activeAvatarId ?: "",
            navigator?.isWelcomeScreenShown() == true,
            Components.get(Translator::class.java)?.get("AVATAR_SCREEN_READY_BUTTON")?.let {
                "Button: <CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE>"
                    .replace("<CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE>", it)
            }
        )
        if (onSuccess == null) {
            applyChangedProfile(profileData)
            Log.d(TAG, "Successfully updated profile: $profileData")
        } else {
            onSuccess.invoke(profileData.profileId)
        }
    }

    //getter

    fun getRandomizedAvatars(): List<AvatarLayer> {
        return randomizedAvatars
    }

    fun getPendingAvatarId(): String? {
        return pendingAvatarId
    }

    fun getProfileNameLive(): LiveData<String> {
        return profileName
    }

    fun getIsProfileCreation(): Boolean? {
        return isProfileCreation
    }

    fun isAvatarEdited(): Boolean {
        return isAvatarEdited
    }

    fun getLayersLive(): LiveData<List<AvatarLayer>> {
        return storageLayers
    }

    /**
     * Returns userHasCreatedCustomAvatar as stored, including null.
     */
    fun getIsConfirmed(): Boolean? {
        return userHasCreatedCustomAvatar
    }

    fun getSelectedCustomAvatarIdLive(): LiveData<String> {
        return selectedCustomAvatarId
    }

    fun getAvatarLayers(): LiveData<List<AvatarLayer>> {
        return avatarLayers
    }

    fun hasAvatarChanged(): Boolean {
        return isAvatarChanged
    }

    //setter

    fun setIsConfirmed(confirmed: Boolean?) {
        this.userHasCreatedCustomAvatar = confirmed
    }

    fun setPendingName(name: String?) {
        this.pendingName = name
    }

    fun setAvatarEdited(edited: Boolean) {
        this.isAvatarEdited = edited
    }

    /**
     * Switching platform resets any shown name error to NONE.
     */
    fun setToggolinoConfig(value: Boolean) {
        toggolinoConfig.value = value
        postNameErrorState(NameErrorState.NONE)
    }

    fun setAvatarChanged(changed: Boolean) {
        this.isAvatarChanged = changed
    }

    fun setPendingAvatarId(avatarId: String?) {
        this.pendingAvatarId = avatarId
    }

    fun setProfileName(name: String) {
        profileName.value = name
    }

    fun setProfileCreation(isProfileCreation: Boolean) {
        this.isProfileCreation = isProfileCreation
    }

    private fun postNameErrorState(state: NameErrorState) {
        nameErrorState.value = state
    }

    fun setRandomizedAvatarLayers(editedRandomizedAvatarLayers: List<AvatarLayer>) {
        this.avatarLayers.value = editedRandomizedAvatarLayers
    }

    /**
     * Two stages of checks: the local rule check in TextUtils (called with 20), and, only if that
     * passes, the CensorUsernameHandler check.
     */
    fun checkName(name: String) {
        if (TextUtils.isProfileNameInputValid(name, 20)) {
            var inputPassedOnCensoring = false

            // Do censor check
            launch(Dispatchers.IO) {
                try {
                    inputPassedOnCensoring =
                        Components.get(CensorUsernameHandler::class.java).validateName(name)


                    // Post new error state depending on censor check result.
                    val newState =
                        if (!inputPassedOnCensoring) NameErrorState.FAILED_CENSOR_CHECK else NameErrorState.NONE
                    launch(Dispatchers.Main) {
                        postNameErrorState(newState)

                        // Only a name that passed the censor check is stored and leads on to the
                        // avatar overview. A rejected name leaves profileName unchanged.
                        if (inputPassedOnCensoring) {
                            Log.i(TAG, "Profile name validated successfully: $name")
                            profileName.value = name
                            navigateToAvatarOverview()
                        } else {
                            Log.w(TAG, "inputPassedOnCensoring == false")
                        }
                    }
                } catch (e: Exception) {
                    // A failure inside the censor check is only logged. No error state is posted,
                    // so the screen keeps its previous state.
                    Log.e(TAG, "Failed to validate name:  ${e.message}")
                }
            }
        } else {
            Log.w(TAG, "inputPassedOnLocalRuleCheck == false")
            postNameErrorState(NameErrorState.INVALID_CHARACTERS)
        }
    }

    //navigation
    fun openAvatarCreatorFromRandomizer(avatar: ProfileAvatarDisplayModelImpl?) {
        // Opens the creator with the chosen avatar and the flag set to true, whereas the overview
        // route passes only the avatar.
        val action =
            AvatarRandomizerFragmentDirections.actionToProfileAvatarCreatorFragment(
                avatar, true
            )
        navigateTo(R.id.profileAvatarCreatorFragment, action)
    }

    fun openAvatarCreatorFromOverview(avatar: ProfileAvatarDisplayModelImpl?) {
        val action =
            AvatarOverviewFragmentDirections.actionProfileOverviewToAvatarCreator(avatar)
        navigateTo(R.id.profileAvatarCreatorFragment, action)
    }

    fun navigateToAvatar3DPreview() {
        navigateTo(
            R.id.profileAvatar3DPreviewFragment,
            ActionOnlyNavDirections(R.id.action_profileAvatarCreatorFragment_to_profileAvatar3DPreviewFragment)
        )
    }

    fun navigateToRandomizer() {
        navigateTo(
            R.id.profileAvatarRandomizerFragment,
            ActionOnlyNavDirections(R.id.action_profileOverviewFragment_to_profileAvatarRandomizerFragment)
        )
    }

    /**
     * All in-flow navigation goes through this one LiveData event, carrying the target destination
     * id and its NavDirections.
     */
    private fun navigateTo(destination: Int, action: NavDirections) {
        navigationEvents.value = Event(NavigationCommand.ToDirection(destination, action))
    }

    private fun finishActivity() {
        navigationEvents.value = Event(NavigationCommand.FinishActivity)
    }

    /**
     * Keeps the analytics avatar count in step with each list change.
     */
    private fun setNumberAvatars(numAvatars: Int) {
        Log.i(TAG, "Number of avatars modified to: $numAvatars")
        analyticsLogHandler?.setNumberAvatars(numAvatars)
    }

    /**
     * Analytics records a profile change, with the toggolino flag taken from the profile's
     * platform. Then changeSelectedProfile decides the next step: the same config reloads content,
     * a changed config saves it, and a re-applied unchanged profile finishes the activity.
     */
    private fun applyChangedProfile(profileData: ProfileData) {
        analyticsLogHandler?.configChanged(
            ConfigChanged.PROFILE_CHANGED
                .setIsToggolino(profileData.platform == "toggolino"),
            navigator?.isWelcomeScreenShown() == true
        )

        val res = brileroProfileManager?.changeSelectedProfile(profileData)
        when (res) {
            ChangeSelectedProfileResult.NEW_PROFILE_BUT_SAME_CONFIG -> {
                loadProfileContent(profileData.profileId)
            }

            ChangeSelectedProfileResult.NEW_PROFILE_AND_ANOTHER_CONFIG, ChangeSelectedProfileResult.SAME_PROFILE_APPLIED_ANOTHER_CONFIG -> {
                saveSelectedConfig(profileData.platform == "toggolino")
            }

            ChangeSelectedProfileResult.SAME_PROFILE_APPLIED -> {
                finishActivity()
            }

            else -> saveSelectedConfig(profileData.platform == "toggolino")
        }
    }

    /**
     * The in-memory profile gets the new active avatar id first. The profile is applied and
     * analytics is logged only after the local save succeeds; a failed local save is only logged.
     */
    private fun storeCreatedProfile(createdProfile: ProfileData) {
        brileroProfileManager?.currentRealProfile?.activeAvatarId = createdProfile.activeAvatarId
        brileroProfileManager?.updateLocalProfile(createdProfile)?.subscribe(
            { logProfileCreated(createdProfile) },
            { Log.e(TAG, "Failed to create profile locally: " + it.message) }
        )?.let { disposables.add(it) }
    }

    /**
     * Applies the profile before logging a "create" completion event. The event uses the
     * AnalyticsLogHandler fetched from Components, with the same button-label template as
     * logProfileUpdated.
     */
    private fun logProfileCreated(createdProfile: ProfileData) {
        applyChangedProfile(createdProfile)
        Components.get(AnalyticsLogHandler::class.java)?.logProfileSuccessfulCompletionEvent(
            "create",
            createdProfile.platform,
            createdProfile.activeAvatarId ?: "",
            navigator?.isWelcomeScreenShown() == true,
            Components.get(Translator::class.java)?.get("AVATAR_SCREEN_READY_BUTTON")?.let {
                "Button: <CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE>"
                    .replace("<CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE>", it)
            }
        )
        Log.d(TAG, "Successfully created profile: $createdProfile")
    }

    /**
     * During creation, the avatar is built locally from avatarLayers and only added to the list.
     * Otherwise the layers are turned into a create body, with an empty list when avatarLayers has
     * no value, and sent to the server.
     */
    fun createCustomAvatar(avatarScreenshotData: AvatarScreenshotData): Completable {
        if (isProfileCreation == true) {
            return addTemporaryCustomAvatar(avatarLayers.value.createCustomProfileAvatar(), avatarScreenshotData)
        }
        return createCustomAvatarRemotely(
            CustomProfileAvatarCreateBodyImpl(avatarLayers.value.mapToAvatarLayerCreateImplList().orEmpty()),
            avatarScreenshotData
        )
    }

    /**
     * Same split as createCustomAvatar, but it starts from an existing ProfileAvatar instead of
     * avatarLayers.
     */
    private fun addCustomAvatar(
        customProfileAvatar: ProfileAvatar,
        avatarScreenshotData: AvatarScreenshotData
    ): Completable {
        if (isProfileCreation == true) {
            return addTemporaryCustomAvatar(customProfileAvatar, avatarScreenshotData)
        }
        return createCustomAvatarRemotely(customProfileAvatar.toCustomProfileAvatarCreateBody(), avatarScreenshotData)
    }

    // Only kept in the list until the profile itself is created
    private fun addTemporaryCustomAvatar(
        profileAvatarTemp: ProfileAvatar,
        avatarScreenshotData: AvatarScreenshotData
    ): Completable {
        // Fails when the avatar list has not been loaded yet. The work below runs when this
        // function is called, not when the Completable is subscribed.
        val avatars = profileAvatars.value
            ?: return Completable.error(IllegalStateException("Profile avatar list is null"))
        val custom = ProfileAvatarDisplayModelImpl.Custom(profileAvatarTemp)
        custom.temporaryAvatarScreenshotData = avatarScreenshotData
        val updatedAvatars = avatars.toMutableList()
        // Index 0 keeps newest first, which createProfile reverses again. The selection is set
        // before the new list is published.
        updatedAvatars.add(0, custom)
        setNumberAvatars(updatedAvatars.size)
        selectedCustomAvatarId.value = custom.id
        profileAvatars.value = updatedAvatars
        return Completable.complete()
    }

    /**
     * Uploads the create body together with the merged-layers image and the preview image. The
     * single result is reduced to a Completable, which fails immediately when
     * brileroProfileManager is null.
     */
    private fun createCustomAvatarRemotely(
        newCustomProfileAvatar: CustomProfileAvatarCreateBody,
        avatarScreenshotData: AvatarScreenshotData
    ): Completable {
        return brileroProfileManager?.createCustomProfileAvatarAndImage(
            newCustomProfileAvatar,
            ProfileAvatarPreviewImageImpl(avatarScreenshotData.mergedLayersBase64),
            ProfileAvatarPreviewImageImpl(avatarScreenshotData.previewBase64)
        )?.doOnSuccess { avatar ->
            if (startFlow == CreateProfileStartFlow.GAME_EDIT_AVATAR_FLOW.value) {
                // In the game avatar edit flow, the new avatar becomes the one updateProfile will
                // activate.
                activeAvatarId = avatar.id
            }
            // The list and selection updates are launched on the main thread. The returned
            // Completable completes without waiting for this block.
            viewModelScope.launch(Dispatchers.Main) {
                val avatars = profileAvatars.value
                if (avatars != null) {
                    val updatedAvatars = ProfileAvatarDisplayModelImpl.prependAvatar(
                        avatars,
                        ProfileAvatarDisplayModelImpl.Custom(avatar)
                    )
                    // The new id and image URL are added to a copy of the current profile's avatar
                    // display data, and that copy is saved locally. This is skipped when there is
                    // no current profile, but the list update below still happens.
                    val displayData = brileroProfileManager?.currentRealProfile?.avatar?.toMutableList()
                    displayData?.add(ProfileAvatarDisplayDataImpl(avatar.id, avatar.imageUrl))
                    if (displayData != null) {
                        val updatedProfile =
                            brileroProfileManager?.currentRealProfile?.copyWithNewAvatarDisplayData(displayData)
                        selectedCustomAvatarId.value = avatar.id
                        if (updatedProfile != null) {
                            brileroProfileManager?.updateLocalProfile(updatedProfile)?.subscribe(
                                {
                                    Log.d(TAG, "Successfully added custom avatar to local profile: $updatedProfile")
                                },
                                { Log.e(TAG, "Failed to add custom avatar to local profile: " + it.message) }
                            )?.let { disposables.add(it) }
                        }
                    }
                    profileAvatars.value = updatedAvatars
                    setNumberAvatars(updatedAvatars.size)
                    Log.i(TAG, "Successfully added custom avatar: $avatar")
                }
            }
        }?.ignoreElement()
            ?: Completable.error(IllegalStateException("brileroProfileManager is null"))
    }

    fun updateProfileAvatar(
        avatarToUpdate: ProfileAvatarDisplayModelImpl?,
        avatarLayersOriginal: List<AvatarLayer>,
        avatarScreenshotData: AvatarScreenshotData
    ): Completable {
        // defer runs applyProfileAvatarUpdate at subscribe time, so it reads profileAvatars as it
        // is then, not when the Completable is built.
        return Completable.defer {
            applyProfileAvatarUpdate(avatarToUpdate, avatarLayersOriginal, avatarScreenshotData)
        }
    }

    private fun applyProfileAvatarUpdate(
        avatarToUpdate: ProfileAvatarDisplayModelImpl?,
        avatarLayersOriginal: List<AvatarLayer>,
        avatarScreenshotData: AvatarScreenshotData
    ): Completable {
        // A null avatar, or one no longer in the list, completes with no change.
        if (avatarToUpdate == null) return Completable.complete()
        val avatars = profileAvatars.value
            ?: return Completable.error(IllegalStateException("Profile avatar list is null"))
        val index = avatars.indexOfFirst { it.id == avatarToUpdate.id }
        if (index == -1) return Completable.complete()

        val updatedAvatars = avatars.toMutableList()
        val isShared = avatarToUpdate is ProfileAvatarDisplayModelImpl.Shared
        // An edited shared avatar is only logged here; the new custom copy is created further
        // below.
        if (isShared &&
            (avatarToUpdate as ProfileAvatarDisplayModelImpl.Shared).sharedProfileAvatar.avatar.layers != avatarLayersOriginal
        ) {
            Log.i(TAG, "Successfully added custom avatar after editing shared avatar: $avatarToUpdate")
        } else if (avatarToUpdate is ProfileAvatarDisplayModelImpl.Custom) {
            // An edited custom avatar is moved to index 0 and selected. During creation it also
            // keeps the new screenshot. postValue publishes the list asynchronously.
            if (avatarToUpdate.customProfileAvatar.layers != avatarLayersOriginal) {
                updatedAvatars.removeAt(index)
                if (isProfileCreation == true) {
                    avatarToUpdate.temporaryAvatarScreenshotData = avatarScreenshotData
                }
                updatedAvatars.add(0, avatarToUpdate)
                selectedCustomAvatarId.value = avatarToUpdate.id
                profileAvatars.postValue(updatedAvatars)
            }
        }

        // During creation nothing goes to the server. For an edited shared avatar, addCustomAvatar
        // takes the temporary path, which does its work when called, so ignoring its Completable
        // still adds the avatar.
        if (isProfileCreation == true) {
            if (isShared) {
                val layers = (avatarToUpdate as ProfileAvatarDisplayModelImpl.Shared).sharedProfileAvatar.avatar.layers
                if (layers != null) {
                    if (layers != avatarLayersOriginal) {
                        Log.i(TAG, "updateProfileAvatarRemotely: creating new one!")
                        addCustomAvatar(layers.createCustomProfileAvatar(), avatarScreenshotData)
                    } else {
                        Log.i(
                            TAG,
                            "updateProfileAvatarRemotely: shared profile avatar is the same, ignoring update...!"
                        )
                    }
                }
            }
            return Completable.complete()
        }
        // Outside creation, the server update decides the result.
        return updateProfileAvatarRemotely(avatarToUpdate, avatarLayersOriginal, avatarScreenshotData)
    }

    private fun updateProfileAvatarRemotely(
        avatarToUpdate: ProfileAvatarDisplayModelImpl,
        avatarLayersOriginal: List<AvatarLayer>,
        avatarScreenshotData: AvatarScreenshotData
    ): Completable {
        val mergedLayersImage = ProfileAvatarPreviewImageImpl(avatarScreenshotData.mergedLayersBase64)
        val previewImage = ProfileAvatarPreviewImageImpl(avatarScreenshotData.previewBase64)
        // A custom avatar is updated on the server, and the returned image URL then feeds
        // onCustomAvatarUpdated. A shared avatar leads to a new custom avatar only when its layers
        // differ, and it is an error when it has no layers.
        return when (avatarToUpdate) {
            is ProfileAvatarDisplayModelImpl.Custom -> {
                val avatarId = avatarToUpdate.customProfileAvatar.id
                val body = avatarToUpdate.customProfileAvatar.toCustomProfileAvatarCreateBody()
                brileroProfileManager?.updateCustomProfileAvatarAndImage(
                    avatarId,
                    body,
                    mergedLayersImage,
                    previewImage
                )?.flatMapCompletable { profileAvatarImageUrl ->
                    onCustomAvatarUpdated(avatarToUpdate, avatarLayersOriginal, avatarId, profileAvatarImageUrl)
                } ?: Completable.error(IllegalStateException("BrileroProfileManager is null!"))
            }

            is ProfileAvatarDisplayModelImpl.Shared -> {
                val layers = avatarToUpdate.sharedProfileAvatar.avatar.layers
                if (layers != null) {
                    if (layers != avatarLayersOriginal) {
                        Log.i(TAG, "updateProfileAvatarRemotely: creating new one!")
                        addCustomAvatar(layers.createCustomProfileAvatar(), avatarScreenshotData)
                    } else {
                        Log.i(TAG, "updateProfileAvatarRemotely: same, ignoring...!")
                        Completable.complete()
                    }
                } else {
                    Completable.error(IllegalStateException("Shared profile avatar layers is null!"))
                }
            }
        }
    }

    /**
     * Runs inside flatMapCompletable once the server update succeeds. It reorders the list,
     * selects the avatar and stores the new image URL for that id in the local profile. It always
     * completes; the outcome of the local save is only logged.
     */
    private fun onCustomAvatarUpdated(
        avatarToUpdate: ProfileAvatarDisplayModelImpl.Custom,
        avatarLayersOriginal: List<AvatarLayer>,
        avatarId: String?,
        profileAvatarImageUrl: String
    ): Completable {
        Log.i(TAG, "Successfully updated custom profile avatar: ${avatarToUpdate.id}")
        moveUpdatedAvatarToTop(avatarToUpdate, profileAvatarImageUrl, avatarLayersOriginal)
        selectedCustomAvatarId.value = avatarToUpdate.id

        val displayData = brileroProfileManager?.currentRealProfile?.avatar?.toMutableList()
        if (displayData != null) {
            displayData.firstOrNull { it.id == avatarId }?.imageUrl = profileAvatarImageUrl
        }
        val currentProfile = brileroProfileManager?.currentRealProfile
        if (currentProfile != null && displayData != null) {
            brileroProfileManager?.updateLocalProfile(currentProfile.copyWithNewAvatarDisplayData(displayData))
                ?.subscribe(
                    {
                        Log.d(
                            TAG,
                            "Successfully updated image in profile locally: " +
                                brileroProfileManager?.currentRealProfile
                        )
                    },
                    { Log.e(TAG, "Failed to update image in profile locally: " + it.message) }
                )?.let { disposables.add(it) }
        }
        return Completable.complete()
    }

    /**
     * Runs only when the layers changed. The entry is replaced at index 0 by a copy carrying the
     * new image URL. For example, updating C in [A, B, C] gives [C', A, B].
     */
    private fun moveUpdatedAvatarToTop(
        avatarToUpdate: ProfileAvatarDisplayModelImpl.Custom,
        imageUrl: String,
        avatarLayersOriginal: List<AvatarLayer>
    ) {
        if (avatarToUpdate.customProfileAvatar.layers != avatarLayersOriginal) {
            val avatars = profileAvatars.value
            val index = avatars?.indexOfFirst { it.id == avatarToUpdate.id } ?: -1
            if (index != -1 && avatars != null) {
                val updatedAvatars = avatars.toMutableList()
                updatedAvatars[index] = avatarToUpdate
                updatedAvatars.removeAt(index)
                updatedAvatars.add(0, avatarToUpdate.copyWithDifferentImage(imageUrl))
                profileAvatars.postValue(updatedAvatars)
            }
        }
    }

    /**
     * Runs in viewModelScope. remove matches by equality, and when nothing matches, nothing
     * happens. position is used only for analytics.
     */
    fun deleteProfileAvatar(avatarToDelete: ProfileAvatarDisplayModelImpl, position: Int) {
        viewModelScope.launch {
            try {
                val avatars = profileAvatars.value
                if (avatars != null) {
                    val updatedAvatars = avatars.toMutableList()
                    if (updatedAvatars.remove(avatarToDelete)) {
                        profileAvatars.value = updatedAvatars
                        setNumberAvatars(updatedAvatars.size)
                        analyticsLogHandler?.logDeleteAvatar(position)
                        // Outside creation, the deletion goes to the server. During creation, a
                        // temporary custom avatar is simply dropped from the list, and a shared
                        // avatar id is saved so it can be hidden when the profile is created.
                        if (isProfileCreation != true) {
                            deleteProfileAvatarRemotely(avatarToDelete)
                        } else if (avatarToDelete is ProfileAvatarDisplayModelImpl.Shared) {
                            // Hidden on the server once the profile is created
                            hiddenAvatarIds.add(avatarToDelete.id)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error deleting profile avatar: ", e)
            }
        }
    }

    /**
     * Custom avatars are deleted on the server. Shared avatars cannot be deleted, so they are
     * added to the profile's hidden list on the server, and that boolean result is only logged.
     */
    private fun deleteProfileAvatarRemotely(avatarToDelete: ProfileAvatarDisplayModelImpl) {
        when (avatarToDelete) {
            is ProfileAvatarDisplayModelImpl.Custom -> {
                brileroProfileManager?.deleteCustomProfileAvatar(avatarToDelete.customProfileAvatar.id)?.subscribe(
                    { deleted -> onCustomAvatarDeleted(avatarToDelete, deleted) },
                    { Log.e(TAG, "Error deleting custom profile avatar remotely: ", it) }
                )?.let { disposables.add(it) }
            }

            is ProfileAvatarDisplayModelImpl.Shared -> {
                brileroProfileManager?.addToHiddenSharedProfileAvatars(avatarToDelete.sharedProfileAvatar.avatar.id)
                    ?.subscribe(
                        { added ->
                            if (added) {
                                Log.d(TAG, "Successfully added to hidden shared profile avatars remotely")
                            } else {
                                Log.w(TAG, "Failed to add to hidden shared profile avatars remotely")
                            }
                        },
                        { Log.e(TAG, "Error adding hidden shared profile avatars remotely: ", it) }
                    )?.let { disposables.add(it) }
            }
        }
    }

    /**
     * Called only from the Custom branch of deleteProfileAvatarRemotely, so the cast holds. On
     * true, the matching display-data entry is removed from a copy of the current profile's list,
     * and the copy is saved locally; false is only logged.
     */
    private fun onCustomAvatarDeleted(avatarToDelete: ProfileAvatarDisplayModelImpl, deleted: Boolean) {
        if (deleted) {
            val displayData = brileroProfileManager?.currentRealProfile?.avatar?.toMutableList()
            if (displayData != null) {
                displayData.remove(
                    displayData.firstOrNull { it.id == (avatarToDelete as ProfileAvatarDisplayModelImpl.Custom).id }
                )
                val updatedProfile =
                    brileroProfileManager?.currentRealProfile?.copyWithNewAvatarDisplayData(displayData)
                if (updatedProfile != null) {
                    brileroProfileManager?.updateLocalProfile(updatedProfile)?.subscribe(
                        { Log.d(TAG, "Successfully deleted custom avatar to local profile: $updatedProfile") },
                        { Log.e(TAG, "Failed to delete custom avatar to local profile: " + it.message) }
                    )?.let { disposables.add(it) }
                }
            }
            Log.d(TAG, "Successfully deleted custom profile avatar remotely")
        } else {
            Log.w(TAG, "Failed to delete custom profile avatar remotely")
        }
    }

    companion object {
        /**
         * Class simple name used as the log tag for every message in this ViewModel.
         */
        private val TAG = CreateProfileViewModel::class.simpleName
    }
}
