/*
 * Holds a profile in the shape Gson reads from and writes to JSON, exposed through the ProfileData
 * interface. Bookmarks live in a private list of ProfileBookmarkImpl and are converted whenever
 * they cross the interface, while avatar display data is replaced by building a new instance
 * through copy.
 */
package de.brilero.de.data3ready.vod.model.profile

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.profile.ProfileAvatarDisplayData
import de.brilero.vod.api.generic.model.profile.ProfileBookmark
import de.brilero.vod.api.generic.model.profile.ProfileData

data class ProfileDataImpl(
    @SerializedName("id")
    override val profileId: String,
    @SerializedName("type")
    override val type: String,
    @SerializedName("userId")
    override val userId: String,
    @SerializedName("platform")
    override val platform: String,
    @SerializedName("timestamp")
    override val timestamp: Long,
    @SerializedName("name")
    override val name: String,
    @SerializedName("favoriteIds")
    override var favoriteIds: MutableSet<String>?,
    @SerializedName("bookmarks")
    private var _bookmarks: MutableList<ProfileBookmarkImpl>?,
    @SerializedName("activeAvatarId")
    override var activeAvatarId: String,
    @SerializedName("avatar")
    override val avatar: List<ProfileAvatarDisplayDataImpl>,
    @SerializedName("hiddenAvatars")
    override var hiddenAvatarIds: MutableList<String>?,
    @SerializedName("preferences")
    override var preferences: ProfilePreferencesImpl
): ProfileData {

    /**
     * The getter hands out a fresh list copy, so adding or removing entries on it leaves the
     * stored bookmarks unchanged; assign the property to keep changes.
     */
    override var bookmarks: MutableList<ProfileBookmark>?
        get() = _bookmarks?.toMutableList()
        set(value) {
            // Each incoming bookmark goes through mapToImpl so the backing field keeps its
            // Gson-annotated type; assigning null clears the list.
            _bookmarks = value?.map { it.mapToImpl() }?.toMutableList()
        }

    /**
     * Every other field is carried over by copy, and any element that is not a
     * ProfileAvatarDisplayDataImpl makes the cast throw ClassCastException.
     */
    override fun copyWithNewAvatarDisplayData(newProfileAvatarDisplayData: List<ProfileAvatarDisplayData>): ProfileData =
        copy(avatar = newProfileAvatarDisplayData.map { it as ProfileAvatarDisplayDataImpl })
}
