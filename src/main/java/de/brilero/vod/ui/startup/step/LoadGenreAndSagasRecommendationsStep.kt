/*
 * Loads genres and then recommendations into memory for the current profile, fetches that
 * profile's genre and saga recommendations from the config handler, and stores them in
 * GenreAndRecoUtils. run reads the profile id and either completes at once or starts the chain.
 * The chain's disposable is captured in onSubscribe so that cancel can dispose it. The success
 * path, both error paths and a null chain all end with onCompleted, and onFailed is never called
 * here, so this step does not stop startup.
 */
package de.brilero.vod.ui.startup.step

import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.account.GenresHandler
import de.brilero.vod.api.account.RecommendationsHandler
import de.brilero.vod.api.account.model.GenreAndSagaRecommendations
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.ConfigHandler
import de.brilero.vod.api.config.model.GenreRecommendations
import de.brilero.vod.api.config.model.SagaRecommendations
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.startup.Step
import de.brilero.vod.ui.startup.StepCallback
import de.brilero.vod.ui.utils.GenreAndRecoUtils
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Step to invoke [GenresHandler.loadGenresInMemory], [RecommendationsHandler.loadRecommendationsInMemory]
 * and [ConfigHandler.getGenreAndSagaRecommendations] with the profile id of the current profile
 * and to store the received genres and sagas in [GenreAndRecoUtils].
 */
class LoadGenreAndSagasRecommendationsStep : Step {

    /**
     * Each handler is looked up through Components by the companion's fetch functions and may be
     * null, which is why the chain below uses safe calls.
     */
    private val recommendationsHandler by LazyComponentDelegate(::fetchRecommendationsHandler)
    private val genresHandler by LazyComponentDelegate(::fetchGenresHandler)
    private val configHandler by LazyComponentDelegate(::fetchConfigHandler)

    /**
     * Set from onSubscribe of the running chain and released by cancel.
     */
    private var disposable: Disposable? = null

    override fun cancel() {
        RxUtils.disposeSilently(disposable)
    }

    override fun run(callback: StepCallback?) {
        val profileManager = Components.get(BrileroProfileManager::class.java)
        val currentProfileId = profileManager?.currentProfile?.profileId

        // A missing profile manager, profile or id, or an empty id, ends the step without loading
        // anything, but it still completes so the startup continues.
        if (currentProfileId.isNullOrEmpty()) {
            Log.d(tag, "execute -> profileId is empty or null, finishing $tag")
            callback?.onCompleted()
        } else {
            Log.d(tag, "execute -> handleGenresAndSagasRecommendation for profileId = $currentProfileId")
            loadGenreAndSagaRecommendations(currentProfileId, callback)
        }
    }

    private fun loadGenreAndSagaRecommendations(
        currentProfileId: String,
        callback: StepCallback?
    ) {
        // Genres finish loading first, then recommendations, and only then is the config Single
        // subscribed. The 4 second timeout covers the whole chain from subscription: for example,
        // 3 s for genres plus 2 s for the config call gives a TimeoutException. If genresHandler
        // is null the whole expression is null, and the elvis at the end completes the step at
        // once.
        genresHandler?.loadGenresInMemory()
            ?.andThen(recommendationsHandler?.loadRecommendationsInMemory())
            ?.andThen(
                configHandler?.getGenreAndSagaRecommendations(currentProfileId)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
            )
            ?.timeout(4L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            ?.subscribe(object : SingleObserver<GenreAndSagaRecommendations> {
                // Kept so cancel can stop the chain while it is still running.
                override fun onSubscribe(d: Disposable) {
                    setDisposable(d)
                }

                override fun onSuccess(genreAndSagaRecommendations: GenreAndSagaRecommendations) {
                    Log.v(tag, "getGenreAndSagaRecommendations onSuccess")
                    // Null genre or saga maps are replaced by empty maps, so GenreAndRecoUtils
                    // always receives a map.
                    GenreAndRecoUtils.addGenres(GenreRecommendations(genreAndSagaRecommendations.genres ?: emptyMap()))
                    GenreAndRecoUtils.addSagas(SagaRecommendations(genreAndSagaRecommendations.sagas ?: emptyMap()))
                    callback?.onCompleted()
                }

                override fun onError(e: Throwable) {
                    Log.e(tag, "getGenreAndSagaRecommendations ${e.message}")
                    // A timeout is passed on with the profile id instead of clearing the stored
                    // data, while any other error clears both genres and sagas.
                    if (e is TimeoutException) {
                        GenreAndRecoUtils.handleTimeoutError(currentProfileId)
                    } else {
                        GenreAndRecoUtils.clearGenres()
                        GenreAndRecoUtils.clearSagas()
                    }
                    callback?.onCompleted()
                }

            }) ?: callback?.onCompleted()
    }

    /**
     * Public, and called from the anonymous observer with the chain's disposable.
     */
    fun setDisposable(d: Disposable?) {
        disposable = d
    }

    companion object {
        val tag = LoadGenreAndSagasRecommendationsStep::class.java.canonicalName
        private fun fetchRecommendationsHandler(): RecommendationsHandler? {
            return Components.get(RecommendationsHandler::class.java)
        }

        private fun fetchGenresHandler(): GenresHandler? {
            return Components.get(GenresHandler::class.java)
        }
        private fun fetchConfigHandler(): ConfigHandler? = Components.get(ConfigHandler::class.java)

    }
}
