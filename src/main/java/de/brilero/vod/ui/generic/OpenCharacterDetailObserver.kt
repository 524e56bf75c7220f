/*
 * Logs the name and id of a fetched CharacterItem, calls applyCurrentContentType on the navigator,
 * then shows the character detail page. It passes false as the third showCharacterDetailPage
 * argument, where CharacterItemObserver passes true. A failure shows the error page and logs the
 * throwable. Both paths hand the shared CompositeDisposable to RxUtils.disposeSilently.
 */
package de.brilero.vod.ui.generic

import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.logger.Log
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class OpenCharacterDetailObserver(
        private val disposable: CompositeDisposable,
        private val navigator: Navigator,
        private val contentType: ContentType,
) : SingleObserver<CharacterItem> {

    override fun onSuccess(characterItem: CharacterItem) {
        Log.d(
                Navigator.Companion.TAG,
                "characterItem selected with name " + characterItem.name + " ; id= " + characterItem.id
        )
        navigator.applyCurrentContentType()
        navigator.showCharacterDetailPage(characterItem, contentType, false)
        RxUtils.disposeSilently(disposable)
    }

    override fun onError(e: Throwable) {
        navigator.showErrorPage()
        RxUtils.disposeSilently(disposable)
        Log.e(Navigator.Companion.TAG, "Error: ", e)
    }

    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }
}
