/*
 * Emits data once on subscription, and again with force=true each time a change URI reports a
 * count above zero. The URIs are observed from subscribe until the subscriber disposes, which runs
 * onDispose; subclasses supply the actual emission in emit.
 */
package de.brilero.vod.api.source;

import android.net.Uri;

import de.brilero.vod.api.logger.Log;
import de.brilero.vod.api.notification.ChangeNotifier;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class CacheSource<T> implements ObservableOnSubscribe<T> {

	private static final String TAG = CacheSource.class.getName();

	private final CompositeDisposable disposables = new CompositeDisposable();
	private final Uri[] changeUris;
	private ObservableEmitter<T> emitter;

	public CacheSource(Uri... changeUris) {
		this.changeUris = changeUris;
	}

	@Override
	public void subscribe(ObservableEmitter<T> emitter) {
		registerObserver();
		// The disposed flag makes onDispose run at most once, even if dispose is called
		// repeatedly.
		emitter.setDisposable(new Disposable() {
			boolean disposed = false;

			@Override
			public void dispose() {
				if (!disposed) {
					onDispose();
					disposed = true;
				}
			}

			@Override
			public boolean isDisposed() {
				return disposed;
			}
		});

		// serialize keeps onNext calls from change callbacks and the initial emit from
		// overlapping.
		this.emitter = emitter.serialize();

		emit(this.emitter, false);
	}

	protected abstract void emit(ObservableEmitter<? super T> emitter, boolean force);

	protected void emitChange() {
		emit(this.emitter, true);
	}

	protected boolean isDisposed() {
		return this.emitter.isDisposed();
	}

	/**
	 * Overrides must call super, or the change observers stay registered.
	 */
	protected void onDispose() {
		unregisterObserver();
	}

	private void registerObserver() {
		for (final Uri uri : changeUris) {
			disposables.add(ChangeNotifier.observe(uri)
					.subscribe(integer -> {
						Log.d(TAG, "Changes [" + integer + "] received from [" + uri + "]");
						if (integer > 0) {
							emitChange();
						}
					}, e -> {
						Log.e(TAG, "Error while receiving changes", e);
					}));
		}
	}

	private void unregisterObserver() {
		// clear disposes the observers but leaves the container usable for a later subscribe.
		disposables.clear();
	}
}
