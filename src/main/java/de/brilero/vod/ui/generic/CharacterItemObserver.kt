/*
 * Opens the character detail page for a fetched CharacterItem. When id is present, it first asks
 * the DeeplinkHandler component to open the asset with that id once the page has opened. On
 * failure it loads the default landing page, then shows either the paid-only asset dialog for
 * uName or a retry dialog. Both outcomes hand the shared CompositeDisposable to
 * RxUtils.disposeSilently.
 */
package de.brilero.vod.ui.generic

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.generic.exception.OnlyForPaidUserException
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class CharacterItemObserver(
        private val disposable: CompositeDisposable,
        private val id: String?,
        private val contentType: ContentType,
        private val navigator: Navigator,
        private val uName: String
) : SingleObserver<CharacterItem> {

    override fun onSuccess(t: CharacterItem) {
        if (id.isNullOrEmpty()) {
            navigator.showCharacterDetailPage(t, contentType, true)
        } else {
            // Components.get may return null; the safe call then skips the asset request, and the
            // detail page still opens on the next line.
            Components.get(DeeplinkHandler::class.java)?.openAssetWhenPageOpened(contentType, id)
            navigator.showCharacterDetailPage(t, contentType, true)
        }
        RxUtils.disposeSilently(disposable)
    }

    override fun onError(e: Throwable) {
        navigator.loadDefaultLandingPage()
        if (e is OnlyForPaidUserException) {
            navigator.showSVODDirectAssetNotAvailableAlertDialog(false, uName)
        } else {
            navigator.showDialog(AlertDialogPreDefined.Companion.createRetryDialog(e.message))
        }
        RxUtils.disposeSilently(disposable)
    }

    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }
}
