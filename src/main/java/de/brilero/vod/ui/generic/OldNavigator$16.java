/*
 * Starts a fetched game on the pre-roll ad path. The skip-vertical-detail-page flag is copied onto
 * the game first, then showGameAdPlayerPreRoll decides whether an ad plays. A failed fetch logs
 * the content id and shows an error dialog.
 */
package de.brilero.vod.ui.generic;

import de.brilero.vod.api.generic.model.GameItem;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

class OldNavigator$16 implements SingleObserver<GameItem> {

    CompositeDisposable disposables;
    String teaserId;
    Boolean skipVerticalDetailPage;
    /**
     * Forwarded as fireAdEvents to showGameAdPlayerPreRoll.
     */
    boolean showAds;
    OldNavigator navigator;
    String contentId;

    @Override
    public void onSuccess(GameItem gameItem) {
        // Boolean.TRUE.equals treats a null flag as false.
        gameItem.setShouldSkipOpeningVDP(Boolean.TRUE.equals(skipVerticalDetailPage));
        navigator.showGameAdPlayerPreRoll(gameItem, false, teaserId, showAds);
        disposables.clear();
    }

    @Override
    public void onError(Throwable e) {
        Log.e(OldNavigator.TAG, "Failed to get GameItem with id: " + contentId, e);
        navigator.showDialogFragment(AlertDialogPreDefined.INSTANCE.errorDialog(e.getMessage()));
        disposables.clear();
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposables.add(d);
    }
}
