/*
 * A shared movement method that makes links in a TextView clickable and decides on finger release
 * what the touched link does. The touch point is mapped to a character offset and the first
 * URLSpan there is sent to a registered callback, a URL opener or an email sender through
 * Navigator.
 */
package de.brilero.vod.ui.utils

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.webkit.URLUtil
import android.widget.TextView
import de.brilero.vod.api.component.Components
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.URLUtils

class TextViewLinkContextHandler private constructor() : LinkMovementMethod() {

    /**
     * Lookup map containing every action added for every link url that is defined in the html string
     */
    private val actions = mutableMapOf<String, () -> Unit>()

    /**
     * Useful when a [SpannedString] is instantiated from a html string, but links in it should be handled
     * dynamically.
     */
    fun addAction(key: String, action: () -> Unit) {
        actions[key] = action
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        // Only ACTION_UP runs a link; other events go to LinkMovementMethod so scrolling still
        // works.
        if (event.action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event)
        }

        val x = event.x
        val y = event.y.toInt()

        // Converts view coordinates to layout coordinates by removing padding and adding scroll,
        // e.g. y 120, top padding 20, scrollY 50 gives 150.
        val newX = x - widget.totalPaddingLeft
        val newY = y - widget.totalPaddingTop

        val finalX = newX + widget.scrollX
        val finalY = newY + widget.scrollY

        val layout = widget.layout
        val line = layout.getLineForVertical(finalY)
        val off = layout.getOffsetForHorizontal(line, finalX)

        val link = buffer.getSpans(off, off, URLSpan::class.java)

        // The checks run in order and at most one fires: legal anchor, then valid URL, then email.
        // True is returned even when no link is hit, so the event is always consumed.
        link.firstOrNull()?.let {
            if (URLUtils.isScrollToLegal(
                    it.url,
                )
            ) {
                actions[SCROLL_TO_LEGAL_DESCRIPTION]?.invoke()
            } else if (URLUtil.isValidUrl(it.url)) {
                Components.get(Navigator::class.java)?.openUrl(it.url)
            } else if (ValidatorUtils.isValidEmail(it.url)) {
                Components.get(Navigator::class.java)?.sendEmail(it.url)
            }
        }
        return true
    }

    companion object {

        @Volatile
        private var sharedInstance: TextViewLinkContextHandler? = null

        /**
         * Double-checked locking with the volatile field creates at most one instance across
         * threads.
         */
        val instance: TextViewLinkContextHandler
            get() = sharedInstance ?: synchronized(TextViewLinkContextHandler::class.java) {
                sharedInstance ?: TextViewLinkContextHandler().also { sharedInstance = it }
            }

        const val SCROLL_TO_LEGAL_DESCRIPTION = "scroll_to_legal_description"
    }
}
