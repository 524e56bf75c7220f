/*
 * Resolves the device's advertising identifier as a UUID, or null when it may not or cannot be
 * used. Fire TV devices read the limit-ad-tracking flag and the id from Settings.Secure. Every
 * other device asks the Play services AdvertisingIdClient on the IO dispatcher. Both paths catch
 * any exception, log it and return null, so callers only ever get a UUID or null.
 */
package de.cyletra.vp2gen.advertisement

import android.content.ContentResolver
import android.content.Context
import android.provider.Settings
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import de.cyletra.vp2gen.util.DeviceDetection
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class AdvertisingIdUseCase(
    private val context: Context,
    private val contentResolver: ContentResolver,
    private val deviceDetection: DeviceDetection,
) {

    /**
     * Every device not detected as Fire TV takes the Google path, so a failure there also ends as
     * null.
     */
    suspend operator fun invoke(): UUID? = when {
        deviceDetection.isFireTV() -> getFireTvAdvertisingId()
        else -> getGoogleAdvertisingId()
    }

    private fun getFireTvAdvertisingId(): UUID? {
        return try {
            // If the setting is missing, getInt throws, and the catch turns that into null rather
            // than treating tracking as allowed.
            val limitAdTrackingEnabled =
                Settings.Secure.getInt(contentResolver, LIMIT_AD_TRACKING) == LIMIT_AD_TRACKING_ENABLED
            if (limitAdTrackingEnabled) {
                Timber.d("limitAdTracking on FireTV is enabled; returning null")
                null
            } else {
                val advertisingId = Settings.Secure.getString(contentResolver, ADVERTISING_ID)
                Timber.d("Retrieved FireTV advertisingId: $advertisingId")
                UUID.fromString(advertisingId)
            }
        } catch (exception: Exception) {
            Timber.e(exception, "Error while retrieving FireTV AdvertisingId")
            null
        }
    }

    private suspend fun getGoogleAdvertisingId(): UUID? {
        return try {
            // getAdvertisingIdInfo blocks and must not run on the main thread, hence the switch to
            // Dispatchers.IO.
            withContext(Dispatchers.IO) {
                // A missing id makes UUID.fromString throw, which is logged below
                val advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).id
                // An id equal to ADVERTISING_ID_CLEARED yields null instead of being parsed into a
                // UUID.
                if (advertisingId == ADVERTISING_ID_CLEARED) {
                    Timber.d("Google advertisingId is cleared; returning null")
                    null
                } else {
                    Timber.d("Retrieved Google advertisingId: $advertisingId")
                    UUID.fromString(advertisingId)
                }
            }
        } catch (exception: Exception) {
            Timber.e(exception, "Error while retrieving Google AdvertisingId")
            null
        }
    }

    companion object {
        private const val ADVERTISING_ID = "advertising_id"
        private const val ADVERTISING_ID_CLEARED = "00000000-0000-0000-0000-000000000000"
        private const val LIMIT_AD_TRACKING = "limit_ad_tracking"
        private const val LIMIT_AD_TRACKING_ENABLED = 1
    }
}
