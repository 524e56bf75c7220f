/*
 * Page config that also carries an episode data source, which may be null.
 */
package de.brilero.vod.api.config.model.page

import de.brilero.vod.api.modular.model.ModuleDataSource

interface VerticalDetailPageConfig : PageConfig {
    val episodeDatasource: ModuleDataSource?
}
