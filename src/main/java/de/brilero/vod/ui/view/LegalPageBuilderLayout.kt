/*
 * setLegalPageData throws away every child view and rebuilds the page from the data. Styles are
 * first indexed by type; then each item, in list order, becomes one full-width TextView styled by
 * the entry for its type. An item whose type has no style keeps TextView defaults and gets no
 * margins.
 */
package de.brilero.vod.ui.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import de.brilero.vod.api.legal.LegalPageData
import de.brilero.vod.api.legal.LegalPageItem
import de.brilero.vod.api.legal.LegalPageStyle

/**
 * Builds a legal page (imprint, privacy, terms) from its items: one text view per item, styled by
 * the style of the item's type.
 */
class LegalPageBuilderLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    fun setLegalPageData(legalPageData: LegalPageData) {
        removeAllViews()
        // If two styles share a type, associate keeps the later one.
        val stylesByType = legalPageData.legalPageItemStyles.associate { it.type to it.style }
        legalPageData.legalPageItems.forEach { item ->
            addView(createItemView(item, stylesByType[item.type]))
        }
    }

    private fun createItemView(item: LegalPageItem, style: LegalPageStyle?): TextView {
        val textView = TextView(context)
        textView.text = item.text
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        if (style != null) {
            textView.typeface = Typeface.create(style.font, Typeface.NORMAL)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.fontSize.toFloat())
            // A line spacing of zero or less falls back to a multiplier of 1, which is normal
            // spacing; 1.5 gives 150 percent spacing.
            textView.setLineSpacing(0f, style.lineSpacing.takeIf { it > 0f } ?: 1f)
            textView.letterSpacing = style.letterSpacing
            textView.setTextColor(style.color)
            // The style's margins are in dp and are converted to pixels here.
            layoutParams.topMargin = dpToPx(style.marginTop)
            layoutParams.bottomMargin = dpToPx(style.marginBottom)
        }
        textView.layoutParams = layoutParams
        return textView
    }

    /**
     * toInt truncates the result; for example, 3 dp at a density of 2.625 gives 7.875, which
     * becomes 7 px.
     */
    private fun dpToPx(dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
}
