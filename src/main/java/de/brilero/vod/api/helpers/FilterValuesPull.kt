/*
 * Declares the component that holds the values filter parameters resolve against. get returns
 * whatever is stored under a key, and the update and clear methods set or remove the ids, tracking
 * uid and subscriptions. The companion constants are key names that a filter parameter such as
 * movie_id or bookmark_ids can refer to.
 */
package de.brilero.vod.api.helpers

import de.brilero.vod.api.component.Component

interface FilterValuesPull : Component {

    companion object {
        const val VALUE_ID_PLACEHOLDER = "id"
        const val VALUE_ID_MOVIE = "movie_id"
        const val VALUE_ID_SEASON = "season_no"
        const val VALUE_ID_SERIES = "series_id"
        const val VALUE_ID_COLLECTION = "collection_id"
        const val VALUE_ID_AUDIOBOOK = "audiobook_id"
        const val VALUE_ID_BRAND_PLACEHOLDER = "brand_id"
        const val ASSET_TRACKING_UUID_PLACEHOLDER = "asset_tracking_uuid"
        const val VALUE_ID_CHARACTERS_PLACEHOLDER = "character_id"
        const val FAV_SAGAS_PLACEHOLDER = "fav_sagas"
        const val FAV_GENRE_PLACEHOLDER = "fav_genre"

        const val FILTER_BOOKMARK_IDS = "bookmark_ids"
        const val FILTER_NOW = "now"
        const val FILTER_LAST_WATCHED_IDS = "last_watched_ids"
        const val FILTER_TARGET_AGE_GROUP = "target_age_group"

        const val TRACKING_UID = "tracking_uid"

        const val SUBSCRIPTION_STRING ="subscription_string"
        const val FAVORITED_PERSON_ID = "favorited_person_id"
    }

    /**
     * A null result makes FilterParameterCalculator use the key text itself as the value, which is
     * how list indexes and map keys pass through.
     */
    fun get(key: String): Any?
    fun updateID(id: String)
    fun updateMovieId(id: String)
    fun updateSeasonNo(id: String?)
    fun updateSeriesId(id: String)
    fun updateCollectionId(id: String)
    fun updateAudiobookId(id: String)
    fun updateTrackingUid(trackingUid: String)
    fun updateSubscriptions(subscriptions :List<String>)
    fun clearID()
    fun clearMovieId()
    fun clearSeasonNo()
    fun clearSeriesId()
    fun clearCollectionId()
    fun clearAudiobookId()
    fun clearTrackingUid()
}
