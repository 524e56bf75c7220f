/*
 * Contract for a parcelable page with identity, parent, title, page and stage kind, layout,
 * publishing rules and sub-page ids, plus an ordered module list that implementations change by
 * index, and build, which returns a PageConfig from a given module.
 */
package de.brilero.vod.api.config.model.page

import android.os.Parcelable
import de.brilero.vod.api.config.model.LayoutConfig
import de.brilero.vod.api.config.model.publishDetail.PublishDetail

interface PageConfig : Parcelable {

    val type: PageType
    val isAddFreePage: Boolean
    val id: String
    val parentId: String
    val modules: List<ModuleConfig>
    val stageType: StageType
    val subPages: List<String>
    val layoutConfig: LayoutConfig
    val title: String
    val published: PublishDetail

    /**
     * Will insert module at position index
     */
    fun addToIndex(index: Int, moduleConfig: ModuleConfig)
    fun removeFromIndex(index: Int)
    fun build(moduleConfig: ModuleConfig): PageConfig
}
