/*
 * Gathers stateless helpers for the player: random digit strings, a Wi-Fi check, immersive
 * full-screen flags, playback-time formatting, Widevine security and HDCP level queries, and app
 * label and version lookups. The only shared member is the injected error reporter, which only the
 * two DRM queries use before falling back to a default. Each DRM query opens its own
 * FrameworkMediaDrm instance and releases it before returning. The "Unknown" fallback of
 * getHdcpLevel is one of the values isHDCPLevelSupported rejects.
 */
package de.cyletra.vp2gen.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaDrm
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import timber.log.Timber

object VideoPlayerUtils : PlayerCoreContextAwareKoinComponent {

    /**
     * Koin resolves this only on first access, which happens only in the DRM queries' catch
     * blocks.
     */
    private val playerErrorReportingProvider by inject<PlayerErrorReportingProvider>()

    // region Public Functions

    fun generateCacheBuster(length: Int): String {
        // Each digit is drawn on its own, so leading zeros stay, e.g. "0382" for length 4. A
        // length of zero or below gives an empty string because the range is then empty.
        val source = "0123456789"
        val stringBuilder = StringBuilder("")
        for (i in 0 until length) {
            val randomIndex = Random().nextInt(source.length)
            stringBuilder.append(source[randomIndex])
        }
        return stringBuilder.toString()
    }

    /**
     * True only when the Wi-Fi network info says connected. Mobile data of any speed gives false,
     * and so does a missing connectivity service or missing Wi-Fi info.
     */
    fun isHighSpeedConnection(context: Context): Boolean {
        var isHighSpeed = false

        val connManager: ConnectivityManager? =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        val mWifi: NetworkInfo? = connManager?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (mWifi != null) {
            isHighSpeed = mWifi.isConnected
        }
        return isHighSpeed
    }

    /**
     * Switches to the main thread before touching the window, so it can be called from any
     * coroutine. A context that is not an Activity, or has no window, leaves the UI unchanged.
     */
    suspend fun hide(context: Context) {
        withContext(Dispatchers.Main) {
            val decorView = (context as? Activity)?.window?.decorView
            @Suppress("DEPRECATION")
            decorView?.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )
        }
    }

    /**
     * Uses H:MM:SS when the duration is at least one hour, else M:SS. For example, seconds 3725
     * with duration 4000 gives hours 1, minutes 62 - 60 = 2 and seconds 3725 - 3720 = 5, so
     * "1:02:05". Seconds 125 with duration 300 gives "2:05".
     */
    fun convertSecondsToTimeString(seconds: Long, durationInSeconds: Long): String {
        // A negative position shows as zero in the layout the duration picks. With a duration of
        // zero or less it is "0:00".
        if (seconds < 0 && durationInSeconds > 0) {
            return if (TimeUnit.SECONDS.toHours(durationInSeconds) > 0) "0:00:00" else "0:00"
        }
        return when {
            seconds < 0 -> "0:00"
            else -> {
                StringBuilder().run {
                    val hours = TimeUnit.SECONDS.toHours(seconds)
                    if (TimeUnit.SECONDS.toHours(durationInSeconds) > 0) {
                        append(hours)
                        append(":")
                        @Suppress("SimpleDateFormat")
                        val min = String.format(
                            Locale.getDefault(),
                            "%02d",
                            TimeUnit.SECONDS.toMinutes(seconds) - TimeUnit.SECONDS.toHours(seconds) * 60
                        )
                        append(min)
                    } else {
                        // Minutes stay unpadded in the short layout, e.g. 125 seconds gives "2",
                        // not "02".
                        append(TimeUnit.SECONDS.toMinutes(seconds) - TimeUnit.SECONDS.toHours(seconds) * 60)
                    }
                    append(":")
                    @Suppress("SimpleDateFormat")
                    val sec = String.format(
                        Locale.getDefault(),
                        "%02d",
                        TimeUnit.SECONDS.toSeconds(seconds) - TimeUnit.SECONDS.toMinutes(seconds) * 60
                    )
                    append(sec)
                    toString()
                }
            }
        }
    }

    /**
     * Maps L1 to 1 and L3 to 3. Any other level string, an UnsupportedDrmException, or a failure
     * reading the property gives -1.
     */
    fun getWidevineSecurityLevel(): Int {
        try {
            val mediaDrm = FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID)
            // The finally block releases the DRM instance even when reading the property throws,
            // before the result is mapped.
            val widevineSecurityLevel = (try { mediaDrm.getPropertyString("securityLevel") } finally { mediaDrm.release() }).let {
                when (it) {
                    "L1" -> 1
                    "L3" -> 3
                    else -> -1
                }
            }
            return widevineSecurityLevel
        } catch (e: UnsupportedDrmException) {
            playerErrorReportingProvider.report(e, "Error by getting Widevine security level. Security level is set to -1")
        } catch (e: IllegalStateException) {
            playerErrorReportingProvider.report(e, "Error by getting Widevine security level. Security level is set to -1")
        } catch (e: IllegalArgumentException) {
            playerErrorReportingProvider.report(e, "Error by getting Widevine security level. Security level is set to -1")
        }

        // Reached only after one of the caught exceptions has been reported.
        return -1
    }

    /**
     * Returns the raw hdcpLevel property of the Widevine DRM, released in finally. Because
     * Throwable is caught last, any failure is reported and gives "Unknown".
     */
    fun getHdcpLevel(): String {
        try {
            val mediaDrm = FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID)
            val hdcpLevel = try { mediaDrm.getPropertyString("hdcpLevel") } finally { mediaDrm.release() }
            return hdcpLevel
        } catch (e: UnsupportedDrmException) {
            playerErrorReportingProvider.report(e, "Error by getting DHCPlevel")
        } catch (e: MediaDrm.MediaDrmStateException) {
            playerErrorReportingProvider.report(e, "Error by getting DHCPlevel")
        } catch (e: Throwable) {
            playerErrorReportingProvider.report(e, "Error by getting DHCPlevel")
        }

        return "Unknown"
    }

    /**
     * Every level except the listed placeholders counts as supported, including unexpected
     * nonempty strings.
     */
    fun isHDCPLevelSupported(hdcpLevel: String): Boolean {
        return when (hdcpLevel) {
            "Unknown", "Unprotected", "None", "" -> false
            else -> true
        }
    }

    fun getAppName(context: Context, packageName: String): String {
        return try {
            val packageManager = context.packageManager
            val ai = packageManager.getApplicationInfo(packageName, 0)
            val applicationName = packageManager.getApplicationLabel(ai)
            applicationName.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.e(e)
            "Unknown"
        }
    }

    fun getAppVersionName(context: Context, packageName: String): String {
        return try {
            // An installed package without a version name gives "", while a missing package gives
            // "Unknown", so callers can tell the two apart.
            context.packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.e(e)
            "Unknown"
        }
    }

    // endregion
}
