/*
 * Reads the advisor URL from the fragment's ad progress provider and opens it with a VIEW intent
 * on the main thread; a missing URL or no app that can open it is only logged.
 */
package de.brilero.vod.ui.player

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import de.brilero.vod.api.logger.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CbcPlayerCoreFragment.adClickCoroutine() {
    // Null both when no provider is set and when it has no URL; both cases reach the error log.
    val advisorUrl = getAdProgressProvider()?.getAdvisorURL()
    if (advisorUrl == null) {
        Log.e(CbcPlayerCoreFragment.TAG, "adClickListener onClick error: ad url is null")
    } else {
        // startActivity goes through the fragment's host, so it runs on the main dispatcher
        // whatever context the caller uses.
        withContext(Dispatchers.Main) {
            Log.d(
                CbcPlayerCoreFragment.TAG,
                "adClickListener onClick, creating Intent with url = $advisorUrl"
            )
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(advisorUrl.toString()))
            try {
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                Log.e(
                    CbcPlayerCoreFragment.TAG,
                    "adClickListener onClick ActivityNotFoundException",
                    e
                )
            }
        }
    }
}
