/*
 * Shows video series items as Brilero cards with a purple theme. Text, layout and overlay handling
 * come from the Brilero base. This class adds the tint and the play-button state, and on click
 * runs the press animation before analytics and navigation to the series detail page. It is open,
 * so it can be subclassed.
 */
package de.brilero.vod.ui.modular.presenter.card.series

import android.graphics.Color
import androidx.core.content.ContextCompat
import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.SeriesItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.modular.presenter.card.generic.AnimationEndedListener

open class SeriesBrileroCardPresenter : BaseSeriesBrileroCardPresenter<SeriesItem>() {

    /**
     * Color resource id. It is the same purple the holder sets as its default accent.
     */
    override val themeColor: Int
        get() {
            return R.color.brilero_main_purple
        }

    override fun bindItem(module: ModuleConfig?, holder: ViewHolder?, item: SeriesItem) {
        super.bindItem(module, holder, item)

        holder?.run {
            // Resolved per bind, falling back to white when the holder has no context.
            setTint(
                getContext()?.let { context ->
                    ContextCompat.getColor(context, themeColor)
                } ?: Color.WHITE
            )
            bindPlayButtonFocusState(this, item, module, R.drawable.ic_unfocused_play_button, themeColor, false)
        }
    }

    override fun bindClick(module: ModuleConfig?, holder: ViewHolder?, item: SeriesItem) {
        super.bindClick(module, holder, item)

        holder?.playClickAnimation(object : AnimationEndedListener {
            override fun onAnimationEnded() {
                // Runs only after the animation ends. Both analytics calls happen in this order,
                // and only then does the detail page open.
                AnalyticsUtil.handleTeaserClickAndSetPageFindingMethod(module, item)
                AnalyticsUtil.handleCardClickInAnalyticsForPages(module, item)
                navigator?.showSeriesVerticalDetailPage(item, null)
            }
        })
    }
}
