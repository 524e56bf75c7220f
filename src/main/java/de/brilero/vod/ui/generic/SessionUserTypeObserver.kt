/*
 * Reads the user type from a fetched Session and passes it to the callback given as function. On
 * failure only a debug line is logged, and onError does not call the callback. The shared
 * CompositeDisposable is cleared after either outcome.
 */
package de.brilero.vod.ui.generic

import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.userType
import de.brilero.vod.api.logger.Log
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class SessionUserTypeObserver(
        private val disposable: CompositeDisposable,
        private val function: Function1<SessionUserType, Unit>
) : SingleObserver<Session> {

    override fun onSubscribe(d: Disposable) {
        disposable.add(d)
    }

    override fun onSuccess(session: Session) {
        function.invoke(session.userType)
        disposable.clear()
    }

    override fun onError(e: Throwable) {
        Log.d(Navigator.TAG, "Failed to get checked session")
        disposable.clear()
    }
}
