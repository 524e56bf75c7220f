/*
 * Opens a loaded brand item as a brand world page with the stored content type, module config and
 * showError flag. On error it first pops back to the nearest non-player page through
 * popToPlayerFragment. It then shows the landing page with a loading error dialog when showError
 * is set, or the full error page otherwise.
 */
package de.brilero.vod.ui.generic;

import de.brilero.vod.api.config.model.page.ContentType;
import de.brilero.vod.api.config.model.page.ModuleConfig;
import de.brilero.vod.api.generic.model.BrandItem;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

class OldNavigator$6 implements SingleObserver<BrandItem> {
    CompositeDisposable disposables;
    ModuleConfig moduleConfig;
    boolean showError;
    ContentType contentType;
    OldNavigator navigator;

    @Override
    public void onSuccess(BrandItem brandItem) {
        navigator.showBrandWorldPage(brandItem, contentType, moduleConfig, showError);
        disposables.clear();
    }

    @Override
    public void onError(Throwable e) {
        Log.e(OldNavigator.TAG, "showBrandWorldDetailsFragment getBrandItemDetails onError: " + e.getMessage());
        // The result is ignored, so the error handling below runs even when the pop failed.
        navigator.popToPlayerFragment();
        if (showError) {
            navigator.showDefaultLandingPage();
            navigator.showDialogFragment(AlertDialogPreDefined.INSTANCE.loadingErrorDialog(e.getMessage()));
        } else {
            navigator.showErrorPage();
        }
        disposables.clear();
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposables.add(d);
    }
}
