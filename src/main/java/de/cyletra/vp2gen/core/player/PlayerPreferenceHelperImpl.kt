/*
 * Stores values as Gson JSON strings in SharedPreferences and reads them back as the requested
 * type. A read returns null when the key is absent or the value cannot be produced, and the
 * failure is reported instead of thrown.
 */
package de.cyletra.vp2gen.core.player

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.util.nullIfEmpty
import timber.log.Timber
import java.lang.reflect.Type
import java.util.concurrent.CancellationException

class PlayerPreferenceHelperImpl(
    private val sharedPreferences: SharedPreferences,
    private val gson: Gson,
    private val errorReportingProvider: PlayerErrorReportingProvider
) : PlayerPreferenceHelper {

    override fun <T> saveAsJson(key: String, data: T) {
        // Inside apply the JSON string is this, hence this@apply in putString; the ktx edit block
        // applies the change asynchronously by default.
        gson.toJson(data).apply {
            sharedPreferences.edit {
                putString(key, this@apply)
            }
        }
    }

    override fun <T> getJsonString(key: String, type: Type): T? {
        if (sharedPreferences.contains(key)) {
            try {
                return sharedPreferences.getString(key, "")?.nullIfEmpty()
                    ?.run {
                        // A null parse result becomes an IllegalStateException that is logged,
                        // then caught below and reported, so the caller still gets null.
                        gson.fromJson<T>(this, type) ?: run {
                            val exception = IllegalStateException("PlayerPreferenceHelperImpl.getJsonString sharedPreferences contains $key but the value from gson is null.")
                            Timber.e(exception.message)
                            throw exception
                        }
                    }
            } catch (ce: CancellationException) {
                // do not log but forward the exception
                throw ce
            } catch (e: Throwable) {
                // Parse errors and any other failure, except cancellation, end up here and fall
                // through to return null.
                errorReportingProvider.report(e)
            }
        }
        return null
    }
}
