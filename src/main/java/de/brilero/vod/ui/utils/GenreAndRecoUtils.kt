/*
 * Fire-and-forget helpers that clear or fill the in-memory genre and saga stores and retry the
 * recommendation fetch with a fifteen-second timeout. Each call looks up its handler in Components
 * and does nothing if that handler is absent. It runs the work on the io scheduler and keeps no
 * disposable, so the work cannot be cancelled.
 */
package de.brilero.vod.ui.utils

import de.brilero.vod.api.account.GenresHandler
import de.brilero.vod.api.account.RecommendationsHandler
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.ConfigHandler
import de.brilero.vod.api.config.model.GenreRecommendations
import de.brilero.vod.api.config.model.SagaRecommendations
import de.brilero.vod.api.logger.Log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

object GenreAndRecoUtils {

    val TAG = GenreAndRecoUtils::class.java.canonicalName

    // If the initial call times out, we try again with timeout
    // and then save the result when it suceeds
    private const val NORMAL_TIMEOUT_SECONDS = 15L

    /**
     * The returned work starts only on subscribe, and the caller does not wait for it to finish.
     */
    fun clearGenres() {
        Log.d(TAG, "clearGenres()")
        Components[GenresHandler::class.java]
            ?.clear()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe()
    }

    fun clearSagas() {
        Log.d(TAG, "clearSagas()")
        Components[RecommendationsHandler::class.java]
            ?.clear()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe()
    }

    fun addGenres(genres: GenreRecommendations) {
        Log.d(TAG, "addGenres = ${genres.genres}")
        Components[GenresHandler::class.java]
            ?.addGenres(genres)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe()
    }

    fun addSagas(sagaRecommendations: SagaRecommendations) {
        Log.d(TAG, "addSagas = ${sagaRecommendations.sagas}")
        Components[RecommendationsHandler::class.java]
            ?.addRecommendations(sagaRecommendations)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe()
    }

    /**
     * Repeats only the config fetch, not the in-memory loads, with a fifteen-second limit; on
     * success both maps are stored, with null ones stored as empty.
     */
    fun handleTimeoutError(profileId: String?) {
        Components[ConfigHandler::class.java]
            ?.getGenreAndSagaRecommendations(profileId)
            ?.timeout(NORMAL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnError { e ->
                clearGenres()
                clearSagas()
                // A second failure or timeout clears both stores; the empty error consumer passed
                // to subscribe then absorbs the error.
                Log.e(TAG, "getGenreAndSagaRecommendations, handleTimeoutError ${e.message}")
            }
            ?.subscribe({ gr ->
                addGenres(GenreRecommendations(gr.genres ?: emptyMap()))
                addSagas(SagaRecommendations(gr.sagas ?: emptyMap()))
            }, { })
    }
}
