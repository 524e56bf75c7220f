/*
 * Receives the result of a single ContentItem lookup. On success it passes the item, the module
 * config and directStart to OpenVerticalDetailPageUtils, which opens the detail page. On failure
 * it logs contentId and shows an error dialog through the navigator. onSubscribe adds the
 * subscription to the shared CompositeDisposable, and either outcome clears it; clear() disposes
 * the subscription but leaves the container usable for later subscriptions.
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

class AudioContentItemObserver(
        private val disposable: CompositeDisposable,
        private val config: ModuleConfig,
        private val directStart: Boolean?,
        private val contentId: String,
        private val navigator: Navigator,

        ) : SingleObserver<ContentItem> {

    override fun onSuccess(t: ContentItem) {
        OpenVerticalDetailPageUtils.Companion.openDetailPageWithModule(t, config, directStart)
        disposable.clear()
    }

    override fun onError(e: Throwable) {
        Log.e(Navigator.TAG, "Failed to get ContentItem with id: $contentId", e)
        navigator.showDialog(
                AlertDialogPreDefined.Companion.createErrorDialog(e.message))
        disposable.clear()
    }

    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }
}
