package de.brilero.vod.ui.generic

import de.brilero.vod.api.generic.model.BrandItem
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class LotteryBrandObserver(
        private val disposable: CompositeDisposable,
        private val navigator: Navigator,
        private val openedFromDeeplink: Boolean,
        private val uName: String
) : SingleObserver<BrandItem> {

    /**
     * With a null contentTypeTracker, nothing opens at all; && short-circuits, so openLotteryPage
     * is not even called. The fallback passes null as the module config.
     */
    override fun onSuccess(brandItem: BrandItem) {
        // Falls back to the brand detail page when no lottery page could be opened
        if (navigator.contentTypeTracker != null && !navigator.openLotteryPage(brandItem.firstLotteryId, null)) {
            navigator.showBrandWorldDetailsFragment(brandItem, navigator.contentTypeTracker?.contentType, null, openedFromDeeplink)
        }
        disposable.clear()
    }

    override fun onError(e: Throwable) {
        Log.e(
                Navigator.Companion.TAG,
                "showLotteryDetailPageForBrand uName = " + uName + " " + e.message
        )
        // A plain alert dialog with no dismiss callback, so the back stack is left unchanged,
        // unlike the audio world variant.
        navigator.showDialog(
                AlertDialogPreDefined.Companion.createAlertDialog(e.message)
        )
        disposable.clear()
    }

    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }
}
