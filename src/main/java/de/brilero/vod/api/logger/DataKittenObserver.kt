/*
 * Handles the outcome of sending one DataKitten and drives the one-at-a-time send queue kept in
 * AdobeAnalyticsHandler. On success it removes the queue head, persists the shortened queue, then
 * sends the next item or clears isDatakittenSending when empty. On error it only clears the flag,
 * leaving the item queued for a later attempt.
 */
package de.brilero.vod.api.logger

import de.brilero.vod.api.analytics.DataKitten
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class DataKittenObserver(private val dataKitten: DataKitten) :
        SingleObserver<Unit> {
    override fun onError(e: Throwable) {
        Log.e(AdobeAnalyticsHandler.DATAKITTEN_TAG, "PostDataKitten onError: $e ;DataKitten: $dataKitten")
        AdobeAnalyticsHandler.isDatakittenSending = false
    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onSuccess(response: Unit) {
        Log.d(AdobeAnalyticsHandler.DATAKITTEN_TAG, "postDataKitten onSuccess dataKitten: $dataKitten")

        //Unless this point datakitten request is successfully sent
        val removedDataKitten = AdobeAnalyticsHandler.unsentDataKittens.poll()
        AdobeAnalyticsHandler.sharedPreferencesHandler?.saveUnsentDataKittenQueue(AdobeAnalyticsHandler.unsentDataKittens)
        Log.d(
                AdobeAnalyticsHandler.DATAKITTEN_TAG,
                "Removed top datakitten element from the queue; Datakitten removed: $removedDataKitten"
        )


        if (AdobeAnalyticsHandler.unsentDataKittens.isEmpty()) {
            AdobeAnalyticsHandler.isDatakittenSending = false
        } else {
            Log.d(
                    AdobeAnalyticsHandler.DATAKITTEN_TAG,
                    "QueueSize: ${AdobeAnalyticsHandler.unsentDataKittens.size} ;Trying to send next dataKitten from queue! ;DataKitten: $dataKitten"
            )
            AdobeAnalyticsHandler.sendNextDataKitten()
        }
    }
}
