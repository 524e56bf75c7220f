/*
 * Holds the content configuration that Gson parses, covering the main menu, the per-page configs
 * and the footer menu. It answers page lookups by id through a map that is built lazily. The map
 * is first built on the first getSpecificPageConfig call. update copies the main menu and the page
 * list from the subject's new state and then rebuilds the map, so later lookups see the new list.
 * The bottom-menu and footer accessors return empty lists when their source is null.
 */
package de.brilero.de.data3ready.config.model

import com.google.gson.annotations.SerializedName
import de.brilero.de.data3ready.config.model.page.FooterItemImpl
import de.brilero.de.data3ready.config.model.page.MainMenuItemImp
import de.brilero.de.data3ready.config.model.page.PageConfigImpl
import de.brilero.vod.api.component.ComponentObserver
import de.brilero.vod.api.config.model.BaseConfig
import de.brilero.vod.api.config.model.ContentConfig
import de.brilero.vod.api.config.model.bottom_menu.BottomMenu
import de.brilero.vod.api.config.model.page.FooterItem
import de.brilero.vod.api.config.model.page.PageConfig

class ContentConfigThreeReady : ComponentObserver<BaseConfig>(), ContentConfig {

    @SerializedName("main_menu")
    private var mainMenuItem: MainMenuItemImp? = null

    @SerializedName("configs")
    override var pageConfigs: List<PageConfigImpl> = mutableListOf()

    @SerializedName("footer_menu")
    private var footerItems: MutableList<FooterItemImpl>? = null

    /**
     * Cache keyed by PageConfig id; null means it has not been built yet, while an empty map means
     * there were no pages.
     */
    private var mPageConfigsMap: HashMap<String, PageConfig>? = null

    override val bottomMenuItems: List<BottomMenu>
        get() = mainMenuItem?.bottomMenuItems.orEmpty()

    override val mainMenuItemConfig: MainMenuItemImp?
        get() = mainMenuItem

    override val footerItemList: List<FooterItem>
        get() = footerItems.orEmpty()

    override fun getSpecificPageConfig(pageId: String?): PageConfig? {
        if (mPageConfigsMap == null) {
            populatePageConfigsMap()
        }
        // Returns null both for an unknown id and for a null pageId that is not a key in the map.
        return if (mPageConfigsMap?.containsKey(pageId) == true) mPageConfigsMap!![pageId] else null
    }

    private fun populatePageConfigsMap() {
        mPageConfigsMap = hashMapOf()
        if (pageConfigs.isNotEmpty()) {
            for (item in pageConfigs) {
                // With duplicate ids the later entry wins; for example, two configs with id "home"
                // leave only the second one in the map.
                mPageConfigsMap?.let { it[item.id] = item }
            }
        }
    }

    /**
     * A new state is applied only when it is a ContentConfig; any other state leaves the fields
     * and the map unchanged.
     */
    override fun update() {
        componentSubject.getUpdatedState()?.let {
            if (it is ContentConfig) {
                mainMenuItem = it.mainMenuItemConfig as MainMenuItemImp?
                pageConfigs = it.pageConfigs as List<PageConfigImpl>
                populatePageConfigsMap()
            }
        }
    }

}
