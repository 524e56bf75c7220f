/*
 * Describes one MBox entry, made of an optional index, a name and a parameter block. Gson parses
 * it, and it is passed between components as a Parcelable. Nullable parts are written behind a 0/1
 * presence int. The CREATOR reads the same markers in the same order and hands the parameter block
 * to MBoxParametersImpl's own CREATOR.
 */
package de.brilero.de.data3ready.config.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.config.model.MBox

data class MBoxImpl(
    @SerializedName("index") override val index: Int? = null,
    @SerializedName("name") override val name: String = "",
    @SerializedName("parameters") override val parameters: MBoxParametersImpl = MBoxParametersImpl()
) : MBox, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Presence marker: 0 means no index follows, and 1 means the int index comes next.
        if (index == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(index)
        }

        dest.writeString(name)

        if (parameters == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            parameters.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MBoxImpl> = object : Parcelable.Creator<MBoxImpl> {
            override fun createFromParcel(parcel: Parcel): MBoxImpl {
                // Kotlin evaluates the arguments left to right, which matches the write order. For
                // example, a parcel holding 1, 5, "x", 1, ... restores index 5, name "x" and the
                // parsed parameters. A 0 parameter marker yields a default MBoxParametersImpl, not
                // null.
                return MBoxImpl(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString().orEmpty(),
                    if (parcel.readInt() == 0) MBoxParametersImpl() else MBoxParametersImpl.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<MBoxImpl?> {
                return arrayOfNulls(size)
            }
        }
    }

}
