/*
 * Maps one row of the brilero_user_profile table, keyed by profile_id, onto the ProfileData
 * interface. Room stores the constructor fields as columns. activeAvatarId and preferences are
 * body properties without backing fields that read the nullable stored columns and always hand out
 * non-null values.
 */
package de.brilero.de.data3ready.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import de.brilero.de.data3ready.vod.model.profile.ProfileAvatarDisplayDataImpl
import de.brilero.de.data3ready.vod.model.profile.ProfilePreferencesImpl
import de.brilero.vod.api.generic.model.profile.ProfileAvatarDisplayData
import de.brilero.vod.api.generic.model.profile.ProfileBookmark
import de.brilero.vod.api.generic.model.profile.ProfileData

@Entity(tableName = "brilero_user_profile")
data class BrileroProfileEntity(
    @PrimaryKey
    @ColumnInfo(name = "profile_id")
    override val profileId: String,
    override val type: String,
    @ColumnInfo(name = "user_id")
    override val userId: String,
    override val timestamp: Long,
    override val name: String,
    override var bookmarks: MutableList<ProfileBookmark>?,
    @ColumnInfo(name = "active_avatar_id")
    var storedActiveAvatarId: String?,
    override val avatar: List<ProfileAvatarDisplayDataImpl>,
    @ColumnInfo(name = "hiddenAvatars")
    override var hiddenAvatarIds: MutableList<String>?,
    override val platform: String,
    @ColumnInfo(name = "favorite_ids")
    override var favoriteIds: MutableSet<String>?,
    @ColumnInfo(name = "preferences")
    var storedPreferences: ProfilePreferencesImpl?
) : ProfileData {
    /**
     * The column is nullable, as the 13 -> 14 migration creates it; a row without an active avatar
     * reads as "".
     */
    override var activeAvatarId: String
        get() = storedActiveAvatarId.orEmpty()
        set(value) { storedActiveAvatarId = value }

    /**
     * The column is nullable, as the 13 -> 14 migration creates it; a row without preferences reads
     * as no likes and no dislikes.
     */
    override val preferences: ProfilePreferencesImpl
        get() = storedPreferences ?: ProfilePreferencesImpl(dislikes = null, likes = null).also { storedPreferences = it }

    /**
     * Returns a shallow data class copy with only the avatar list replaced. Every element must be
     * a ProfileAvatarDisplayDataImpl, or the cast throws ClassCastException. The mutable bookmark,
     * hidden avatar and favorite collections stay shared with this instance.
     */
    override fun copyWithNewAvatarDisplayData(newProfileAvatarDisplayData: List<ProfileAvatarDisplayData>): ProfileData {
        return this.copy(avatar = newProfileAvatarDisplayData.map { it as ProfileAvatarDisplayDataImpl })
    }

    /**
     * Reading preferences here goes through its getter, so printing a row whose stored preferences
     * are null also stores an empty ProfilePreferencesImpl in it.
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
