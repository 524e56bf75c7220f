/*
 * Opens a fetched content item through OpenVerticalDetailPageUtils with the stored module config
 * and auto-open flag. On failure it logs the content id with the exception and shows a generic
 * error dialog. Both terminal callbacks clear the shared CompositeDisposable, which holds the
 * subscription added in onSubscribe.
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

class OldNavigator$13 implements SingleObserver<ContentItem> {
    String contentId;
    CompositeDisposable disposables;
    ModuleConfig moduleConfig;
    OldNavigator navigator;
    /**
     * Boxed and passed on unchanged, so a null value reaches openContentItem as it is.
     */
    Boolean autoOpen;

    @Override
    public void onSuccess(ContentItem video) {
        OpenVerticalDetailPageUtils.INSTANCE.openContentItem(video, moduleConfig, autoOpen);
        disposables.clear();
    }

    @Override
    public void onError(Throwable e) {
        Log.e(OldNavigator.TAG,
                "fetchVideoContentItemAndHandleOpening() getContentItemById onError Failed to get ContentItem with id: " + contentId, e);
        navigator.showDialogFragment(AlertDialogPreDefined.INSTANCE.errorDialog(e.getMessage()));
        disposables.clear();
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposables.add(d);
    }
}
