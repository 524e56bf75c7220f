/*
 * Loads a bitmap for the current video config on an I/O coroutine, caches one image keyed by the
 * config's meta id, and delivers it to the notification callback on the main dispatcher. A null
 * config does nothing. A null image is cached but never delivered.
 */
package de.cyletra.vp2gen.audio

import android.graphics.Bitmap
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Allows asynchronous loading and caching of a [Bitmap] for the current [VideoConfig].
 * Useful for acquiring a bitmap for the player notification.
 */
class PlayerAudioImageController(
    private val videoConfigProvider: PlayerVideoConfigProvider,
    private val coroutineScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) {
    /**
     * Held across the check, retrieval and cache write, so a second call waits and then hits the
     * cache instead of retrieving again for the same id.
     */
    private val retrieveMutex = Mutex()
    data class AudioImage(val id: String, val image: Bitmap?)
    /**
     * Holds only the latest id, so switching back to an earlier video retrieves its image again.
     */
    internal var cachedAudioImage: AudioImage? = null

    fun applyImage(
        retrieveImageCallback: PlayerAudioImageCallback,
        imageReadyCallback: PlayerNotificationManager.BitmapCallback
    ) {
        coroutineScope.launch(ioDispatcher) {
            retrieveMutex.withLock {
                videoConfigProvider.getVideoConfig()?.let { videoConfig ->
                    if (cachedAudioImage?.id == videoConfig.meta.id) {
                        cachedAudioImage?.let { audioImage ->
                            audioImage.image?.let {
                                withContext(mainDispatcher) { imageReadyCallback.onBitmap(audioImage.image) }
                            }
                        }
                    } else {
                        val image = retrieveImageCallback.retrieveImage(videoConfig)
                        // Cached even when null, so a missing image is not retried until the id
                        // changes.
                        cachedAudioImage = AudioImage(videoConfig.meta.id, image)

                        image?.let {
                            withContext(mainDispatcher) { imageReadyCallback.onBitmap(it) }
                        }
                    }
                }
            }
        }
    }
}
