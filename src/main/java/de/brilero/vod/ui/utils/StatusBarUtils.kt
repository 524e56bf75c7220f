/*
 * Switches an activity between full-screen immersive mode and normal display by changing window
 * flags, system UI visibility and the action bar together; resetStatusBar undoes what
 * hideStatusBar sets. A null activity, window or action bar turns that step into a no-op.
 */
package de.brilero.vod.ui.utils

import android.app.Activity
import android.view.View
import android.view.WindowManager

class StatusBarUtils {

    companion object {
        fun hideStatusBar(activity: Activity?) {
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
            )

            @Suppress("DEPRECATION")
            activity?.window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            activity?.actionBar?.hide()
        }

        fun resetStatusBar(activity: Activity?) {
            activity?.window?.clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
            )

            @Suppress("DEPRECATION")
            activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            activity?.actionBar?.show()
        }
    }
}
