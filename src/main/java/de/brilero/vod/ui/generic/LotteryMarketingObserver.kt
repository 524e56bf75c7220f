/*
 * Handles the single result of loading a marketing item. On success it tries the item's first
 * lottery, otherwise it opens the marketing world details. On error it logs and shows the
 * marketing error dialog. Both paths then clear the shared composite.
 */
package de.brilero.vod.ui.generic

import de.brilero.vod.api.generic.model.MarketingItem
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class LotteryMarketingObserver(
    private val compositeDisposable: CompositeDisposable,
    private val navigator: Navigator,
    private val uName: String,
) : SingleObserver<MarketingItem> {

    override fun onSubscribe(d: Disposable) {
        compositeDisposable.add(d)
    }

    override fun onSuccess(marketingItem: MarketingItem) {
        // When contentTypeTracker is null nothing is opened at all, not even the lottery page, yet
        // the composite is still cleared.
        navigator.contentTypeTracker?.let {
            if (!navigator.openLotteryPage(marketingItem.firstLotteryId, null))
                navigator.showMarketingWorldDetailsFragmentById(
                    marketingItem.marketingId,
                    marketingItem.marketingName,
                    it.contentType
                )
        }
        compositeDisposable.clear()
    }

    override fun onError(e: Throwable) {
        Log.e(Navigator.TAG, "showLotteryDetailPageForMarketing uName = $uName ${e.message}")
        navigator.showDialog(AlertDialogPreDefined.createMarketingErrorDialog(e.message))
        compositeDisposable.clear()
    }
}
