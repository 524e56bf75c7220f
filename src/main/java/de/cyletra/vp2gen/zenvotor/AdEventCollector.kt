/*
 * Handles each ad-start event collected from a flow. It cancels the controller's event watcher,
 * leaves a breadcrumb, and awaits the current ad and ad slot. It then passes their info to the
 * callback listener and the player facade. For non-linear ads it also launches start handling on
 * the main dispatcher.
 */
package de.cyletra.vp2gen.zenvotor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

import tv.zenvotor.smartclientcore.interfaces.AdEvent

internal class AdEventCollector(
    private val controller: ZenvotorController,
    private val scope: CoroutineScope,
) : FlowCollector<AdEvent> {
    override suspend fun emit(value: AdEvent) {
        controller.cancelEventWatcher()
        controller.errorReportingProvider.leaveBreadcrumb("ZenvotorController($scope): ad started")

        controller.shouldForceStartAd()

        val ad = controller.adSlotAPIFlow.value?.ad?.await()
        val info = ad?.info

        // A missing ad counts as not clickable.
        controller.zenvotorCallbackListener?.updateIsAdClickable(ad?.hasClickThrough ?: false)

        val adSlot = controller.adSlotAPIFlow.value?.adSlot?.await()

        Timber.d("ZenvotorController:: ad started with $info $adSlot")
        controller.setAdInfoUpdate(info, adSlot)

        adSlot?.let { controller.playerFacade?.setAdSlot(it) }
        if (controller.currentAdType == AdType.NON_LINEAR) {
            // This is launched rather than awaited, so emit can return before non-linear handling
            // runs.
            scope.launch(block = { handleNonLinearAdStart(controller) }, context = controller.mainDispatcher)
        }
    }
}
