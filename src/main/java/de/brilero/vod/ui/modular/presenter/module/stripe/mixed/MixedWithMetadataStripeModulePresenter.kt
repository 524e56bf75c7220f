/*
 * A mixed stripe that behaves like the default one, except that its items come from the alternate
 * selector, because createPresenterSelector returns this overridden presenterSelector.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.mixed

import android.content.Context
import de.brilero.vod.ui.generic.presenter.PresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.view.PresentersHelper

class MixedWithMetadataStripeModulePresenter(
    context: Context,
    dataSourceLoader: DataSourceLoader
) : MixedDefaultStripeModulePresenter(context, dataSourceLoader) {

    override val presenterSelector: PresenterSelector? =
        PresentersHelper.createAlternateSelector(context, false)
}
