package de.brilero.vod.ui.player

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.interfaces.PlayerAdProgressProvider
import kotlinx.coroutines.flow.collectLatest

/*
 * Subscribes to the ad progress provider and listens to the non-linear ad clicks.
 * When an ad is clicked, player will be paused and it's ad url will be opened.
 */
internal suspend fun CbcPlayerCoreFragment.initAdProgressAdClick(
    adProgressProvider: PlayerAdProgressProvider?
) {
    // A newer click cancels any handling still running for the previous one.
    adProgressProvider?.onNonLinearAdClick?.collectLatest {
        // Without an advisor URL the click is ignored and playback keeps running.
        adProgressProvider.getAdvisorURL()?.let { advisorUrl ->
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(advisorUrl.toString())
            }.let {
                try {
                    startActivity(it)
                    PlayerApi.controls.pause()
                } catch (e: ActivityNotFoundException) {
                    // No app can open the ad url; playback keeps running.
                }
            }
        }
    }
}
