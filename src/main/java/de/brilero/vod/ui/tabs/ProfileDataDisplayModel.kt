/*
 * Sealed display-model type for profile entries. toDisplayModel wraps a ProfileData and its active
 * avatar URL in ProfileDataDisplayModelImpl.
 */
package de.brilero.vod.ui.tabs

import de.brilero.vod.api.generic.model.profile.ProfileData

sealed interface ProfileDataDisplayModel

fun ProfileData.toDisplayModel(profileActiveAvatarUrl: String?): ProfileDataDisplayModel = ProfileDataDisplayModelImpl(this, profileActiveAvatarUrl)
