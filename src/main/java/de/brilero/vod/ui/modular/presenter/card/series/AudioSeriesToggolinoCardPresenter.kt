/*
 * Shows audio series items as Toggolino-style series cards. After the Toggolino base bind sets the
 * availability overlay, this class tints the card and play button blue and loads the audio book
 * series cover. A click runs the press animation first, then logs the finding method and opens the
 * audio series detail page. The navigation step is identical to the Brilero audio card; only the
 * layout and the play-button drawable differ.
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

class AudioSeriesToggolinoCardPresenter : BaseSeriesToggolinoCardPresenter<AudioSeriesItem>() {

    /**
     * Private rather than an override, because the Toggolino base declares no theme color. It
     * holds a color resource id that is resolved per bind.
     */
    private val themeColor: Int
        get() {
            return R.color.brilero_main_blue
        }

    override fun bindItem(module: ModuleConfig?, holder: ViewHolder?, item: AudioSeriesItem) {
        super.bindItem(module, holder, item)

        holder?.run {
            // A holder without a context cannot resolve the resource, so it is tinted white
            // instead.
            setTint(
                getContext()?.let { context ->
                    ContextCompat.getColor(context, themeColor)
                } ?: Color.WHITE
            )
            // Passes true as the last flag, where the Brilero variants pass false.
            bindPlayButtonFocusState(this, item, module, R.drawable.ic_unfocused_toggolino_audio_play_button, themeColor, true)
        }
    }

    override fun bindClick(module: ModuleConfig?, holder: BaseSeriesToggolinoCardPresenter<AudioSeriesItem>.ViewHolder?, item: AudioSeriesItem) {
        super.bindClick(module, holder, item)

        holder?.playClickAnimation(object : AnimationEndedListener {
            override fun onAnimationEnded() {
                // If no analytics handler is registered, logging is skipped and the detail page
                // still opens.
                val logHandler: AnalyticsLogHandler? = Components.get(AnalyticsLogHandler::class.java)

                logHandler?.let {
                    // For example, a finding-method title of "Top" becomes "Stripe: Top".
                    it.setPageFindingMethod("Stripe: "
                            + it.getFindingMethodTitle(module))
                }
                navigator?.showAudioSeriesVerticalDetailPage(item, null)
            }
        })
    }

    override fun bindCover(holder: ViewHolder?, module: ModuleConfig?, item: AudioSeriesItem) {
        // Replaces the base cover binding. A null holder loads nothing.
        holder?.let {
            UiUtils.loadImage(
                item.audioBookSeriesCover,
                    it.getCoverImage(),
                R.drawable.ic_placeholder_no_background
            )
        }
    }
}
