/*
 * Configures a FlexboxLayoutManager to place items left to right, wrapping onto new rows aligned
 * to the start, and reports that it cannot scroll in either direction.
 */
package de.brilero.vod.ui.generic.view

import android.content.Context
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

class GenresFlexboxLayoutManager(context: Context) : FlexboxLayoutManager(context) {

    init {
        flexDirection = FlexDirection.ROW
        flexWrap = FlexWrap.WRAP
        justifyContent = JustifyContent.FLEX_START
        alignItems = AlignItems.FLEX_START
    }

    override fun canScrollVertically() = false

    override fun canScrollHorizontally() = false
}
