package de.brilero.de.data3ready.room.entity

import de.brilero.de.data3ready.vod.model.profile.ProfileAvatarDisplayDataImpl
import de.brilero.de.data3ready.vod.model.profile.ProfilePreferencesImpl
import de.brilero.vod.api.generic.model.profile.ProfileAvatarDisplayData
import de.brilero.vod.api.generic.model.profile.ProfileBookmark
import de.brilero.vod.api.generic.model.profile.ProfileData

/**
 * Room row for a profile. Bookmarks, active avatar, hidden avatars and favorites are mutable, so
 * one instance can be updated in place.
 */
data class BrileroProfileEntity(
    override val profileId: String,
    override val type: String,
    override val userId: String,
    override val timestamp: Long,
    override val name: String,
    override var bookmarks: List<ProfileBookmark>?,
    override var activeAvatarId: String?,
    override val avatar: List<ProfileAvatarDisplayDataImpl>,
    override var hiddenAvatarIds: List<String>?,
    override val platform: String,
    override var favoriteIds: Set<String>?,
    override val preferences: ProfilePreferencesImpl?
) : ProfileData {
    /**
     * Every element must be a ProfileAvatarDisplayDataImpl, or the cast throws ClassCastException.
     * An empty list gives a profile with no avatars. All other fields are shared with this
     * instance.
     */
    override fun copyWithNewAvatarDisplayData(newProfileAvatarDisplayData: List<ProfileAvatarDisplayData>): ProfileData {
        return this.copy(avatar = newProfileAvatarDisplayData.map { it as ProfileAvatarDisplayDataImpl })
    }

    /**
     * Prints only a subset of the fields.
     */
    override fun toString(): String {
        return "Profile[ profileId = $profileId" +
                ", ageRangeType = $platform" +
                ", favoriteIds = $favoriteIds" +
                ", bookmarks = $bookmarks" +
                ", preferences = $preferences" +
                " ]"
    }
}
