/*
 * Holds the legal page content that Gson parses from the "item_styles" and "items" JSON keys, and
 * carries it between Android components in a Parcel. Each list is written as a count followed by
 * its elements. createFromParcel reads both lists back in the same order and hands each element to
 * the style or item creator.
 */
package de.brilero.de.data3ready.vod.model.legal

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.legal.LegalPageData

data class LegalPageDataImpl(
    @SerializedName("item_styles") override val legalPageItemStyles: List<LegalPageItemStyleImpl>,
    @SerializedName("items") override val legalPageItems: List<LegalPageItemImpl>
) : LegalPageData, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count prefix tells the reader how many styles to read before the item section
        // begins.
        dest.writeInt(this.legalPageItemStyles.count())
        this.legalPageItemStyles.forEach { it.writeToParcel(dest, flags) }

        dest.writeInt(this.legalPageItems.count())
        this.legalPageItems.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<LegalPageDataImpl> {
        override fun createFromParcel(parcel: Parcel): LegalPageDataImpl {
            val legalPageItemStylesCount = parcel.readInt()
            val legalPageItemStyles =
                (0 until legalPageItemStylesCount).map { LegalPageItemStyleImpl.createFromParcel(parcel) }

            val legalPageItemsCount = parcel.readInt()
            val legalPageItems =
                (0 until legalPageItemsCount).map { LegalPageItemImpl.createFromParcel(parcel) }

            return LegalPageDataImpl(legalPageItemStyles, legalPageItems)
        }

        override fun newArray(size: Int): Array<LegalPageDataImpl?> = arrayOfNulls(size)
    }
}
