package de.cyletra.vp2gen.zenvotor

import android.view.View

/**
 * Utility class implement the [View.OnLayoutChangeListener] to enable the application to listen
 * to changes of width and height of a View.
 *
 * Usage example:
 *  `myView.addOnLayoutChangeListener(WidthHeightChangeListener(this::onSizeChanges))`
 *
 */
internal class WidthHeightChangeListener(
    private val callback: () -> Unit
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {

        // Only a change in size triggers the callback; a pure move, e.g. left 0 to 10 with width
        // unchanged, is ignored. A null view always triggers it.
        if (view != null && view.height == (oldBottom - oldTop) && view.width == (oldRight - oldLeft)) {
            return
        }

        callback()
    }
}
