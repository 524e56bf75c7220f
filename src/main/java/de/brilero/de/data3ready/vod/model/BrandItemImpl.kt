/*
 * Models a brand from JSON, turning the private image sets into URL getters with fallbacks and
 * finding the first lottery among the children. Parceling is hand-written: writeToParcel and the
 * protected Parcel constructor handle the same seven fields in the same order, and the CREATOR
 * hands parcels to that constructor. Images, extended images, children, target age group and legal
 * line are not part of the parcel, so a restored copy has them null and their getters fall back.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.de.data3ready.generic.model.BrandWorldCoverWebImpl
import de.brilero.de.data3ready.generic.model.ImageExtendedImpl
import de.brilero.de.data3ready.generic.model.ImageItemImpl
import de.brilero.vod.api.generic.model.BrandItem

open class BrandItemImpl : Parcelable, BrandItem {
    @SerializedName("id")
    override var brandId: String? = null

    @SerializedName("images")
    private var images: ImageItemImpl? = null

    @SerializedName("images_extended")
    private var imagesExtended: ImageExtendedImpl? = null

    @SerializedName("u_name")
    override var brandWorldMappingId: String? = null

    @SerializedName("children")
    var children: HashMap<String, ArrayList<ContentItemImpl>>? = null

    /**
     * Non-null getters like this one turn a missing image set or a missing URL into an empty
     * string.
     */
    override val propertyHero: String
        get() = images?.propertyHero ?: ""

    override val propertyHeader: String
        get() = images?.propertyHeader ?: ""

    override val brandWorldSliderMobile: List<String>?
        get() = images?.brandWorldSliderMobile

    override val brandWorldSliderTablet: List<String>?
        get() = images?.brandWorldSliderTablet

    override val sliderItemMobile: List<String>?
        get() = images?.sliderItemMobile

    override val sliderItemTablet: List<String>?
        get() = images?.sliderItemTablet

    /**
     * Returns an empty string only when the whole extended set is missing; if the set exists but
     * lacks the background or its url, the result is null.
     */
    override val fullScreenBackground: String?
        get() = if (imagesExtended != null) imagesExtended?.fullscreenBackground?.url else ""

    override val repeatingBackground: String
        get() = images?.repeatingBackground ?: ""

    override val fullScreenBackgroundLottery: String?
        get() = imagesExtended?.fullscreenBackgroundLottery?.url

    override val repeatingBackgroundLottery: String?
        get() = images?.repeatingBackgroundLottery

    override val propertyLogo: String?
        get() = images?.propertyLogo

    override val characterCutOutLeft: String?
        get() = images?.characterCutOutLeft

    override val characterCutOutRight: String?
        get() = images?.characterCutOutRight

    override val characterCutOutLeftLottery: String?
        get() = images?.characterCutOutLeftLottery

    override val characterCutOutRightLottery: String?
        get() = images?.characterCutOutRightLottery

    /**
     * Works like the audio world variant. It returns null when children is null or empty, has no
     * lotteries key, or maps that key to an empty list; otherwise it returns the first item's
     * contentId.
     */
    override val firstLotteryId: String?
        get() {
            // find first lottery id
            if (children.isNullOrEmpty() || children == null || !children!!.containsKey(CHILDREN_LOTTERIES)) {
                return null
            }
            val firstLotteryList = children!![CHILDREN_LOTTERIES]
            return if (firstLotteryList.isNullOrEmpty()) null else firstLotteryList[0].contentId
        }

    @SerializedName("title")
    override var title: String? = null

    @SerializedName("name")
    override var brandName: String? = null

    /**
     * Only the Parcel constructor assigns this val; after JSON parsing, the value comes from the
     * brand_world field.
     */
    @SerializedName("brand_world")
    private val isBrandWorld: Boolean

    @SerializedName("description")
    override var brandDescription: String? = null

    @SerializedName("target_age_group")
    override var targetAgeGroup: List<String>? = null

    @SerializedName("brands")
    private val itemBrand: Array<BrandPropertyImpl>?

    @SerializedName("legal_line")
    override var legalLine: String? = null

    /**
     * Reads in exactly the order that writeToParcel writes; the byte is nonzero for true.
     */
    protected constructor(`in`: Parcel) {
        brandId = `in`.readString()
        brandWorldMappingId = `in`.readString()
        title = `in`.readString()
        brandName = `in`.readString()
        brandDescription = `in`.readString()
        isBrandWorld = `in`.readByte().toInt() != 0
        // createTypedArray pairs with writeTypedArray, which also records a null array so that it
        // reads back as null.
        itemBrand = `in`.createTypedArray(BrandPropertyImpl.CREATOR)
    }

    override val brandWorldCover: String?
        get() = images?.brandWorldCover

    override val brandWorldCoverWeb: String?
        get() = images?.brandWorldCoverWeb

    override val brandWorldCoverWebExtended: BrandWorldCoverWebImpl?
        get() = imagesExtended?.brandWorldCoverWeb

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(brandId)
        parcel.writeString(brandWorldMappingId)
        parcel.writeString(title)
        parcel.writeString(brandName)
        parcel.writeString(brandDescription)
        parcel.writeByte((if (isBrandWorld) 1 else 0).toByte())
        parcel.writeTypedArray(itemBrand, i)
    }

    companion object {
        /**
         * Children key under which lottery items are listed, also used by AudioWorldItemImpl.
         */
        const val CHILDREN_LOTTERIES = "Lotteries"
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * mechanism looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BrandItemImpl?> = object : Parcelable.Creator<BrandItemImpl?> {
            override fun createFromParcel(`in`: Parcel): BrandItemImpl? {
                return BrandItemImpl(`in`)
            }

            override fun newArray(size: Int): Array<BrandItemImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
