/*
 * Opens the character detail page for a fetched CharacterItem, always with ContentType.DEFAULT
 * rather than a caller-supplied type. If the fetch fails, it shows the error page without logging.
 * The subscription added to the shared CompositeDisposable is cleared after either result.
 */
package de.brilero.vod.ui.generic

import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.generic.model.CharacterItem
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class SelectCharacterObserver(
        private val disposable: CompositeDisposable,
        private val navigator: Navigator
) : SingleObserver<CharacterItem> {

    override fun onSuccess(characterItem: CharacterItem) {
        navigator.showCharacterDetailPage(characterItem, ContentType.DEFAULT, false)
        disposable.clear()
    }

    override fun onError(e: Throwable) {
        navigator.showErrorPage()
        disposable.clear()
    }

    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }
}
