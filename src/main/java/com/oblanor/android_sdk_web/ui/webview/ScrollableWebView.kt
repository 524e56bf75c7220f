/*
 * Extends WebView so other code can watch scrolling: each scroll change the view reports goes
 * first to WebView's own handling, then, with the same four offsets, to at most one listener held
 * in a settable property.
 */
package com.oblanor.android_sdk_web.ui.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

internal class ScrollableWebView : WebView {
    interface OnScrollChangeListener {
        fun onScrollChanged(
            currentHorizontalScroll: Int,
            currentVerticalScroll: Int,
            oldCurrentHorizontalScroll: Int,
            oldCurrentVerticalScroll: Int
        )
    }

    /**
     * Only one listener is kept, so assigning a new one replaces the previous one, and null means
     * scroll changes reach no one.
     */
    var onScrollChangedCallBack: OnScrollChangeListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    )

    override fun onScrollChanged(
        currentHorizontalScroll: Int,
        currentVerticalScroll: Int,
        oldCurrentHorizontalScroll: Int,
        oldCurrentVerticalScroll: Int
    ) {
        // Running the WebView's own handling first means the listener hears of a change only after
        // the view has processed it.
        super.onScrollChanged(
            currentHorizontalScroll,
            currentVerticalScroll,
            oldCurrentHorizontalScroll,
            oldCurrentVerticalScroll
        )
        onScrollChangedCallBack?.onScrollChanged(
            currentHorizontalScroll,
            currentVerticalScroll,
            oldCurrentHorizontalScroll,
            oldCurrentVerticalScroll
        )
    }
}
