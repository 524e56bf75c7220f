/*
 * Receives a chosen ProfileData, or notice that the choice was cleared.
 */
package de.brilero.vod.ui.tabs.viewModel

import de.brilero.vod.api.generic.model.profile.ProfileData

interface ProfileSelectorCallback {
    fun onProfileSelected(profile: ProfileData)
    fun onSelectionCleared()
}
