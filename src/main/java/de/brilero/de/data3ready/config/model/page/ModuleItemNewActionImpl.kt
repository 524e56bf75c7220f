/*
 * Holds a page module item's action as parsed from JSON by Gson, exposes it through the
 * ModuleItemNewAction interface, and lets it move between Android components as a Parcelable. Gson
 * fills the constructor fields by their serialized keys, and the interface getters return those
 * fields unchanged. writeToParcel writes all seventeen strings in constructor order, and CREATOR
 * rebuilds the object by reading them back in that same order, so the two must always change
 * together. The companion also checks whether an action type string is one of the two fake-door
 * types.
 */
package de.brilero.de.data3ready.config.model.page

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.config.model.page.ModuleItemNewAction
import de.brilero.vod.api.config.model.page.NewActionType

/**
 * Most fields are private and reached only through the interface overrides below, while the two
 * vertical fields override interface properties directly in the constructor.
 */
data class ModuleItemNewActionImpl(
        @SerializedName("type")
        private val type: String,
        @SerializedName("page_id")
        private val newActionPageId: String?,
        @SerializedName("u_name")
        private val newActionUName: String?,
        @SerializedName("name")
        private val newActionName: String?,
        @SerializedName("asset_type")
        private val newActionAssetType: String?,
        @SerializedName("redirect_url")
        private val newActionRedirectUrl: String?,
        @SerializedName("email_address")
        private val newActionEmailAddress: String?,
        @SerializedName("property_type")
        private val newActionDetailPageType: String?,
        @SerializedName("property_uname")
        val newActionPropertyUName: String?,
        @SerializedName("title")
        val newActionTitle: String?,
        @SerializedName("title_id")
        val newActionTitleId: String?,
        @SerializedName("description")
        val newActionDescription: String?,
        @SerializedName("image")
        val newActionImage: String?,
        @SerializedName("label_ok")
        private val newActionLabelOk: String?,
        @SerializedName("label_cancel")
        private val newActionLabelCancel: String?,
        @SerializedName("vertical_u_name")
        override val verticalDetailPadeUName: String?,
        @SerializedName("vertical_type")
        override val verticalDetailPadeType: String?
) : ModuleItemNewAction, Parcelable {

    override val actionType get() = type

    override val pageId get() = newActionPageId

    override fun getuName() = newActionUName

    override val name get() = newActionName

    override val assetType get() = newActionAssetType

    override val redirectUrl get() = newActionRedirectUrl

    override val emailAddress get() = newActionEmailAddress

    override val detailPageType get() = newActionDetailPageType

    override val propertyUName get() = newActionPropertyUName

    override val title get() = newActionTitle

    override val titleId get() = newActionTitleId

    override val description get() = newActionDescription

    override val image get() = newActionImage

    override val labelOk get() = newActionLabelOk

    override val labelCancel get() = newActionLabelCancel
    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors,
     * which fits because only strings are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is a contract with createFromParcel, which passes the read values
     * positionally to the constructor. Adding or moving a field means changing both places at the
     * same position, or every later value lands in the wrong property.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(newActionPageId)
        dest.writeString(newActionUName)
        dest.writeString(newActionName)
        dest.writeString(newActionAssetType)
        dest.writeString(newActionRedirectUrl)
        dest.writeString(newActionEmailAddress)
        dest.writeString(newActionDetailPageType)
        dest.writeString(newActionPropertyUName)
        dest.writeString(newActionTitle)
        dest.writeString(newActionTitleId)
        dest.writeString(newActionDescription)
        dest.writeString(newActionImage)
        dest.writeString(newActionLabelOk)
        dest.writeString(newActionLabelCancel)
        dest.writeString(verticalDetailPadeUName)
        dest.writeString(verticalDetailPadeType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModuleItemNewActionImpl> = object : Parcelable.Creator<ModuleItemNewActionImpl> {
            // Reads the fields in the same order writeToParcel writes them
            override fun createFromParcel(parcel: Parcel) = ModuleItemNewActionImpl(
                    parcel.readString()!!, parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString()
            )

            // Android uses this when unparcelling arrays, and the slots start as null.
            override fun newArray(size: Int) = arrayOfNulls<ModuleItemNewActionImpl>(size)
        }

        /**
         * Returns true only when the string exactly equals the type of FAKE_DOOR or of
         * FAKE_DOOR_REDIRECT. The comparison is a case-sensitive equals, so any other string,
         * including one that differs only in case, gives false.
         */
        fun isFakeDoorActionType(actionType: String): Boolean =
                NewActionType.FAKE_DOOR.type == actionType ||
                NewActionType.FAKE_DOOR_REDIRECT.type == actionType
    }
}
