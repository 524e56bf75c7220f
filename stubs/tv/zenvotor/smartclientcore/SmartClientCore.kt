// Stand-in for the Zenvotor smartclientcore ad SDK (root package): the core entry point, its
// enums, config and result types, as the player's zenvotor package calls them. It loads and plays
// no ads and sends nothing anywhere: every ad slot ends at once without an ad, unless a test has
// set [SmartClientCore.loadsAdTags] (then a slot plays the ad that its ad tag's VAST answer names).
package tv.zenvotor.smartclientcore

import android.webkit.WebView
import java.util.concurrent.CountDownLatch
import tv.zenvotor.smartclientcore.interfaces.AdSlotAPIInterface
import tv.zenvotor.smartclientcore.interfaces.CoreInstanceInterface
import tv.zenvotor.smartclientcore.interfaces.FacadeBase
import tv.zenvotor.smartclientcore.interfaces.StandInAdSlotAPI

class SmartClientCore {
    companion object {
        /** Connects the facade; the stand-in's core hands out ad slot APIs that play no ad. */
        suspend fun connect(facade: FacadeBase): CoreInstanceInterface = object : CoreInstanceInterface {
            override suspend fun setup(globalConfig: GlobalConfig): AdSlotAPIInterface = StandInAdSlotAPI(facade)
        }

        /**
         * Only a test's own call sets this: the stand-in then loads a slot's ad tag (over plain
         * http, as the backend stand-in speaks it) and plays the first media file of the VAST
         * answer through the facade. Off by default: no ad.
         */
        @Volatile
        var loadsAdTags: Boolean = false
    }
}

enum class AD_VARIANT { BUMPER, COMMERCIAL, CLOSER, SPONSORED, OPENER, UNKNOWN }

enum class AdLinearityType { LINEAR, NON_LINEAR }

enum class LOG_LEVEL { NONE, LIBRARY, DEBUG }

enum class EVENT {
    ON_AD_SLOT_START, ON_AD_STARTED, ON_AD_SKIPPED, ON_AD_FIRST_QUARTILE, ON_AD_MID_POINT,
    ON_AD_THIRD_QUARTILE, ON_AD_PLAYBACK_FINISHED, ON_AD_SLOT_FINISHED, ON_AD_SLOT_COMPLETE,
    ON_NONLINEAR_DETECTED, ON_AD_NONLINEAR_FINISHED, ON_AD_NONLINEAR_STOPPED
}

enum class PLAYER_EVENT_MAP { TIME_UPDATE, PLAYER_PLAY, PLAYER_PAUSE, ENDED, ERROR, LOADED_DATA, VOLUME_CHANGED }

class UniversalAdId(val idValue: String?)

class AdInfo(
    val adId: String,
    val universalAdId: UniversalAdId?,
    val variant: AD_VARIANT,
    val duration: Number?,
)

class PublicAdSlot(
    val currentCommercial: Number = 0,
    val totalCommercials: Number = 0,
    val totalClips: Number = 0,
    val totalCommercialsDuration: Number = 0,
)

class AdVerificationConfig(
    val isRequireVerificationScript: Boolean,
    val verificationVendors: Array<String>,
)

class GlobalConfig(
    val adVerificationConfig: AdVerificationConfig? = null,
    val applyChannelCss: Boolean = false,
)

class Timeouts(
    val adRequestSec: Number? = null,
    val adRequestChainSec: Number? = null,
    val adSlotRequestSec: Number? = null,
    val contentRequestSec: Number? = null,
    val nonlinearMaxDurationSec: Number? = null,
    val videoRequestSec: Number? = null,
    val vpaidReadinessSec: Number? = null,
    val vpaidRequestSec: Number? = null,
)

class InitException(val code: Number, message: String?) : Exception(message)

/** The SDK's web view; the stand-in loads nothing into it and is ready at once. */
class SCWebView {
    val ready = CountDownLatch(0)
    var webView: WebView? = null

    suspend fun initialize(): SCWebView = this
}

/** The SDK's log; the stand-in drops the messages. */
fun log(level: LOG_LEVEL, message: () -> String) {
}
