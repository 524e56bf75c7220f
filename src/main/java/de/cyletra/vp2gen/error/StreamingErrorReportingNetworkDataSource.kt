/*
 * Sends a fire-and-forget streaming error report as an HTTP GET whose query string describes the
 * device, app, session, content and current player state. report launches work on the injected
 * scope with the IO dispatcher and skips everything when the remote config's cancelNoise flag is
 * set. Otherwise it reads the endpoint from that remote config, appends parameters collected by
 * buildError through appendUrlParams, and enqueues the request on OkHttp. Collaborators are
 * injected lazily by Koin, and the video config is fetched anew for each lookup, so page, content
 * id and livestream flag come from separate calls.
 */
package de.cyletra.vp2gen.error

import android.os.Build
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.interfaces.NetworkOperationProvider
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.model.meta.State
import de.cyletra.vp2gen.util.DeviceDetection
import java.io.IOException
import java.net.URLEncoder
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.koin.core.component.inject
import timber.log.Timber

class StreamingErrorReportingNetworkDataSource : PlayerCoreContextAwareKoinComponent {

    /**
     * Query parameter names sent to the endpoint; note that KEY_LOGLEVEL is sent as "debuglevel"
     * and KEY_LIVESTREAM as "islivestream".
     */
    companion object {
        private const val KEY_DEVICE: String = "device"
        private const val KEY_DEVICETYPE: String = "devicetype"
        private const val KEY_SESSIONID: String = "sessionid"
        private const val KEY_SESSIONTIME: String = "sessiontime"
        private const val KEY_PAGEURL: String = "pageurl"
        private const val KEY_APPVERSION: String = "appversion"
        private const val KEY_PLAYERURL: String = "playerurl"
        private const val KEY_PLAYERVERSION: String = "playerversion"
        private const val KEY_OSVERSION: String = "osversion"
        private const val KEY_LIBVERSION: String = "libversion"
        private const val KEY_OFFER: String = "offer"
        private const val KEY_NETTYPE: String = "nettype"
        private const val KEY_LOGLEVEL: String = "debuglevel"
        private const val KEY_CONTENTID: String = "contentid"
        private const val KEY_PAY: String = "pay"//free pay
        private const val KEY_LIVESTREAM: String = "islivestream"
        private const val KEY_TIMECODE: String = "timecode"
        private const val KEY_CONTAINER: String = "streamingcontainer"
        private const val KEY_BITRATE_OBSERVED: String = "observed"
        private const val KEY_BITRATE_INDICATED: String = "indicated"
        private const val KEY_BUFFEREMPTY: String = "bufferempty"
        private const val KEY_BUFFERFILLED: String = "bufferfilled"
        private const val KEY_ERRORCODE: String = "errorcode"
        private const val KEY_ERRORDETAILS: String = "errordetails"
        private const val KEY_DRMTYPE: String = "drmtype"
        private const val KEY_USERAGENT: String = "useragent"
        private const val KEY_USER_VISIBILITY: String = "isvisible"
        private const val KEY_FILE: String = "videofile"
        private const val KEY_URL: String = "videourl"


        private const val VALUE_EMPTY: String = ""
    }

    /**
     * value is the string sent under "devicetype".
     */
    enum class DeviceType(val value: String) {
        FIRE_TV("FireTV"),
        SMARTPHONE("phone"),
        TABLET("tablet")
    }

    /**
     * value is sent as a decimal string under "debuglevel"; only LIVE is used here.
     */
    enum class LogLevel(val value: Int) {
        LIVE(0), DEBUG(2)
    }

    private val playerConfigProvider: PlayerConfigProvider by inject()
    private val playerRemoteConfigProvider: PlayerRemoteConfigProvider by inject()
    private val deviceDetection: DeviceDetection by inject()
    private val videoConfigProvider: PlayerVideoConfigProvider by inject()
    private val coroutineScope: CoroutineScope by inject()
    /**
     * One client per instance, reused by every report so connections can be pooled.
     */
    private var httpClient: OkHttpClient = OkHttpClient()
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    private val networkOperationProvider: NetworkOperationProvider by inject()

    private val playerVersion = "2.18.3"
    private var isFree = false
    private val logLevel = LogLevel.LIVE
    /**
     * Evaluated once at construction, which forces deviceDetection to be injected then; the TV
     * check comes first, so a device that is both TV and tablet reports FIRE_TV.
     */
    private val device = if (deviceDetection.isTV()) {
        DeviceType.FIRE_TV
    } else if (deviceDetection.isTablet()) {
        DeviceType.TABLET
    } else DeviceType.SMARTPHONE
    private val appVersion = "87.0.0"// @todo make it dynamic

    /**
     * Custom getter, so every access asks the provider again rather than caching a config.
     */
    private val playerConfig: PlayerConfig get() = playerConfigProvider.getPlayerConfig()

    private suspend fun page() = getVideoConfig()?.meta?.ivw

    private suspend fun contentId() = getVideoConfig()?.meta?.id

    /**
     * A missing video config or a null flag both count as not a livestream.
     */
    private suspend fun isLivestream() = getVideoConfig()?.isLivestream == true

    private suspend fun cancelNoise() =
        playerRemoteConfigProvider.getRemoteConfig().streamingError.cancelNoise

    private suspend fun getVideoConfig() = videoConfigProvider.getVideoConfig()

    /**
     * Returns as soon as the coroutine is launched, so callers never wait for or learn about the
     * request; network failures are only logged. A null sessionId or sessionStartTS just omits
     * that parameter.
     */
    suspend fun report(state: State?, sessionId: String?, sessionStartTS: Long?) {
        coroutineScope.launch(dispatcher) {
            if (cancelNoise()) {
                return@launch
            }

            // Read on every report, so endpoint changes in the remote config apply to the next
            // call.
            var url = playerRemoteConfigProvider.getRemoteConfig().streamingError.endpoint

            url = appendUrlParams(url, state, sessionId, sessionStartTS)

            val builder = Request.Builder()
            builder.url(url).get()

            Timber.d("ErrorReporting: %s", url)
            httpClient.newCall(builder.build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Timber.e(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    // Closing the body releases the connection; the response status is not
                    // inspected.
                    response.close()
                }
            })
        }
    }

    private suspend fun appendUrlParams(
        url: String,
        state: State?,
        sessionId: String?,
        sessionStartTS: Long?
    ): String {
        val params = buildError(state, sessionId, sessionStartTS)

        // Entries with a null value are skipped, but "&" is still appended for them, and the last
        // entry also gets one. For example, {a=1, b=null} could yield "?a=1&&". Order follows
        // HashMap iteration, which is unspecified.
        val builder = StringBuilder().apply {
            append("?")
            params.forEach {
                if (it.value != null) {
                    // Values are URL-encoded as UTF-8; keys are left as-is since they are fixed
                    // lowercase constants.
                    append(it.key).append("=").append(URLEncoder.encode(it.value, "UTF-8"))
                }
                append("&")
            }
        }

        // The query string is concatenated directly onto the endpoint text.
        return "$url$builder"
    }

    /**
     * Values may be null (page, content id, throwable message); appendUrlParams drops those.
     */
    private suspend fun buildError(
        state: State?,
        sessionId: String?,
        sessionStartTS: Long?,
    ): HashMap<String, String?> {
        val result = hashMapOf<String, String?>(
            KEY_DEVICE to Build.DEVICE,
            KEY_DEVICETYPE to device.value,
            KEY_PAGEURL to page(),
            KEY_APPVERSION to appVersion,
            KEY_PLAYERURL to VALUE_EMPTY,//@todo @consulting - what is expected here?
            KEY_PLAYERVERSION to playerVersion,
            KEY_OSVERSION to Build.VERSION.RELEASE,
            KEY_LIBVERSION to "87.0.0",
            KEY_OFFER to playerConfig.client.appName,
            KEY_NETTYPE to networkOperationProvider.getNetworkConnectionType(),
            KEY_LOGLEVEL to logLevel.value.toString(),
            KEY_USERAGENT to networkOperationProvider.getUserAgent(),
            KEY_CONTENTID to contentId(),
            KEY_PAY to (if (isFree) 0 else 1).toString(),
            KEY_LIVESTREAM to if (isLivestream()) "yes" else "no",
            KEY_BITRATE_OBSERVED to "2134567",//@todo @consulting - what is expected here?
            KEY_BITRATE_INDICATED to "2134567",//@todo @consulting - what is expected here?
        )

        if (sessionId != null) {
            result[KEY_SESSIONID] = sessionId
        }

        if (sessionStartTS != null) {
            // Elapsed milliseconds since session start, which assumes sessionStartTS is epoch
            // milliseconds. For example, now 1_000_500 and start 1_000_000 give "500".
            result[KEY_SESSIONTIME] = (Date().time - sessionStartTS).toString()
        }

        // Without a state only device, app, content and session fields are sent.
        state ?: return result

        // Only exactly 100 counts as filled; 99 is sent as "no".
        result[KEY_BUFFERFILLED] =
            if (state.playerState.bufferingPercentage == 100) "yes" else "no"
        result[KEY_TIMECODE] = state.playerState.currentPosition.toString()

        // The selected manifest URL is sent twice, under both videourl and videofile.
        videoConfigProvider.getSelectedManifest()?.url?.let {
            result[KEY_URL] = it.toString()
            result[KEY_FILE] = it.toString()
        }

        state.playerError?.let {
            // errorcode is the throwable's simple class name, e.g. "IOException"; isvisible is
            // present only when there is an error.
            result[KEY_ERRORCODE] = it.throwable.javaClass.simpleName
            result[KEY_ERRORDETAILS] = it.throwable.message
            result[KEY_USER_VISIBILITY] = "yes"
        }

        // These three are sent with fixed values regardless of the state.
        result[KEY_BUFFEREMPTY] = "null"//@todo @consulting - what is expected here?
        result[KEY_CONTAINER] = "na"//@todo @consulting - what is expected here?
        result[KEY_DRMTYPE] = "none"//@todo @consulting - what is expected here?

        return result
    }

}
