/*
 * Shows a loaded audio world item through showAudioWorldItem, which maps it to its detail page. If
 * loading fails, it logs the error and falls back to the default audio world page instead of an
 * error screen.
 */
package de.brilero.vod.ui.generic;

import de.brilero.vod.api.generic.model.AudioWorldItem;
import de.brilero.vod.api.logger.Log;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

class OldNavigator$9 implements SingleObserver<AudioWorldItem> {
    CompositeDisposable disposables;
    OldNavigator navigator;

    @Override
    public void onSuccess(AudioWorldItem audioWorldItem) {
        navigator.showAudioWorldItem(audioWorldItem);
        disposables.clear();
    }

    @Override
    public void onError(Throwable e) {
        Log.e(OldNavigator.TAG, "showAudioWorldDetailsFragmentById getAudioWorldItemDetails onError: " + e.getMessage());
        navigator.showDefaultAudioWorldPage();
        disposables.clear();
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposables.add(d);
    }
}
