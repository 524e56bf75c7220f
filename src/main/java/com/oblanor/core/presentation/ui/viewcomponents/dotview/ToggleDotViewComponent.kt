/*
 * Shows a row of numbered dots and highlights them up to a current step. setDotsQuantity adds dot
 * and spacer views to the dot layout and records each dot with its 1-based number, which
 * setCurrentDot uses to repaint backgrounds. setTheme recolors the layout and the shared highlight
 * drawable. Call removeAllDots before rebuilding, since setDotsQuantity clears only the list.
 */
package com.oblanor.core.presentation.ui.viewcomponents.dotview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout

import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.ToggleDotViewComponentBinding
import com.oblanor.core.presentation.ui.viewcomponents.LineSpaceComponent
import com.oblanor.domain.models.layout.Theme
import com.oblanor.presentation.utils.ex.asHexColor

class ToggleDotViewComponent(
    context: Context,
    attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet) {

    private val toggleViewBinding = ToggleDotViewComponentBinding
        .inflate(LayoutInflater.from(context), this, true)

    private val listOfDots = mutableListOf<IndexAndDotView>()
    /**
     * Every highlighted dot gets this same drawable instance, so recoloring it in setTheme changes
     * all of them.
     */
    private val currentDotDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.background_current_dot)

    fun setDotsQuantity(qty: Int) {
        listOfDots.clear()
        // The weight sum counts the dots plus the gaps between them, so qty 4 gives 4 + 3 = 7.
        toggleViewBinding.linearLayoutViewDots.weightSum = qty.toFloat() + (qty - 1)
        for (index in 1..qty) {
            // add dot with number index
            val dot = DotComponent(
                toggleViewBinding.root.context,
                toggleViewBinding.linearLayoutViewDots
            )
            dot.dotBinding.tvNumber.tag = index.toString()
            dot.dotBinding.tvNumber.text = index.toString()
            // add line space
            LineSpaceComponent(
                toggleViewBinding.root.context,
                toggleViewBinding.linearLayoutViewDots
            )
            // keep view and index in list
            listOfDots.add(IndexAndDotView(index = index, dot = dot))
        }
    }

    /**
     * Removes the views from the layout but leaves listOfDots unchanged.
     */
    fun removeAllDots() {
        toggleViewBinding.linearLayoutViewDots.removeAllViews()
    }

    /**
     * Resets every dot to the plain background, then highlights dots 1 through index + 1, so index
     * 2 highlights dots 1, 2 and 3. single throws if no dot has that number, so index + 1 must not
     * exceed the dot count.
     */
    fun setCurrentDot(index: Int) {
        // revert old dot
        listOfDots.map { it.dot }.map {
            it.dotBinding.tvNumber.background = AppCompatResources.getDrawable(it.context, R.drawable.background_dot)
            it
        }

        // change view as selected
        for (position in 1..index + 1) {
            val dotView = listOfDots.single { it.index ==  position }
            dotView.dot.dotBinding.tvNumber.background = currentDotDrawable
        }
    }

    /**
     * A null theme leaves the colors unchanged. mutate keeps the new color from reaching other
     * drawables loaded from the same resource, and the cast requires that resource to be a
     * GradientDrawable.
     */
    fun setTheme(theme: Theme?) {
        theme?.let {
            // background layout
            toggleViewBinding.linearLayoutViewDots
                .setBackgroundColor(it.formBgColor.asHexColor())

            // set current dot selected color
            val gradientDrawable = currentDotDrawable?.mutate() as GradientDrawable
            gradientDrawable.setColor(it.selectedControlColor.asHexColor())
        }
    }

    /**
     * Pairs each dot with its 1-based number.
     */
    data class IndexAndDotView(val index: Int, val dot: DotComponent)
}
