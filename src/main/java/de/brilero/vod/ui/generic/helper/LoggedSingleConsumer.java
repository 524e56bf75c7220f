/*
 * Base RxJava single observer whose onError only logs. Subclasses supply onSubscribe and
 * onSuccess.
 */
package de.brilero.vod.ui.generic.helper;

import de.brilero.vod.api.logger.Log;

import io.reactivex.SingleObserver;

public abstract class LoggedSingleConsumer<T> implements SingleObserver<T> {

    @Override
    public void onError(Throwable e) {
        Log.e("LoggedSingleConsumer", "Error: ", e);
    }
}
