package de.brilero.vod.api.modular.model

import android.os.Parcelable
import android.util.Range
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.config.model.page.ModuleDataSourceMethod
import de.brilero.vod.api.config.model.page.ModuleDataSourceParams
import kotlinx.parcelize.Parcelize

/**
 * The data source of a module as the config JSON gives it: the service, the request (whose method
 * selects how the module's items are fetched) and the request params.
 */
@Parcelize
class ModuleDataSource(
    @SerializedName("Service")
    @Expose
    var service: String? = null,

    @SerializedName("request")
    @Expose
    var request: ModuleDataSourceRequest? = null,

    @SerializedName("params")
    @Expose
    var params: ModuleDataSourceParams? = null
) : Parcelable {

    /**
     * The params are copied, so filter ids set on the copy do not change the original.
     */
    constructor(orig: ModuleDataSource) : this(
        orig.service,
        orig.request?.let { ModuleDataSourceRequest(it.method, it.id) },
        orig.params?.let { ModuleDataSourceParams(it) }
    )

    /**
     * The range of the first page: 0 until the configured page size; null without a size.
     */
    fun getRequestRange(): Range<Int>? = params?.getSize()?.let { Range(0, it) }

    /** The property form of [getRequestRange]. */
    val requestRange: Range<Int>?
        @JvmName("requestRangeValue") get() = getRequestRange()

    override fun toString(): String = "ModuleDataSource(service=$service, method=${request?.method})"
}

/**
 * An unknown method in the JSON is read as null.
 */
@Parcelize
class ModuleDataSourceRequest(
    @SerializedName("method")
    @Expose
    var method: ModuleDataSourceMethod? = null,

    /** The id the request names, e.g. the lottery of the Lottery* methods. */
    @SerializedName("id")
    @Expose
    var id: String? = null
) : Parcelable
