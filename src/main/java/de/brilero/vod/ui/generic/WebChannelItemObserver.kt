/*
 * Handles a fetched ContentItem meant to be a web channel. When it is a WebChannelItem and
 * bitmapUrl is set, it loads that bitmap through UiUtils with a WebChannelBitmapListener, which
 * then starts playback. Otherwise nothing is opened and no message is shown. Failures log uName as
 * the content id and show an error dialog. The shared CompositeDisposable is cleared right after
 * loadBitmap is started, since the bitmap load is not tied to it.
 */
package de.brilero.vod.ui.generic

import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.WebChannelItem
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.generic.helper.UiUtils
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class WebChannelItemObserver(
        private val disposable: CompositeDisposable,
        private val bitmapUrl: String?,
        private val navigator: Navigator,
        private val uName: String
) : SingleObserver<ContentItem> {

    override fun onSuccess(contentItem: ContentItem) {
        if (contentItem is WebChannelItem && bitmapUrl != null) {
            UiUtils.loadBitmap(
                    navigator.activity,
                    bitmapUrl,
                    WebChannelBitmapListener(navigator, contentItem)
            )
        }
        disposable.clear()
    }

    override fun onError(e: Throwable) {
        Log.e(Navigator.TAG, "Failed to get ContentItem with id: $uName", e)
        navigator.showDialog(
                (AlertDialogPreDefined.Companion.createErrorDialog(e.message)))
        disposable.clear()
    }

    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }
}
