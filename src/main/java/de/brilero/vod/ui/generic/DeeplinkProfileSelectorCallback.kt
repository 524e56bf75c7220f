/*
 * Turns the profile selector's result into an RxJava Single for the deeplink flow. Clearing the
 * selection fails it with ProfileSwitchInterruptedException. Picking a profile resets the selector
 * bridge, stores the profile id as the selected one, clears the back stack and only then emits the
 * profile.
 */
package de.brilero.vod.ui.generic

import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.ui.tabs.viewModel.DeeplinkProfileSelectorBridge
import de.brilero.vod.ui.tabs.viewModel.ProfileSelectorCallback
import io.reactivex.SingleEmitter

class DeeplinkProfileSelectorCallback internal constructor(
        private val emitter: SingleEmitter<ProfileData>,
        private val sharedPreferencesHandler: SharedPreferencesHandler,
        private val deeplinkHandler: DeeplinkHandler
    ) : ProfileSelectorCallback {

        override fun onSelectionCleared() {
            emitter.onError(DeeplinkHandler.ProfileSwitchInterruptedException())
        }

        override fun onProfileSelected(profile: ProfileData) {
            DeeplinkProfileSelectorBridge.reset()
            sharedPreferencesHandler.selectedProfileId = profile.profileId
            deeplinkHandler.navigator.clearBackStack()
            emitter.onSuccess(profile)
        }
    }
