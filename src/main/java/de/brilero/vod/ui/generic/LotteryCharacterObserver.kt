/*
 * Handles the single result of loading a character for a lottery entry point. On success it tries
 * the character's first lottery and falls back to the character detail page. On error it logs and
 * shows an error dialog chosen by useAlternateFlow. Either terminal callback then clears the
 * shared CompositeDisposable.
 */
package de.brilero.vod.ui.generic

import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class LotteryCharacterObserver(
    private val compositeDisposable: CompositeDisposable,
    private val navigator: Navigator,
    private val useAlternateFlow: Boolean,
    private val uName: String,
) : SingleObserver<CharacterItem> {

    override fun onSubscribe(d: Disposable) {
        compositeDisposable.add(d)
    }

    override fun onSuccess(characterItem: CharacterItem) {
        // The detail page opens with ContentType.DEFAULT only when openLotteryPage returns false.
        if (!navigator.openLotteryPage(characterItem.firstLotteryId, null))
            navigator.showCharacterDetailPage(
                characterItem,
                ContentType.DEFAULT,
                useAlternateFlow
            )
        // clear disposes every disposable in the shared composite, not only this subscription.
        compositeDisposable.clear()
    }

    override fun onError(e: Throwable) {
        Log.e(Navigator.TAG, "showLotteryDetailPageForCharacter uName = $uName ${e.message}")
        if (useAlternateFlow) {
            navigator.showDialog(AlertDialogPreDefined.createAlternativeErrorDialog(e.message))
        } else {
            navigator.showDialog(AlertDialogPreDefined.createErrorDialog(e.message))
        }
        compositeDisposable.clear()
    }
}
