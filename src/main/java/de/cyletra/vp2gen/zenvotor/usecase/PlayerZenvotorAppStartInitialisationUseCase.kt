/*
 * Connects the SmartClientCore once at app start, before any real player exists, by handing it a
 * placeholder facade whose members all throw. initialise launches on the player coroutine scope
 * and runs the connect under ZenvotorController.connectMutex. isInitialised is checked inside that
 * lock, so repeated calls connect at most once. The connect is timed by the startup measurement
 * provider under a fixed label.
 */
package de.cyletra.vp2gen.zenvotor.usecase

import android.view.View

import de.cyletra.vp2gen.config.PlayerStartupMeasurementProvider
import de.cyletra.vp2gen.coroutines.PlayerCoroutineScope
import de.cyletra.vp2gen.zenvotor.ZenvotorController

import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

import tv.zenvotor.smartclientcore.PLAYER_EVENT_MAP
import tv.zenvotor.smartclientcore.SmartClientCore
import tv.zenvotor.smartclientcore.interfaces.ContentSource
import tv.zenvotor.smartclientcore.interfaces.ElementSize
import tv.zenvotor.smartclientcore.interfaces.EnvironmentVars
import tv.zenvotor.smartclientcore.interfaces.FacadeBase
import tv.zenvotor.smartclientcore.interfaces.FriendlyObstruction
import tv.zenvotor.smartclientcore.interfaces.MediaError

class PlayerZenvotorAppStartInitialisationUseCase(
    private val playerCoroutineScope: PlayerCoroutineScope,
    private val startupMeasurementProvider: PlayerStartupMeasurementProvider,
    private val smartClientCore: SmartClientCore.Companion = SmartClientCore
) {
    /**
     * Read and written only while holding connectMutex. It is set only after connect returns, so a
     * throwing connect leaves it false and a later initialise tries again.
     */
    private var isInitialised = false

    /**
     * Returns at once, because the connect runs later on playerCoroutineScope. Callers cannot
     * assume the core is connected when this returns.
     */
    fun initialise() {
        playerCoroutineScope.launch {
            // Shares ZenvotorController's mutex, so this connect never overlaps other code
            // holding that lock.
            ZenvotorController.connectMutex.withLock {
                // Two quick calls each launch a coroutine. The second sees true only because the
                // first finished under the same mutex. return@launch leaves withLock, which still
                // releases the lock.
                if (isInitialised) return@launch
                startupMeasurementProvider.start("INITIAL smartClientCore.connect")
                // finally ends the measurement even when connect throws, so every start has a
                // matching end. The exception still propagates to the scope.
                try {
                    smartClientCore.connect(ZenvotorDummyFacade())
                } finally {
                    startupMeasurementProvider.end("INITIAL smartClientCore.connect")
                }

                isInitialised = true
            }
        }
    }

    /**
     * Raised by every placeholder member, so any use of the facade beyond connect fails with this
     * message.
     */
    private class ZenvotorDummyInitialisationException : IllegalStateException(
        "The ZenvotorDummyFacade is used for Zenvotor App initialisation only." +
            "Do not use the Facade in interaction with Advertisement."
    )

    // Only used to connect the core at app start; every member throws.
    private class ZenvotorDummyFacade : FacadeBase {
        override fun addEventListener(event: PLAYER_EVENT_MAP, callback: () -> Unit) {
            throw ZenvotorDummyInitialisationException()
        }

        override fun mute() {
            throw ZenvotorDummyInitialisationException()
        }

        override fun pause() {
            throw ZenvotorDummyInitialisationException()
        }

        override fun play() {
            throw ZenvotorDummyInitialisationException()
        }

        override fun removeEventListener(event: PLAYER_EVENT_MAP, callback: () -> Unit) {
            throw ZenvotorDummyInitialisationException()
        }

        override fun seek(offset: Double) {
            throw ZenvotorDummyInitialisationException()
        }

        override fun getVolume(): Double =
            throw ZenvotorDummyInitialisationException()

        override fun setVolume(volume: Double) {
            throw ZenvotorDummyInitialisationException()
        }

        override fun unmute() {
            throw ZenvotorDummyInitialisationException()
        }

        /**
         * The throw has type Nothing, which fits any declared return type, so these getters need
         * no real value.
         */
        override fun getCurrentContentSource(): ContentSource =
            throw ZenvotorDummyInitialisationException()
        override fun getCurrentTime(): Double =
            throw ZenvotorDummyInitialisationException()
        override fun getDuration(): Double =
            throw ZenvotorDummyInitialisationException()

        override fun getEnvironmentVars(adBreakType: String): EnvironmentVars {
            throw ZenvotorDummyInitialisationException()
        }

        override fun getError(): MediaError =
            throw ZenvotorDummyInitialisationException()
        override fun getFriendlyObstructions(): Array<FriendlyObstruction> =
            throw ZenvotorDummyInitialisationException()
        override fun getPlayerElement(): View =
            throw ZenvotorDummyInitialisationException()
        override fun getPlayerSize(): ElementSize =
            throw ZenvotorDummyInitialisationException()
        override fun getViewportSize(): ElementSize =
            throw ZenvotorDummyInitialisationException()

        override fun handshakeVersion(apiFacade: String): String {
            throw ZenvotorDummyInitialisationException()
        }

        override fun isMuted(): Boolean =
            throw ZenvotorDummyInitialisationException()
        override fun isPaused(): Boolean =
            throw ZenvotorDummyInitialisationException()

        override suspend fun load(
            url: String,
            autoPlay: Boolean,
            disableSeeking: Boolean
        ): Boolean {
            throw ZenvotorDummyInitialisationException()
        }

        /**
         * The suspend members throw as soon as they are called, so any request to lock or release
         * content through this facade fails.
         */
        override suspend fun lockContent(): ContentSource {
            throw ZenvotorDummyInitialisationException()
        }

        override suspend fun releaseContent(): Boolean {
            throw ZenvotorDummyInitialisationException()
        }
    }
}
