package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/** Model class for the character specific images. Not all images need to be available; every value is an image URL or null.
 * */
data class CharacterImage(
    @SerializedName("CharacterCoin")
    val characterCoin: String?,
    @SerializedName("PropertyHeader")
    val propertyHeader: String?,
    @SerializedName("PropertyHero")
    val propertyHero: String?,

    @SerializedName("CharacterCutOut")
    val characterCutOut: String?,
    @SerializedName("CharacterCutOutLeft")
    val characterCutOutLeft: String?,
    @SerializedName("CharacterCutOutRight")
    val characterCutOutRight: String?,
    @SerializedName("CharacterCutOutLeftLottery")
    val characterCutOutLeftLottery: String?,
    @SerializedName("CharacterCutOutRightLottery")
    val characterCutOutRightLottery: String?,

    @SerializedName("PropertyCardBackground")
    val propertyCardBackground: String?,
    @SerializedName("PropertyBackground")
    val propertyBackground: String?,
    @SerializedName("PropertyCutOut")
    val propertyCutOut: String?,
    @SerializedName("PropertyLogo")
    val propertyLogo: String?,

    @SerializedName("FullscreenBackground")
    val fullScreenBackground: String?,
    @SerializedName("FullscreenBackgroundMobile")
    val fullscreenBackgroundMobile: String?,
    @SerializedName("RepeatingBackground")
    val repeatingBackground: String?,
    @SerializedName("FullscreenBackgroundLottery")
    val fullScreenBackgroundLottery: String?,
    @SerializedName("RepeatingBackgroundLottery")
    val repeatingBackgroundLottery: String?,


    @SerializedName("SliderItemMobile")
    val sliderItemMobile: List<String>?,
    // filled from the desktop slider items
    @SerializedName("SliderItemDesktop")
    val sliderItemTablet: List<String>?


) : Parcelable {

    // Writes the 17 nullable URL strings in constructor order, then the two slider lists.
    // createFromParcel reads them back by position alone, so any reordering, addition or removal
    // here must be mirrored there, or later values land in the wrong fields. A null string is
    // written as null and read back as null.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(characterCoin)
        dest.writeString(propertyHeader)
        dest.writeString(propertyHero)
        dest.writeString(characterCutOut)
        dest.writeString(characterCutOutLeft)
        dest.writeString(characterCutOutRight)
        dest.writeString(characterCutOutLeftLottery)
        dest.writeString(characterCutOutRightLottery)
        dest.writeString(propertyCardBackground)
        dest.writeString(propertyBackground)
        dest.writeString(propertyCutOut)
        dest.writeString(propertyLogo)
        dest.writeString(fullScreenBackground)
        dest.writeString(fullscreenBackgroundMobile)
        dest.writeString(repeatingBackground)
        dest.writeString(fullScreenBackgroundLottery)
        dest.writeString(repeatingBackgroundLottery)
        // A null list is written as a negative length, so createStringArrayList returns null
        // rather than an empty list, and the null/empty distinction survives the round trip.
        dest.writeStringList(sliderItemMobile)
        dest.writeStringList(sliderItemTablet)
    }

    // Returns 0 because every field is a string or a list of strings, so there are no file
    // descriptors to flag.
    override fun describeContents(): Int {
        return 0
    }

    // Android finds the creator through a static field named CREATOR, and naming the companion
    // object CREATOR exposes it under that name on the class.
    companion object CREATOR : Parcelable.Creator<CharacterImage> {
        override fun createFromParcel(parcel: Parcel): CharacterImage {
            // Positional arguments mirror writeToParcel: the first 17 reads fill the string
            // properties from characterCoin to repeatingBackgroundLottery, and the two list reads
            // fill sliderItemMobile and then sliderItemTablet.
            return CharacterImage(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList()
            )
        }

        /**
         * Supplies an array of the requested size with every slot null, which the Parcel machinery
         * fills when it unparcels typed arrays of this class.
         */
        override fun newArray(size: Int): Array<CharacterImage?> {
            return arrayOfNulls(size)
        }
    }
}
