/*
 * Wraps a PseudoProfileProxy so profile rows can be read and written off the main thread with
 * RxJava. getAllData returns a Single that is already set to run on the io scheduler and deliver
 * on the main thread. insert, insertAll and delete subscribe at once, run the proxy call on io,
 * and report back on the main thread through the supplied DBActionListener with one of onSuccess
 * or onFailed. deleteAll follows the same pattern but only logs. Favorite-character lookups go to
 * a FavoritesCharacterObservable built around a proxy supplied by the caller, not the one held
 * here.
 */
package de.brilero.vod.handler

import de.brilero.vod.api.generic.model.profile.BrileroProfileData
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.vod.DBActionListener
import de.brilero.vod.api.vod.FavoriteByIdProxy
import de.brilero.vod.api.vod.PseudoProfileHandler
import de.brilero.vod.api.vod.PseudoProfileProxy
import de.brilero.vod.handler.favorites.FavoritesCharacterObservable

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PseudoProfileHandlerImpl(private val pseudoProfileProxy: PseudoProfileProxy) :
    PseudoProfileHandler {

    companion object {
        val TAG = "PseudoProfileHandlerImpl"
    }

    /**
     * The schedulers are fixed here, so subscribers receive the list, or the proxy's Exception, on
     * the main thread without adding their own subscribeOn.
     */
    override fun getAllData(): Single<List<BrileroProfileData>> {
        return Single.create<List<BrileroProfileData>> { emitter ->
            try {
                emitter.onSuccess(pseudoProfileProxy.getAllData())
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun insert(pseudoProfile: BrileroProfileData, dBActionListener: DBActionListener) {
        // fromAction turns an exception thrown by proxy.insert into onError, which the listener
        // sees as onFailed.
        Completable.fromAction {
            pseudoProfileProxy.insert(pseudoProfile)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}

                // The listener is called before the log line, on the main thread.
                override fun onComplete() {
                    dBActionListener.onSuccess()
                    Log.d(
                        TAG,
                        "PseudoProfile = " + pseudoProfile.profileId + " inserted successfully into db, with favorite ids = " + pseudoProfile.favoriteIds
                    )
                }

                override fun onError(e: Throwable) {
                    dBActionListener.onFailed()
                    Log.d(
                        TAG,
                        "PseudoProfile = " + pseudoProfile.profileId + " insert failed into db = " + e.message
                    )
                }
            })
    }

    /**
     * The whole list goes to the proxy in one call. An empty list still reaches the proxy and
     * reports onSuccess if the proxy returns normally.
     */
    override fun insertAll(pseudoProfiles: List<BrileroProfileData>, dBActionListener: DBActionListener) {
        Completable.create {
            pseudoProfileProxy.insertAll(pseudoProfiles)
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onComplete() {
                    dBActionListener.onSuccess()
                    Log.d(
                        TAG,
                        "PseudoProfile item number  = " + pseudoProfiles.size + " inserted successfully into db ..."
                    )
                }

                // Logs the full list through its toString, whereas the success path logs only its
                // size.
                override fun onError(e: Throwable) {
                    dBActionListener.onFailed()
                    Log.d(
                        TAG,
                        "PseudoProfile = " + pseudoProfiles + " insert failed into db = " + e.message
                    )
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    /**
     * Deletes by profileId rather than by a profile object; the listener is handled the same way
     * as in insert.
     */
    override fun delete(profileId: String, dBActionListener: DBActionListener) {
        Completable.create {
            pseudoProfileProxy.delete(profileId)
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onComplete() {
                    dBActionListener.onSuccess()
                    Log.d(
                        TAG,
                        "PseudoProfile with profileId = " + profileId + " deleted successfully from db ..."
                    )
                }

                override fun onError(e: Throwable) {
                    dBActionListener.onFailed()
                    Log.d(
                        TAG,
                        "PseudoProfile = " + profileId + " delete failed from db = " + e.message
                    )
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    /**
     * Takes no listener, so callers cannot learn when or whether the clear finished; the outcome
     * reaches only the log.
     */
    override fun deleteAll() {
        Completable.create {
            pseudoProfileProxy.deleteAll()
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onComplete() {
                    Log.d(
                        TAG,
                        "All PseudoProfiles deleted successfully from db ..."
                    )
                }

                override fun onError(e: Throwable) {
                    Log.d(
                        TAG,
                        "All PseudoProfiles delete failed from db = " + e.message
                    )
                }
            })
    }

    /**
     * Uses the favoriteByIdProxy argument rather than pseudoProfileProxy, so the caller chooses
     * which store backs the lookup. Each call creates a new FavoritesCharacterObservable for
     * characterId.
     */
    override fun isFavoriteCharacterObservable(
        characterId: String,
        favoriteByIdProxy: FavoriteByIdProxy
    ): Observable<Boolean> {
        return Observable.create(FavoritesCharacterObservable(favoriteByIdProxy, characterId))
    }
}
