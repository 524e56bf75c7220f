/*
 * Adapts a platform Handler to ExoPlayer's HandlerWrapper, and nearly every call goes straight to
 * that handler. The exceptions are messages: each obtained message is wrapped in a CbcMessage,
 * which keeps the platform message and points back to this wrapper. The wrapped message is
 * unwrapped again when it is sent to the front of the queue or sent to its target.
 */
package de.cyletra.vp2gen.core.player.error

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.util.HandlerWrapper

/**
 * The player's [HandlerWrapper] over a [CbcHandler], so that errors thrown by the messages of
 * ExoPlayer's internal handlers go to the error handler.
 */
internal class CbcHandlerWrapper(private val handler: Handler) : HandlerWrapper {

    override fun getLooper(): Looper = handler.looper

    override fun hasMessages(what: Int): Boolean = handler.hasMessages(what)

    /**
     * Every obtainMessage overload wraps the result in the same way, so ExoPlayer sees getTarget
     * return this wrapper and not the raw Handler.
     */
    override fun obtainMessage(what: Int): HandlerWrapper.Message =
        CbcMessage(handler.obtainMessage(what), this)

    override fun obtainMessage(what: Int, obj: Any?): HandlerWrapper.Message =
        CbcMessage(handler.obtainMessage(what, obj), this)

    override fun obtainMessage(what: Int, arg1: Int, arg2: Int): HandlerWrapper.Message =
        CbcMessage(handler.obtainMessage(what, arg1, arg2), this)

    override fun obtainMessage(what: Int, arg1: Int, arg2: Int, obj: Any?): HandlerWrapper.Message =
        CbcMessage(handler.obtainMessage(what, arg1, arg2, obj), this)

    /**
     * The cast only succeeds for messages made by a CbcHandlerWrapper; any other
     * HandlerWrapper.Message throws ClassCastException.
     */
    override fun sendMessageAtFrontOfQueue(message: HandlerWrapper.Message): Boolean =
        handler.sendMessageAtFrontOfQueue((message as CbcMessage).message)

    override fun sendEmptyMessage(what: Int): Boolean = handler.sendEmptyMessage(what)

    /**
     * The delay arrives as an Int and is widened to the Long that Handler expects.
     */
    override fun sendEmptyMessageDelayed(what: Int, delayMs: Int): Boolean =
        handler.sendEmptyMessageDelayed(what, delayMs.toLong())

    override fun sendEmptyMessageAtTime(what: Int, uptimeMs: Long): Boolean =
        handler.sendEmptyMessageAtTime(what, uptimeMs)

    override fun removeMessages(what: Int) = handler.removeMessages(what)

    override fun removeCallbacksAndMessages(token: Any?) = handler.removeCallbacksAndMessages(token)

    override fun post(runnable: Runnable): Boolean = handler.post(runnable)

    override fun postDelayed(runnable: Runnable, delayMs: Long): Boolean = handler.postDelayed(runnable, delayMs)

    override fun postAtFrontOfQueue(runnable: Runnable): Boolean = handler.postAtFrontOfQueue(runnable)

    /**
     * A CbcMessage holds the platform message, which was obtained from the wrapped handler.
     */
    private class CbcMessage(
        val message: android.os.Message,
        private val target: CbcHandlerWrapper,
    ) : HandlerWrapper.Message {
        // Sends the message to the Handler it was obtained from, which is the wrapped handler.
        override fun sendToTarget() = message.sendToTarget()

        override fun getTarget(): HandlerWrapper = target
    }
}
