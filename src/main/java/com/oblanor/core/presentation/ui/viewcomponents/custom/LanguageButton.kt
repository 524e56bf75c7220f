/*
 * Inflates a layout with two images, ivLanguage and ivChevronDown. setIconsTintColor applies one
 * color filter to both of them and then requests a redraw.
 */
package com.oblanor.core.presentation.ui.viewcomponents.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblanor.core.presentation.ui.databinding.LanguageButtonBinding

class LanguageButton(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {
    private val binding =
        LanguageButtonBinding.inflate(LayoutInflater.from(context), this, true)

    fun setIconsTintColor(colorInt: Int) {
        binding.apply {
            ivLanguage.setColorFilter(colorInt)
            ivChevronDown.setColorFilter(colorInt)
            invalidate()
        }
    }
}
