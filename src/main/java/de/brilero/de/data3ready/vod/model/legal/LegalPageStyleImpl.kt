/*
 * Holds text layout values for a legal page item: margins, colour, font name, font size, and
 * letter and line spacing. Gson fills these from JSON and converts the colour through
 * ColorTypeAdapter. The Parcel round trip writes and reads them as a fixed sequence of ints, a
 * string and floats.
 */
package de.brilero.de.data3ready.vod.model.legal

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import de.brilero.de.data3ready.config.adapter.ColorTypeAdapter
import de.brilero.vod.api.legal.LegalPageStyle

data class LegalPageStyleImpl(
    @SerializedName("margin_top") override val marginTop: Int,
    @SerializedName("margin_bottom") override val marginBottom: Int,
    @JsonAdapter(ColorTypeAdapter::class) @SerializedName("color") override val color: Int,
    @SerializedName("font") override val font: String,
    @SerializedName("font_size") override val fontSize: Int,
    @SerializedName("letter_spacing") override val letterSpacing: Float,
    @SerializedName("line_spacing") override val lineSpacing: Float
) : LegalPageStyle, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.marginTop)
        dest.writeInt(this.marginBottom)
        dest.writeInt(this.color)
        // The font name sits between the colour and the font size. createFromParcel reads it at
        // the same position and substitutes an empty string for null.
        dest.writeString(this.font)
        dest.writeInt(this.fontSize)
        dest.writeFloat(this.letterSpacing)
        dest.writeFloat(this.lineSpacing)
    }


    companion object CREATOR : Parcelable.Creator<LegalPageStyleImpl> {
        override fun createFromParcel(parcel: Parcel): LegalPageStyleImpl {
            return LegalPageStyleImpl(
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readString().orEmpty(),
                parcel.readInt(), parcel.readFloat(), parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<LegalPageStyleImpl?> = arrayOfNulls(size)
    }
}
