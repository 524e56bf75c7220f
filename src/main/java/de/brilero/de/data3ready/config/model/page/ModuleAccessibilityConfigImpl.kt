/*
 * Holds three optional accessibility labels for buttons, images and text, filled by Gson from
 * their JSON keys, and lets them be passed between Android components in a Parcel. writeToParcel
 * writes the labels in a fixed order, and CREATOR rebuilds an instance by reading them back
 * through the Parcel constructor.
 */
package de.brilero.de.data3ready.config.model.page

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.config.model.page.ModuleAccessibilityConfig

data class ModuleAccessibilityConfigImpl(
    @SerializedName("buttonLabel")
    override var buttonLabel: String?,
    @SerializedName("imageLabel")
    override var imageLabel: String?,
    @SerializedName("textLabel")
    override var textLabel: String?
) : ModuleAccessibilityConfig, Parcelable {

    /**
     * Reads the strings in the same order writeToParcel writes them; changing either order alone
     * would swap the labels.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buttonLabel)
        parcel.writeString(imageLabel)
        parcel.writeString(textLabel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModuleAccessibilityConfigImpl> {
        override fun createFromParcel(parcel: Parcel): ModuleAccessibilityConfigImpl {
            return ModuleAccessibilityConfigImpl(parcel)
        }

        /**
         * Returns an array of the given size holding only nulls.
         */
        override fun newArray(size: Int): Array<ModuleAccessibilityConfigImpl?> {
            return arrayOfNulls(size)
        }
    }
}
