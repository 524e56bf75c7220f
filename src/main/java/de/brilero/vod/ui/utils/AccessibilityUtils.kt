/*
 * Reports whether accessibility services are on, using the system AccessibilityManager: one check
 * covers any service, the other only services giving spoken feedback.
 */
package de.brilero.vod.ui.utils

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.os.Build
import android.view.accessibility.AccessibilityManager

object AccessibilityUtils {
    @Deprecated("Not used at the moment")
    fun isAnyAccessibilityServiceEnabled(context: Context): Boolean {
        val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

        // From Android 13 (TIRAMISU) the manager's isEnabled flag decides; on older versions the
        // result is true when the list of enabled services for all feedback types is non-empty.
        val isEnable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            accessibilityManager.isEnabled
        } else {
            accessibilityManager.getEnabledAccessibilityServiceList(
                AccessibilityServiceInfo.FEEDBACK_ALL_MASK,
            ).isNotEmpty()
        }
        return isEnable
    }

    fun isTalkBackEnabled(context: Context?): Boolean {
        // A null context or a service of another type gives a null manager, and the comparison
        // with true then returns false.
        val accessibilityManager = context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        return accessibilityManager?.getEnabledAccessibilityServiceList(
            AccessibilityServiceInfo.FEEDBACK_SPOKEN,
        )?.isNotEmpty() == true
    }
}
