/*
 * Lets a NumberPicker declared in layout XML take its minimum, maximum and starting value from the
 * NumberPickerExtended styleable attributes, read in the constructors that receive an
 * AttributeSet.
 */
package de.brilero.vod.ui.generic.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.NumberPicker
import de.brilero.vod.ui.R

class NumberPickerExtended : NumberPicker {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr)
    }

    private fun init(attrs: AttributeSet, defStyleAttr: Int = 0, defStyleRes: Int = 0) {
        val typedArray: TypedArray = context.theme
            .obtainStyledAttributes(
                attrs, R.styleable.NumberPickerExtended, defStyleAttr, defStyleRes
            )
        try {
            minValue = typedArray.getInt(R.styleable.NumberPickerExtended_pickerMinValue, 0)
            maxValue = typedArray.getInt(R.styleable.NumberPickerExtended_pickerMaxValue, 0)
            // Assigned after both bounds so the starting value is applied against the range just
            // read; any attribute left out reads as 0.
            value = typedArray.getInt(R.styleable.NumberPickerExtended_pickerDefaultValue, 0)
        } finally {
            typedArray.recycle()
        }
    }
}
