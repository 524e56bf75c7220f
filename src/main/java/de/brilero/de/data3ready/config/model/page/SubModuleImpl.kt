/*
 * Wraps one ModuleConfigImpl, which Gson reads from "module", and hands it out through SubModule
 * as a ModuleConfig. In a parcel it is just that module's parcelable, and reading it back uses !!,
 * so a null module in the parcel throws.
 */
package de.brilero.de.data3ready.config.model.page

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.SubModule

data class SubModuleImpl(
    @SerializedName("module")
    private var module: ModuleConfigImpl
) : Parcelable, SubModule {

    internal constructor(parcel: Parcel) : this(
        parcel.readParcelable(SubModuleImpl::class.java.classLoader)!!
    )

    override val moduleConfig: ModuleConfig
        get() = module

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(module, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubModuleImpl> {
            override fun createFromParcel(`in`: Parcel) = SubModuleImpl(`in`)
            override fun newArray(size: Int) = arrayOfNulls<SubModuleImpl>(size)
        }
    }
}
