/*
 * Shows a closing page with a description text, animated into view, and a check mark that bounces.
 * It has a fixed layoutID and type, reports itself as never visible and never sends data. Call
 * setAttributes to fill in and animate the page, and setTheme to color it.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.oblanor.core.presentation.ui.databinding.ExitPageComponentBinding
import com.oblanor.core.presentation.ui.ex.bounce
import com.oblanor.core.presentation.ui.ex.setTextWithLineBreaker
import com.oblanor.core.presentation.ui.ex.slideInUp
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.layout.Theme
import com.oblanor.presentation.utils.ex.asHexColor

class ThankYouComponent(
    context: Context,
    viewGroup: ViewGroup,
) : ViewComponent(context) {
    override val layoutID = "0"
    override val type: String = "end_page"
    /**
     * checkComponentVisibility always returns false, so this is false from construction.
     */
    override var isComponentVisible: Boolean = checkComponentVisibility()
    override var canComponentShowErrors: Boolean = false
    override var isComponentAttachedToPage: Boolean = false
    private val exitComponentViewBinding: ExitPageComponentBinding =
        ExitPageComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)

    /**
     * data is never invoked, so callers receive no model from this component.
     */
    override fun getData(data: (ViewComponentModel) -> Unit) {

    }

    override fun checkComponentVisibility(): Boolean {
        return false
    }

    override  fun resetView(){}

    fun setAttributes(endText: String) {
        // The text is set before the slide-in starts, so the page arrives already filled.
        exitComponentViewBinding.apply {
            tvExitDescription.setTextWithLineBreaker(endText)
            root.slideInUp()
            faTvCheck.bounce()
        }
    }

    override  fun setTheme(theme: Theme?) {
        // A null theme leaves the default colors in place.
        if(theme == null) return
        theme.let {
                exitComponentViewBinding.apply {
                    tvExitDescription.setTextColor(it.bodyTextColor.asHexColor())
                    faTvCheck.setTextColor(it.bodyTextColor.asHexColor())
            }
        }
    }
}
