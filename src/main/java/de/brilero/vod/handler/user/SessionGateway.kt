package de.brilero.vod.handler.user

import android.util.Log

import de.brilero.vod.api.account.model.Session

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

// Shares a single session check between all concurrent callers.
internal class SessionGateway(private val userAccountHandlerImpl: UserAccountHandlerImpl) {

    companion object {
        val TAG = SessionGateway::class.java.canonicalName
        const val BUFFER_SIZE = 1
    }

    /**
     * Concurrent callers share one checkedSession run. firstOrError unsubscribes after the first
     * item, so once no one is subscribed, the next caller starts a new check.
     */
    private val sharedSessionObservable: Observable<Session> =
        userAccountHandlerImpl.checkedSession()
            .subscribeOn(Schedulers.io())
            .toObservable()
            /**
             * __Important!__
             *
             * Replay latest result, share subscription between all from this point.
             */
            .replay(BUFFER_SIZE)
            .refCount()

    /**
     * Any failure of the shared check is replaced by the guest session instead of an error.
     */
    fun getSession(): Single<Session> = sharedSessionObservable
        .firstOrError()
        // firstOrError disposes the shared check, which interrupts its io thread: callers go on on another one
        .observeOn(Schedulers.io())
        .onErrorResumeNext { e: Throwable ->
            Log.e(TAG, "getSession: Failed! -> getFallbackGuestSession() called", e)
            userAccountHandlerImpl.getFallbackGuestSession()
        }
}
