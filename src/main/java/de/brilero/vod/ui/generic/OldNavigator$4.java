/*
 * Routes a loaded audio world item to its mapped lottery page when there is one. Otherwise it
 * shows the default audio world page, not the item's own page. On error it logs the uName and
 * shows an error dialog whose listener pops one back stack entry.
 */
package de.brilero.vod.ui.generic;

import de.brilero.vod.api.generic.model.AudioWorldItem;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

class OldNavigator$4 implements SingleObserver<AudioWorldItem> {
    String uName;
    CompositeDisposable disposables;
    OldNavigator navigator;

    @Override
    public void onSuccess(AudioWorldItem value) {
        if (!navigator.showLotteryPageById(value.getFirstLotteryId(), null)) {
            navigator.showDefaultAudioWorldPage();
        }
        disposables.clear();
    }

    @Override
    public void onError(Throwable e) {
        Log.e(OldNavigator.TAG, "showLotteryDetailPageForAudioWorld uName = " + uName + " " + e.getMessage());
        navigator.showDialogFragment(AlertDialogPreDefined.INSTANCE.errorDialog(e.getMessage(), ignored -> navigator.popBackStackSafely()));
        disposables.clear();
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposables.add(d);
    }
}
