package de.brilero.vod.ui.generic

import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.BrandItem
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Opens brand world details with the given content type and config. openedFromDeepLink is passed on and also
 * picks the error recovery.
 */
class BrandWorldDetailObserver(
        private val disposable: CompositeDisposable,
        private val navigator: Navigator,
        private val contentType: ContentType,
        private val config: ModuleConfig,
        private val openedFromDeepLink: Boolean
) : SingleObserver<BrandItem> {

    override fun onSuccess(brandItem: BrandItem) {
        navigator.showBrandWorldDetailsFragment(brandItem, contentType, config, openedFromDeepLink)
        disposable.clear()
    }

    override fun onError(e: Throwable) {
        Log.e(
                Navigator.Companion.TAG,
                "showBrandWorldDetailsFragment getBrandItemDetails onError: " + e.message
        )
        // The back stack is popped before either recovery branch runs.
        navigator.popBackStackUntilPlayerTop()
        // When openedFromDeepLink is set, the landing page loads and a retry dialog is shown on it. When it is
        // not set, the error page is shown.
        if (openedFromDeepLink) {
            navigator.loadDefaultLandingPage()
            navigator.showDialog(AlertDialogPreDefined.Companion.createRetryDialog(e.message))
        } else {
            navigator.showErrorPage()
        }
        disposable.clear()
    }

    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }
}
