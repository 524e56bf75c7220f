package de.cyletra.vp2gen.geoblocking.geoblocking.model

import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.model.source.StreamType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/**
 * The [PlayerGeoBlockingController] controller is consuming the models and controls access to the data sources...
 *
 * You can work with the received results via [PlayerGeoBlockingController.geoBlockingFlow]
 * You can use ths with [PlayerGeoBlockingController.checkLiveStream], [PlayerGeoBlockingController.checkLiveEvent], [PlayerGeoBlockingController.checkContent]
 *
 * @property networkDataSource used to retrieve information from the entitlement service
 * @property remoteConfigProvider provider for getting the endpoints for requesting geo blocking data
 * @property ioDispatcher Dispatcher within the `controller` which runs in Dispatchers.IO by default
 */
class PlayerGeoBlockingController(
    private val networkDataSource: PlayerGeoBlockingNetworkDataSource,
    private val remoteConfigProvider: PlayerRemoteConfigProvider,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Null until the first check finishes. StateFlow skips values equal to the current one, so an
     * identical repeated result does not notify collectors again.
     */
    private val geoBlockingMutableFlow = MutableStateFlow<PlayerGeoBlockingResult?>(null)

    /**
     * Read-only view; only the check methods below emit into it.
     */
    val geoBlockingFlow: StateFlow<PlayerGeoBlockingResult?> = geoBlockingMutableFlow

    /**
     * Checks the access for a [bokey] (live event) and returns if access for this geolocation is allowed
     * @param bokey bokey for the live event
     * @return [PlayerGeoBlockingResponse]
     */
    suspend fun checkLiveEvent(bokey: String): PlayerGeoBlockingResponse {
        // Runs both the config read and the request on ioDispatcher; the caller resumes on its own
        // context with the response.
        return withContext(ioDispatcher) {
            val endpoint = remoteConfigProvider.getRemoteConfig().entitlement.liveevent.check.endpoint
            // The id is appended with no separator or encoding, so the endpoint must end with its
            // delimiter: endpoint "check/" and bokey "42" give "check/42".
            val accessTokenResponse = networkDataSource.getGeoBlocking("$endpoint$bokey")
            // Emitted before returning. If the config read or request throws, nothing is emitted
            // and the flow keeps the previous result.
            geoBlockingMutableFlow.emit(PlayerGeoBlockingResult(bokey, StreamType.LIVE_EVENT, accessTokenResponse))
            return@withContext accessTokenResponse
        }
    }

    /**
     * Checks the access for a [station] (live stream) and returns if access for this geolocation is allowed
     * @param station station for the live stream
     * @return [PlayerGeoBlockingResponse]
     */
    suspend fun checkLiveStream(station: String): PlayerGeoBlockingResponse {
        return withContext(ioDispatcher) {
            val endpoint = remoteConfigProvider.getRemoteConfig().entitlement.livestream.check.endpoint
            val accessTokenResponse = networkDataSource.getGeoBlocking("$endpoint$station")
            geoBlockingMutableFlow.emit(PlayerGeoBlockingResult(station, StreamType.LIVE_STREAM, accessTokenResponse))
            return@withContext accessTokenResponse
        }
    }

    /**
     * Checks the access for a [contentId] (video on demand) and returns if access for this geolocation is allowed
     * @param contentId for the video on demand
     * @return [PlayerGeoBlockingResponse]
     */
    suspend fun checkContent(contentId: String): PlayerGeoBlockingResponse {
        return withContext(ioDispatcher) {
            val endpoint = remoteConfigProvider.getRemoteConfig().entitlement.vod.check.endpoint
            // Same URL rule as checkLiveEvent; the result is tagged VOD.
            val accessTokenResponse = networkDataSource.getGeoBlocking("$endpoint$contentId")
            geoBlockingMutableFlow.emit(PlayerGeoBlockingResult(contentId, StreamType.VOD, accessTokenResponse))
            return@withContext accessTokenResponse
        }
    }
}
