/*
 * Pairs a parent module config with its child configs and the data source holders loaded for them,
 * and orders those holders to follow the order of the configs.
 */
package de.brilero.vod.ui.modular.view

import android.util.Pair

import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.ui.modular.DataSourceLoader

internal data class ModuleConfigDataGroup(
    val parentModuleConfig: ModuleConfig
) {
    val childConfigs: MutableList<ModuleConfig> = mutableListOf()

    /** The first element of each pair is a ModuleConfig id. */
    val dataSourceHolders: MutableList<Pair<String?, DataSourceLoader.DataSourceHolder>> = mutableListOf()

    /**
     * Ranks each holder by its id's position, with the parent first and then the children in list
     * order. Ids not found go last with Int.MAX_VALUE and keep their existing order, because
     * sortBy is stable. For example, parent a, children [b, c] and holders [c, x, a] become [a, c,
     * x].
     */
    fun sortDataSourceHolders() {
        val orderedIds = listOf(parentModuleConfig.id) + childConfigs.map { it.id }

        if (dataSourceHolders.size > 1)
            dataSourceHolders.sortBy { item -> orderedIds.indexOf(item.first).takeIf { it != -1 } ?: Int.MAX_VALUE }
    }

    /**
     * The parent is checked before the children, so it wins when a child shares its id. Among the
     * children the first match is returned, and null means no config has that id.
     */
    fun findConfigById(id: String?): ModuleConfig? {
        if (parentModuleConfig.id == id)
            return parentModuleConfig

        return childConfigs.find { it.id == id }
    }
}
