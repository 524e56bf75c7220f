/*
 * Routes a loaded brand. A mapped lottery page wins; otherwise the brand world page opens with the
 * holder's current content type and no module config, and isBlocking chooses its error handling.
 * Failures log the uName and show a brand error dialog.
 */
package de.brilero.vod.ui.generic;

import de.brilero.vod.api.generic.model.BrandItem;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

class OldNavigator$3 implements SingleObserver<BrandItem> {
    String uName;
    CompositeDisposable disposables;
    boolean isBlocking;
    OldNavigator navigator;

    @Override
    public void onSuccess(BrandItem value) {
        // A null content type holder skips both the lottery check and the brand page, so nothing
        // opens.
        if (navigator.getContentTypeHolder() != null && !navigator.showLotteryPageById(value.getFirstLotteryId(), null)) {
            navigator.showBrandWorldPage(value, navigator.getContentTypeHolder().getContentType(), null, isBlocking);
        }
        disposables.clear();
    }

    @Override
    public void onError(Throwable e) {
        Log.e(OldNavigator.TAG, "showLotteryDetailPageForBrand uName = " + uName + " " + e.getMessage());
        navigator.showDialogFragment(AlertDialogPreDefined.INSTANCE.brandErrorDialog(e.getMessage()));
        disposables.clear();
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposables.add(d);
    }
}
