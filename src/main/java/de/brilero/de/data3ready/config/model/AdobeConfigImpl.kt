/*
 * Holds the Adobe mbox container read from the JSON key "android_mobile" and carries it through an
 * Android Parcel. writeToParcel writes a presence flag followed by the container. createFromParcel
 * reads that flag and either reads the container or uses an empty default.
 */
package de.brilero.de.data3ready.config.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.config.model.AdobeConfig

import java.io.Serializable

data class AdobeConfigImpl(
    @SerializedName("android_mobile")
    override val adobeMBoxContainer: AdobeMboxContainerImpl = AdobeMboxContainerImpl()
): AdobeConfig, Parcelable, Serializable {
    override fun describeContents() = 0

    /**
     * The flag has to come before the container, because createFromParcel reads it first to decide
     * whether container data follows.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (adobeMBoxContainer == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            adobeMBoxContainer.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<AdobeConfigImpl> {
        override fun createFromParcel(parcel: Parcel) =
            AdobeConfigImpl(
                if (parcel.readInt() != 0) {AdobeMboxContainerImpl.createFromParcel(parcel)} else {AdobeMboxContainerImpl()}
            )

        override fun newArray(size: Int): Array<AdobeConfigImpl?> {
            return arrayOfNulls(size)
        }
    }
}
