package com.oblanor.core.presentation.ui.font

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.ThumbItemBinding
import com.oblanor.presentation.utils.ex.visible

/**
 * Class with combination of a font awesome icon and a label text view
 * for thumb feedback.
 */
class ThumbView : ConstraintLayout {

    /**
     * Inflated in the two-argument constructor, which the one-argument constructor delegates to,
     * so it is always set before use.
     */
    private val binding: ThumbItemBinding
    /**
     * Separate from the view's own selected state; only the four colour setters change it, so it
     * starts false and follows the last one called.
     */
    private var isSelected: Boolean = false

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // Attaching to this layout makes the inflated views children of the thumb itself.
        binding = ThumbItemBinding.inflate(LayoutInflater.from(context), this, true)
        val fontAwesome = ResourcesCompat.getFont(context, R.font.font_awesome)
        binding.tvIcon.typeface = fontAwesome
    }

    constructor(context: Context) : this(context, null) {
        val fontAwesome = ResourcesCompat.getFont(context, R.font.font_awesome)
        binding.tvIcon.typeface = fontAwesome
    }

    /**
     * Method to set resource string icon for thumb feedback.
     * @param iconString is the font-awsome icon resource string.
     */
    fun setIcon(iconString: String) {
        // A new glyph string can change the text size, so layout is requested again.
        binding.tvIcon.text = iconString
        requestLayout()
    }

    /**
     * Method to show label on thumb feedback.
     */
    fun showLabel() {
        binding.tvTitle.visible()
        requestLayout()
    }

    /**
     * Check if thumb is selected.
     * @return boolean defining if thumb is selected.
     */
    fun isThumbSelected(): Boolean {
        return isSelected
    }

    /**
     * Sets color to positive selected on.
     */
    fun setSelectedPositive() {
        // Positive and negative share one flag, so it does not record which kind was selected.
        binding.tvIcon.setTextColor(resources.getColor(R.color.oblanor_thumbs_positive_selected))
        isSelected = true
        requestLayout()
    }

    /**
     * Sets color to positive selected off.
     */
    fun setUnselectedPositive() {
        binding.tvIcon.setTextColor(resources.getColor(R.color.oblanor_thumbs_positive_unselected))
        isSelected = false
        requestLayout()
    }

    /**
     * Sets color to negative selected on.
     */
    fun setSelectedNegative() {
        binding.tvIcon.setTextColor(resources.getColor(R.color.oblanor_thumbs_negative_selected))
        isSelected = true
        requestLayout()
    }

    /**
     * Sets color to negative selected off.
     */
    fun setUnselectedNegative() {
        binding.tvIcon.setTextColor(resources.getColor(R.color.oblanor_thumbs_negative_unselected))
        isSelected = false
        requestLayout()
    }

    /**
     * Method to set custom label for label view of thumbs feedback.
     * @param label is the custom thumb label.
     */
    fun setLabel(label: String) {
        binding.tvTitle.text = label
        requestLayout()
    }
}
