/*
 * Shows audio series items as Brilero-style series cards. It reuses the shared Brilero binding for
 * texts and overlays, then tints the card and its play button with the blue theme, loads the
 * series cover and handles clicks. A click first plays the press animation. Only when that
 * animation ends does it log the finding method and open the audio series detail page, so
 * navigation always follows the press feedback.
 */
package de.brilero.vod.ui.modular.presenter.card.series

import android.graphics.Color
import androidx.core.content.ContextCompat
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.AudioSeriesItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.modular.presenter.card.generic.AnimationEndedListener

class AudioSeriesBrileroCardPresenter : BaseSeriesBrileroCardPresenter<AudioSeriesItem>() {

    override val themeColor: Int
        get() {
            return R.color.brilero_main_blue
        }

    override fun bindItem(module: ModuleConfig?, holder: ViewHolder?, item: AudioSeriesItem) {
        super.bindItem(module, holder, item)

        holder?.run {
            // Resolving the resource needs a context, so a holder without one is tinted white
            // instead.
            setTint(
                getContext()?.let { context ->
                    ContextCompat.getColor(context, themeColor)
                } ?: Color.WHITE
            )
            // Passes false as the last flag, while the Toggolino audio card passes true for the
            // same call.
            bindPlayButtonFocusState(this, item, module, R.drawable.ic_unfocused_audio_play_button, themeColor, false)
        }
    }

    override fun bindClick(module: ModuleConfig?, holder: BaseSeriesBrileroCardPresenter<AudioSeriesItem>.ViewHolder?, item: AudioSeriesItem) {
        super.bindClick(module, holder, item)

        holder?.playClickAnimation(object : AnimationEndedListener {
            override fun onAnimationEnded() {
                // The handler is looked up only when the animation ends. If none is registered,
                // logging is skipped but navigation still happens.
                val logHandler: AnalyticsLogHandler? = Components.get(AnalyticsLogHandler::class.java)

                logHandler?.let {
                    // Plain concatenation: a finding-method title of "Top" gives "Stripe: Top".
                    it.setPageFindingMethod("Stripe: "
                            + it.getFindingMethodTitle(module))
                }
                navigator?.showAudioSeriesVerticalDetailPage(item, null)
            }
        })
    }

    override fun bindCover(holder: ViewHolder?, module: ModuleConfig?, item: AudioSeriesItem) {
        // Overrides cover loading to use audioBookSeriesCover, with a placeholder that has no
        // background. A null holder loads nothing.
        holder?.let {
            UiUtils.loadImage(
                item.audioBookSeriesCover,
                    it.getCoverImage(),
                R.drawable.ic_placeholder_no_background
            )
        }
    }
}
