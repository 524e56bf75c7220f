/*
 * Holds one footer entry, with its JSON keys given by the Gson annotations, and lets it be passed
 * through an Android Parcel. writeToParcel writes the seven strings in a fixed order, and the
 * CREATOR companion reads them back in that same order to rebuild the item.
 */
package de.brilero.de.data3ready.config.model.page

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.config.model.page.FooterItem

public data class FooterItemImpl(
    @SerializedName("title")
    override val title: String,

    @SerializedName("href")
    override val href: String,

    @SerializedName("content_url")
    override val contentUrl: String,

    @SerializedName("id")
    override val id: String,

    @SerializedName("type")
    override val type: String,

    @SerializedName("target")
    override val target: String,

    @SerializedName("font_color")
    override val fontColor: String

) : FooterItem, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, and createFromParcel reads them by position, so
     * adding or reordering a field here needs the same change there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(href)
        dest.writeString(contentUrl)
        dest.writeString(id)
        dest.writeString(type)
        dest.writeString(target)
        dest.writeString(fontColor)
    }

    public companion object CREATOR : Parcelable.Creator<FooterItemImpl> {
        /**
         * Any string read back as null becomes an empty string, so a round trip never yields null
         * fields.
         */
        override fun createFromParcel(parcel: Parcel): FooterItemImpl {
            return FooterItemImpl(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty()
            )
        }

        override fun newArray(size: Int): Array<FooterItemImpl?> {
            return arrayOfNulls(size)
        }
    }
}
