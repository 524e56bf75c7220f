/*
 * Base of ProfileData: a profile id, a platform string and a replaceable, nullable mutable set of
 * favourite ids.
 */
package de.brilero.vod.api.generic.model.profile

interface BrileroProfileData {
    var favoriteIds: MutableSet<String>?

    val platform: String
    val profileId: String
}
