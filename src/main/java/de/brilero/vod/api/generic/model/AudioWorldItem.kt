/*
 * Parcelable audio content contract with genres, age bounds, slider image lists, legal line and
 * lottery id; seo, watchCount and dtrRule are typed Any?, so callers must check their type before
 * use.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

interface AudioWorldItem : ContentItem, AudioAssetItem, Parcelable {
    val genres: List<String>?
    val audioWorld: String?
    val seo: Any?
    val seasonNo: String?
    val episodeNo: String?
    val ageRangeStart: Long?
    val ageRangeEnd: Long?
    val editorialRating: List<Any?>?
    val firstLotteryId: String?
    val sliderItemMobile: List<String>?
    val sliderItemTablet: List<String>?
    val legalLine: String?
    val rootParentTypes: List<String>?
    val watchCount: Any?
    val dtrRule: Any?

}
