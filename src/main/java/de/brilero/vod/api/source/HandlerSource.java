/*
 * Emits what getData returns, both on subscribe and on change, dropping any value that validate
 * rejects (by default null).
 */
package de.brilero.vod.api.source;

import android.net.Uri;

import io.reactivex.ObservableEmitter;

public abstract class HandlerSource<T> extends CacheSource<T> {

	private static final String TAG = HandlerSource.class.getName();

	public HandlerSource(Uri... changeUris) {
		super(changeUris);
	}

	protected abstract T getData();

	@Override
	protected void emit(ObservableEmitter<? super T> emitter, boolean force) {

		T data = getData();

		if (validate(data)) {
			onEmit(emitter, data);
		}
	}

	protected void onEmit(ObservableEmitter<? super T> emitter, T data) {
		emitter.onNext(data);
	}

	protected boolean validate(T data) {
		return data != null;
	}
}
