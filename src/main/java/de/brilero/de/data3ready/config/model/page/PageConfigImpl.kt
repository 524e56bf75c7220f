/*
 * Holds one page's configuration, which Gson fills from JSON by the serialized names and which can
 * travel between Android components as a Parcelable. Modules sit in a private nullable list of
 * nullable items; the public modules view drops nulls and, on its first read, sets each module's
 * parentId to this page's id. build, addToIndex and removeFromIndex edit that list in place,
 * creating it when it is absent. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must change together.
 */
package de.brilero.de.data3ready.config.model.page

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import de.brilero.de.data3ready.config.adapter.PageTypeAdapter
import de.brilero.de.data3ready.config.model.LayoutConfigImpl
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.PageConfig
import de.brilero.vod.api.config.model.page.PageType
import de.brilero.vod.api.config.model.page.StageType
import de.brilero.vod.api.config.model.publishDetail.PublishDetail
import de.brilero.vod.api.config.typeadapter.PublishTypeAdapter

open class PageConfigImpl(
    @SerializedName("id")
    override val id: String,
    @SerializedName("title")
    override var title: String,
    @SerializedName("type")
    @JsonAdapter(PageTypeAdapter::class)
    override val type: PageType,
    @SerializedName("parent")
    override val parentId: String,
    @SerializedName("modules")
    private var _modules: MutableList<ModuleConfigImpl?>?,
    @SerializedName("layout_config")
    override var layoutConfig: LayoutConfigImpl,
    @SerializedName("subpages")
    override var subPages: List<String>,
    @SerializedName("publish_rules")
    @JsonAdapter(PublishTypeAdapter::class)
    override val published: PublishDetail,
    @SerializedName("ad_free_page")
    override val isAddFreePage: Boolean = false,
    @SerializedName("stage_type")
    override val stageType: StageType
) : PageConfig, Parcelable {

    /**
     * Sets empty defaults and the ad flag to false. VerticalDetailPageConfigImpl builds on
     * this constructor.
     */
    constructor() : this("", "", PageType.Dynamic, "", null, LayoutConfigImpl(), emptyList(), PublishDetail(), false, StageType.NO_STAGE)

    /**
     * Being transient, Gson neither reads nor writes this flag, so it is false after
     * deserialization and the first modules read stamps the parent ids.
     */
    @Transient
    private var moduleParentsInitialized = false

    override val modules: List<ModuleConfig>
        get() {
            // Runs only once; modules added later through build or addToIndex get their parent id
            // there.
            initModuleConfigParents()
            // Nulls stay in _modules, so indexes given to addToIndex and removeFromIndex count
            // them, but they are hidden here; a null list yields an empty list.
            return _modules?.filterNotNull().orEmpty()
        }

    /**
     * Copies the module's title and layout onto the page, then appends the module with its
     * parentId set to this page; a layout that is not a LayoutConfigImpl makes the cast throw
     * ClassCastException.
     */
    override fun build(moduleConfig: ModuleConfig): PageConfig {
        title = moduleConfig.title
        layoutConfig = moduleConfig.pageLayoutConfig as LayoutConfigImpl

            if (_modules == null) {
                _modules = mutableListOf()
            }

            (moduleConfig as ModuleConfigImpl?)?.let {
                it.parentId = id
                _modules?.add(it)
            }

        return this
    }

    /**
     * The index must lie in 0..size of the raw list, nulls included, or MutableList.add throws;
     * the module must be a ModuleConfigImpl.
     */
    override fun addToIndex(index: Int, moduleConfig: ModuleConfig) {
        if (_modules == null) {
            _modules = mutableListOf()
        }

        _modules!!.add(index, (moduleConfig as ModuleConfigImpl).also { it.parentId = id })
    }

    /**
     * Does nothing while the list is null; an index outside the list throws.
     */
    override fun removeFromIndex(index: Int) {
        _modules?.removeAt(index)
    }

    /**
     * Example: a page with id "home" and two deserialized modules sets both parentIds to "home" on
     * the first modules read, and later reads skip the loop.
     */
    private fun initModuleConfigParents() {
        if (!moduleParentsInitialized) {
            moduleParentsInitialized = true
            _modules?.forEach { moduleConfig: ModuleConfigImpl? -> moduleConfig?.parentId = id }
        }
    }

    /**
     * type, layoutConfig and published are read with !!, so a null in the parcel throws. The
     * module block is a flag, 0 for a null list, otherwise a count followed by that many items,
     * e.g. 1, 2, then two modules.
     */
    internal constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readParcelable<PageType>(PageConfigImpl::class.java.classLoader)!!,
        parcel.readString().orEmpty(),
        if (parcel.readInt() == 0) null else arrayListOf<ModuleConfigImpl?>().apply {
            repeat(parcel.readInt()) {
                add(parcel.readParcelable(PageConfigImpl::class.java.classLoader))
            }
        },
        parcel.readParcelable<LayoutConfigImpl>(PageConfigImpl::class.java.classLoader)!!,
        parcel.createStringArrayList().orEmpty(),
        parcel.readParcelable<PublishDetail>(PageConfigImpl::class.java.classLoader)!!,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) StageType.NO_STAGE else StageType.valueOf(parcel.readString()!!)
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeParcelable(type, flags)
        parcel.writeString(parentId)
        // 0 marks a null list, 1 is followed by its size and items
        if (_modules == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(_modules!!.size)
            _modules!!.forEach { parcel.writeParcelable(it, flags) }
        }
        parcel.writeParcelable(layoutConfig, flags)
        parcel.writeStringList(subPages)
        parcel.writeParcelable(published, flags)
        parcel.writeInt(if (isAddFreePage) 1 else 0)
        val stageType = this.stageType
        if (stageType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(stageType.name)
        }
    }

    /**
     * Android finds this static field, exposed through JvmField, to rebuild instances;
     * VerticalDetailPageConfigImpl declares its own.
     */
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PageConfigImpl> {
            override fun createFromParcel(parcel: Parcel) = PageConfigImpl(parcel)
            override fun newArray(size: Int) = arrayOfNulls<PageConfigImpl>(size)
        }
    }
}
