/*
 * Base RxJava observer that logs every error and passes the subscription's Disposable to the
 * subclass through setDisposable. Completion does nothing, so subclasses supply onNext and the
 * disposable storage.
 */
package de.brilero.vod.ui.generic.helper;

import de.brilero.vod.api.logger.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class LoggedConsumer<T> implements Observer<T> {

    @Override
    public void onError(Throwable e) {
        Log.e("LoggedConsumer", "Error: ", e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        setDisposable(d);
    }

    public abstract void setDisposable(Disposable d);

    @Override
    public void onComplete() {

    }
}
