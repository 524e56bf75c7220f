/*
 * Works like the other content-item observer. A loaded item opens through
 * OpenVerticalDetailPageUtils with the held module config and auto-open flag. An error logs the
 * requested id with its stack trace and shows an error dialog.
 */
package de.brilero.vod.ui.generic;

import de.brilero.vod.api.config.model.page.ModuleConfig;
import de.brilero.vod.api.generic.model.ContentItem;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.ui.details.vertical.OpenVerticalDetailPageUtils;
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

class OldNavigator$14 implements SingleObserver<ContentItem> {
    /**
     * Each terminal callback calls clear(), which disposes the request that onSubscribe added
     * here.
     */
    CompositeDisposable disposables;
    String contentId;
    ModuleConfig moduleConfig;
    Boolean autoOpen;
    OldNavigator navigator;

    @Override
    public void onSuccess(ContentItem contentItem) {
        OpenVerticalDetailPageUtils.INSTANCE.openContentItem(contentItem, moduleConfig, autoOpen);
        disposables.clear();
    }

    @Override
    public void onError(Throwable e) {
        Log.e(OldNavigator.TAG, "Failed to get ContentItem with id: " + contentId, e);
        navigator.showDialogFragment(AlertDialogPreDefined.INSTANCE.errorDialog(e.getMessage()));
        disposables.clear();
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposables.add(d);
    }
}
