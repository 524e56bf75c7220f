/*
 * Models a marketing item read from JSON through Gson and exposes it through the MarketingItem
 * interface. The JSON fields are private, and the interface getters read them either directly or
 * from the nested images and imagesExtended objects, so a missing nested object makes its getters
 * return null. The children map feeds only firstLotteryId. The Parcelable methods write and read a
 * single int and carry none of the fields, so an unparcelled instance starts with every property
 * at its default.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import de.brilero.de.data3ready.generic.model.ImageExtendedImpl
import de.brilero.de.data3ready.generic.model.ImageItemImpl
import de.brilero.vod.api.config.model.page.ModuleVariant
import de.brilero.vod.api.generic.model.MarketingItem

class MarketingItemImpl : MarketingItem, Parcelable {

    @SerializedName("name")
    private var name: String? = null

    @SerializedName("id")
    private var id: String? = null

    @SerializedName("u_name")
    private var uName: String? = null

    @SerializedName("title")
    private var title: String? = null

    @SerializedName("description")
    private var description: String? = null

    @SerializedName("images")
    private var images: ImageItemImpl? = null

    @SerializedName("images_extended")
    private var imagesExtended: ImageExtendedImpl? = null

    @SerializedName("legal_line")
    private var legalLine: String? = null

    /**
     * Groups of child content items keyed by group name, each holding a list of ContentItemImpl;
     * only the "Lotteries" key is read in this class.
     */
    @SerializedName("children")
    var children: HashMap<String, ArrayList<ContentItemImpl>>? = null

    @SerializedName("target_age_group")
    override var targetAgeGroup: List<String>? = null

    override var parentModuleTitleId: String? = null
    override var parentModuleTitle: String? = null
    override var parentModuleVariant: ModuleVariant? = null

    override val marketingId: String?
        get() = id

    /**
     * Image getters from here on read the flat images object, and return null when images is
     * absent or the field is unset.
     */
    override val marketingWorldCover: String?
        get() = images?.marketingWorldCover

    override val marketingWorldMappingId: String?
        get() = uName

    override val marketingName: String?
        get() = name

    override val marketingTitle: String?
        get() = title
    override val marketingDescription: String?
        get() = description
    /**
     * The two full-screen backgrounds come from the url of an imagesExtended entry, so they are
     * null when imagesExtended, the entry or its url is missing.
     */
    override val fullScreenBackground: String?
        get() = imagesExtended?.fullscreenBackground?.url
    override val characterCutOutLeft: String?
        get() = images?.characterCutOutLeft
    override val characterCutOutRight: String?
        get() = images?.characterCutOutRight
    override val characterCutOutLeftLottery: String?
        get() = images?.characterCutOutLeftLottery
    override val characterCutOutRightLottery: String?
        get() = images?.characterCutOutRightLottery
    override val propertyLogo: String?
        get() = images?.propertyLogo
    override val repeatingBackground: String?
        get() = images?.repeatingBackground
    override val fullScreenBackgroundLottery: String?
        get() = imagesExtended?.fullscreenBackgroundLottery?.url
    override val repeatingBackgroundLottery: String?
        get() = images?.repeatingBackgroundLottery
    override val sliderItemMobile: List<String>?
        get() = images?.sliderItemMobile
    override val sliderItemTablet: List<String>?
        get() = images?.sliderItemTablet

    override val getLegalLine: String?
        get() = legalLine

    /**
     * Returns the contentId of the first item under "Lotteries", e.g. {"Lotteries": [a, b]} gives
     * a.contentId, while a null or empty map, a missing key or an empty list gives null.
     */
    override val firstLotteryId: String?
        get() {
            return if (!children.isNullOrEmpty() && children?.containsKey("Lotteries") == true) {
                children!!["Lotteries"]?.let {
                    if (it.isNotEmpty()) {
                        it[0].contentId
                    } else null
                }
            } else null
        }

    // Parcelables

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only this marker int goes into the parcel; createFromParcel must read exactly one int to
        // stay aligned.
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarketingItemImpl> = object : Parcelable.Creator<MarketingItemImpl> {
            // Consumes the marker int and builds a new instance with all properties at their
            // defaults.
            override fun createFromParcel(`in`: Parcel): MarketingItemImpl {
                `in`.readInt()
                return MarketingItemImpl()
            }

            override fun newArray(size: Int): Array<MarketingItemImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
