/*
 * Supplies ExoPlayer with a DRM session manager for each media item, reading the manifest, license
 * server, offline flag and forced L3 device list from the item's content tag. get first asks
 * handleSessionReuse for a cached offline manager and otherwise builds a fresh one through
 * getDrmSessionManager and buildDrmSessionManager. Building picks a media DRM provider by the
 * offline flag, wires an HTTP license callback and, when offline, switches the manager to playback
 * with the stored key set id. Only offline managers are cached, tagged with the player id and key
 * set id, and any online request clears that cache.
 */
package de.cyletra.vp2gen.core.player

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.drm.MediaDrmCallback
import com.google.android.exoplayer2.drm.UnsupportedDrmException

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.config.model.SelectedManifest
import de.cyletra.vp2gen.core.drm.CBCMediaDrmProvider
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.exception.PlayerConfigException
import de.cyletra.vp2gen.exception.PlayerException
import de.cyletra.vp2gen.extension.contentMediaTag
import de.cyletra.vp2gen.model.source.LicenseServer
import de.cyletra.vp2gen.offline.PlayerOfflineLicenseProvider

import java.util.UUID

import timber.log.Timber

/**
 * Player DRM session manager controller
 *
 * Builds DRM session manager (on request)
 */
class PlayerDrmSessionManagerController(
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val playerMediaSourceFactoryProvider: PlayerMediaSourceFactoryController,
    private val offlineLicenseProvider: PlayerOfflineLicenseProvider
) : DrmSessionManagerProvider {
    /**
     * Holds at most one offline manager; it is set to null by an online request, a key set id
     * change or a player change.
     */
    private var _cached: DRMSessionManagerCached? = null

    /**
     * Resolved from Koin on first use rather than at construction.
     */
    private val playerProvider: PlayerProvider by lazy { PlayerCoreKoinContext.koin.get() }

    private data class DRMSessionManagerCached(
        val playerId: String,
        val keySetId: ByteArray,
        val drmSessionManager: DrmSessionManager
    )

    /**
     * Throws a config exception when the playlist item has no selected manifest or no selected
     * license server; otherwise the result comes from the reuse path or, when that yields null,
     * from a fresh build.
     */
    override fun get(mediaItem: MediaItem): DrmSessionManager {
        val contentMediaTag = mediaItem.contentMediaTag()

        val remoteConfig = contentMediaTag.remoteConfig
        val isOffline = contentMediaTag.playerConfig.isOffline

        val playerPlayListItem = contentMediaTag.playlistItem
        val selectedManifest = playerPlayListItem.selectedManifest
            ?: throw PlayerConfigException.PlayerConfigInitialisationException

        val selectedLicenseServer = playerPlayListItem.selectedManifestLicenseServer
            ?: throw PlayerConfigException.PlayerConfigMissingLicenseServerException

        /**
         * handleSessionReuse can itself build and cache a manager, so getDrmSessionManager runs
         * here only when reuse returns null, e.g. online playback or a stale cache.
         */
        return handleSessionReuse(
            selectedLicenseServer,
            selectedManifest,
            isOffline,
            remoteConfig.drm.forcedL3Devices
        ) ?: getDrmSessionManager(
            selectedLicenseServer,
            selectedManifest,
            isOffline,
            remoteConfig.drm.forcedL3Devices
        )
    }

    private fun handleSessionReuse(
        selectedLicenseServer: LicenseServer,
        selectedManifest: SelectedManifest,
        isOffline: Boolean,
        forcedL3Devices: List<String>
    ): DrmSessionManager? {
        if (!isOffline) {
            // only the offline DRM session manager is cached
            _cached = null
            return null
        }

        val localSessionManager = _cached
        // Blocking lookup on the calling thread, keyed by the manifest URL; its key set id is both
        // the cache key and the value compared below.
        val offlineLicense = offlineLicenseProvider.getLicenseBlocking(selectedManifest.url)

        if (localSessionManager == null) {
            // With no stored key set id the let yields null, so this returns null and get builds
            // an uncached manager; otherwise the inner return leaves handleSessionReuse with the
            // new manager.
            return offlineLicense?.keySetId?.let { keySetId ->
                val drmSessionManager = getDrmSessionManager(
                    selectedLicenseServer,
                    selectedManifest,
                    isOffline,
                    forcedL3Devices
                )
                // Caches only when the current player is a CBCForwardingPlayer; with any other
                // player the manager is still returned but not cached.
                _cached = currentPlayerId()?.let { DRMSessionManagerCached(it, keySetId, drmSessionManager) }
                return drmSessionManager
            }
        }

        // contentEquals compares byte contents, so an equal array from a new lookup still matches;
        // a null license never matches and drops the cache.
        if (!localSessionManager.keySetId.contentEquals(offlineLicense?.keySetId)) {
            _cached = null
            return null
        }

        // A different player instance, or no such player, invalidates the cache so the manager is
        // not shared across players.
        if (localSessionManager.playerId != currentPlayerId()) {
            _cached = null
            return null
        }

        return localSessionManager.drmSessionManager
    }

    // id of the current player, if it is a CBCForwardingPlayer
    private fun currentPlayerId(): String? {
        return (playerProvider.getPlayerOrNull() as? CBCForwardingPlayer)?.playerId
    }

    /**
     * An encryption type of NONE throws; a null callback yields DRM_UNSUPPORTED after a breadcrumb
     * instead of failing.
     */
    fun getDrmSessionManager(
        licenseServer: LicenseServer,
        selectedManifest: SelectedManifest,
        isOffline: Boolean,
        forcedL3Devices: List<String>
    ): DrmSessionManager {
        return if (licenseServer.encryptionType == LicenseServer.EncryptionType.NONE) {
            throw PlayerConfigException.PlayerConfigMissingLicenseServerEncryptionTypeException
        } else {
            getDrmCallback(licenseServer)?.let { drmCallback ->
                buildDrmSessionManager(
                    uuid = licenseServer.encryptionType.toUUID(),
                    drmCallback = drmCallback,
                    selectedManifest = selectedManifest,
                    isOffline = isOffline,
                    forcedL3Devices = forcedL3Devices
                )
            } ?: run {
                errorReportingProvider.leaveBreadcrumb("DrmCallback could not be initialized")
                DefaultDrmSessionManager.DRM_UNSUPPORTED
            }
        }
    }

    @Throws(UnsupportedDrmException::class)
    internal fun buildDrmSessionManager(
        uuid: UUID,
        drmCallback: MediaDrmCallback,
        selectedManifest: SelectedManifest,
        isOffline: Boolean,
        forcedL3Devices: List<String>
    ): DefaultDrmSessionManager {
        Timber.d("setting up DrmSessionManager")

        // Offline uses the framework default provider; online uses CBCMediaDrmProvider with the
        // forced L3 device names as a set, so duplicates collapse.
        val mediaDrmProvider: ExoMediaDrm.Provider = when (isOffline) {
            true -> {
                FrameworkMediaDrm.DEFAULT_PROVIDER
            }

            else -> {
                CBCMediaDrmProvider(forcedL3Devices.toSet())
            }
        }

        // C.TIME_UNSET disables session keep-alive, so a session is released as soon as its last
        // reference is.
        val drmSessionManager = DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(uuid, mediaDrmProvider)
            .setSessionKeepaliveMs(C.TIME_UNSET)
            // use DRM sessions for clear video and audio tracks as well
            .setUseDrmSessionsForClearContent(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO)
            .build(drmCallback)

        // The mode is set right after building, while the manager has no sessions yet.
        if (isOffline) {
            setOfflineSessionManagerParameters(drmSessionManager, selectedManifest)
        }

        return drmSessionManager
    }

    private fun setOfflineSessionManagerParameters(
        sessionManager: DefaultDrmSessionManager,
        selectedManifest: SelectedManifest
    ) {
        val licenseBlocking = offlineLicenseProvider.getLicenseBlocking(selectedManifest.url)
        // MODE_PLAYBACK with a key set id makes the manager use the stored offline keys; without
        // one only a report is sent and the manager keeps its default mode.
        licenseBlocking?.keySetId?.let {
            sessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, it)
        } ?: run {
            errorReportingProvider.report(PlayerException("OFFLINE_LICENSE_MISSING"))
        }
    }

    private fun getDrmCallback(licenseServer: LicenseServer?): MediaDrmCallback? {
        Timber.d("HttpMediaDrmCallback::getDrmCallback")
        val httpMediaDrmCallback = if (licenseServer != null) {
            // License requests go to the server address through the shared HTTP data source
            // factory.
            HttpMediaDrmCallback(licenseServer.address, playerMediaSourceFactoryProvider.getHttpDataSourceFactory())
        } else {
            null
        }
        return httpMediaDrmCallback
    }
}
