/*
 * Activity helpers for toasts and for detecting the soft keyboard. The keyboard checks compare the
 * content view's height with the window's visible frame and treat the hidden part as keyboard.
 */
package com.oblanor.core.presentation.ui.ex

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.Toast
import kotlin.math.roundToInt

fun Activity.getRootView(): View {
    return findViewById(android.R.id.content)
}

fun Activity.isKeyboardOpen(): Boolean {
    val visibleBounds = Rect()
    this.getRootView().getWindowVisibleDisplayFrame(visibleBounds)
    val heightDiff = getRootView().height - visibleBounds.height()
    // Gaps up to 50dp count as closed; at density 2.625 that is 131px.
    val marginOfError = this.convertDpToPx(50F).roundToInt()
    return heightDiff > marginOfError
}

fun getKeyboardSize(view: View? = null): Int {
    val visibleBounds = Rect()
    // With no view the size is 0; the return inside apply exits the whole function.
    view?.apply {
        view.getWindowVisibleDisplayFrame(visibleBounds)
        return this.height - visibleBounds.height()
    }
    return 0
}

fun Activity.isKeyboardClosed(): Boolean {
    return !isKeyboardOpen()
}

fun Activity.showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}
