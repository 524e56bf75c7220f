/*
 * Keeps a live list of display models for every locally stored profile. The init block subscribes
 * to the profile manager's local profile stream, and each emission is paired with active avatars
 * by position and published to profileItems. The two overrides turn config outcomes into
 * navigation events.
 */
package de.brilero.vod.ui.tabs.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.profile.ui.navigation.Event
import de.brilero.vod.ui.tabs.PageNavigationContext
import de.brilero.vod.ui.tabs.ProfileDataDisplayModel
import de.brilero.vod.ui.tabs.toDisplayModel

class DeeplinkSelectProfileViewModel : UpdateConfigViewModel() {

    private val mutableProfileItems = MutableLiveData<MutableList<ProfileDataDisplayModel>>()
    val profileItems: LiveData<MutableList<ProfileDataDisplayModel>>
        get() = mutableProfileItems

    private val mutableNavigationEvent = MutableLiveData<Event<PageNavigationContext>>()

    init {
        observeProfiles()
    }

    private fun observeProfiles() {
        // If the profile manager is null, nothing subscribes and profileItems never gets a value;
        // otherwise the subscription is kept in disposables.
        val disposable = brileroProfileManager
                ?.observeAllProfilesFromLocal()
                ?.subscribe({ updateProfiles(it) }
                ) { error -> logError(error) }

        if (disposable != null) {
            disposables.add(disposable)
        }
    }

    private fun logError(e: Throwable) {
        Log.e(TAG, e.message)
    }

    private fun updateProfiles(profileDataList: List<ProfileData>) {
        // A null avatar result skips the update and keeps the previous list. Avatars are matched
        // by position, and indexOf returns the first equal element, so two equal ProfileData
        // entries both take the first one's avatar.
        val profileImages = brileroProfileManager?.getProfileActiveAvatar(profileDataList) ?: return

        val profileItems: MutableList<ProfileDataDisplayModel> = profileDataList.map { profileData ->
            val imageActiveUrl = profileImages[profileDataList.indexOf(profileData)]
            profileData.toDisplayModel(imageActiveUrl?.imageUrl)
        }.toMutableList()

        mutableProfileItems.value = profileItems
    }

    override fun onSelectedConfigSaved() {
        // Both overrides replace the navigation event value with setValue, which LiveData allows
        // only on the main thread.
        mutableNavigationEvent.value = Event(PageNavigationContext.NAVIGATOR_GO_TO_HOME_SCREEN_AND_RESET_AFTER_PROFILE_SELECTED)
    }

    override fun restartAppWithNewConfig() {
        mutableNavigationEvent.value = Event(PageNavigationContext.NAVIGATOR_APP_WITH_NEW_CONFIG_AFTER_PROFILE_SELECTED)    }


    private companion object {
        private val TAG = DeeplinkSelectProfileViewModel::class.simpleName
    }

}
