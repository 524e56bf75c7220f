/*
 * Collects stateless device and app helpers: screen measurements, tablet detection from resource
 * flags, orientation and system UI control, build and package info, emulator detection and an
 * application restart. Three of the screen helpers share getDefaultDisplayMetrics and return 0
 * when no window manager is available, while getScreenSize reads the activity's own window
 * instead. Tablet detection drives both requestDefaultOrientation and getDeviceType, so both
 * follow the same resource booleans. Each value is read fresh from the system on every call.
 */
package de.brilero.vod.api.generic.helper

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics
import android.view.inputmethod.InputMethodManager
import androidx.core.content.pm.PackageInfoCompat
import de.brilero.vod.api.R
import de.brilero.vod.api.logger.Log
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale
import kotlin.math.min

object DeviceUtils {

    private val TAG = DeviceUtils::class.java.canonicalName

    const val TABLET_COLLECTION_SPAN_COUNT = 4
    const val TOGGOLINO_DEFAULT_COLLECTION_SPAN_COUNT = 2
    const val TOGGOLINO_TABLET_SPAN_COUNT = 3

    const val platformType = "Android"

    const val DEFAULT_SPAN_COUNT = 1
    private const val DEVICE_TYPE_VALUE_MOBILE = "mobile"
    private const val DEVICE_TYPE_VALUE_TABLET = "tablet"

    /**
     * The safe cast yields null instead of throwing when the service is missing or of another
     * type; the public callers turn that null into 0.
     */
    private fun getDefaultDisplayMetrics(context: Context): DisplayMetrics? {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            ?: return null
        val display = windowManager.defaultDisplay

        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        return displayMetrics
    }

    fun getScreenWidth(context: Context): Int {
        return getDefaultDisplayMetrics(context)?.widthPixels ?: 0
    }

    /**
     * Takes the shorter side, so the result does not depend on rotation: a 2400x1080 landscape
     * screen gives 1080, and so does the same screen in portrait.
     */
    fun getSmallestScreenWidth(context: Context): Int {
        return getDefaultDisplayMetrics(context)?.let { displayMetrics ->
            min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        } ?: 0
    }

    fun getScreenSize(activity: Activity): Pair<Int, Int> {
        var width = 0
        var height = 0

        // On API 30 and above, system bar insets are subtracted even while the bars are hidden,
        // because visibility is ignored. For example, bounds of 1080x2400 with a top inset of 80
        // and a bottom inset of 120 give 1080x2200. Older versions return the raw display metrics
        // without subtracting anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics: WindowMetrics = activity.windowManager.currentWindowMetrics
            val insets = windowMetrics.windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())

            val bounds = windowMetrics.bounds
            width = bounds.width() - insets.left - insets.right
            height = bounds.height() - insets.top - insets.bottom
        } else {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            width = displayMetrics.widthPixels
            height = displayMetrics.heightPixels
        }

        return Pair(width, height)
    }

    /** The property forms of [getDeviceName] and [getDeviceOS]. */
    val deviceName: String
        @JvmName("deviceNameValue") get() = getDeviceName()

    val deviceOS: String
        @JvmName("deviceOSValue") get() = getDeviceOS()

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL

        // The space is URL-encoded, so "Maker Model" becomes "Maker+Model". If the encoding is
        // unsupported, an empty string is returned instead.
        val reply = "$manufacturer $model"
        return try {
            URLEncoder.encode(reply, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            Log.v(TAG, "Encoding Unsupported - not sending ML.X-Device-Name")
            ""
        }
    }

    fun getScreenHeight(context: Context): Int {
        return getDefaultDisplayMetrics(context)?.heightPixels ?: 0
    }

    fun isSmallMobile(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.isSmallMobile)
    }

    fun isBigTablet(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.isBigTablet)
    }

    /**
     * Either resource flag counts, so a device marked only as a big tablet is still treated as a
     * tablet here.
     */
    fun isTablet(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.isTablet) || context.resources.getBoolean(R.bool.isBigTablet)
    }

    fun isTablet(application: Application): Boolean {
        return application.applicationContext.resources.getBoolean(R.bool.isTablet)
                || application.applicationContext.resources.getBoolean(R.bool.isBigTablet)
    }

    fun requestDefaultOrientation(activity: Activity) {
        // Tablets are locked to landscape and all other devices to portrait, using the same check
        // as getDeviceType.
        val requestedOrientation = if (isTablet(activity)) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        requestOrientation(activity, requestedOrientation)
    }

    fun requestLandscapeOrientation(activity: Activity) {
        val requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        requestOrientation(activity, requestedOrientation)
    }

    private fun requestOrientation(activity: Activity?, orientation: Int) {
        if (activity == null) {
            Log.w(TAG, "Couldn't request orientation. Activity is null")
            return
        }
        activity.requestedOrientation = orientation
    }

    fun setSystemUiVisibilityOption(activity: Activity, uiOptions: Int) {
        val view = activity.window.decorView
        // The whole flag set on the decor view is replaced rather than combined with the current
        // flags, so callers must pass every option they want kept.
        view.systemUiVisibility = uiOptions
    }

    /**
     * @return The current operating system the application runs on.
     */
    fun getDeviceOS(): String {
        val builder = StringBuilder()
        // The VERSION_CODES constants are static, so the receiver object passed to getInt is
        // ignored. A field that cannot be read keeps -1 and therefore never matches. Every name
        // whose value equals SDK_INT is appended, so the result is empty when none match.
        for (field in Build.VERSION_CODES::class.java.fields) {
            val fieldName = field.name
            var fieldValue = -1

            try {
                fieldValue = field.getInt(Any())
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

            if (fieldValue == Build.VERSION.SDK_INT) {
                builder.append("Android ").append(fieldName)
            }
        }
        return builder.toString()
    }

    fun getDefaultBrowserPackageName(context: Context): String? {
        try {
            // MATCH_DEFAULT_ONLY resolves the activity the system would open for a plain web link.
            // The method returns null when nothing resolves or when any exception is thrown.
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com"))
            val resolveInfo =
                context.packageManager.resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY)
            return if (resolveInfo?.activityInfo != null) {
                resolveInfo.activityInfo.packageName
            } else {
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, e)
            return null
        }
    }

    fun getAppVersion(context: Context): String {
        return try {
            // Returns an empty string both when the package is not found and when versionName is
            // null.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            Log.d(TAG, e.message)
            ""
        }
    }

    fun getAppVersionCode(context: Context): Long {
        return try {
            // PackageInfoCompat returns the long version code on all API levels; the method
            // returns 0 when the package info cannot be read.
            PackageInfoCompat.getLongVersionCode(
                context.packageManager.getPackageInfo(
                    context.packageName,
                    0
                )
            )
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w(TAG, "Could not get the package info.")
            0
        }
    }

    fun restartApplication(context: Context) {
        // If there is no launch intent, nothing happens. Otherwise the restart task is started
        // first and then the process exits with status 0, so the launcher activity comes up in a
        // new process with cleared state.
        val intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        intent?.let {
            val restartIntent = Intent.makeRestartActivityTask(it.component)
            context.startActivity(restartIntent)
            Runtime.getRuntime().exit(0)
        }
    }

    fun isForeground(context: Context, packageName: String): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcessInfo = am.runningAppProcesses ?: return false

        // The process name must equal packageName exactly, and that process must be at foreground
        // importance. A null process list counts as not in the foreground.
        return runningAppProcessInfo.any { it.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND && it.processName == packageName }
    }

    fun isEmulator(): Boolean {
        // True as soon as any single build property matches. Because && binds tighter than ||, the
        // final pair needs both BRAND and DEVICE to start with "generic".
        return ((Build.FINGERPRINT.startsWith("generic")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.lowercase(Locale.getDefault()).contains("droid4x")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE == "goldfish"
                || Build.HARDWARE == "vbox86"
                || Build.PRODUCT == "sdk"
                || Build.PRODUCT == "google_sdk"
                || Build.PRODUCT == "sdk_x86"
                || Build.PRODUCT == "vbox86p"
                || Build.BOARD.lowercase(Locale.getDefault()).contains("nox")
                || Build.BOOTLOADER.lowercase(Locale.getDefault()).contains("nox")
                || Build.HARDWARE.lowercase(Locale.getDefault()).contains("nox")
                || Build.PRODUCT.lowercase(Locale.getDefault()).contains("nox")
                || Build.SERIAL.lowercase(Locale.getDefault()).contains("nox"))
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
    }

    fun hideKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
        // When nothing has focus, a new View is created so that there is a view to take a window
        // token from. Afterwards focus is cleared from the content root.
        val corresponsingView = activity.currentFocus ?: View(activity)
        inputMethodManager?.hideSoftInputFromWindow(corresponsingView.windowToken, 0)
        val parentLayout = activity.findViewById<View>(android.R.id.content)
        parentLayout?.clearFocus()
    }

    fun getDeviceType(context: Context?): String {
        // A null context falls through to the mobile value.
        return if (context != null && isTablet(context)) {
            DEVICE_TYPE_VALUE_TABLET
        } else {
            DEVICE_TYPE_VALUE_MOBILE
        }
    }
}
