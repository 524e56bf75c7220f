package de.brilero.de.data3ready.config.model.page

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.config.model.page.VerticalDetailPageConfig
import de.brilero.vod.api.modular.model.ModuleDataSource

/**
 * Gson builds it through the no-arg constructor, which starts from the base defaults, and fills
 * episodeDatasource from "datasource". The parcel holds the base page config, then the datasource.
 */
class VerticalDetailPageConfigImpl : PageConfigImpl, VerticalDetailPageConfig, Parcelable {
    //region Deserialized Properties
    @SerializedName("datasource")
    override val episodeDatasource: ModuleDataSource?
    //endregion

    constructor() : super() {
        episodeDatasource = null
    }

    internal constructor(parcel: Parcel) : super(parcel) {
        episodeDatasource = parcel.readParcelable<ModuleDataSource>(ModuleDataSource::class.java.classLoader)
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(episodeDatasource, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VerticalDetailPageConfigImpl> {
            override fun createFromParcel(p: Parcel): VerticalDetailPageConfigImpl {
                return VerticalDetailPageConfigImpl(p)
            }

            override fun newArray(size: Int): Array<VerticalDetailPageConfigImpl?> =
                arrayOfNulls(size)
        }
    }
}
