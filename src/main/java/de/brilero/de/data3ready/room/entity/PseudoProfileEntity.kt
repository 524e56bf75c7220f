package de.brilero.de.data3ready.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import de.brilero.vod.api.generic.model.profile.BrileroProfileData

/**
 * Pseudo profile entity describing the data of the active profile.
 * An active pseudo profile will be created when the account implements only a
 * single profile. This pseudo profile will not be displayed to the end user but
 * containing the favorites for this account.
 */
@Entity(tableName = "user_profile")
data class PseudoProfileEntity(
    @PrimaryKey
    @ColumnInfo(name = "profile_id")
    override var profileId: String,
    @ColumnInfo(name = "age_range_type")
    override val platform: String,
    @ColumnInfo(name = "favorite_ids")
    override var favoriteIds: MutableSet<String>?,
) : BrileroProfileData {

    override fun toString(): String {
        return "PseudoProfile[ profileId = $profileId, ageRangeType = $platform, favoriteIds = $favoriteIds ]"
    }

    /**
     * Equality covers exactly the three constructor fields, matching hashCode. favoriteIds
     * compares as sets, so the order of ids does not matter.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PseudoProfileEntity) {
            return false
        }
        if (profileId != other.profileId) {
            return false
        }
        if (platform != other.platform) {
            return false
        }
        if (favoriteIds != other.favoriteIds) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null favoriteIds adds 0 to the hash. profileId and favoriteIds are var, so changing
        // either changes the hash while the object is held in a hash set or used as a map key.
        var result: Int = profileId.hashCode()
        result = 31 * result + platform.hashCode()
        result = 31 * result + (favoriteIds?.hashCode() ?: 0)
        return result
    }
}
