/*
 * Same vertical stripe as its parent, but it returns an alternate presenter selector built with
 * the same flags, so items use the alternate presenters while layout, decoration and binding stay
 * inherited.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.mixed

import android.content.Context
import de.brilero.vod.ui.generic.presenter.PresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.view.PresentersHelper

class VerticalMixedWithMetadataStripeModulePresenter(
    context: Context,
    dataSourceLoader: DataSourceLoader,
) : VerticalMixedDefaultStripeModulePresenter(
    context, dataSourceLoader
) {
    private val metadataPresenterSelector: PresenterSelector =
        PresentersHelper.createAlternateSelector(context, false, true)

    override fun getPresenterSelector(): PresenterSelector {
        return metadataPresenterSelector
    }
}
