/*
 * Runs a guest login as a startup step: the login call runs on an IO thread and its result is
 * handled on the Android main thread. On success or error alike, the local bookmark list is
 * refreshed from the database and the step callback is completed, so startup always moves on once
 * the login ends. The subscription is kept so cancel can dispose of it.
 */
package de.brilero.vod.ui.startup.step;

import de.brilero.de.data3ready.room.BrileroProfileManager;
import de.brilero.vod.api.account.UserAccountHandler;
import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.ui.startup.Step;
import de.brilero.vod.ui.startup.StepCallback;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginStep implements Step {

    /**
     * Null until onSubscribe runs, which is why cancel checks for null first.
     */
    Disposable disposable;
    private static final String logTag = LoginStep.class.getName();
    private final UserAccountHandler userAccountHandler = Components.get(UserAccountHandler.class);

    private void loginAsGuest(final StepCallback callback) {
        userAccountHandler.guestLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Void>() {
                    @Override
                    public void onNext(Void aVoid) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(logTag, "Guest login failed error", e);

                        // Startup continues even when the guest login fails
                        Components.get(BrileroProfileManager.class).updateLocalBookmarkListFromDB();
                        // A null callback is allowed; the bookmark refresh still happens.
                        if (callback != null)
                            callback.onCompleted();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // A second run overwrites this, so cancel reaches only the latest login.
                        disposable = d;
                    }

                    @Override
                    public void onComplete() {
                        Log.d(logTag, "Guest login successfull");
                        Components.get(BrileroProfileManager.class).updateLocalBookmarkListFromDB();
                        if (callback != null)
                            callback.onCompleted();
                    }


                });
    }

    @Override
    public void run(StepCallback stepCallback) {


        loginAsGuest(stepCallback);
    }

    @Override
    public void cancel() {
        if (disposable != null)
            disposable.dispose();
    }
}
