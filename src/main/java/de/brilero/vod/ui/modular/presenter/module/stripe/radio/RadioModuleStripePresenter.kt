/*
 * Shows a radio module as one player view instead of an item list. Its holder has no title or
 * recycler view, and the presenter supplies neither a request range nor a presenter selector.
 * Binding passes the whole module config to the player view. Detaching the holder from the window
 * stops playback.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.radio

import android.content.Context
import android.util.Range
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.RadioModuleStripeBinding
import de.brilero.vod.ui.generic.presenter.PresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.presenter.module.ModulePresenter

class RadioModuleStripePresenter(
    context: Context,
    dataSourceLoader: DataSourceLoader,
) : ModulePresenter<RadioModuleStripePresenter.ViewHolder, ModuleConfig>(
    context, dataSourceLoader
) {
    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.radio_module_stripe,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder?, moduleConfig: ModuleConfig, adapterPosition: Int) {
        holder?.bind(moduleConfig)
    }

    /**
     * Stops playback each time the holder leaves the window, so a scrolled-off or recycled
     * holder's player does not keep running; nothing here restarts it on reattach.
     */
    override fun onViewDetachedWindow(holder: ViewHolder?) {
        holder?.releasePlayer()
    }

    /**
     * Always null regardless of config, like createPresenterSelector below, consistent with a
     * holder that has no recycler view.
     */
    override fun getRequestRange(moduleConfig: ModuleConfig?): Range<Int>? {
        return null
    }

    override fun createPresenterSelector(moduleConfig: ModuleConfig?): PresenterSelector? {
        return null
    }

    class ViewHolder(itemView: View) : ModulePresenter.ViewHolder(itemView) {
        override fun getTitleView(): TextView? = null
        override fun getRecyclerView(): RecyclerView? = null

        /**
         * The binding is created once per holder, when the holder is constructed.
         */
        private var binding = RadioModuleStripeBinding.bind(itemView)

        fun bind(moduleConfig: ModuleConfig) {
            binding.radioPlayerView.applyModuleConfig(moduleConfig)
        }

        fun releasePlayer() {
            binding.radioPlayerView.stopPlayback()
        }
    }
}
