package de.brilero.vod.ui.utils

import android.text.TextUtils
import android.view.ViewTreeObserver
import android.widget.TextView

/**
 * Keeps a [TextView] at [maxLineNumber] lines, ending with an ellipsis, after each layout pass, so
 * that a size change does not show more lines than were measured to fit.
 */
internal class OnGlobalLayoutListenerByEllipsize(
    private val textView: TextView,
    private val maxLineNumber: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (textView.lineCount > maxLineNumber || textView.maxLines != maxLineNumber) {
            textView.maxLines = maxLineNumber
            textView.ellipsize = TextUtils.TruncateAt.END
        }
    }
}
