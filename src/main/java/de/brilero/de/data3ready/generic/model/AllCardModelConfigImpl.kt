/*
 * Wraps a ModuleConfig and delegates the interface to it, narrowing origin items and videos to the
 * implementation types. It parcels itself by writing only the wrapped config.
 */
package de.brilero.de.data3ready.generic.model

import android.os.Parcel
import android.os.Parcelable
import de.brilero.de.data3ready.config.model.page.ModuleConfigImpl
import de.brilero.de.data3ready.config.model.page.ModuleItemImpl
import de.brilero.vod.api.config.model.page.ModuleConfig

class AllCardModelConfigImpl(val moduleConfig: ModuleConfig) : ModuleConfig by moduleConfig,
    ModuleConfigImpl(moduleConfig), Parcelable {

    /**
     * The cast does not check elements, so an item of another type fails only where it is used as
     * a ModuleItemImpl.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getOriginItems(): List<ModuleItemImpl> = moduleConfig.originItems as List<ModuleItemImpl>

    override fun getVideos(): VideoItemImpl? = moduleConfig.videos as VideoItemImpl?

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The wrapped config must be Parcelable or this throws ClassCastException;
        // createFromParcel reads it back and wraps it again.
        dest.writeParcelable(moduleConfig as Parcelable, flags)
    }

    companion object CREATOR : Parcelable.Creator<AllCardModelConfigImpl> {
        override fun createFromParcel(parcel: Parcel): AllCardModelConfigImpl {
            return AllCardModelConfigImpl(
                parcel.readParcelable<Parcelable>(AllCardModelConfigImpl::class.java.classLoader) as ModuleConfig
            )
        }

        override fun newArray(size: Int): Array<AllCardModelConfigImpl?> {
            return arrayOfNulls(size)
        }
    }

}
