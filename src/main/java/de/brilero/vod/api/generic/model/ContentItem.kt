/*
 * Core contract that episode, movie, audio, game and lottery items extend; it joins
 * ParentModuleInformation and Parcelable and gathers identity, property links (brand, character,
 * audio world, marketing), images, age data, text, playback data and type flags. Most members are
 * read-only, but programType, isRelated, highestSeasonNumber, isAdFree and isAdFreePage are var,
 * and the two playlist setters and updateWithOrigin let callers change an item after it is built.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

import de.brilero.vod.api.config.model.PropertyItemType

interface ContentItem : ParentModuleInformation, Parcelable {
    var programType: ProgramType?
    val uName: String?
    val brandsProperty: BrandProperty?
    val characterId: String?
    val name: String?
    val characterItems: List<CharacterItem>?
    val characterItem: CharacterItem?
    val images: ImageItem?
    val imageExtended: ImageExtended?
    val seriesCover: String?
    val audioBookCover: String?
    val ageRange: IntArray?
    val ageRecommendation: Int?
    val audioWorldProperties: List<AudioWorldProperty>?
    val audioWorldLotteryProperties: List<AudioWorldProperty>?
    val audioWorldItem: AudioWorldProperty?
    val audioWorldLotteryItem: AudioWorldProperty?
    val hasAudioWorldProperty: Boolean
    val hasCharacterProperty: Boolean
    val hasBrandProperty: Boolean
    val hasMarketingProperty: Boolean
    val shortSummary: String?
    val targetAgeGroup: List<String>?
    val movieCover: String?
    val playListIds: List<String>?
    val thumbnail: String?
    val image: String?
    val description: String?
    val videoCloudId: String?
    val assetDurationInSeconds: Long
    val trackingUId: String?
    val titleShort: String?
    val teaser: Boolean
    val runLength: Long
    val releaseYear: String?
    val legalDescription: String?
    val thumbnailTitle: String?
    val summary: String?
    val marketingItems: List<MarketingItem>?
    val marketingItem: MarketingItem?
    val parentalFSKRating: Int?
    val contributors: List<Contributor>?
    val detailPageTrailer: String?
    val fwdVideoWorld: String?
    val availablePackages: List<String>?
    val videoWorld: String?
    val earliestStartDate: Long
    val title: String?
    val relatedTags: List<String>?
    val propertyId: String?
    val propertyUName: String?
    val programVariantId: String?
    val contentId: String?
    val isTrailer: Boolean
    val propertyItemType: PropertyItemType?
    var isRelated: Boolean
    var highestSeasonNumber: Int?
    val isMovie: Boolean
    val isGame: Boolean
    val isPlayList: Boolean
    val isVideo: Boolean
    val isAudio: Boolean
    val isBrandAudio: Boolean
    val isCharacterMovie: Boolean
    val isBrandMovie: Boolean
    val isDirectContent: Boolean
    /**
     * Returns a ContentItem, so an implementation may hand back itself or another instance and
     * callers should use the returned value.
     */
    fun updateWithOrigin(origin: ContentItem): ContentItem
    /**
     * Two playlist setters: one takes character ids together with the flag, the other sets the
     * flag alone.
     */
    fun setIsPlayList(isPlayList: Boolean, characterIds: List<String>)
    fun setPlayList(isPlaylist: Boolean)
    /**
     * Mutable ad-free markers for the item and for its page.
     */
    var isAdFree: Boolean
    var isAdFreePage: Boolean
    /**
     * Returns a nullable Boolean, so callers must handle null besides true and false.
     */
    fun isPreschool(): Boolean?



}
