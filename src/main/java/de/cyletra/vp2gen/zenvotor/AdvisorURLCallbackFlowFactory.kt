/*
 * Turns a stream of ad slot APIs into a stream of optional click-through callbacks. A null API
 * yields null. For a live API, start and nonlinear-detected events load the current ad, while
 * finish and stop events yield null. An ad whose hasClickThrough is false also yields null. A
 * returned callback calls clickThrough(true) and awaits the URL when invoked.
 */
package de.cyletra.vp2gen.zenvotor

import de.cyletra.vp2gen.extension.flowFrom
import java.net.URL
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import timber.log.Timber
import tv.zenvotor.smartclientcore.EVENT
import tv.zenvotor.smartclientcore.interfaces.AdSlotAPIInterface

// Wrapper around the api click-through call; passes true to the api and resolves the click-through URL
typealias callThroughFunction = suspend () -> URL

class AdvisorURLCallbackFlowFactory {

    @OptIn(ExperimentalCoroutinesApi::class)
    fun createAdvisorURLCallbackFlow(adApi: Flow<AdSlotAPIInterface?>): Flow<callThroughFunction?> {
        // transformLatest cancels the collection for the previous API when a new value arrives, so
        // events from an old slot stop producing callbacks.
        return adApi.transformLatest { api ->
            when (api) {
                null -> emitAll(flowOf(null)) // reset ad callback
                else -> emitAll(loadingAd(api))
            }
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun loadingAd(api: AdSlotAPIInterface): Flow<callThroughFunction?> {

        // Five API events collapse into two enum values, so the logic below only distinguishes
        // start from finish.
        val events = merge(
            api.onEvent(EVENT.ON_AD_STARTED).map { AdEvents.AdStarted },
            api.onEvent(EVENT.ON_NONLINEAR_DETECTED).map { AdEvents.AdStarted },
            api.onEvent(EVENT.ON_AD_SLOT_FINISHED).map { AdEvents.AdSlotFinished },
            api.onEvent(EVENT.ON_AD_NONLINEAR_FINISHED).map { AdEvents.AdSlotFinished },
            api.onEvent(EVENT.ON_AD_NONLINEAR_STOPPED).map { AdEvents.AdSlotFinished },
        ).onEach { event ->
            when (event) {
                AdEvents.AdStarted -> Timber.d("Started new Ad, loading Ad")
                AdEvents.AdSlotFinished -> Timber.d("Ad slot finished, resetting loaded ad")
            }
        }

        // transformLatest cancels a still-running ad load when a finish event arrives, so the ad
        // flow cannot emit after the null reset.
        return events.transformLatest { event ->
            when (event) {
                AdEvents.AdStarted -> {
                    emitAll(flowFrom(api.ad))
                }
                AdEvents.AdSlotFinished -> emit(null)
            }
        }.map { ad ->
            // only ads with a click-through get a callback
            if (ad == null || ad.hasClickThrough == false) null else {
                // Only builds the lambda; the click-through request runs when a caller invokes it.
                suspend {
                    api.clickThrough(true).await()
                }
            }
        }
    }

    private enum class AdEvents {
        AdStarted,
        AdSlotFinished
    }
}
