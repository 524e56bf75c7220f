/*
 * Holds one leaf filter group as optional and/or string lists. It is parcelled as two string lists
 * in a fixed order, and-list first.
 */
package de.brilero.vod.api.config.model.page

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ModuleFilterBodyNested(@SerializedName(AND) private val mAndBody: List<String>? = null, @SerializedName(OR) private val mOrBody: List<String>? = null) : Parcelable {
    val andBody: List<String>?
        get() = mAndBody

    val orBody: List<String>?
        get() = mOrBody

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Android's writeStringList marks a null list specially, and createStringArrayList turns
        // that mark back into null. Null therefore survives the parcel.
        dest.writeStringList(mAndBody)
        dest.writeStringList(mOrBody)
    }

    companion object {
        private const val AND = "and"
        private const val OR = "or"

        @JvmField
        val CREATOR = object : Parcelable.Creator<ModuleFilterBodyNested> {
            override fun createFromParcel(parcel: Parcel) = ModuleFilterBodyNested(
                parcel.createStringArrayList(),
                parcel.createStringArrayList()
            )

            override fun newArray(size: Int) = arrayOfNulls<ModuleFilterBodyNested>(size)
        }
    }
}
