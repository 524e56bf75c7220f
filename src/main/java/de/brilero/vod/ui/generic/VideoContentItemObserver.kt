/*
 * Opens the detail page for a fetched ContentItem through OpenVerticalDetailPageUtils with the
 * module config and directStart, the same way AudioContentItemObserver does. When the lookup
 * fails, it logs contentId with the throwable and shows an error dialog built from the error
 * message. That message is a nullable String in Kotlin, so the dialog may receive null. The
 * subscription collected in the shared CompositeDisposable during onSubscribe is cleared after
 * either result.
 */
package de.brilero.vod.ui.generic

import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.details.vertical.OpenVerticalDetailPageUtils
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class VideoContentItemObserver(
        private val disposable: CompositeDisposable,
        private val config: ModuleConfig,
        private val directStart: Boolean?,
        private val contentId: String,
        private val navigator: Navigator
        ) : SingleObserver<ContentItem> {

    override fun onSuccess(contentItem: ContentItem) {
        OpenVerticalDetailPageUtils.Companion.openDetailPageWithModule(contentItem, config, directStart)
        disposable.clear()
    }

    override fun onError(e: Throwable) {
        Log.e(
                Navigator.TAG,
                "fetchVideoContentItemAndHandleOpening() getContentItemById onError Failed to get ContentItem with id: $contentId",
                e
        )
        navigator.showDialog(
                AlertDialogPreDefined.Companion.createErrorDialog(e.message))
        disposable.clear()
    }

    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }
}
