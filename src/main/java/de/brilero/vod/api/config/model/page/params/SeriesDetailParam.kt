package de.brilero.vod.api.config.model.page.params

import de.brilero.vod.api.config.model.page.ModuleDataSourceParam

/**
 * Module data source call details parameters to retrieve a series or one of its episodes
 */
interface SeriesDetailParam: ModuleDataSourceParam {
    /**
     * Both ids are nullable, and callers must handle either being absent.
     */
    val seriesId: String?

    val episodeId: String?
}
