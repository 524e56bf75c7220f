/*
 * Tries to open the lottery page for the first lottery id of a fetched AudioWorldItem. When
 * openLotteryPage returns false, it shows the audio world page instead. On failure it logs uName
 * with the error message and shows an error dialog whose callback pops the navigator back stack.
 * The subscription in the shared CompositeDisposable is cleared after either outcome.
 */
package de.brilero.vod.ui.generic

import de.brilero.vod.api.generic.model.AudioWorldItem
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.generic.dialog.BaseButtonDialog
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class LotteryAudioWorldObserver(
        private val disposable: CompositeDisposable,
        private val navigator: Navigator,
        private val uName: String
) : SingleObserver<AudioWorldItem> {

    override fun onSuccess(audioWorldItem: AudioWorldItem) {
        if (!navigator.openLotteryPage(audioWorldItem.firstLotteryId, null)) {
            navigator.showAudioWorldPage()
        }
        disposable.clear()
    }

    override fun onError(e: Throwable) {
        Log.e(
                Navigator.Companion.TAG,
                "showLotteryDetailPageForAudioWorld uName = " + uName + " " + e.message
        )
        navigator.showDialog(
                AlertDialogPreDefined.Companion.createErrorDialogWithCallback(
                        e.message
                ) { d -> dismissLotteryDialog(navigator, d) })
        disposable.clear()
    }

    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }

    private fun dismissLotteryDialog(navigator: Navigator, dialog: BaseButtonDialog) {
        navigator.popBackStack()
    }
}
