/*
 * Supplies filter values by key, answering from ids and subscriptions set through the update and
 * clear methods, or reading live from registered components, the time helper and RequestUtils.
 * Each id stays until its clear method runs or a later update replaces it. Keys not in the table
 * yield null.
 */
package de.brilero.de.data3ready.generic.helpers

import android.text.TextUtils
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.account.GenresHandler
import de.brilero.vod.api.account.RecommendationsHandler
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.helper.TimeUtils
import de.brilero.vod.api.helpers.FilterValuesPull
import java.util.concurrent.CopyOnWriteArrayList

open class FilterValuesPullImpl: FilterValuesPull {

    /**
     * Copy-on-write list, so get can join it while another thread replaces the contents.
     */
    private val subscriptions: MutableList<String> = CopyOnWriteArrayList<String>()
    private var id: String? = null
    private var seriesID: String? = null
    private var movieId: String? = null
    private var collectionId: String? = null
    private var seasonNo: String? = null
    private var trackingUid: String? = null
    private var audiobookId: String ?= null

    /**
     * Several aliases share one field; for example, "brand_id" and "character_id" both return id.
     * An empty subscription list joins to an empty string.
     */
    override fun get(key: String) = when (key) {
        "subscription_string" -> subscriptions.joinToString(",")
        "id", "brand_id", "character_id" -> id
        "series_id" -> seriesID
        "movie_id" -> movieId
        "target_age_group" -> Components[UserAccountHandler::class.java].getSession()?.targetAgeRange
        "fav_genre" -> Components[GenresHandler::class.java]?.genres?.genres
        "fav_sagas" -> Components[RecommendationsHandler::class.java]?.recommendations?.sagas
        "collection_id" -> collectionId
        "season_no" -> seasonNo
        "audiobook_id" -> audiobookId
        "tracking_uid", "asset_tracking_uuid"->trackingUid
        "now" -> TimeUtils.currentTimeWithTimezone.toString()
        "last_watched_ids" -> idListToString(Components[BrileroProfileManager::class.java].getLastWatchedIdList())
        "bookmark_ids" -> idListToString(Components[BrileroProfileManager::class.java]?.getContinueWatchingIdList())
        "favorited_person_id" -> idListToString(RequestUtils.getReversedFavoriteIds())
        else -> null
    }

    /**
     * Replaces the whole set rather than appending, so only the latest call defines the
     * subscriptions.
     */
    override fun updateSubscriptions(subscriptions: List<String>) {
        this.subscriptions.clear()
        this.subscriptions.addAll(subscriptions)
    }

    override fun updateID(id: String) {
        this.id = id
    }

    override fun updateCollectionId(id: String) {
        this.collectionId = id
    }

    override fun updateSeriesId(id: String) {
        this.seriesID = id
    }

    /**
     * Unlike the other setters this accepts null, which has the same effect as clearSeasonNo.
     */
    override fun updateSeasonNo(id: String?) {
        this.seasonNo = id
    }

    override fun updateAudiobookId(id: String) {
        this.audiobookId = id
    }

    override fun updateMovieId(id: String) {
        this.movieId = id
    }

    override fun clearID() {
        id = null
    }

    override fun clearCollectionId() {
        collectionId = null
    }

    override fun clearSeriesId() {
        seriesID = null
    }

    override fun clearSeasonNo() {
        seasonNo = null
    }

    override fun clearMovieId() {
        movieId = null
    }

    override fun clearAudiobookId() {
        audiobookId = null
    }

    /**
     * One value serves both the "tracking_uid" and "asset_tracking_uuid" lookups.
     */
    override fun updateTrackingUid(trackingUid: String) {
        this.trackingUid = trackingUid
    }

    override fun clearTrackingUid() {
        this.trackingUid = null
    }

    /**
     * Null and empty lists both become the literal "noIds" rather than an empty string; a list of
     * "a" and "b" becomes "a,b".
     */
    private fun idListToString(idList: List<String>?) = if(idList.isNullOrEmpty()) "noIds" else TextUtils.join(",", idList)
}
