/*
 * Material chip that draws its text in the bundled font_awesome typeface, applied in both
 * constructors.
 */
package com.oblanor.core.presentation.ui.font

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.chip.Chip
import com.oblanor.core.presentation.ui.R

class FontAwesomeChip : Chip {

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // Set after super, so it replaces any typeface chosen by the XML attributes.
        this.typeface = ResourcesCompat.getFont(context, R.font.font_awesome)
    }

    constructor(context: Context) : this(context, null) {
        this.typeface = ResourcesCompat.getFont(context, R.font.font_awesome)
    }
}
