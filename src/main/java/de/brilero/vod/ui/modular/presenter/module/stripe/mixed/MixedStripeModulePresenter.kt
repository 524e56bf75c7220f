/*
 * Abstract base that ties mixed stripes to StripeModulePresenter and requires their holders to
 * extend its own ViewHolder. It adds no behaviour of its own.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.mixed

import android.content.Context
import android.view.View
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.presenter.module.stripe.StripeModulePresenter

abstract class MixedStripeModulePresenter<THolder : MixedStripeModulePresenter.ViewHolder>(
    context: Context,
    dataSourceLoader: DataSourceLoader,
) : StripeModulePresenter<THolder>(
    context,
    dataSourceLoader
) {
    abstract class ViewHolder(itemView: View) : StripeModulePresenter.ViewHolder(itemView)
}
