/*
 * Holds a character entry that Gson fills from JSON through the SerializedName keys and that
 * Android passes between components as a Parcelable. Most image getters read from the nested
 * CharacterImage object. The fullscreen background getters prefer the url from the extended image
 * object and fall back to CharacterImage. The children map groups content items under string keys.
 * writeToParcel and Creator.createFromParcel must keep the same field order and the same presence
 * flags, so a new constructor field has to be added at matching positions in both.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import de.brilero.de.data3ready.generic.model.ImageExtendedImpl
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.generic.model.ProgramType
import kotlinx.parcelize.parcelableCreator

open class CharacterItemImpl(
    @SerializedName("age_range")
    override var ageRatings: List<Int>? = null,
    @SerializedName("age_range_end")
    override var ageRangeEnd: Int = 0,
    @SerializedName("age_range_start")
    override var ageRangeStart: Int = 0,
    @SerializedName("description")
    override var description: String? = null,
    @SerializedName("gender")
    override var gender: String? = null,
    @SerializedName("id")
    override var id: String? = null,
    @SerializedName("imported_at")
    override var importedAt: String? = null,
    @SerializedName("name")
    override var name: String? = null,
    @SerializedName("title")
    override var title: String? = null,
    @SerializedName("titleShort")
    override var titleShort: String? = null,
    @SerializedName("type")
    override var programType: ProgramType? = null,
    @SerializedName("u_name")
    override var uname: String? = null,
    @SerializedName("brand_world")
    override var isBrandWorld: Boolean = false,
    @SerializedName("legal_line")
    override var legalLine: String? = null,
    @SerializedName("images")
    private var mImages: CharacterImage? = null,
    @SerializedName("images_extended")
    private var imagesExtended: ImageExtendedImpl? = null,
    @SerializedName("children")
    private var children: Map<String, ArrayList<ContentItemImpl>>? = null,
    @SerializedName("target_age_group")
    override var targetAgeGroup: List<String>? = null
    ) : CharacterItem {

    override val firstLotteryId: String?
        get() {
        // Returns null when the map is null, empty or lacks the lottery key, and also when that
        // key's list is empty, because firstOrNull yields null then.
        if (!children.isNullOrEmpty() && children?.containsKey(CHILDREN_LOTTERIES) == true) {
            return children?.get(CHILDREN_LOTTERIES)?.firstOrNull()?.contentId
        }
        return null
    }

    override val characterCoin: String?
        get() {
        return mImages?.characterCoin
    }

    override val propertyHeader: String?
        get() {
        // Gives an empty string rather than null when mImages is missing or has no header, unlike
        // most sibling getters.
        return mImages?.propertyHeader ?: ""
    }

    override val characterCutOut: String?
        get() {
        return mImages?.characterCutOut
    }

    override val characterCutOutLeft: String?
        get() {
        return mImages?.characterCutOutLeft
    }

    override val characterCutOutRight: String?
        get() {
        return mImages?.characterCutOutRight
    }

    override val characterCutOutLeftLottery: String?
        get() {
        return mImages?.characterCutOutLeftLottery
    }

    override val characterCutOutRightLottery: String?
        get() {
        return mImages?.characterCutOutRightLottery
    }

    override val sliderItemMobile: List<String>?
        get() {
        return mImages?.sliderItemMobile
    }

    override val sliderItemTablet: List<String>?
        get() {
        return mImages?.sliderItemTablet
    }

    override val propertyHero: String?
        get() {
        // Same empty-string fallback as propertyHeader.
        return mImages?.propertyHero ?: ""
    }

    override val propertyCardBackground: String?
        get() {
        return mImages?.propertyCardBackground
    }

    override val propertyBackground: String?
        get() {
        return mImages?.propertyBackground
    }

    override val propertyCutOut: String?
        get() {
        return mImages?.propertyCutOut

    }

    override val propertyLogo: String?
        get() {
        return mImages?.propertyLogo

    }



    override val fullScreenBackground: String?
        get() {
        // The extended object wins as soon as its fullscreenBackground entry exists, so an entry
        // whose url is null returns null without trying mImages.
        return if (imagesExtended?.fullscreenBackground != null) imagesExtended?.fullscreenBackground?.url else mImages?.fullScreenBackground
    }

    override val fullscreenBackgroundMobile: String?
        get() {
        // Three-step chain: extended mobile url, then the plain mobile image, then the desktop
        // fullScreenBackground. With neither mobile image set, the result equals
        // fullScreenBackground, which may itself come from the extended object.
        return if (imagesExtended?.fullscreenBackgroundMobile != null) imagesExtended?.fullscreenBackgroundMobile?.url
        else if (mImages?.fullscreenBackgroundMobile != null) mImages?.fullscreenBackgroundMobile
        else fullScreenBackground
    }

    override val hasFullscreenBackgroundMobile: Boolean
        get() {
        // Reports only a dedicated mobile image, so callers can tell whether
        // fullscreenBackgroundMobile fell back to the desktop one.
        return (imagesExtended?.fullscreenBackgroundMobile != null
                || mImages?.fullscreenBackgroundMobile != null)
    }

    override val repeatingBackground: String?
        get() {
        return mImages?.repeatingBackground
    }

    override val fullScreenBackgroundLottery: String?
        get() {
        return mImages?.fullScreenBackgroundLottery
    }

    override val repeatingBackgroundLottery: String?
        get() {
        return mImages?.repeatingBackgroundLottery
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // A nullable list is written as a flag, a size and the elements, with flag 0 meaning
            // null. An empty list is written as 1, 0 and reads back empty, not null.
            ageRatings?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { value -> writeInt(value) }
            } ?: writeInt(0)
            writeInt(ageRangeEnd)
            writeInt(ageRangeStart)
            writeString(description)
            writeString(gender)
            writeString(id)
            writeString(importedAt)
            writeString(name)
            writeString(title)
            writeString(titleShort)
            // writeParcelable stores the class name as well, so the reader needs a class loader to
            // rebuild the value.
            writeParcelable(programType, flags)
            writeString(uname)
            // Boolean stored as an int, and read back as any nonzero value meaning true.
            writeInt(if (isBrandWorld) 1 else 0)
            writeString(legalLine)
            // The nested objects write their fields inline without a class name, so the reader
            // calls their creators directly after checking the flag.
            mImages?.let {
                writeInt(1)
                it.writeToParcel(this,flags)
            } ?: writeInt(0)
            imagesExtended?.let {
                writeInt(1)
                it.writeToParcel(this,flags)
            } ?: writeInt(0)
            children?.let { children ->
                writeInt(1)
                // Layout is a flag, the entry count, then for each entry its key, the item count
                // and each item via writeParcelable.
                writeInt(children.size)
                children.forEach { (key, values) ->
                    writeString(key)
                    writeInt(values.size)
                    values.forEach {
                        writeParcelable(it, flags)
                    }
                }
            } ?: writeInt(0)
            // A null list is written with length -1, and createStringArrayList turns that back
            // into null.
            writeStringList(targetAgeGroup)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where the Android Parcelable machinery looks
         * for it.
         */
        @JvmField
        val CREATOR : Parcelable.Creator<CharacterItemImpl> = Creator()
    }

    // Reads the fields in the same order as writeToParcel writes them
    class Creator : Parcelable.Creator<CharacterItemImpl> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): CharacterItemImpl = parcel.run{
            // Kotlin evaluates arguments left to right, so each read below consumes the parcel in
            // write order. For example, ints 1, 2, 3, 6 become ageRatings [3, 6].
            CharacterItemImpl(
                    if (readInt() == 0) null else readInt().run { ArrayList<Int>(this).apply { for (i in 0 until this@run) add(readInt()) } },
                    readInt(),
                    readInt(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readParcelable(CharacterItemImpl::class.java.classLoader),
                    readString(),
                    readInt() != 0,
                    readString(),
                    if (readInt() == 0) null else CharacterImage.CREATOR.createFromParcel(this),
                    if (readInt() == 0) null else parcelableCreator<ImageExtendedImpl>().createFromParcel(this),
                    (if (readInt() == 0) null else readInt().run {
                        // A LinkedHashMap keeps the entries in the order they were written.
                        LinkedHashMap<String?, ArrayList<ContentItemImpl?>>(this).apply {
                            // The unchecked cast at the end relaxes the nullable key and item
                            // types of the map built here.
                            for (i in 0 until this@run) put(
                                    readString(),
                                    readInt().run {
                                        ArrayList<ContentItemImpl?>(this).apply {
                                            // Each item is rebuilt with this class's loader,
                                            // matching writeParcelable on the writing side.
                                            for (i in 0 until this@run) add(readParcelable(CharacterItemImpl::class.java.classLoader))
                                        }
                                    }
                            )
                        }
                    }) as Map<String, ArrayList<ContentItemImpl>>?,
                    createStringArrayList()
            )
        }

        /**
         * Required by Parcelable.Creator for arrays of this type.
         */
        override fun newArray(size: Int): Array<CharacterItemImpl?> = arrayOfNulls(size)
    }

}
