/*
 * Describes one bottom menu entry that Gson reads, with its type and colors read by custom
 * adapters, and maps the metadata filter onto a ContentType. writeToParcel writes the fields in
 * declaration order and puts a presence flag before the metadata. CREATOR reads the fields back in
 * that same order, so the two must change together. BottomMenuImp writes and reads these items
 * inline through these two members, so any change to the layout also changes how whole menus are
 * parcelled.
 */
package de.brilero.de.data3ready.config.model.bottom_menu

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import de.brilero.de.data3ready.config.adapter.BottomMenuItemTypeAdapter
import de.brilero.de.data3ready.config.adapter.ColorTypeAdapter
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuFilter
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuItem
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuItemType
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.publishDetail.PublishDetail
import de.brilero.vod.api.config.typeadapter.PublishTypeAdapter
import kotlinx.parcelize.parcelableCreator

data class BottomMenuItemImp(

    @SerializedName("id")
    override val id: String,

    @SerializedName("title")
    override val title: String,

    @JsonAdapter(BottomMenuItemTypeAdapter::class)
    @SerializedName("type")
    override val type: BottomMenuItemType,

    @SerializedName("default_icon")
    override val defaultIcon: String,

    @SerializedName("selected_icon")
    override val selectedIcon: String,

    @JsonAdapter(ColorTypeAdapter::class)
    @SerializedName("default_background_color")
    override val defaultBackgroundColor: Int,

    @JsonAdapter(ColorTypeAdapter::class)
    @SerializedName("selected_background_color")
    override val selectedBackgroundColor: Int,

    @SerializedName("metadata")
    override val metadata: BottomMenuItemMetadataImp,

    @SerializedName("publishing_rules")
    @JsonAdapter(PublishTypeAdapter::class)
    override val publishRule: PublishDetail

) : BottomMenuItem, Parcelable {
    /**
     * VIDEO, GAME, AUDIO and LOTTERY each map to the ContentType of the same name; any other
     * filter, null included, falls back to DEFAULT.
     */
    override val contentType: ContentType
        get() {
        return when (metadata?.filter) {
            BottomMenuFilter.VIDEO -> ContentType.VIDEO
            BottomMenuFilter.GAME -> ContentType.GAME
            BottomMenuFilter.AUDIO -> ContentType.AUDIO
            BottomMenuFilter.LOTTERY -> ContentType.LOTTERY
            else -> ContentType.DEFAULT
        }
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * The order is id, title, type, default icon, selected icon, the two colors, the metadata flag
     * with the metadata, and finally the publish rule.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeParcelable(type, flags)
        out.writeString(defaultIcon)
        out.writeString(selectedIcon)
        out.writeInt(defaultBackgroundColor)
        out.writeInt(selectedBackgroundColor)
        // Flag 1 tells the reader that a metadata block follows.
        if (metadata == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            metadata.writeToParcel(out, flags)
        }
        out.writeParcelable(publishRule, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BottomMenuItemImp> = object : Parcelable.Creator<BottomMenuItemImp> {
            // Kotlin evaluates the arguments left to right, which matches the write order. A null
            // string becomes empty through orEmpty, while a missing type, metadata or publish rule
            // throws through !!. A metadata flag of 0 therefore also fails here.
            override fun createFromParcel(input: Parcel): BottomMenuItemImp {
                return BottomMenuItemImp(
                    input.readString().orEmpty(),
                    input.readString().orEmpty(),
                    input.readParcelable<BottomMenuItemType>(BottomMenuItemImp::class.java.classLoader)!!,
                    input.readString().orEmpty(),
                    input.readString().orEmpty(),
                    input.readInt(),
                    input.readInt(),
                    (if (input.readInt() == 0) null else parcelableCreator<BottomMenuItemMetadataImp>().createFromParcel(input))!!,
                    input.readParcelable<PublishDetail>(BottomMenuItemImp::class.java.classLoader)!!
                )
            }

            // Returns an empty array of the requested length, which the Parcelable contract
            // requires.
            override fun newArray(size: Int): Array<BottomMenuItemImp?> {
                return arrayOfNulls(size)
            }
        }
    }
}
