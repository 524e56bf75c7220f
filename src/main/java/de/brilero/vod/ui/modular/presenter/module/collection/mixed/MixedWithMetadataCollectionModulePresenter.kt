/*
 * Reuses the titled collection layout, holder creation and binding of
 * MixedDefaultCollectionModulePresenter and changes only the card presenters. With
 * isToggolinoConfig set it still uses the list selector; otherwise it uses the alternate selector
 * in place of the standard one.
 */
package de.brilero.vod.ui.modular.presenter.module.collection.mixed

import android.content.Context
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.ApiConfig
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.ui.generic.presenter.ClassPresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.view.PresentersHelper

class MixedWithMetadataCollectionModulePresenter(
    context: Context?,
    dataSourceLoader: DataSourceLoader?
) : MixedDefaultCollectionModulePresenter(context, dataSourceLoader) {

    override fun createPresenterSelector(context: Context): ClassPresenterSelector? {
        val config: ApiConfig? = Components.get(Config::class.java)?.apiConfig
        return if (config != null && config.isToggolinoConfig) {
            PresentersHelper.createListSelector(context, true)
        } else {
            PresentersHelper.createAlternateSelector(context, true)
        }
    }
}
