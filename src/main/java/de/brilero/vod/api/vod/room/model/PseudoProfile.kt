/*
 * Mutable profile holding an id, age range type and nullable favorite id list.
 */
package de.brilero.vod.api.vod.room.model

abstract class PseudoProfile {
    abstract var profileId: String
    abstract var ageRangeType: String
    abstract var favoriteIds: List<String>?

    override fun toString(): String {
        // A null favoriteIds prints as null.
        return "PseudoProfile[ profileId = " + profileId + ", ageRangeType = " + ageRangeType + ", favoriteIds = " + favoriteIds + " ]"
    }
}
