/*
 * Shows a page's opening title and an optional description, inflating its layout straight into the
 * parent view group and colouring both texts from the theme. Visibility is first worked out at
 * construction through the shared helper, which writes isComponentVisible back through a lambda.
 * getData never invokes its callback, so this component reports no data.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.oblanor.core.presentation.ui.databinding.PageStarterComponentBinding
import com.oblanor.core.presentation.ui.ex.checkViewComponentVisibility
import com.oblanor.core.presentation.ui.ex.setTextWithLineBreaker
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.presentation.utils.ex.asHexColor
import com.oblanor.presentation.utils.ex.gone
import com.oblanor.presentation.utils.ex.visible
import com.oblanor.presentation.utils.states.VisibilityState

class PageStarterComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val isHiddenOnInit: Boolean,
    override val type: String
) : ViewComponent(context) {
    val binding =
        PageStarterComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)

    // Page data
    override var isComponentAttachedToPage: Boolean = false
    override var isComponentVisible: Boolean = false

    // Validation
    override var canComponentShowErrors: Boolean = false

    init {
        // Must stay below binding, because initialisers run in declaration order and the check
        // reads binding.root.
        isComponentVisible = checkComponentVisibility()
    }

    fun setTitle(title: String) {
        // An empty title hides tvTitle, and nothing here makes it visible again.
        if (title.isNotEmpty()) {
            binding.tvTitle.setTextWithLineBreaker(title)
        } else {
            binding.tvTitle.gone()
        }
    }

    fun setAttributes(layoutProperties: LayoutProperties?) {
        if (layoutProperties == null) return

        // Only a non-empty description makes tvDescription visible; a null or empty one leaves the
        // view as it was.
        if (layoutProperties.description?.isNotEmpty() == true) {
            binding.tvDescription.visible()
            binding.tvDescription.setTextWithLineBreaker(layoutProperties.description ?: "")
        }
    }

    override fun checkComponentVisibility(): Boolean {
        checkViewComponentVisibility(
            this,
            componentStateList,
            layoutID,
            binding.root,
            isHiddenOnInit,
            { isComponentVisible = it }
        )
        // Returned after the helper runs, so it reflects the lambda only if the helper calls it
        // before returning.
        return isComponentVisible
    }

    override fun setTheme(theme: Theme?) {
        // A null theme leaves both text colours unchanged.
        if (theme == null) return

        binding.tvTitle.setTextColor(theme.bodyTextColor.asHexColor())
        binding.tvDescription.setTextColor(theme.bodyTextColor.asHexColor())
    }

    override fun resetView() {
    }

    override fun getData(data: (ViewComponentModel) -> Unit) {}
}
