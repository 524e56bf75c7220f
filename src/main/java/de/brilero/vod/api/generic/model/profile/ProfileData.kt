/*
 * Full profile that extends BrileroProfileData with user id, name, type, timestamp, an avatar
 * display list, hidden avatar ids, bookmarks and preferences. activeAvatarId, hiddenAvatarIds and
 * bookmarks can be reassigned, and the last two may be null. copyWithNewAvatarDisplayData returns
 * a ProfileData that carries a replacement avatar list.
 */
package de.brilero.vod.api.generic.model.profile

interface ProfileData : BrileroProfileData {


    var activeAvatarId: String

    val userId: String
    val timestamp: Long

    val name: String
    val type: String

    val avatar: List<ProfileAvatarDisplayData>

    var hiddenAvatarIds: MutableList<String>?

    var bookmarks: MutableList<ProfileBookmark>?

    val preferences: ProfilePreferences

    fun copyWithNewAvatarDisplayData(newProfileAvatarDisplayData: List<ProfileAvatarDisplayData>): ProfileData
}
