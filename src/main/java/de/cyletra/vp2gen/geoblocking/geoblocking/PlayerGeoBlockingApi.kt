package de.cyletra.vp2gen.geoblocking.geoblocking

/**
 * The [PlayerGeoBlockingApi] provides methods for the app
 * to check for geo blocking
 *
 */
interface PlayerGeoBlockingApi {

    /**
     * This method retrieves geo blocking information for an [contentId].
     * The result is returned as a [Boolean]
     * @param contentId to check geo [String]
     * @return [Boolean]
     */
    suspend fun isContentAllowed(contentId: String): Boolean

    /**
     * This method retrieves geo blocking information for an [station].
     * The result is returned as a [Boolean]
     * @param station to check geo [String]
     * @return [Boolean]
     */
    suspend fun isLiveStreamAllowed(station: String): Boolean

    /**
     * This method retrieves geo blocking information for an [bokey].
     * The result is returned as a [Boolean]
     * @param bokey to check geo [String]
     * @return [Boolean]
     */
    suspend fun isLiveEventAllowed(bokey: String): Boolean
}
