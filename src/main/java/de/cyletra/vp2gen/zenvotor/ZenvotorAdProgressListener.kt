/*
 * Forwards player ad events to the controller and its player facade. onAdSlotStart either refuses
 * the slot and stores its index in onLoadErrorSlotIndex, or fetches the ad break for the screen
 * size and plays it. onAdStart starts an emergency timeout unless its group is that refused slot,
 * and onAdStartedPlaying stops the timeout. Finished slots are recorded as played for the current
 * video.
 */
package de.cyletra.vp2gen.zenvotor

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

class ZenvotorAdProgressListener(private val controller: ZenvotorController) : AdListener{
    override fun onAdSlotStart(groupIndex: Int) {
        if (controller.checkAndHandleIfAdIsAlreadyPlaying()) {
            // Remember the dropped slot so onAdStart starts no emergency timeout for it.
            controller.onLoadErrorSlotIndex = groupIndex
            return
        }
        // Clearing the index means onAdStart for this slot will start the emergency timeout.
        controller.onLoadErrorSlotIndex = null
        controller.playerFacade?.onAdSlotStarted()

        controller.localCoroutineScope.launch {
            val playerView = controller.playerView
            if (playerView == null) {
                controller.errorReportingProvider.report(
                    IllegalStateException(
                        "ZenvotorController::onAdSlotStart with playerView == null -> no ad started"
                    )
                )
                return@launch
            }

            // Display metrics are read on the main dispatcher, and the pair holds the width and
            // then the height in pixels.
            val (width, height) = withContext(controller.mainDispatcher) {
                playerView.context.resources.displayMetrics.widthPixels to playerView.context.resources.displayMetrics.heightPixels
            }
            val ad = controller.getAdBreakForIndex(groupIndex, width, height)
            controller.playAdBreak(ad)
        }

    }

    override fun onAdStart(groupIndex: Int, indexInGroup: Int) {
        // A pending skip is consumed once: the flag is reset, and the current ad slot API, if
        // there is one, skips this ad.
        if (controller.skipRequested) {
            controller.skipRequested = false
            controller.adSlotAPIFlow.value?.skipAd()
        }
        // Example: if slot 2 was refused, onAdStart(2, 0) only logs a warning, while onAdStart(3,
        // 0) or a null index starts the timeout.
        if (controller.onLoadErrorSlotIndex == null || controller.onLoadErrorSlotIndex != groupIndex) {
            controller.startEmergencyTimeout()
        } else {
            Timber.w(
                "ZenvotorController::onAdStart NO emergency Timeout started! Since last slot " +
                        "${controller.onLoadErrorSlotIndex} has been canceled."
            )
        }
    }


    override fun onAdStartedPlaying() {
        controller.playerFacade?.onAdStartedPlaying()
        controller.stopEmergencyTimeout()
    }

    override fun onAdFinish(groupIndex: Int, indexInGroup: Int) {
        // The current skipRequested flag is passed unchanged, and only onAdStart resets it.
        controller.playerFacade?.onAdFinishedPlaying(controller.skipRequested)
    }

    override fun onAdSlotFinish(groupIndex: Int) {
        controller.playerFacade?.onAdSlotFinished()
        // The repository write runs in the controller's scope, keyed by the video id and the group
        // index.
        controller.localCoroutineScope.launch {
            Timber.d("ZenvotorController:: register $groupIndex as played")
            controller.playedRollsRepository.setAdSlotAsPlayed(controller.videoConfig.meta.id, groupIndex)
        }
    }

}
