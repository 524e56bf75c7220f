/*
 * Loads genres and recommendations into memory, then fetches the profile's genre and saga
 * recommendations, all under one four-second timeout, and reports success or failure through an
 * optional callback. Results go to GenreAndRecoUtils, which stores them. On a timeout it starts a
 * slower retry there; on other errors it clears both stores.
 */
package de.brilero.vod.ui.utils

import de.brilero.vod.api.account.GenresHandler
import de.brilero.vod.api.account.RecommendationsHandler
import de.brilero.vod.api.account.model.GenreAndSagaRecommendations
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.ConfigHandler
import de.brilero.vod.api.config.model.GenreRecommendations
import de.brilero.vod.api.config.model.SagaRecommendations
import de.brilero.vod.api.logger.Log

import io.reactivex.Completable
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

object GenreAndRecoUpdateHelper {

    val TAG = GenreAndRecoUpdateHelper::class.java.canonicalName

    // The initial timeout, after which the call fails, is shorter
    private const val INITIAL_TIMEOUT_SECONDS = 4L

    /**
     * Runs the genre load, the recommendation load and then the config fetch strictly in sequence;
     * the four-second timeout counts from subscription across all three steps, not just the fetch.
     */
    fun loadRecommendationsAndGenres(
        profileId: String?,
        disposables: CompositeDisposable,
        genreUpdateCallback: ((Success: Boolean) -> Unit)?,
    ) {
        val genresHandler: GenresHandler? = Components[GenresHandler::class.java]
        val loadGenres: Completable? = genresHandler?.loadGenresInMemory()

        // If GenresHandler is absent, the whole chain is null, nothing is subscribed and the
        // callback gets false.
        loadGenres
            ?.andThen(
                Components[RecommendationsHandler::class.java]?.loadRecommendationsInMemory()
            )
            ?.andThen(
                Components[ConfigHandler::class.java]?.getGenreAndSagaRecommendations(profileId)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
            )
            ?.timeout(INITIAL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : SingleObserver<GenreAndSagaRecommendations> {
                // Registering the subscription in the caller's CompositeDisposable lets it be
                // cancelled along with the caller's other work.
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                // Null genre or saga maps in the response are stored as empty maps.
                override fun onSuccess(genreAndSaga: GenreAndSagaRecommendations) {
                    Log.v(TAG, "getGenreAndSagaRecommendations onSuccess")
                    GenreAndRecoUtils.addGenres(GenreRecommendations(genreAndSaga.genres ?: emptyMap()))
                    GenreAndRecoUtils.addSagas(SagaRecommendations(genreAndSaga.sagas ?: emptyMap()))

                    genreUpdateCallback?.invoke(true)
                }

                override fun onError(e: Throwable) {
                    Log.e(TAG, "getGenreAndSagaRecommendations ${e.message}")
                    // A timeout reports false at once but leaves a slower retry running, which may
                    // still store results later; other errors empty both stores.
                    if (e is TimeoutException) {
                        GenreAndRecoUtils.handleTimeoutError(profileId)
                    } else {
                        GenreAndRecoUtils.clearGenres()
                        GenreAndRecoUtils.clearSagas()
                    }
                    genreUpdateCallback?.invoke(false)
                }
            }) ?: genreUpdateCallback?.invoke(false)
    }
}
