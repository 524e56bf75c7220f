/*
 * Reacts to a finished logout. It records the successful logout in preferences when they exist,
 * then restarts the application with the navigator's activity. A failed logout is only logged, and
 * the app keeps running.
 */
package de.brilero.vod.ui.generic;

import de.brilero.vod.api.generic.helper.DeviceUtils;
import de.brilero.vod.api.logger.Log;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

class OldNavigator$10 implements CompletableObserver {
    OldNavigator navigator;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onComplete() {
        if (navigator.getPreferences() != null) {
            navigator.getPreferences().saveSuccessfulLogout(true);
        }
        DeviceUtils.INSTANCE.restartApplication(navigator.activity);
    }

    @Override
    public void onError(Throwable e) {
        Log.d(OldNavigator.TAG, "showSrtlAuthenticationViews logout error = " + e.getMessage());
    }
}
