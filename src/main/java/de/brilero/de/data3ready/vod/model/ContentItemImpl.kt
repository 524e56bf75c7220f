/*
 * A content entry that Gson fills from JSON through the @SerializedName keys and that Android can
 * pass between components as a Parcelable. Many list fields are exposed through getters that
 * return only the first element, or null when the list is null or empty. propertyItemType,
 * propertyId and propertyUName rank these first elements in the order character, marketing, brand,
 * audio world. Playlist, related, ad-free and parent-module values are set after parsing, through
 * setIsPlayList, updateWithOrigin or the plain setters. writeToParcel and readFromParcel must list
 * the same fields in the same order, and CREATOR rebuilds an item by filling an empty instance.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import de.brilero.de.data3ready.config.adapter.CharacterItemsTypeAdapter
import de.brilero.de.data3ready.config.adapter.IntegerAdapter
import de.brilero.de.data3ready.config.adapter.LongAdapter
import de.brilero.de.data3ready.generic.deserializer.ContributorDeserializer
import de.brilero.de.data3ready.generic.deserializer.SecondToMilliDeserializer
import de.brilero.de.data3ready.generic.model.ImageExtendedImpl
import de.brilero.de.data3ready.generic.model.ImageItemImpl
import de.brilero.vod.api.config.model.PropertyItemType
import de.brilero.vod.api.config.model.page.ModuleVariant
import de.brilero.vod.api.generic.model.AudioWorldProperty
import de.brilero.vod.api.generic.model.BrandProperty
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.Contributor
import de.brilero.vod.api.generic.model.MarketingItem
import de.brilero.vod.api.generic.model.ProgramType
import kotlinx.parcelize.parcelableCreator
import java.util.concurrent.TimeUnit

/**
 * The class is open so it can be subclassed. Most properties have private setters, so outside code
 * can only read them, while Gson sets the fields directly by reflection. Every property has a
 * default value, so a key missing from the JSON leaves that default in place.
 */
open class ContentItemImpl : ContentItem {
    @SerializedName("id")
    final override var contentId: String? = null
        private set

    @SerializedName("name")
    final override var name: String? = null
        private set

    @SerializedName("title")
    final override var title: String? = null
        private set

    @SerializedName("u_name")
    final override var uName: String? = null
        private set

    /**
     * Unlike most mapped fields, programType and targetAgeGroup keep public setters, so the type
     * checks below can change after parsing.
     */
    @SerializedName("type")
    override var programType: ProgramType? = null

    @SerializedName("images")
    final override var images: ImageItemImpl? = null
        private set

    @SerializedName("images_extended")
    final override var imageExtended: ImageExtendedImpl? = null
        private set

    @SerializedName("summary")
    final override var summary: String? = null
        private set

    @SerializedName("target_age_group")
    override var targetAgeGroup: List<String>? = null

    @SerializedName("related_tags")
    final override var relatedTags: List<String>? = null
        private set

    @SerializedName("parental_rating")
    final override var parentalFSKRating: Int? = null
        private set

    @SerializedName("video_world")
    final override var videoWorld: String? = null
        private set

    @SerializedName("is_direct_content")
    final override var isDirectContent = false
        private set

    @SerializedName("release_year")
    final override var releaseYear: String? = null
        private set

    @SerializedName("thumbnail_title")
    final override var thumbnailTitle: String? = null
        private set

    @SerializedName("fwd_video_world")
    final override var fwdVideoWorld: String? = null
        private set

    /**
     * This value is read through SecondToMilliDeserializer and stays 0 when the key is absent.
     */
    @SerializedName("earliest_start_date")
    @JsonAdapter(SecondToMilliDeserializer::class)
    final override var earliestStartDate: Long = 0
        private set

    @SerializedName("available_packages")
    final override var availablePackages: List<String>? = null
        private set

    @SerializedName("age_range")
    final override var ageRange: IntArray? = null
        private set

    @SerializedName("age_recommendation")
    final override var ageRecommendation: Int = 0
        private set

    @SerializedName("characters")
    @JsonAdapter(CharacterItemsTypeAdapter::class)
    final override var characterItems: List<CharacterItemImpl>? = null
        private set

    @SerializedName("people")
    @JsonAdapter(ContributorDeserializer::class)
    final override var contributors: List<Contributor>? = null
        private set

    @SerializedName("description")
    final override var description: String? = null
        private set

    @SerializedName("description2")
    final override var legalDescription: String? = null
        private set

    @SerializedName("marketing")
    final override var marketingItems: List<MarketingItemImpl>? = null
        private set

    @SerializedName("audioworld")
    final override var audioWorldProperties: List<AudioWorldPropertyImpl>? = null
        private set

    @SerializedName("audioworlds")
    final override var audioWorldLotteryProperties: List<AudioWorldPropertyImpl>? = null
        private set

    /**
     * These fields are private, and brandItems is reached from outside only through
     * brandsProperty, which returns its first element.
     */
    @SerializedName("brands")
    private var brandItems: List<BrandPropertyImpl>? = null

    @SerializedName("language")
    private var mLanguage: String? = null

    @SerializedName("brand_world")
    private var isBrandWorld: Boolean = false

    /**
     * This is a key/value list, searched for "video-cloud-id", "tracking-uid" and "duration" by
     * the getters further down.
     */
    @SerializedName("custom_fields")
    private var customFields: List<CustomFields>? = null

    @SerializedName("short_summary")
    final override var shortSummary: String? = null
        private set

    @SerializedName("detail_page_trailer")
    final override var detailPageTrailer: String? = null
        private set

    /**
     * The raw seconds value is exposed only through runLength, so 90 here reads as 90000 there.
     */
    @SerializedName("run_length")
    @JsonAdapter(LongAdapter::class)
    private var runLengthSeconds: Long = 0

    @SerializedName("titleShort")
    final override var titleShort: String? = null
        private set

    @SerializedName("teaser")
    override var teaser: Boolean = false

    /**
     * The property is nullable but starts at 0, and a JSON null or a null read from a parcel can
     * still make it null.
     */
    @SerializedName("highestSeasonNumber")
    @JsonAdapter(IntegerAdapter::class)
    override var highestSeasonNumber: Int? = 0

    override var playListIds: List<String>? = mutableListOf()

    /**
     * This flag is the backing value for isPlayList and changes only through setPlayList and
     * readFromParcel.
     */
    private var playListFlag: Boolean = false

    override val isPlayList: Boolean
        get() = playListFlag

    override fun setPlayList(isPlaylist: Boolean) {
        playListFlag = isPlaylist
    }

    override var isRelated: Boolean = false

    override var isAdFree: Boolean = false

    override var parentModuleTitle: String? = null

    override var parentModuleTitleId: String? = null

    override var parentModuleVariant: ModuleVariant? = null

    // The run length is delivered in seconds and exposed in milliseconds.
    override val runLength: Long
        get() {
        return TimeUnit.SECONDS.toMillis(runLengthSeconds)
    }

    /**
     * The method never returns null and gives false when targetAgeGroup is null. For example,
     * ["preschool","kids"] gives true.
     */
    override fun isPreschool(): Boolean? {
        return targetAgeGroup?.contains("preschool") == true
    }

    override val isTrailer: Boolean
        get() = ProgramType.TRAILER == programType

    /**
     * This getter and the similar first-element getters below return null for both a null list and
     * an empty list, so callers only need to check for null.
     */
    override val characterItem: CharacterItem?
        get() {
        return if (characterItems.isNullOrEmpty()) null else characterItems?.get(0)
    }

    override val brandsProperty: BrandProperty?
        get() {
        return if (brandItems.isNullOrEmpty()) null else brandItems?.get(0)
    }

    override val marketingItem: MarketingItem?
        get() {
        return if (marketingItems.isNullOrEmpty()) null else marketingItems?.get(0)
    }

    override val characterId: String?
        get() {
        return if (characterItems.isNullOrEmpty()) null else characterItems?.get(0)?.id
    }

    /**
     * The content id doubles as the program variant id.
     */
    override val programVariantId: String?
        get() = contentId

    // Non-episode items prefer the first teaser image, everything else falls back to the landscape poster.
    override val image: String
        get() {
        // When images is null the result is "". A MOVIE with teaser ["a","b"] gives "a". An
        // EPISODE always takes posterLandscape, and a missing poster yields "".
        return when {
            images == null -> ""
            ProgramType.EPISODE != programType && !images?.teaser.isNullOrEmpty() ->
                images?.teaser?.firstOrNull().orEmpty()

            else -> images?.posterLandscape.orEmpty()
        }
    }

    override val thumbnail: String
        get() = images?.thumbnail.orEmpty()

    /**
     * Although the type is nullable, orEmpty makes every cover getter return "" rather than null.
     */
    override val movieCover: String?
        get() = images?.movieCover.orEmpty()

    override val audioBookCover: String?
        get() = images?.audioBookCover.orEmpty()

    /**
     * This is true only for MOVIE items that have at least one character.
     */
    override val isCharacterMovie: Boolean
        get() = isMovie && !characterItems.isNullOrEmpty()
    override val isMovie: Boolean
        get() = ProgramType.MOVIE == programType

    override val isAudio: Boolean
        get() = ProgramType.AUDIO_SERIES == programType || ProgramType.AUDIOBOOK == programType
                || ProgramType.AUDIO_EPISODE == programType || ProgramType.AUDIOBOOK == programType || ProgramType.AUDIO_ITEM == programType

    override val isGame: Boolean
        get() = ProgramType.GAME == programType

    /**
     * Both brand checks depend on brandsProperty, so a null or empty brands list makes them false.
     */
    override val isBrandAudio: Boolean
        get() = isAudio && brandsProperty != null

    override val isBrandMovie: Boolean
        get() = isMovie && brandsProperty != null

    override val hasCharacterProperty: Boolean
        get() = characterItem != null

    override val hasBrandProperty: Boolean
        get() = brandsProperty != null

    override val hasMarketingProperty: Boolean
        get() = marketingItem != null

    override val hasAudioWorldProperty: Boolean
        get() = audioWorldItem != null

    override val audioWorldItem: AudioWorldProperty?
        get() {
        return if (audioWorldProperties.isNullOrEmpty()) null else audioWorldProperties?.get(0)
    }

    override val audioWorldLotteryItem: AudioWorldProperty?
        get() {
        return if (audioWorldLotteryProperties.isNullOrEmpty()) null else audioWorldLotteryProperties?.get(0)
    }

    override val seriesCover: String?
        get() = images?.seriesCover.orEmpty()

    override val videoCloudId: String?
        get() {
            // The return inside forEach exits the getter, so the value of the first field keyed
            // "video-cloud-id" is returned. It gives null when customFields is null or has no
            // match.
            customFields
                ?.filter { it.key == VIDEO_CLOUD_ID }
                ?.forEach {
                    return it.value
                }
            return null
        }

    override val trackingUId: String?
        get() {
            // Like videoCloudId, this returns the value of the first "tracking-uid" entry, or
            // null.
            customFields?.forEach {
                if (it.key == TRACKING_UID) {
                    return it.value
                }
            }
            return null
        }

    /**
     * This sets the flag and the ids together so that isPlayList and playListIds stay in step.
     */
    override fun setIsPlayList(isPlayList: Boolean, playListIds: List<String>) {
        setPlayList(isPlayList)
        this.playListIds = playListIds ?: emptyList()
    }

    /**
     * Only the playlist ids, the playlist flag, isRelated and isAdFree are copied from item.
     * Parsed content and parent-module fields stay as they are, and returning this allows calls to
     * be chained.
     */
    override fun updateWithOrigin(item: ContentItem): ContentItem {
        item?.let {
            playListIds = it.playListIds ?: emptyList()
            setPlayList(it.isPlayList)
            isRelated = it.isRelated
            isAdFree = it.isAdFree
        }
        return this
    }

    /**
     * isAdFreePage is a second name for isAdFree, so setting either one changes both.
     */
    override var isAdFreePage: Boolean
        get() {
        return isAdFree
    }
        set(adFreePage) {
        isAdFree = adFreePage
    }

    /**
     * The first non-null property wins. An item with both a character and a brand reports
     * CHARACTER.
     */
    override val propertyItemType: PropertyItemType
        get() = when {
            characterItem != null -> PropertyItemType.CHARACTER
            marketingItem != null -> PropertyItemType.MARKETING
            brandsProperty != null -> PropertyItemType.BRAND
            audioWorldItem != null -> PropertyItemType.AUDIO
            else -> PropertyItemType.DEFAULT
        }

    override val isVideo: Boolean
        get() = ProgramType.EPISODE == programType || ProgramType.MOVIE == programType
                || ProgramType.SERIES == programType || ProgramType.TRAILER == programType

    /**
     * This uses the same ranking as propertyItemType, so the id comes from the same kind of
     * property. If every property is missing, the result is null.
     */
    override val propertyId: String?
        get() {
        return when {
            characterItem != null -> characterItem?.id
            marketingItem != null -> marketingItem?.marketingId
            brandsProperty != null -> brandsProperty?.id
            else -> audioWorldItem?.id
        }
    }

    /**
     * For marketing items, the "uname" comes from marketingWorldMappingId, not from an id field.
     */
    override val propertyUName: String?
        get() {
        return when {
            characterItem != null -> characterItem?.uname
            marketingItem != null -> marketingItem?.marketingWorldMappingId
            brandsProperty != null -> brandsProperty?.uName
            else -> audioWorldItem?.uName
        }
    }

    /**
     * The "duration" custom field is parsed as a number: "120" gives 120, while a value such as
     * "abc", a null value or a missing key gives 0.
     */
    override val assetDurationInSeconds: Long
        get() = customFields
        ?.find { it.key == "duration" }
        ?.value
        ?.toLongOrNull()
        ?: 0

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A marker int, then the fields in the order readFromParcel reads them. Subclasses that call
     * it write it after their own fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // readFromParcel reads this value and discards it.
        dest.writeInt(1)
        dest.writeString(contentId)
        dest.writeString(name)
        dest.writeString(title)
        dest.writeString(uName)
        // writeParcelable also accepts null, and readParcelable then returns null, so the nullable
        // nested objects survive the round trip.
        dest.writeParcelable(programType, flags)
        dest.writeParcelable(images, flags)
        dest.writeParcelable(imageExtended, flags)
        dest.writeString(summary)
        dest.writeStringList(targetAgeGroup)
        dest.writeStringList(relatedTags)
        // writeValue is used for Int? so that null stays distinct from 0, and readFromParcel casts
        // the value back with readValue.
        dest.writeValue(parentalFSKRating)
        dest.writeString(videoWorld)
        dest.writeInt(if (isDirectContent) 1 else 0)
        dest.writeString(releaseYear)
        dest.writeString(thumbnailTitle)
        dest.writeString(fwdVideoWorld)
        dest.writeLong(earliestStartDate)
        dest.writeStringList(availablePackages)
        dest.writeIntArray(ageRange)
        dest.writeInt(ageRecommendation)
        // A null list is written as a null marker, and createTypedArrayList later turns it back
        // into null rather than an empty list.
        dest.writeTypedList(characterItems)
        // readFromParcel rebuilds the contributors with ContributorImpl.CREATOR, so each
        // contributor written here must parcel itself in that class's layout.
        dest.writeTypedList(contributors)
        dest.writeString(description)
        dest.writeString(legalDescription)
        dest.writeTypedList(marketingItems)
        dest.writeTypedList(audioWorldProperties)
        dest.writeTypedList(audioWorldLotteryProperties)
        dest.writeTypedList(brandItems)
        dest.writeString(mLanguage)
        dest.writeInt(if (isBrandWorld) 1 else 0)
        dest.writeTypedList(customFields)
        dest.writeString(shortSummary)
        dest.writeString(detailPageTrailer)
        dest.writeLong(runLengthSeconds)
        dest.writeString(titleShort)
        dest.writeInt(if (teaser) 1 else 0)
        dest.writeValue(highestSeasonNumber)
        dest.writeStringList(playListIds)
        dest.writeInt(if (playListFlag) 1 else 0)
        dest.writeInt(if (isRelated) 1 else 0)
        dest.writeInt(if (isAdFree) 1 else 0)
        dest.writeString(parentModuleTitle)
        dest.writeString(parentModuleTitleId)
        dest.writeParcelable(parentModuleVariant, flags)
    }

    /**
     * Reads back, in the same order, what writeToParcel of this class wrote.
     */
    internal fun readFromParcel(parcel: Parcel) {
        // This class loader is used for the nested Parcelables and boxed values read below.
        val loader = ContentItemImpl::class.java.classLoader
        // This consumes the marker int written first by writeToParcel, so that the field reads
        // line up.
        parcel.readInt()
        contentId = parcel.readString()
        name = parcel.readString()
        title = parcel.readString()
        uName = parcel.readString()
        programType = parcel.readParcelable<ProgramType>(loader)
        images = parcel.readParcelable<ImageItemImpl>(loader)
        imageExtended = parcel.readParcelable<ImageExtendedImpl>(loader)
        summary = parcel.readString()
        // createStringArrayList returns null where a null list was written.
        targetAgeGroup = parcel.createStringArrayList()
        relatedTags = parcel.createStringArrayList()
        parentalFSKRating = parcel.readValue(loader) as Int?
        videoWorld = parcel.readString()
        isDirectContent = parcel.readInt() != 0
        releaseYear = parcel.readString()
        thumbnailTitle = parcel.readString()
        fwdVideoWorld = parcel.readString()
        earliestStartDate = parcel.readLong()
        availablePackages = parcel.createStringArrayList()
        ageRange = parcel.createIntArray()
        ageRecommendation = parcel.readInt()
        characterItems = parcel.createTypedArrayList(CharacterItemImpl.CREATOR)
        contributors = parcel.createTypedArrayList(ContributorImpl.CREATOR)
        description = parcel.readString()
        legalDescription = parcel.readString()
        marketingItems = parcel.createTypedArrayList(MarketingItemImpl.CREATOR)
        // parcelableCreator looks up the creator for these types at runtime, so they must be
        // Parcelable with a creator that it can find.
        audioWorldProperties = parcel.createTypedArrayList(parcelableCreator<AudioWorldPropertyImpl>())
        audioWorldLotteryProperties = parcel.createTypedArrayList(parcelableCreator<AudioWorldPropertyImpl>())
        brandItems = parcel.createTypedArrayList(BrandPropertyImpl.CREATOR)
        mLanguage = parcel.readString()
        isBrandWorld = parcel.readInt() != 0
        customFields = parcel.createTypedArrayList(parcelableCreator<CustomFields>())
        shortSummary = parcel.readString()
        detailPageTrailer = parcel.readString()
        runLengthSeconds = parcel.readLong()
        titleShort = parcel.readString()
        teaser = parcel.readInt() != 0
        highestSeasonNumber = parcel.readValue(loader) as Int?
        playListIds = parcel.createStringArrayList()
        playListFlag = parcel.readInt() != 0
        isRelated = parcel.readInt() != 0
        isAdFree = parcel.readInt() != 0
        parentModuleTitle = parcel.readString()
        parentModuleTitleId = parcel.readString()
        parentModuleVariant = parcel.readParcelable<ModuleVariant>(loader)
    }

    companion object {
        private const val VIDEO_CLOUD_ID = "video-cloud-id"
        private const val TRACKING_UID = "tracking-uid"

        @JvmField
        val CREATOR: Parcelable.Creator<ContentItemImpl> = object : Parcelable.Creator<ContentItemImpl> {
            override fun createFromParcel(parcel: Parcel): ContentItemImpl {
                // A new instance is built with the no-argument constructor and then filled in the
                // order of writeToParcel.
                return ContentItemImpl().apply { readFromParcel(parcel) }
            }

            // The new array is filled with nulls, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<out ContentItemImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
