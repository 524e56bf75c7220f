/*
 * Opens the audio world detail page for a fetched AudioWorldItem. If the fetch fails, it logs the
 * error message and falls back to the general audio world page instead of showing a dialog. Either
 * way, the subscription stored in the shared CompositeDisposable during onSubscribe is cleared
 * afterwards.
 */
package de.brilero.vod.ui.generic

import de.brilero.vod.api.generic.model.AudioWorldItem
import de.brilero.vod.api.logger.Log
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class AudioWorldDetailObserver(
        private val disposable: CompositeDisposable,
        private val navigator: Navigator
) : SingleObserver<AudioWorldItem> {

    override fun onSuccess(audioWorldItem: AudioWorldItem) {
        navigator.showAudioWorldDetailPage(audioWorldItem)
        disposable.clear()
    }

    override fun onError(e: Throwable) {
        Log.e(
                Navigator.Companion.TAG,
                "showAudioWorldDetailsFragmentById getAudioWorldItemDetails onError: " + e.message
        )
        navigator.showAudioWorldPage()
        disposable.clear()
    }

    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }
}
