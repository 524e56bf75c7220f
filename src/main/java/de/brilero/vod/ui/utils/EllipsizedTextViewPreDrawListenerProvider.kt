package de.brilero.vod.ui.utils

import android.text.TextUtils
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.core.view.OneShotPreDrawListener

import de.brilero.vod.api.logger.Log

/**
 * Creates [OneShotPreDrawListener] which limit maxLines amount based on
 * current height of [TextView]. Each new [OnPreDrawListener]
 * re-calculates maxLines, takes `max(currentMaxLines, previousMaxLines)`
 * between new and previous values. That `max(currentMaxLines, previousMaxLines)`
 * value cached as [originalLastVisibleLineNumber] and used for further
 * [OnPreDrawListener]s. In case if view changed it's size and we should add
 * more than [originalLastVisibleLineNumber] lines [OnGlobalLayoutListenerByEllipsize]
 * will shrink [TextView] max line number to [originalLastVisibleLineNumber].
 */
internal class EllipsizedTextViewPreDrawListenerProvider(
    val textView: TextView
) {

    /**
     * Cache that holds [OnPreDrawListener]'s calculated
     * `max(currentMaxLines, previousMaxLines)`
     */
    private var originalLastVisibleLineNumber: Int = LAST_VISIBLE_LINE_NUMBER_DEFAULT_VALUE

    /**
     * Creates generated [OneShotPreDrawListener]
     * @return created [OneShotPreDrawListener]
     */
    val listener: OneShotPreDrawListener
        get() = OneShotPreDrawListener.add(
            textView,
            {
                Log.d(
                    TAG, "onPreDraw(), " +
                            "EllipsizedTextViewPreDrawListener() = " + hashCode()
                )
                // Reading listener registers a fresh one-shot listener each time. All listeners
                // from one provider share the cached line count.
                val height: Int = textView.height
                val scrollY: Int = textView.scrollY
                // The line at the bottom edge is a zero-based index, so +1 turns it into a count.
                // If the bottom falls in the third line (index 2), the count is 3. With no layout
                // yet, nothing changes.
                val lastVisibleLineNumber: Int? =
                    textView.layout?.getLineForVertical(scrollY + height)
                        ?.plus(1)
                if (lastVisibleLineNumber != null) {
                    // -1 means no count yet, so the first result is taken as is, even 0.
                    if (originalLastVisibleLineNumber !=
                        LAST_VISIBLE_LINE_NUMBER_DEFAULT_VALUE
                    ) {
                        // The count only grows, so a shrunk view keeps the larger earlier count.
                        if (lastVisibleLineNumber >= originalLastVisibleLineNumber) {
                            originalLastVisibleLineNumber = lastVisibleLineNumber
                        }
                    } else {
                        originalLastVisibleLineNumber = lastVisibleLineNumber
                    }
                    Log.d(
                        TAG, "height =" + height +
                                ", scrollY = " + scrollY +
                                ", lastVisibleLineNumber = " + lastVisibleLineNumber +
                                ", originalLastVisibleLineNumber = " + originalLastVisibleLineNumber
                    )
                    // setLines fixes the height to the count. maxLines with END ellipsize ends
                    // overflowing text with an ellipsis.
                    textView.setLines(originalLastVisibleLineNumber)
                    textView.setMaxLines(originalLastVisibleLineNumber)
                    textView.setEllipsize(TextUtils.TruncateAt.END)
                    // A zero count sets the lines but adds no layout listener.
                    if (originalLastVisibleLineNumber > 0) {
                        val vto: ViewTreeObserver = textView.viewTreeObserver
                        vto.addOnGlobalLayoutListener(
                            OnGlobalLayoutListenerByEllipsize(
                                textView,
                                originalLastVisibleLineNumber
                            )
                        )
                    }
                }
            })

    companion object {
        private val TAG: String? = EllipsizedTextViewPreDrawListenerProvider::class.java.canonicalName
        // -1 is used because 0 is a valid line count.
        private const val LAST_VISIBLE_LINE_NUMBER_DEFAULT_VALUE = -1
    }
}
