/*
 * Holds the list of mboxes from the JSON key "mboxes" and carries it through an Android Parcel.
 * The parcel layout is a presence flag, then a count, then each mbox in list order.
 */
package de.brilero.de.data3ready.config.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.config.model.AdobeMboxContainer

data class AdobeMboxContainerImpl(
    @SerializedName("mboxes")
    override val mBoxes: List<MBoxImpl> = emptyList()
): AdobeMboxContainer, Parcelable{
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (mBoxes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The count tells createFromParcel how many mboxes to read. For two mboxes the parcel
            // holds 1, 2, the first mbox and the second mbox.
            dest.writeInt(mBoxes.size)
            mBoxes.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<AdobeMboxContainerImpl> {
        override fun createFromParcel(parcel: Parcel) =
            AdobeMboxContainerImpl(
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val mboxes = ArrayList<MBoxImpl>(size)
                    // The loop reads exactly the stored count, so this read order must match the
                    // write order.
                    repeat(size) {
                        mboxes.add(MBoxImpl.CREATOR.createFromParcel(parcel))
                    }
                    mboxes
                } else {
                    emptyList()
                }
            )

        override fun newArray(size: Int): Array<AdobeMboxContainerImpl?> {
            return arrayOfNulls(size)
        }
    }
}
