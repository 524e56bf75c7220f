/*
 * Delivers command results to the playback callback on a dedicated background handler thread.
 * onCreate starts that thread, postCommandResult enqueues each result as a message, and onDestroy
 * quits the looper. The callback is held weakly, so dispatching does not keep it alive. Results
 * posted before onCreate or after onDestroy are dropped silently.
 */
package de.brilero.vod.playback.generic;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import de.brilero.vod.api.logger.Log;
import de.brilero.vod.playback.generic.results.Result;

import java.lang.ref.WeakReference;

class CallbackDispatcher implements Lifecycleable, ResultDispatcher {

    static final String TAG = TagUtils.makeTag(CallbackDispatcher.class);
    final WeakReference<IPlaybackCallback> callback;
    private Handler resultHandler;

    CallbackDispatcher(WeakReference<IPlaybackCallback> callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate() {
        // The guard keeps repeated onCreate calls from starting a second thread.
        if (resultHandler == null) {
            final HandlerThread resultHandlerThread = new HandlerThread(":dispatchR");
            resultHandlerThread.start();
            resultHandler = new Handler(resultHandlerThread.getLooper(), new DispatchResultCallback(callback));
        }
        Log.d(TAG, "CREATED");
    }

    @Override
    public void onDestroy() {
        // A local copy ensures the null check and the quit act on the same handler even if the
        // field changes meanwhile.
        final Handler handler = resultHandler;
        if (handler != null) {
            // Quitting discards any result messages still pending on this looper.
            handler.getLooper().quit();
            resultHandler = null;
        }
        Log.d(TAG, "DESTROYED");
    }

    @Override
    public void postCommandResult(final Result result) {
        // A null handler means the dispatcher is not created or is already destroyed, so the
        // result is simply not delivered.
        final Handler handler = resultHandler;
        if (handler != null) {
            final Message resultMessage = handler.obtainMessage();
            resultMessage.obj = result;
            handler.sendMessage(resultMessage);
        }
    }

    private static final class DispatchResultCallback implements Handler.Callback {
        private final WeakReference<IPlaybackCallback> callback;

        public DispatchResultCallback(final WeakReference<IPlaybackCallback> callback) {
            this.callback = callback;
        }

        @Override
        public boolean handleMessage(final Message msg) {
            Result result = null;
            try {
                result = (Result) msg.obj;
                Log.d(TAG, "Dispatching " + result.toString());
                // The weak reference may already be cleared, in which case null is passed to
                // dispatchTo as it is.
                result.dispatchTo(callback.get());
            } catch (Exception e) {
                Log.e(TAG, "Failed to dispatch " + result.toString(), e);
            }
            // Returning true marks the message as handled, so the Handler does no further
            // processing of its own.
            return true;
        }
    }
}
