package de.brilero.vod.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A small overlay text view of the main screen for player debug information; it stays hidden until
 * text is shown in it.
 */
class DebugPlayerInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.argb(128, 0, 0, 0))
        visibility = GONE
    }

    /**
     * Shows [info], or hides the view when it is null or empty.
     */
    fun showInfo(info: String?) {
        text = info
        visibility = if (info.isNullOrEmpty()) GONE else VISIBLE
    }
}
