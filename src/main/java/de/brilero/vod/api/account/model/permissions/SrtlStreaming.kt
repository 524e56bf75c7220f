/*
 * Carries streaming entitlements parsed by Gson from the JSON names in each annotation, and moves
 * them across an Android Parcel. The parcel holds only a flat run of ints and strings with no
 * field names. So writeToParcel and createFromParcel must handle the fields in the same order and
 * with the same encoding. Adding, removing or reordering a property means changing both sides
 * together.
 */
package de.brilero.vod.api.account.model.permissions

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SrtlStreaming(
    @SerializedName("vodAccessToFreeContent") val vodAccessToFreeContent: Boolean?,
    @SerializedName("vodAccessToPayContent") val vodAccessToPayContent: Boolean?,
    @SerializedName("livestreamAccessToFreeTv") val livestreamAccessToFreeTv: Boolean?,
    @SerializedName("livestreamAccessToPayTv") val livestreamAccessToPayTv: Boolean?,
    @SerializedName("vodQuality") val vodQuality: String?,
    @SerializedName("liveQuality") val liveQuality: String?,
    @SerializedName("maxParallelStreams") val maxParallelStreams: Int?,
    @SerializedName("liveeventAccessToFreeTv") val liveeventAccessToFreeTv: Boolean?,
    @SerializedName("liveeventAccessToPayTv") val liveeventAccessToPayTv: Boolean?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<SrtlStreaming> {
        /**
         * Arguments are evaluated left to right, so each read consumes the ints for the parameter
         * in that position. For example, ints 1, 1, 0 give vodAccessToFreeContent true, then
         * vodAccessToPayContent null.
         */
        override fun createFromParcel(p: Parcel) = SrtlStreaming(
            if (p.readInt() == 0) null else p.readInt() != 0,
            if (p.readInt() == 0) null else p.readInt() != 0,
            if (p.readInt() == 0) null else p.readInt() != 0,
            if (p.readInt() == 0) null else p.readInt() != 0,
            p.readString(),
            p.readString(),
            if (p.readInt() == 0) null else p.readInt(),
            if (p.readInt() == 0) null else p.readInt() != 0,
            if (p.readInt() == 0) null else p.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<SrtlStreaming>(size)
    }

    // Nullable values are written as a presence flag (0/1) followed by the value.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (vodAccessToFreeContent == null) dest.writeInt(0) else {
            dest.writeInt(1); dest.writeInt(if (vodAccessToFreeContent) 1 else 0)
        }
        if (vodAccessToPayContent == null) dest.writeInt(0) else {
            dest.writeInt(1); dest.writeInt(if (vodAccessToPayContent) 1 else 0)
        }
        if (livestreamAccessToFreeTv == null) dest.writeInt(0) else {
            dest.writeInt(1); dest.writeInt(if (livestreamAccessToFreeTv) 1 else 0)
        }
        if (livestreamAccessToPayTv == null) dest.writeInt(0) else {
            dest.writeInt(1); dest.writeInt(if (livestreamAccessToPayTv) 1 else 0)
        }
        // Strings get no presence flag, because Parcel.writeString records null itself and
        // readString gives it back as null.
        dest.writeString(vodQuality)
        dest.writeString(liveQuality)
        // The stream count is written unchanged after its flag, so a count of 0 comes back as 0
        // rather than null.
        if (maxParallelStreams == null) dest.writeInt(0) else {
            dest.writeInt(1); dest.writeInt(maxParallelStreams)
        }
        if (liveeventAccessToFreeTv == null) dest.writeInt(0) else {
            dest.writeInt(1); dest.writeInt(if (liveeventAccessToFreeTv) 1 else 0)
        }
        if (liveeventAccessToPayTv == null) dest.writeInt(0) else {
            dest.writeInt(1); dest.writeInt(if (liveeventAccessToPayTv) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0
}
