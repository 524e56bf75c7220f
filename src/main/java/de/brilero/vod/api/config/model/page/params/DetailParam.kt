package de.brilero.vod.api.config.model.page.params

import de.brilero.vod.api.config.model.page.ModuleDataSourceParam
import de.brilero.vod.api.generic.model.BaseContentItem

/**
 * Module data source call details parameters to retrieve movie or show
 */
interface DetailParam: ModuleDataSourceParam {
    /**
     * Nullable: callers must handle a missing item before loading details.
     */
    val item: BaseContentItem?
}
