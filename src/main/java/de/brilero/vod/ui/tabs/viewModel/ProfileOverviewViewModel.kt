/*
 * Presents the local profiles and handles taps on them; when fewer than three profiles exist, it
 * adds a create-profile tile. Profile lists flow from the profile manager's local stream through
 * updateProfiles and addCreateProfileItem into profileItems. A tap on a real profile goes through
 * switchToProfile, which records first-setup flags, changes the selected profile, may start a
 * trace and logs analytics, then picks a navigation path from the change result. Any other tile
 * opens profile creation. Navigation reaches the UI through navigationEvent, either directly or
 * through the onSelectedConfigSaved and restartAppWithNewConfig overrides.
 */
package de.brilero.vod.ui.tabs.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.brilero.de.data3ready.room.ChangeSelectedProfileResult
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.logger.ConfigChanged
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.firebase.traces.FirebaseTraceHandler
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.profile.ui.navigation.Event
import de.brilero.vod.ui.tabs.CreateProfileDisplayModel
import de.brilero.vod.ui.tabs.PageNavigationContext
import de.brilero.vod.ui.tabs.ProfileDataDisplayModel
import de.brilero.vod.ui.tabs.ProfileDataDisplayModelImpl
import de.brilero.vod.ui.tabs.toDisplayModel
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ProfileOverviewViewModel : UpdateConfigViewModel() {

    private companion object {
        private val TAG = ProfileOverviewViewModel::class.simpleName
    }

    /**
     * Looked up once at construction and may be null; if it is, the welcome-screen checks read as
     * false and openCreateProfile is skipped.
     */
    private val navigator = Components.get(Navigator::class.java)

    private val mutableProfileItems = MutableLiveData<MutableList<ProfileDataDisplayModel>>()
    val profileItems: LiveData<MutableList<ProfileDataDisplayModel>>
        get() = mutableProfileItems

    private val mutableNavigationEvent = MutableLiveData<Event<PageNavigationContext>>()

    val navigationEvent: LiveData<Event<PageNavigationContext>>
        get() = mutableNavigationEvent

    init {
        observeProfiles()
    }

    private fun observeProfiles() {
        val disposable = brileroProfileManager?.observeAllProfilesFromLocal()?.subscribe(
                { updateProfiles(it) },
                { error -> logError(error) }
        )

        if (disposable != null) {
            disposables.add(disposable)
        }
    }

    private fun updateProfiles(profileDataList: List<ProfileData>) {
        // A null avatar list skips the update. Avatars pair with profiles by position, and indexOf
        // picks the first equal element, so duplicate equal profiles share one avatar.
        val profileImages = brileroProfileManager?.getProfileActiveAvatar(profileDataList) ?: return

        val profileItems: MutableList<ProfileDataDisplayModel> = profileDataList.map { profileData ->
            val imageActiveUrl = profileImages[profileDataList.indexOf(profileData)]
            profileData.toDisplayModel(imageActiveUrl?.imageUrl)
        }.toMutableList()

        mutableProfileItems.value = addCreateProfileItem(profileItems)
    }

    private fun logError(e: Throwable) {
        Log.e(TAG, e.message)
    }

    /**
     * Mutates and returns the same list. For example, two profiles give three items with the
     * create tile last, while three or more profiles get no tile. The tile's flag is false when
     * Config or apiConfig is missing.
     */
    private fun addCreateProfileItem(profileItems: MutableList<ProfileDataDisplayModel>): MutableList<ProfileDataDisplayModel> {
        if (profileItems.size < 3) {
            val isToggolino = Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig == true
            profileItems.add(CreateProfileDisplayModel(isToggolino))
        }

        return profileItems
    }

    fun onProfileItemClicked(profileItem: ProfileDataDisplayModel) {
        // Only ProfileDataDisplayModelImpl items are treated as real profiles; any other model,
        // including the create tile, leads to profile creation.
        if (profileItem is ProfileDataDisplayModelImpl) {
            switchToProfile(profileItem)
        } else {
            // Records how creation was reached: "Direct" on the welcome screen, otherwise "Burger
            // Menu", which a null navigator also gives.
            if (navigator?.isWelcomeScreenShown() == true) {
                analyticsLogHandler?.setPageFindingMethod("Direct")
            } else {
                analyticsLogHandler?.setPageFindingMethod("Burger Menu")
            }

            navigator?.openCreateProfile()
        }
    }

    private fun switchToProfile(profileItem: ProfileDataDisplayModelImpl) {
        // Flags a first-time profile choice only while first setup is explicitly not done; a null
        // handler skips this.
        if(sharedPreferencesHandler?.isFirstTimeSetupDone() == false){
            sharedPreferencesHandler?.saveIsFirstTimeProfileSelection(true)
        }

        // This is null when the manager is missing, and a null result falls to the else branch
        // below, which saves a config.
        val changeSelectedProfileResult = brileroProfileManager?.changeSelectedProfile(profileItem.profileData)

        // Start trace for config loading
        val firebaseTraceHandler = Components.get(FirebaseTraceHandler::class.java)
        // The trace starts only for SAME_PROFILE_APPLIED_ANOTHER_CONFIG and
        // NEW_PROFILE_AND_ANOTHER_CONFIG, and only when the trace handler is registered.
        if (firebaseTraceHandler != null &&
            ((changeSelectedProfileResult == ChangeSelectedProfileResult.SAME_PROFILE_APPLIED_ANOTHER_CONFIG) ||
                    (changeSelectedProfileResult == ChangeSelectedProfileResult.NEW_PROFILE_AND_ANOTHER_CONFIG))) {

            firebaseTraceHandler.startFirebaseTrace("custom_load_secondary_config_trace")
        }

        analyticsLogHandler?.let {
            val isWelcomeScreenActive = navigator?.isWelcomeScreenShown() == true
            // Exact match on "toggolino"; the same test supplies the flag passed to
            // saveSelectedConfig below.
            val isBrileroLinoConfigChanged = profileItem.profileData.platform == "toggolino"

            val toLog = ConfigChanged.PROFILE_CHANGED.setIsToggolino(isBrileroLinoConfigChanged).setSameProfileApplied(changeSelectedProfileResult == ChangeSelectedProfileResult.SAME_PROFILE_APPLIED)

            it.configChanged(toLog, isWelcomeScreenActive)
        }
        // Saved on the io scheduler with callbacks on the main thread, and the disposable is kept
        // in disposables. The navigation below does not wait for this save, so it may finish
        // afterwards.
        sharedPreferencesHandler?.saveFirstTimeSetupDone(true)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onError(e: Throwable) {
                    Log.e(TAG, "saveFirstTimeSetupDone - onError: $e")
                }

                override fun onComplete() {
                    Log.d(TAG, "saveFirstTimeSetupDone(true) - onComplete:")
                }
            })

        // For example, SAME_PROFILE_APPLIED off the welcome screen goes home without a reset, and
        // NEW_PROFILE_BUT_SAME_CONFIG there loads that profile's content; on the welcome screen
        // both reset home. Every other result, including null and
        // SAME_PROFILE_APPLIED_ANOTHER_CONFIG, calls saveSelectedConfig.
        when(changeSelectedProfileResult) {
            ChangeSelectedProfileResult.SAME_PROFILE_APPLIED -> {
                if (navigator?.isWelcomeScreenShown() == true) {
                    onSelectedConfigSaved()
                } else {
                    navigateHomeNoReset()
                }
            }
            ChangeSelectedProfileResult.NEW_PROFILE_BUT_SAME_CONFIG -> {
                if (navigator?.isWelcomeScreenShown() == true) {
                    onSelectedConfigSaved()
                } else {
                    loadProfileContent(profileItem.profileData.profileId)
                }
            }
            ChangeSelectedProfileResult.NEW_PROFILE_AND_ANOTHER_CONFIG -> {
                saveSelectedConfig(profileItem.profileData.platform == "toggolino")
            }
            else -> {
                saveSelectedConfig(profileItem.profileData.platform == "toggolino")
            }
        }
    }

    private fun navigateHomeNoReset() {
        mutableNavigationEvent.value = Event(PageNavigationContext.NAVIGATOR_GO_TO_HOME_SCREEN_NO_RESET_AFTER_PROFILE_SELECTED)
    }


    /**
     * Also called directly from switchToProfile on the welcome screen, so that path and this
     * override both emit the reset-home event.
     */
    override fun onSelectedConfigSaved() {
        mutableNavigationEvent.value = Event(PageNavigationContext.NAVIGATOR_GO_TO_HOME_SCREEN_AND_RESET_AFTER_PROFILE_SELECTED)
    }

    override fun restartAppWithNewConfig() {
        mutableNavigationEvent.value = Event(PageNavigationContext.NAVIGATOR_APP_WITH_NEW_CONFIG_AFTER_PROFILE_SELECTED)
    }
}
