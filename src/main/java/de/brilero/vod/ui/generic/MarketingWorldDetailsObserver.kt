/*
 * Opens marketing world details once the marketing item has loaded, passing along the id and
 * content type given at construction. On error it logs and shows the error page. Both terminal
 * callbacks clear the shared composite.
 */
package de.brilero.vod.ui.generic

import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.generic.model.MarketingItem
import de.brilero.vod.api.logger.Log
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class MarketingWorldDetailsObserver(
    private val compositeDisposable: CompositeDisposable,
    private val navigator: Navigator,
    private val id: String,
    private val contentType: ContentType,
) : SingleObserver<MarketingItem> {

    override fun onSubscribe(d: Disposable) {
        compositeDisposable.add(d)
    }

    override fun onSuccess(marketingItem: MarketingItem) {
        navigator.showMarketingWorldDetailsFragment(id, marketingItem, contentType, null)
        compositeDisposable.clear()
    }

    override fun onError(e: Throwable) {
        Log.e(Navigator.TAG, "showMarketingWorldDetailsFragment getMarketingItemDetails onError: ${e.message}")
        // Unlike the lottery observers, a failure here replaces the page rather than showing a
        // dialog.
        navigator.showErrorPage()
        compositeDisposable.clear()
    }
}
