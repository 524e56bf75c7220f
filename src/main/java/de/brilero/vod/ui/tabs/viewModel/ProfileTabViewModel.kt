/*
 * Exposes the selected real profile, its active avatar URL and a platform check, and deletes that
 * profile. At construction it watches the current profile's id in local storage. Each emission
 * reloads the selected profile and, once that load completes, republishes the profile and its
 * avatar. If no current profile exists at construction, nothing is observed and both LiveData stay
 * without a value.
 */
package de.brilero.vod.ui.tabs.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.profile.ui.viewModel.ScopedViewModel

class ProfileTabViewModel : ScopedViewModel() {

    private companion object {
        private val TAG = ProfileTabViewModel::class.simpleName
    }

    private val profileManager: BrileroProfileManager? = Components.get(BrileroProfileManager::class.java)
    private val mutableCurrentProfile = MutableLiveData<ProfileData>()
    private val mutableAvatarUrl = MutableLiveData<String?>()

    init {
        observeProfileChanges()
    }

    fun getAvatarUrl(): LiveData<String?> {
        return mutableAvatarUrl
    }

    fun getCurrentProfile(): LiveData<ProfileData> {
        return mutableCurrentProfile
    }

    private fun loadSelectedProfile() {
        // Publishing waits for the load to complete, so an error or a null completable publishes
        // nothing.
        profileManager?.loadSelectedProfileFromLocal()
            ?.doOnComplete {
                publishCurrentProfile()
                publishAvatar()
            }
            ?.subscribe()
    }

    private fun publishCurrentProfile() {
        profileManager?.currentRealProfile?.let { profile ->
            mutableCurrentProfile.value = profile
        }
    }

    private fun observeProfileChanges() {
        // The id is read once at construction, so this keeps watching that id even if another
        // profile becomes current later.
        profileManager?.currentRealProfile?.profileId?.let { profileId ->
            profileManager.observeProfileIdFromLocal(profileId)
                ?.subscribe({ loadSelectedProfile() }
                ) { error ->
                    logObserveError(error)
                }?.let {
                    disposables.add(it)
                }
        }
    }

    fun isBrileroPlatform(): Boolean {
        // Exact match on "brilero"; a missing profile gives false.
        return "brilero" == profileManager?.currentRealProfile?.platform
    }

    private fun publishAvatar() {
        // A null avatar leaves the previous URL in place instead of clearing it.
        profileManager?.currentRealProfile?.let { profile ->
            profileManager.getProfileActiveAvatar(profile)?.let { avatarImage ->
                mutableAvatarUrl.value = avatarImage.imageUrl
            }
        }
    }

    /**
     * With no current profile, nothing happens and onComplete is never called. After a successful
     * delete, the analytics event is logged first, with a missing avatar id sent as an empty
     * string, and then onComplete runs. On error only the failure is logged.
     */
    fun deleteProfile(onComplete: () -> Unit) {
        profileManager?.currentRealProfile?.let { selectedProfile ->
            profileManager.deleteProfile(selectedProfile.profileId)
                .subscribe({
                    Components.get(AnalyticsLogHandler::class.java)?.also {
                        it.logProfileSuccessfulCompletionEvent(
                            "delete",
                            selectedProfile.platform,
                            selectedProfile.activeAvatarId ?: "",
                            Components.get(Navigator::class.java)?.isWelcomeScreenShown() == true,
                            Components.get(Translator::class.java)?.get("PROFILES_DELETE_PROFILE_BUTTON")
                        )
                    }
                    onComplete()
                }) { error ->
                    Log.e(TAG,
                        "Failed to delete profile!",
                        error
                    )
                }
                .let { disposables.add(it) }
        }
    }

    private fun logObserveError(e: Throwable) {
        Log.e(TAG, e.message)
    }
}
