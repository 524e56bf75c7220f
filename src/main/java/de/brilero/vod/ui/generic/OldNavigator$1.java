/*
 * Handles the result of loading a marketing item. On success it prefers the lottery page mapped
 * from the item's first lottery id and falls back to the marketing world page. On failure it logs
 * the marketing name and shows a marketing error dialog.
 */
package de.brilero.vod.ui.generic;

import de.brilero.vod.api.generic.model.MarketingItem;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

class OldNavigator$1 implements SingleObserver<MarketingItem> {
    String marketingName;
    CompositeDisposable disposables;
    OldNavigator navigator;

    @Override
    public void onSuccess(MarketingItem marketingItem) {
        // A null content type holder skips both pages, because the fallback needs the holder's
        // content type. showLotteryPageById returns true once the lottery page has opened, which
        // suppresses the marketing page.
        if (navigator.getContentTypeHolder() != null && !navigator.showLotteryPageById(marketingItem.getFirstLotteryId(), null)) {
            navigator.showMarketingWorldPageById(marketingItem.getMarketingId(), marketingItem.getMarketingName(), navigator.getContentTypeHolder().getContentType());
        }
        // Disposes the finished subscription that onSubscribe added to the shared container.
        disposables.clear();
    }

    @Override
    public void onError(Throwable e) {
        Log.e(OldNavigator.TAG, "showLotteryDetailPageForMarketing uName = " + marketingName + " " + e.getMessage());
        navigator.showDialogFragment(AlertDialogPreDefined.INSTANCE.marketingErrorDialog(e.getMessage()));
        disposables.clear();
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposables.add(d);
    }
}
