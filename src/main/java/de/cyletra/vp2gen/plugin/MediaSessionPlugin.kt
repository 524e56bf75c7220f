/*
 * Mirrors each Tick into the player's media session. It reads the current duration on the main
 * dispatcher, builds metadata and an active flag from the video config on the IO dispatcher, then
 * writes both to the session back on the main dispatcher. register schedules the plugin for Tick
 * events through PlayerApi.plugin, and unregister removes it again. isEnabledForLiveStreams is
 * read on every Tick, so a change applies from the next one.
 */
package de.cyletra.vp2gen.plugin

import android.support.v4.media.MediaMetadataCompat

import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.PlayerEvent
import de.cyletra.vp2gen.Tick
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.core.player.PlayerProvider
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.model.meta.Meta
import de.cyletra.vp2gen.model.meta.PlayerState
import de.cyletra.vp2gen.plugin.base.Plugin

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.koin.core.component.inject

import timber.log.Timber

/**
 * Plugin that updates the current player media session to e.g. show the current metadata.
 * Attach this plugin e.g. on [de.cyletra.vp2gen.Tick] if progress updates shall be shown.
 *
 * If this plugin should also be enabled for livestreams, call with [isEnabledForLiveStreams] set to true,
 * otherwise this will be disabled for livestreams.
 */

public class MediaSessionPlugin(
  private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
  private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : Plugin(), PlayerCoreContextAwareKoinComponent {

  public companion object {
    private val activePlayerStates: Set<PlayerState.State> = setOf(
      PlayerState.State.PLAYING,
      PlayerState.State.PAUSED,
      PlayerState.State.BUFFERING
    )
  }

  override val name: String
    get() = "MediaSessionPlugin"
  override val allowedEvents: Set<KClass<Tick>> = setOf(Tick::class)

  private val videoConfigProvider: PlayerVideoConfigProvider by inject()
  private val playerProvider: PlayerProvider by inject()

  /** See [MediaSessionPlugin] description for details */
  public var isEnabledForLiveStreams: Boolean = false

  /** Register plugin */
  public fun register() {
    Timber.d("Register %s::%s", name, ::register)
    // Scheduled with no reasons or conditions and the default repeat of true, so the plugin is
    // kept after its first execution.
    PlayerApi.plugin.schedule(this, setOf(Tick::class))
  }

  /** Unregister plugin */
  public suspend fun unregister() {
    Timber.d("Unregister %s::%s", name, ::unregister)
    PlayerApi.plugin.remove(this)
  }

  override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
    // Any event other than a Tick ends execution without touching the session.
    val tick = event as? Tick ?: return
    val playerState = tick.playerState

    val duration = withContext(mainDispatcher) {
      // Duration falls back to 0 when no player exists, and that 0 is then written as the metadata
      // duration.
      playerProvider.getPlayerOrNull()?.duration ?: 0L
    }

    withContext(ioDispatcher) {
      // Metadata is null when there is no video config or no meta, so the session's metadata is
      // set to null.
      val metaData = videoConfigProvider.getVideoConfig()?.meta?.let {
        buildMediaMetadataCompat(it, duration)
      }
      // Ads and states outside activePlayerStates deactivate the session. For example, PLAYING on
      // a livestream with the flag false gives false, so the session goes inactive. A config
      // without isLivestream counts as non-live.
      val isActive = when {
        playerState.isAdPlaying -> false
        playerState.state !in activePlayerStates -> false
        else -> when {
          isEnabledForLiveStreams -> true
          else -> videoConfigProvider.getVideoConfig()?.isLivestream != true
        }
      }
      withContext(mainDispatcher) {
        // A missing media session skips the update.
        playerProvider.mediaSession?.apply {
          setMetadata(metaData)
          this.isActive = isActive
        }
      }
    }
  }

  private fun buildMediaMetadataCompat(metadata: Meta, duration: Long) = MediaMetadataCompat.Builder()
    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, metadata.title)
    .putString(MediaMetadataCompat.METADATA_KEY_GENRE, metadata.genre)
    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, metadata.format)
    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
    .build()
}
