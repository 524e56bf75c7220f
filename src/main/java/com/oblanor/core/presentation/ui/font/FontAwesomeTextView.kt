/*
 * Text view that renders the bundled font_awesome font, set in each constructor for XML-inflated
 * and code-built views.
 */
package com.oblanor.core.presentation.ui.font

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.oblanor.core.presentation.ui.R

/**
 * Class with font awesome static typeface.
 */
class FontAwesomeTextView : AppCompatTextView {

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        this.typeface = ResourcesCompat.getFont(context, R.font.font_awesome)
    }

    constructor(context: Context) : this(context, null) {
        // The primary constructor, reached with null attributes, has already set this font; this
        // line sets it again.
        this.typeface = ResourcesCompat.getFont(context, R.font.font_awesome)
    }
}
