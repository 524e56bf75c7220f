package de.brilero.vod.ui.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Soft keyboard helpers.
 */
object KeyBoardUtils {

    /**
     * Hides the soft keyboard from the focused view of [activity], if any.
     */
    @JvmStatic
    fun hideSoftKeyboard(activity: Activity?) {
        if (activity == null) return
        val view: View = activity.currentFocus ?: activity.window?.decorView ?: return
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
