/*
 * Page and menu config part whose default methods search pageConfigs: by page id, by a module id
 * inside a page, and by a collection id inside a module. Each search returns null for a null or
 * empty key, and otherwise returns the first match in list order, so duplicate ids resolve to the
 * earliest entry.
 */
package de.brilero.vod.api.config.model

import android.text.TextUtils
import de.brilero.vod.api.config.model.bottom_menu.BottomMenu
import de.brilero.vod.api.config.model.page.FooterItem
import de.brilero.vod.api.config.model.page.MainMenuItem
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.PageConfig
import de.brilero.vod.api.config.model.page.TopNavigationItem

interface ContentConfig : BaseConfig {
    /**
     * Abstract, with no default here, unlike the lookups below.
     */
    fun getSpecificPageConfig(pageId: String?): PageConfig?
    val pageConfigs: List<PageConfig>
    val mainMenuItemConfig: MainMenuItem?
    val footerItemList: List<FooterItem>
    val bottomMenuItems: List<BottomMenu>
    fun getPageConfig(pageId: String?): PageConfig? {
        return if (!pageId.isNullOrEmpty()) {
            for (pageConfig in pageConfigs) {
                if ((pageId == pageConfig.id)) {
                    return pageConfig
                }
            }
            null
        } else {
            null
        }
    }
    fun findPageConfigByModuleId(moduleId: String?): PageConfig? {
        return if (!moduleId.isNullOrEmpty()) {
            for (pageConfig in pageConfigs) {
                // A page with null modules is treated as having none.
                for (moduleConfig in pageConfig.modules ?: listOf()) {
                    if (moduleConfig.id == moduleId) {
                        return pageConfig
                    }
                }
            }
            null
        } else {
            null
        }
    }

    fun findCollectionModuleById(collectionId: String?): ModuleConfig? {
        return if (!collectionId.isNullOrEmpty()) {
            for (pageConfig in pageConfigs) {
                for (moduleConfig in pageConfig.modules ?: listOf()) {
                    // A module without collectionConfig gives null here, which never equals the
                    // non-empty collectionId, so that module is skipped.
                    val collectionConfig = moduleConfig.collectionConfig
                    if (collectionConfig?.id == collectionId) {
                        return moduleConfig
                    }
                }
            }
            null
        } else {
            null
        }
    }
    /**
     * Null when mainMenuItemConfig is null.
     */
    val topNavigationItems: List<TopNavigationItem>?
        get() = mainMenuItemConfig?.topNavigationItems

    /**
     * Gives the same result as getPageConfig, using TextUtils and find for the same empty check
     * and first-match rule.
     */
    fun getPageById(id: String?): PageConfig? {
        if (TextUtils.isEmpty(id)) {
            return null
        }
        return pageConfigs.find { it.id == id }
    }
}
