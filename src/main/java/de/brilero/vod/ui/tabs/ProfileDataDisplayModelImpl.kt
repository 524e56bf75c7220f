/*
 * Data class, so equality and hashing follow both the profile data and the avatar URL.
 */
package de.brilero.vod.ui.tabs

import de.brilero.vod.api.generic.model.profile.ProfileData

data class ProfileDataDisplayModelImpl(val profileData: ProfileData, val profileActiveAvatarUrl: String?): ProfileDataDisplayModel
