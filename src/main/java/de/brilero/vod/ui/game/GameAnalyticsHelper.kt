/*
 * Reports the start of a game to analytics at most once per AnalyticsLogHandler, guarded by its
 * gameStartEventTracked flag. A single call records the game's uName and may switch media sampling
 * on. It then logs a "GAME" start interaction and sends the game's tracking id to the targeting
 * engine.
 */
package de.brilero.vod.ui.game

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.ui.utils.AdobeAnalyticsHeartbeatManager
import de.brilero.vod.ui.utils.AdobeTargetingParameterUtils

object GameAnalyticsHelper {

    fun trackGameStart(
        gameItem: GameItem?,
        analyticsLogHandler: AnalyticsLogHandler?,
        analyticsHeartbeatManager: AdobeAnalyticsHeartbeatManager?
    ) {
        // A null handler skips everything, and a handler whose flag is already set ignores
        // repeated calls.
        if (analyticsLogHandler != null && !analyticsLogHandler.gameStartEventTracked) {

            val lastCharacterFavorited = analyticsLogHandler.isLastCharacterFavorited

            analyticsLogHandler.setNielsenGameStartUName(gameItem?.uName)

            if (analyticsHeartbeatManager?.isAuthorizedToSendHeartbeats() == true) {
                // Sampling is switched on through the handler registered in Components, not the
                // one passed in, and only when heartbeats are authorized.
                Components.get(AnalyticsLogHandler::class.java)
                    ?.setIsMediaSamplingTurnedOn(true)
            }

            analyticsHeartbeatManager?.logMediaInteraction(
                "GAME",
                true,
                null,
                null,
                lastCharacterFavorited,
                "start"
            )

            //send game data to adobe engine
            AdobeTargetingParameterUtils.sendDataToAdobeEngineForRecommendationStripe(
                null,
                "ooyalaID=" + gameItem?.trackingUId,
                analyticsLogHandler.determineContentItemWorldValue(analyticsLogHandler.lastGameContentWorldItem)
            )
            // The flag is set only after all reporting steps have run.
            analyticsLogHandler.gameStartEventTracked = true
        }
    }

}
