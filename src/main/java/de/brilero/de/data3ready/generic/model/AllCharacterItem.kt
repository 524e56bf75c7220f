/*
 * Models a fixed character tile whose only variable content is seeAllImage, exposed as the coin.
 * Every other property is a fixed null, empty, zero or false value. Because of that, parceling
 * writes and reads just the image string.
 */
package de.brilero.de.data3ready.generic.model

import android.os.Parcel
import android.os.Parcelable
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.generic.model.ProgramType

class AllCharacterItem(private val seeAllImage: String?) : CharacterItem, Parcelable {
    override val name: String? = null
    override val ageRatings: List<Int>? = null
    override val description: String? = null
    override val gender: String? = null
    /**
     * The same constant id is used by every instance, so tiles cannot be told apart by id.
     */
    override val id: String = "All Tile"
    override val titleShort: String? = null
    override val title: String? = null
    override val programType: ProgramType? = null
    override val uname: String? = null
    override val ageRangeEnd: Int = 0
    override val ageRangeStart: Int = 0
    override val isBrandWorld: Boolean =  false
    override val importedAt: String? = null
    /**
     * propertyHeader and propertyHero are empty strings rather than null, unlike the other image
     * fields.
     */
    override val propertyHeader: String? = ""
    override val characterCutOut: String? = null
    override val legalLine: String? = null
    override val characterCoin: String? = seeAllImage
    override val characterCutOutLeft: String? = null
    override val characterCutOutRight: String? = null
    override val characterCutOutLeftLottery: String? = null
    override val characterCutOutRightLottery: String? = null
    override val sliderItemMobile: List<String>? = null
    override val sliderItemTablet: List<String>? = null
    override val propertyHero: String? = ""
    override val propertyBackground: String? = null
    override val propertyCardBackground: String? = null
    override val propertyCutOut: String? = null
    override val propertyLogo: String? = null
    override val fullScreenBackground: String? = null
    override val fullscreenBackgroundMobile: String? = null
    override val hasFullscreenBackgroundMobile: Boolean = false
    override val repeatingBackground: String? = null
    override val fullScreenBackgroundLottery: String? = null
    override val repeatingBackgroundLottery: String? = null
    override val firstLotteryId: String? = null
    /**
     * This is the only mutable property, and it is not written to the parcel, so a value set here
     * is null again after recreation.
     */
    override var targetAgeGroup: List<String>? = null

    /**
     * The order must match createFromParcel, which reads back this single string; a null image is
     * written and restored as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(seeAllImage)
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AllCharacterItem> {
        override fun createFromParcel(parcel: Parcel): AllCharacterItem {
            return AllCharacterItem(parcel.readString())
        }

        override fun newArray(size: Int): Array<AllCharacterItem?> {
            return arrayOfNulls(size)
        }
    }

}
