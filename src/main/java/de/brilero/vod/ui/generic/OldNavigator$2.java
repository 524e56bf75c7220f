/*
 * Routes a loaded character. The lottery page mapped from its first lottery id wins; otherwise the
 * character page opens with the default content type. isPremium is used twice: as the
 * vertical-only flag on success, and on failure to choose the loading error dialog over the
 * generic one.
 */
package de.brilero.vod.ui.generic;

import de.brilero.vod.api.config.model.page.ContentType;
import de.brilero.vod.api.generic.model.CharacterItem;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

class OldNavigator$2 implements SingleObserver<CharacterItem> {
    String uName;
    boolean isPremium;
    CompositeDisposable disposables;
    OldNavigator navigator;

    @Override
    public void onSuccess(CharacterItem value) {
        if (!navigator.showLotteryPageById(value.getFirstLotteryId(), null)) {
            navigator.showCharacterPage(value, ContentType.DEFAULT, isPremium);
        }
        // Clearing after navigation disposes the finished request kept in the shared container.
        disposables.clear();
    }

    @Override
    public void onError(Throwable e) {
        Log.e(OldNavigator.TAG, "showLotteryDetailPageForCharacter uName = " + uName + " " + e.getMessage());
        if (isPremium) {
            navigator.showDialogFragment(AlertDialogPreDefined.INSTANCE.loadingErrorDialog(e.getMessage()));
        } else {
            navigator.showDialogFragment(AlertDialogPreDefined.INSTANCE.errorDialog(e.getMessage()));
        }
        disposables.clear();
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposables.add(d);
    }
}
