package de.brilero.de.data3ready.config.model.page

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.config.model.page.VerticalDetailPageConfig
import de.brilero.vod.api.modular.model.ModuleDataSource

/**
 * Built through the base no-arg constructor, so all inherited fields start null. Gson fills
 * episodeDatasource from "datasource".
 */
class VerticalDetailPageConfigImpl : PageConfigImpl(), VerticalDetailPageConfig, Parcelable {
    //region Deserialized Properties
    @SerializedName("datasource")
    override val episodeDatasource: ModuleDataSource? = null
    //endregion

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // only a presence marker is written; no state is parcelled
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VerticalDetailPageConfigImpl> {
            override fun createFromParcel(p: Parcel): VerticalDetailPageConfigImpl {
                // Consumes the marker to keep the read position in step. The result is an empty
                // instance without any base-class data.
                p.readInt()
                return VerticalDetailPageConfigImpl()
            }

            override fun newArray(size: Int): Array<VerticalDetailPageConfigImpl?> =
                arrayOfNulls(size)
        }
    }
}
