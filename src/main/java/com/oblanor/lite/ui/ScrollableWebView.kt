/*
 * WebView subclass that passes every scroll change on to one optional listener after the base
 * class has handled it.
 */
package com.oblanor.lite.ui

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView that forwards its scroll changes to [onScrollChangedCallBack].
 */
class ScrollableWebView : WebView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    )

    /**
     * Null means scroll changes are not forwarded, and it can be set or replaced at any time.
     */
    var onScrollChangedCallBack: OnScrollChangeListener? =
        null

    override fun onScrollChanged(
        currentHorizontalScroll: Int,
        currentVerticalScroll: Int,
        oldCurrentHorizontalScroll: Int,
        oldCurrentVerticalScroll: Int
    ) {
        // The base handling runs first, so the listener sees the view after WebView has processed
        // the scroll.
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

    /**
     * The four arguments are the new and the previous horizontal and vertical scroll offsets, as
     * passed to onScrollChanged.
     */
    interface OnScrollChangeListener {
        fun onScrollChanged(
            currentHorizontalScroll: Int,
            currentVerticalScroll: Int,
            oldCurrentHorizontalScroll: Int,
            oldCurrentVerticalScroll: Int
        )
    }
}
