/*
 * Runs as a startup step that loads genres into memory and then fetches the current profile's
 * genres with a 4-second timeout, adding a successful result to the genre handler. The callback is
 * completed on success or error, so a slow or failed fetch does not block startup. On a timeout, a
 * second fetch with a 15-second timeout runs in the background, and its result is handled the same
 * way. cancel only stops the first request chain.
 */
package de.brilero.vod.ui.startup.step

import de.brilero.de.data3ready.room.ProfileManager
import de.brilero.vod.api.account.GenresHandler
import de.brilero.vod.api.account.model.Genres
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.ConfigHandler
import de.brilero.vod.api.config.model.GenresResponseThreeReady
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.ui.startup.Step
import de.brilero.vod.ui.startup.StepCallback
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class LoadRecommendationStep : Step {
    /**
     * This is set in onSubscribe of the first chain only, so cancel does not stop the background
     * retry or addGenres.
     */
    var disposable: Disposable? = null

    override fun run(callback: StepCallback?) {
        val profileManager = Components.get(
            ProfileManager::class.java
        )
        val profileId = profileManager?.currentPseudoProfile?.profileId
        // A null or empty profile id skips all loading and completes at once.
        if (profileId == null || profileId.isEmpty()) {
            callback?.onCompleted()
            return
        }

        val genresHandler = Components.get(
            GenresHandler::class.java
        )
        // The remote fetch is subscribed only after the in-memory load completes; if that load
        // fails, onError runs without the retry.
        genresHandler
            .loadGenresInMemory()
            .andThen(createGetGenresSingle(4, profileId))
            .subscribe(object : SingleObserver<GenresResponseThreeReady> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onSuccess(genres: GenresResponseThreeReady) {
                    handleGenresResponse(genres)
                    callback?.onCompleted()
                }

                override fun onError(e: Throwable) {
                    // On timeout, retry once in the background with a longer timeout
                    if (e is TimeoutException) {
                        // The retry is not stored in disposable, and its errors are ignored.
                        val single =
                            createGetGenresSingle(
                                15,
                                profileId
                            )
                        single.subscribe({ genres: GenresResponseThreeReady ->
                            handleGenresResponse(
                                genres
                            )
                        }, { })
                    }
                    // Completion is reported right away on any error, so startup never waits for
                    // the retry.
                    callback?.onCompleted()
                }
            })
    }

    private fun handleGenresResponse(genres: GenresResponseThreeReady) {
        // Responses marked with error are dropped without changing the handler.
        if (!genres.error) {
            val genresHandler = Components.get(
                GenresHandler::class.java
            )
            genresHandler.addGenres((genres as Genres))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    override fun cancel() {
        RxUtils.disposeSilently(disposable)
    }

    private fun createGetGenresSingle(
        timeout: Long,
        profileId: String
    ): Single<GenresResponseThreeReady> {
        val configHandler = Components.get(
            ConfigHandler::class.java
        )
        // The timeout is in seconds: with 4, no response within 4 s raises a TimeoutException,
        // which triggers the retry in run.
        return configHandler.getGenres(profileId)
            .timeout(timeout, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
