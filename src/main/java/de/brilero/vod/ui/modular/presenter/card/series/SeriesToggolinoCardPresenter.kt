/*
 * Series card presenter. On click it runs the base handling and plays the card's click animation.
 * Only after the animation ends does it report the click to analytics and open the series'
 * vertical detail page. On bind it tints the card and its play button with the main purple color.
 */
package de.brilero.vod.ui.modular.presenter.card.series

import androidx.core.content.ContextCompat
import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.SeriesItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.modular.presenter.card.generic.AnimationEndedListener

class SeriesToggolinoCardPresenter : BaseSeriesToggolinoCardPresenter<SeriesItem>() {
    override fun onClicked(
        module: ModuleConfig?,
        holder: ViewHolder?,
        item: SeriesItem
    ) {
        super.onClicked(module, holder, item)
        holder?.playClickAnimation(object : AnimationEndedListener {
            override fun onAnimationEnded() {
                AnalyticsUtil.handleCardClickInAnalyticsForPages(module, item)
                navigator?.showSeriesVerticalDetailPage(item, null)
            }
        })
    }

    override fun bindViewHolder(
        module: ModuleConfig?,
        holder: ViewHolder?,
        item: SeriesItem
    ) {
        super.bindViewHolder(module, holder, item)
        if (holder != null) {
            // With no context the color can't be resolved, so the tint falls back to -1.
            holder.setTint(context?.let { ContextCompat.getColor(it, R.color.brilero_main_purple) } ?: -1)
            bindPlayButton(
                holder,
                item,
                module,
                R.drawable.ic_unfocused_toggolino_play_button,
                R.color.brilero_main_purple,
                true
            )
        }
    }
}
