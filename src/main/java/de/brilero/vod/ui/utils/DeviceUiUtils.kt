/*
 * Restarts the app in a new task and carries any pending deep link along.
 */
package de.brilero.vod.ui.utils

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.generic.MainActivity

object DeviceUiUtils {

    fun restartApplicationWithIntent(activity: MainActivity) {
        val packageManager: PackageManager = activity.packageManager
        val intent: Intent =
            packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        Log.v("DeviceUiUtils", "restartApplication")
        // Starts the launch activity as the root of a fresh task, replacing the current one.
        val mainIntent = Intent.makeRestartActivityTask(intent.component)
        val data: Uri? = activity.pendingDeeplinkIntent?.data
        if (data != null) {
            Log.v("DeviceUiUtils", "restartApplication activity.currentIntent.data = " + activity.pendingDeeplinkIntent?.data)
            mainIntent.data = data
        }
        activity.startActivity(mainIntent)
        // The process ends right after the new task is started, so nothing after this call runs.
        Runtime.getRuntime().exit(0)
    }
}
