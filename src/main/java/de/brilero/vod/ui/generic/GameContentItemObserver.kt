/*
 * Opens the game web view page for a fetched GameItem, passing contentId and isDirect to the
 * navigator and marking whether the vertical detail page should be skipped. A failed fetch is
 * logged under errorId, which is a separate value from contentId, and is then shown as an error
 * dialog. The subscription held in the shared CompositeDisposable is cleared after either result.
 */
package de.brilero.vod.ui.generic

import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class GameContentItemObserver(
        private val disposable: CompositeDisposable,
        private val directStart: Boolean?,
        private val navigator: Navigator,
        private val contentId: String,
        private val isDirect: Boolean,
        private val errorId: String

) : SingleObserver<GameItem> {

    override fun onSuccess(gameItem: GameItem) {
        // A null directStart counts as false, so the detail page is skipped only when directStart is explicitly
        // true.
        gameItem.setShouldSkipOpeningVDP(directStart == true)
        navigator.showGameWebViewPageWithTitle(gameItem, false, contentId, isDirect)
        disposable.clear()
    }

    override fun onError(e: Throwable) {
        Log.e(Navigator.TAG, "Failed to get GameItem with id: $errorId", e)
        navigator.showDialog(
                AlertDialogPreDefined.Companion.createErrorDialog(e.message))
        disposable.clear()
    }

    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }
}
