/*
 * Keeps the player's playlist and current index in memory, reading them lazily from
 * PlayerPreferences and writing changes back, and publishes them as StateFlows. Public suspend
 * methods take the Mutex and hand off to the *Locked helpers, which expect the lock to be held
 * already and do not take it again. Reads go from preferences through getPlaylistLocked, which
 * rebuilds selected manifests, into the cached fields, and updateFlowLocked then pushes them to
 * the flows. Writes go through setPlaylistLocked, which validates the list, caches it, persists it
 * and then refreshes the flows.
 */
package de.cyletra.vp2gen.config

import de.cyletra.vp2gen.PlayerControlsApi
import de.cyletra.vp2gen.config.model.PlayerPlayListItem
import de.cyletra.vp2gen.config.model.SelectedLicenseServer
import de.cyletra.vp2gen.config.model.SelectedManifest
import de.cyletra.vp2gen.config.model.SelectedManifestTransformed
import de.cyletra.vp2gen.config.model.usecase.PlayerPreparePlaylistUseCase
import de.cyletra.vp2gen.config.model.usecase.PlaylistValidationUseCase
import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.exception.PlayerVideoConfigException
import de.cyletra.vp2gen.model.meta.Meta
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.model.source.LicenseServer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

class PlayerVideoConfigController(
    internal val preferences: PlayerPreferences,
    private val playerConfigProvider: PlayerConfigProvider,
    internal val preparePlaylistUseCase: PlayerPreparePlaylistUseCase,
    internal val selectedManifestFactory: SelectedManifestTransformed.SelectedManifestFactory,
    private val playlistValidationUseCase: PlaylistValidationUseCase,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : PlayerVideoConfigProvider, PlayerCoreContextAwareKoinComponent {

    /**
     * Null means the playlist has not been loaded from preferences yet; once set, it is served
     * from memory without re-reading.
     */
    internal var currentPlaylist: List<PlayerPlayListItem>? = null
    /**
     * Null until read from preferences; it may hold a value outside the playlist's range, which
     * readers clamp rather than overwrite.
     */
    private var currentPlaylistIndex: Int? = null

    /**
     * Resolved from PlayerCoreKoinContext on first access, which is the ad check in
     * switchToFallbackStream.
     */
    private val controlsApi: PlayerControlsApi by lazy {
        PlayerCoreKoinContext.koin.get()
    }

    /**
     * Starts at 0 and changes only through updateFlowLocked.
     */
    private val currentPlaylistIndexMutableFlow: MutableStateFlow<Int> by lazy { MutableStateFlow(0) }

    private val currentPlaylistMutableFlow: MutableStateFlow<List<VideoConfig>> by lazy { MutableStateFlow(emptyList()) }

    override fun getCurrentPlaylistIndexFlow(): StateFlow<Int> = currentPlaylistIndexMutableFlow

    /**
     * Kotlin's Mutex is not reentrant, so code holding it must call only the *Locked variants;
     * calling getPlaylist or getCurrentPlaylistItem while holding it would suspend forever.
     */
    private val mutex = Mutex()


    /**
     * Returns the currentPlaylistItemFlow of videoConfigs corresponding to the current
     * playlist index.
     * Null, if the player's state is inconsistent.
     */
    override fun getCurrentPlaylistItemFlow(): Flow<VideoConfig?> {
            // Emits whenever either flow changes; getOrNull yields null for an index outside the
            // list, for example index 3 against a two-item playlist.
            return currentPlaylistIndexMutableFlow.combine(
                currentPlaylistMutableFlow,
            ) { index, playlist: List<VideoConfig> ->
                playlist.getOrNull(index)
            }
        }

    override fun getPlaylistFlow(): Flow<List<VideoConfig>> = currentPlaylistMutableFlow

    internal suspend fun getPlaylistLocked(): List<PlayerPlayListItem> {
        currentPlaylist?.let { return it }

        // A missing persisted playlist is an error here, not an empty list.
        val playlist = preferences.getPlaylist()
            ?: throw PlayerVideoConfigException.PlayerPlaylistInitialisationException
        val calculatedPlaylist = playlist.map {
            // Items with a stored manifest get it rebuilt by the factory against their own
            // videoConfig; items without one are kept unchanged.
            it.selectedManifest?.let {managed->
                it.copy(
                    selectedManifest = selectedManifestFactory.recreateSelectedManifest(managed, it.videoConfig)
                )
            } ?: it
        }
        currentPlaylist = calculatedPlaylist
        // Publishes nothing while currentPlaylistIndex is still null, because updateFlowLocked
        // needs both values.
        updateFlowLocked()

        return calculatedPlaylist
    }

    internal suspend fun getCurrentPlaylistIndexLocked(): Int {
        // we need to (re-)load the persisted playlist index
        if (currentPlaylistIndex == null) {
            // Read only once; later calls use the cached value, which setPlaylistLocked and
            // setCurrentPlayingIndex keep current.
            currentPlaylistIndex = preferences.getPlaylistIndex()
            updateFlowLocked()
        }
        currentPlaylistIndex?.let { index ->
            val currentPlaylist = getPlaylistLocked()
            // A stored index of 5 on a three-item list returns 0 without changing the stored
            // value; an empty list or a null stored index also gives 0.
            return if (index in currentPlaylist.indices) {
                index
            } else {
                // reset to "safe value" as index is invalid
                0
            }
        } ?: return 0
    }

    override suspend fun getPlaylist(): List<PlayerPlayListItem> = mutex.withLock {

        getPlaylistLocked()
    }

    override suspend fun getSeekPosition(itemIndex: Int, positionMs: Long): Long =
        if (positionMs < 0) {
            // getPlaylist takes the mutex, so this must not be called while it is held. A negative
            // position counts back from the end, e.g. duration 120 and -5000 ms gives 115000; with
            // no item or no meta the value is returned unchanged.
            getPlaylist().map { it.videoConfig }.getOrNull(itemIndex)?.meta?.let { meta ->
                positionMs + meta.duration * 1000
            } ?: positionMs
        } else positionMs

    /**
     * Returns itemIndex when it lies within the list, 0 for a negative index on a non-empty list,
     * and the list size otherwise, e.g. size 3 and itemIndex 5 gives 3.
     */
    override suspend fun getMediaItemIndex(itemIndex: Int): Int {
        val playlist = getPlaylist()
        playlist.forEachIndexed { index, _ ->
            if (index >= itemIndex) {
                return index
            }
        }
        return playlist.size
    }

    override suspend fun getCurrentPlaylistIndex(): Int {
        return mutex.withLock {
            getCurrentPlaylistIndexLocked()
        }
    }

    override suspend fun getCurrentMediaItemIndex(): Int {
        // The player config is fetched before locking, so it is not read under the mutex.
        val playerConfig = playerConfigProvider.getPlayerConfig()
        return mutex.withLock {
            val playlistItemIndex = getCurrentPlaylistIndexLocked()
            if (playerConfig.isOffline) {
                playlistItemIndex
            } else {
                // The return inside the lambda leaves the whole method; withLock is inline and
                // still releases the lock on the way out.
                getPlaylistLocked().forEachIndexed { mediaItemIndex, _ ->
                    if (mediaItemIndex >= playlistItemIndex) {
                        return mediaItemIndex
                    }
                }
                getPlaylistLocked().size
            }
        }
    }

    override suspend fun getCurrentPlaylistItem(): PlayerPlayListItem? {
        return mutex.withLock {
            getCurrentPlaylistItemLocked()
        }
    }

    /**
     * Empty list gives null; an index at or past the end falls back to the last item.
     */
    internal suspend fun getCurrentPlaylistItemLocked(): PlayerPlayListItem? {
        val playlist = getPlaylistLocked()
        val currentIndex = getCurrentPlaylistIndexLocked()

        // implement handling of empty list and index not found inside list.
        return if (playlist.isEmpty()) {
            null
        } else if (currentIndex >= playlist.size) {
            playlist.last()
        } else {
            playlist[currentIndex]
        }
    }

    /**
     * Returns false when the id resolves to the current index and true after a switch; an unknown
     * id throws, and the message lists all ids.
     */
    override suspend fun setCurrentPlayingIndex(id: String?): Boolean = mutex.withLock {
        val oldIndex = getCurrentPlaylistIndexLocked()
        val newIndex = getPlayListIndexByIdLocked(id)
        if (newIndex == -1) {
            throw IllegalArgumentException("No playlist item with given id ($id) found. ${getPlaylistLocked().map { it.id }}")
        }
        // oldIndex is the clamped value, so with a stored out-of-range index, choosing item 0
        // returns false and nothing is persisted.
        if (oldIndex == newIndex) return@withLock false
        if (newIndex >= getPlaylistLocked().size || newIndex < 0) {
            throw IndexOutOfBoundsException("Playlist contains only ${getPlaylistLocked().size} items but index was $newIndex.")
        } else {
            // Compares against the raw stored index, which can differ from the clamped oldIndex.
            if (currentPlaylistIndex == newIndex) {
                return@withLock true
            }
            currentPlaylistIndex = newIndex
            // The index is persisted before the flows are updated.
            preferences.setPlaylistIndex(newIndex)
            updateFlowLocked()

            return@withLock true
        }
    }

    override suspend fun getCurrentSource(): String? {
        return mutex.withLock {
            getCurrentPlaylistItemLocked()?.selectedManifest?.url
        }
    }

    override suspend fun getSelectedLicenseServers(): SelectedLicenseServer? {
        return getCurrentPlaylistItem()?.selectedLicenseServer
    }

    override suspend fun getSelectedManifest(): SelectedManifest? {
        return getCurrentPlaylistItem()?.selectedManifest
    }

    /**
     * A null id matches an item whose id is null; no match gives -1.
     */
    private suspend fun getPlayListIndexByIdLocked(id: String?): Int {
        return getPlaylistLocked().indexOfFirst { it.id == id }
    }

    override suspend fun getCurrentLicenseServer(): LicenseServer? {
        return withContext(ioDispatcher) {
            getCurrentPlaylistItem()?.currentLicenseServer
        }
    }

    /**
     * A null playlist is treated as an empty list.
     */
    override suspend fun setPlaylist(playlist: List<VideoConfig>?, currentItemIndex: Int) {
        mutex.withLock {
            withContext(ioDispatcher) {
                setPlaylistAt(currentItemIndex, playlist.orEmpty())
            }
        }
    }

    override suspend fun updateMeta(meta: Meta, playlistItemIndex: Int) {
        mutex.withLock {
            withContext(ioDispatcher) {
                updateMetaPlaylistItem(playlistItemIndex, meta)
            }
        }
    }

    /**
     * The list is validated before it is cached; the index is stored as given, and
     * updateFlowLocked publishes nothing if it is out of range.
     */
    internal suspend fun setPlaylistLocked(playlist: List<PlayerPlayListItem>, index: Int) {
        Timber.d("PlayerVideoConfigController.setPlaylistLocked")
        val validatedPlaylist = playlistValidationUseCase.validatePlaylist(playlist)
        currentPlaylistIndex = index
        currentPlaylist = validatedPlaylist
        preferences.setPlaylist(validatedPlaylist)
        preferences.setPlaylistIndex(index)
        updateFlowLocked()
    }

    /**
     * Same fallback as getCurrentPlaylistItemLocked, but yields the videoConfig; the lock is taken
     * after switching to ioDispatcher.
     */
    override suspend fun getVideoConfig(): VideoConfig? = withContext(ioDispatcher) {
        mutex.withLock {
            val playlist = getPlaylistLocked()
            return@withContext if (playlist.isEmpty()) {
                null
            } else {
                val index = getCurrentPlaylistIndexLocked()
                return@withContext if (index >= playlist.size) {
                    playlist.lastOrNull()?.videoConfig
                } else {
                    getPlaylistLocked()[index].videoConfig
                }
            }
        }
    }

    override suspend fun switchToSD(): Boolean {
        return mutex.withLock {
            withContext(ioDispatcher) {
                this@PlayerVideoConfigController.switchToSdOnIo()
            }
        }
    }

    /**
     * While an ad plays, this returns false without switching.
     */
    override suspend fun switchToFallbackStream(): Boolean {
        return mutex.withLock {
            // do NOT switch when an ad is being played
            if (controlsApi.isPlayingAd()) {
                false
            } else {
                withContext(ioDispatcher) {
                    this@PlayerVideoConfigController.switchToFallbackStreamOnIo()
                }
            }
        }
    }

    /**
     * Null when there is no current item; true only if the item has an HD manifest and its
     * selected manifest reports SD.
     */
    override suspend fun hasSwitchedToSd(): Boolean? {
        val playlistItem = getCurrentPlaylistItem()
        playlistItem?.let {
            return it.videoConfig.hdManifest != null && it.selectedManifest?.isSd() == true
        } ?: return null
    }

    override suspend fun addToPlaylist(
        videoConfig: VideoConfig,
        indexOfItem: Int?
    ): PlayerPlayListItem {
        return withContext(ioDispatcher) {
            mutex.withLock {
                val playlistItem = preparePlaylistUseCase.preparePlaylistItem(videoConfig)
                val currentPlayingIndex = getCurrentPlaylistIndexLocked()
                val playlist = getPlaylistLocked().toMutableList()

                val newPlayingIndex: Int
                // Inserting before or at the playing item shifts it right, so the same item keeps
                // playing: current 2 with insert at 1 gives 3, and insert at 4 keeps 2. A null or
                // too-large indexOfItem appends.
                if (indexOfItem != null && indexOfItem < playlist.size) {
                    newPlayingIndex = if (currentPlayingIndex < indexOfItem) {
                        currentPlayingIndex
                    } else {
                        currentPlayingIndex+1
                    }
                    playlist.add(indexOfItem, playlistItem)
                } else {
                    newPlayingIndex = currentPlayingIndex
                    playlist.add(playlistItem)
                }
                setPlaylistLocked(playlist, newPlayingIndex)
                playlistItem
            }
        }
    }

    override suspend fun removeFromPlaylist(index: Int) {
        mutex.withLock {
            withContext(ioDispatcher) {
                removeFromPlaylistAt(index)
            }
        }
    }

    /**
     * Reads only the cache, without loading or locking; null if either field is unset or the index
     * is out of range.
     */
    internal val currentVideoConfig
        get() = currentPlaylistIndex
            ?.let { currentPlaylist?.getOrNull(it)?.videoConfig }

    /**
     * Updates both internal flows listening for changes on the currentPlaylist's index, or its
     * content.
     */
    internal fun updateFlowLocked() {
        // Not suspend and takes no lock; callers hold the mutex so both fields are read as a
        // consistent pair.
        val playlist = currentPlaylist;
        val index = currentPlaylistIndex?.takeIf {
            // Accepts 0 until size, or any non-negative index when the list is empty. For example,
            // index 3 on a three-item list is dropped, and then neither flow is updated, not even
            // the playlist.
            playlist?.size?.let { size -> it >= 0 && (it < size || size == 0) } == true
        }
        if (playlist != null && index != null) {
            if (index != currentPlaylistIndexMutableFlow.value) {
                Timber.d("updateFlow index $index")
                currentPlaylistIndexMutableFlow.value = index
            }
            val videoConfigs = playlist.map(PlayerPlayListItem::videoConfig)
            // Compares the lists element by element with equals, so an unchanged playlist does not
            // emit again.
            if (videoConfigs != currentPlaylistMutableFlow.value) {
                Timber.d("updateFlow playlist ${videoConfigs.size}")
                currentPlaylistMutableFlow.value = videoConfigs
            }
        }
    }
}
