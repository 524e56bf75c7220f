/*
 * Receives Yospace session analytics callbacks. Ad break, advert and tracking events are only
 * written to the debug log. Session and tracking errors are wrapped in player exceptions and sent
 * to the injected error reporting provider. Analytic updates are ignored.
 */
package de.cyletra.vp2gen.yospace.model

import com.yospace.admanagement.AdBreak
import com.yospace.admanagement.Advert
import com.yospace.admanagement.AnalyticEventObserver
import com.yospace.admanagement.Session
import com.yospace.admanagement.TrackingErrors

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider

import timber.log.Timber

class YospaceEventObserver(
    val errorReportingProvider: PlayerErrorReportingProvider
    ): AnalyticEventObserver {

    override fun onAdvertBreakEnd(session: Session) {
        Timber.d("PlayerYospaceController::+++-> Ad break end")
    }

    override fun onAdvertBreakStart(adBreak: AdBreak?, session: Session) {
        Timber.d("PlayerYospaceController::+++-> Ad break start")
    }

    override fun onAdvertEnd(session: Session) {
        Timber.d("PlayerYospaceController::+++-> Advert end")
    }

    override fun onAdvertStart(advert: Advert, session: Session) {
        Timber.d("PlayerYospaceController::+++-> Advert start")
    }

    override fun onSessionError(error: AnalyticEventObserver.SessionError, session: Session) {
        // A timeout also leaves a breadcrumb before the report, so it appears in the trail ahead
        // of the exception; every session error is reported, whether it is a timeout or not.
        if (error == AnalyticEventObserver.SessionError.TIMEOUT){
            errorReportingProvider.leaveBreadcrumb("PlayerYospaceController::+++-> Session Timeout")
        }
        errorReportingProvider.report(
            PlayerYospaceSessionException(error),
            "Error in yospace session.")
    }

    override fun onTrackingError(error: TrackingErrors.Error, session: Session) {
        // The report message carries the error's JSON form, while the exception keeps the error
        // object itself.
        errorReportingProvider.report(
            PlayerYospaceTrackingException(error),
            "Error in yospace tracking. Error: ${error.toJsonString()}"
        )
    }

    override fun onTrackingEvent(type: String, session: Session) {
        Timber.d("PlayerYospaceController::+++-> Advert tracking:$type")
    }

    override fun onEarlyReturn(adBreak: AdBreak, session: Session) {
        Timber.d("PlayerYospaceController::+++-> Adbreak early return:${adBreak.identifier}")
    }

    // Analytic updates are not handled by the player.
    override fun onAnalyticUpdate(session: Session) { }
}
