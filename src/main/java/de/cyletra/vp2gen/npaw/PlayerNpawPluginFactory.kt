/*
 * Creates an NPAW analytics video adapter around an ExoPlayer and later tears it down. create
 * initializes the provider singleton, sends offline events unless offline mode is on, wraps the
 * player in an ExoPlayerAdapter and builds the video adapter on mainDispatcher.
 * destroyCurrentPlugin releases the wrapper kept in exoAdapter and destroys the provider instance,
 * so it only reaches the wrapper from the latest create.
 */
package de.cyletra.vp2gen.npaw

import android.app.Application

import com.google.android.exoplayer2.ExoPlayer
import com.npaw.NpawPluginProvider
import com.npaw.analytics.video.VideoAdapter
import com.npaw.core.options.AnalyticsOptions
import com.npaw.exoplayer.ExoPlayerAdapter

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

class PlayerNpawPluginFactory(
    private val application: Application,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) {

    /**
     * Set by each create, even when the builder returns null; null again after
     * destroyCurrentPlugin.
     */
    private var exoAdapter: ExoPlayerAdapter? = null

    suspend fun create(
        accountCode: String?,
        youboraOptions: AnalyticsOptions?,
        exoPlayer: ExoPlayer?,
        useOfflineMode: Boolean,
    ): VideoAdapter? {
        NpawPluginProvider.initialize(accountCode, application, youboraOptions)
        val npawPlugin = NpawPluginProvider.getInstance()

        // Offline mode only logs; otherwise fireOfflineEvents is called, skipped when getInstance
        // returns null.
        if (useOfflineMode) {
            Timber.d("NpawAnalyticsController::attachPlayer: useOfflineMode")
        } else {
            npawPlugin?.fireOfflineEvents()
        }

        val exoPlayerAdapter = ExoPlayerAdapter(application.applicationContext, exoPlayer)
        // The adapter is stored only after withContext returns.
        return withContext(mainDispatcher) {
            npawPlugin?.videoBuilder()
                ?.setPlayerAdapter(exoPlayerAdapter)
                ?.build()
        }.also { exoAdapter = exoPlayerAdapter }
    }

    suspend fun destroyCurrentPlugin() {
        exoAdapter?.unregisterListeners()
        exoAdapter?.dispose()
        exoAdapter = null
        // Local adapter cleanup happens first, then the provider is destroyed on mainDispatcher.
        withContext(mainDispatcher) { NpawPluginProvider.getInstance()?.destroy() }
    }
}
