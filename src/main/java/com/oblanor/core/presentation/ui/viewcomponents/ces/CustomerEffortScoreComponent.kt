/*
 * Shows a five-step effort rating row inside the given parent, records which segment the user taps
 * and reports it as a ViewComponentModel. setAttributes must run first: it stores the values,
 * reversal and caption flags, then rebuilds one CESItemView per element. A tap on a segment stores
 * its index and label, colours every segment up to it, greys the rest, shows the caption and calls
 * onClicked. getData then checks whether a required, visible rating is still missing, shows the
 * error text if allowed, and passes the selection with its mapped text to the callback.
 */
package com.oblanor.core.presentation.ui.viewcomponents.ces

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.indices
import androidx.core.view.isVisible
import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.CustomerEffortScoreComponentBinding
import com.oblanor.core.presentation.ui.ex.bounce
import com.oblanor.core.presentation.ui.ex.checkViewComponentVisibility
import com.oblanor.core.presentation.ui.ex.setLabelUI
import com.oblanor.core.presentation.ui.ex.setTextWithLineBreaker
import com.oblanor.core.presentation.ui.ex.setTooltip
import com.oblanor.core.presentation.ui.ex.slideInLeft
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.form.submodels.Legend
import com.oblanor.domain.models.form.submodels.Values
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Element
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.asHexColor
import com.oblanor.presentation.utils.ex.gone
import com.oblanor.presentation.utils.ex.invisible
import com.oblanor.presentation.utils.ex.visible
import com.oblanor.presentation.utils.states.VisibilityState

/**
 * index is passed unchanged to onClicked on every segment tap, so the callback receives this
 * component's own index, not the position of the tapped segment.
 */
class CustomerEffortScoreComponent(
    context: Context,
    val viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val onClicked: (index: Int) -> Unit,
    private val isHiddenOnInit: Boolean,
    override val type: String,
    private val index: Int
) : ViewComponent(context) {
    /**
     * attachToParent is true, so the inflated layout is added to viewGroup as soon as the
     * component is constructed.
     */
    val binding = CustomerEffortScoreComponentBinding.inflate(
        LayoutInflater.from(context),
        viewGroup,
        true
    )
    override var isComponentVisible: Boolean = false
    override var isComponentAttachedToPage: Boolean = false
    override var canComponentShowErrors: Boolean = false
    /**
     * Set only in getData; it holds the model from the latest call.
     */
    private var ratingData: ViewComponentModel? = null
    private var showCaptions: Boolean = false
    private var isReversed: Boolean = false
    private var theme: Theme? = null
    private var values: List<Values> = emptyList()
    private val listOfLabelsTextViews = mutableListOf<AppCompatTextView>()
    private var errors: Errors? = null
    /**
     * Written only by checkNoRequiredValueIsEmptyOrNull and sent as isIncomplete by getData.
     */
    private var isRatingNull: Boolean = false
    private var isRatingSelectedRequired: Boolean = false
    /**
     * Stays null until the first tap. A tapped element with a null index stores "", which still
     * counts as a selection in the required check.
     */
    private var indexSelected: String? = null
    private var textSelected: String? = null
    /**
     * The start and end gray variants are for the outer segments; notSelectedBar is for the inner
     * ones.
     */
    private val startNotSelectedBar =
        AppCompatResources.getDrawable(context, R.drawable.ces_start_gray_bar)
    private val notSelectedBar = AppCompatResources.getDrawable(context, R.drawable.ces_gray_bar)
    private val endNotSelectedBar =
        AppCompatResources.getDrawable(context, R.drawable.ces_end_gray_bar)
    /**
     * The hate and love drawables are used only for the segments at positions 0 and 4 in
     * animateSelection, with reversed variants for reversed scores.
     */
    private val selectedHateDrawable =
        AppCompatResources.getDrawable(context, R.drawable.selected_hate_bar_rating_red)
    private val reversedSelectedHateDrawable =
        AppCompatResources.getDrawable(context, R.drawable.reversed_selected_hate_bar_rating_red)
    private val selectedLoveDrawable =
        AppCompatResources.getDrawable(context, R.drawable.seletec_love_bar_rating_green)
    private val reversedSelectedLoveDrawable =
        AppCompatResources.getDrawable(context, R.drawable.reversed_selected_love_bar_rating_green)
    private val orangeColor = resources.getColor(R.color.oblanor_selected_dislike_red)
    private val yellowColor = resources.getColor(R.color.oblanor_selected_neutral_yellow)
    private val lightGreenColor = resources.getColor(R.color.oblanor_selected_like_green)
    private val redColor = resources.getColor(R.color.oblanor_selected_hate_red)
    private val greenColor = resources.getColor(R.color.oblanor_selected_love_green)
    private val grayColor = resources.getColor(R.color.oblanor_gray_400)

    /**
     * The callback writes isComponentVisible, and that field is what this method returns.
     */
    override fun checkComponentVisibility(): Boolean {
        checkViewComponentVisibility(
            viewComponent = this,
            componentStateList = componentStateList,
            layoutID = layoutID,
            containerAsView = binding.root,
            isHiddenOnInit = isHiddenOnInit
        ) { isVisible ->
            isComponentVisible = isVisible
        }
        return isComponentVisible
    }

    override fun setTheme(theme: Theme?) {
        // A null theme keeps the previously stored theme and the current text colours.
        if (theme == null) return
        this.theme = theme
        binding.tvTitle.setTextColor(theme.bodyTextColor.asHexColor())
        binding.tvError.setTextColor(theme.requiredMarkColor.asHexColor())
    }

    override fun resetView() {
    }

    private fun setTitle(title: String, isRequired: Boolean?) {
        // A required field gets " *" after its title. An empty title hides the title view in both
        // branches, and this method never shows it again.
        if (isRequired == true) {
            if (title.isEmpty()) binding.tvTitle.gone()
            else binding.tvTitle.setTextWithLineBreaker("$title *")
        } else {
            if (title.isEmpty()) binding.tvTitle.gone()
            else binding.tvTitle.setTextWithLineBreaker(title)
        }
    }

    fun initTooltipLogic(tooltipText: String?) {
        binding.ivTooltip.setTooltip(tooltipText)
        // A plain click calls performLongClick, so the tooltip set on the view also opens on a
        // single tap.
        binding.ivTooltip.setOnClickListener { binding.ivTooltip.performLongClick() }
    }

    fun setAttributes(
        layoutProperties: LayoutProperties?,
        errors: Errors?,
        title: String,
        theme: Theme?
    ) {
        listOfLabelsTextViews.clear()
        // isReversed, values and showCaptions are read later by provideCesItemView, click handlers
        // and provideTextRating, so they are set before setViews rebuilds the row.
        values = layoutProperties?.values ?: emptyList()
        isReversed = layoutProperties?.reverseScore ?: false
        showCaptions = layoutProperties?.showCaptions ?: false
        setTheme(theme)
        setTitle(title, layoutProperties?.required)
        setErrorData(errors)
        setRequiredProperties(layoutProperties)
        setLegend(layoutProperties?.legend)
        setViews(layoutProperties?.elements)
    }

    private fun setLegend(legend: Legend?) {
        // A null legend leaves the legend container's visibility as it was.
        if (legend == null) return
        binding.clLegendComponent.visible()
        binding.tvLegendHigh.text = legend.legendHigh
        binding.tvLegendLow.text = legend.legendLow
    }

    private fun setViews(originalElements: List<Element>?) {
        // Clearing first means repeated setAttributes calls rebuild the row instead of appending
        // to it. Null elements leave the row empty.
        binding.llViews.removeAllViews()
        originalElements?.let { elements ->
            val reversedElements = if (isReversed) {
                elements.asReversed()
            } else originalElements
            // weightSum equals the child count and each child has weight 1, so all segments get
            // equal width.
            binding.llViews.weightSum = reversedElements.size.toFloat()
            reversedElements.forEach { element ->
                val cesItemView = provideCesItemView(element)
                binding.llViews.addView(cesItemView)
            }
        }
    }

    private fun provideCesItemView(element: Element): CESItemView {
        // The outer bars swap when reversed. For example, element "5" maps to VeryLittleEffort and
        // gets "++" with startIcon, which is endNotSelectedBar when not reversed.
        val startIcon = if (isReversed) startNotSelectedBar else endNotSelectedBar
        val endIcon = if (isReversed) endNotSelectedBar else startNotSelectedBar
        val cesItemLayout = when (CESSymbols.map[element.index]) {
            CESSymbols.LittleEffort -> CESItemLayout("+", notSelectedBar)
            CESSymbols.MuchEffort -> CESItemLayout("-", notSelectedBar)
            CESSymbols.Neutral -> CESItemLayout("0", notSelectedBar)
            CESSymbols.VeryLittleEffort -> CESItemLayout("++", startIcon)
            CESSymbols.VeryMuchEffort -> CESItemLayout("--", endIcon)
            // An index not listed in CESSymbols.map gets no symbol and a null graphic.
            null -> CESItemLayout("", null)
        }
        return CESItemView(context).apply {
            layoutParams = LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                weight = 1f
            }
            setTextSymbol(cesItemLayout.symbol)
            setGraphicColor(cesItemLayout.graphic)
            tag = element.index ?: ""
            setOnClickListener { view ->
                indexSelected = element.index ?: ""
                textSelected = element.label ?: ""
                // The painted range uses the child's position on screen, not element.index, so
                // after reversal colouring still runs left to right.
                val viewIndexInLayout = binding.llViews.indexOfChild(view)
                animateSelection(viewIndexInLayout)
                showLabels(element.label, viewIndexInLayout)
                onClicked(index)
            }
        }
    }

    /**
     * Paints children 0..indexClicked by position and resets the rest. For example, not reversed
     * with position 2 tapped: child 0 gets the red symbol and selectedHateDrawable, child 1
     * orange, child 2 yellow, and children 3 and 4 turn gray. Only positions 0 to 4 have colours;
     * a painted child at a higher position only bounces.
     */
    private fun animateSelection(indexClicked: Int) {
        // When reversed this holds the reversed love drawable, and selectedGreenDrawable holds the
        // reversed hate one. Position 0 then shows the green symbol.
        val selectedOrangeDrawable = if (isReversed) {
            reversedSelectedLoveDrawable
        } else selectedHateDrawable
        val selectedGreenDrawable = if (isReversed) {
            reversedSelectedHateDrawable
        } else selectedLoveDrawable

        // Animate views up to and including the clicked view
        repeat(indexClicked + 1) { index ->
            val loopView = binding.llViews.getChildAt(index) as CESItemView
            if (isReversed) {
                when (index) {
                    0 -> {
                        loopView.setSymbolColor(greenColor)
                        loopView.setGraphicColor(selectedOrangeDrawable)
                    }

                    1 -> {
                        loopView.setSymbolColor(lightGreenColor)
                        loopView.setGraphicColor(lightGreenColor)
                    }

                    2 -> {
                        loopView.setSymbolColor(yellowColor)
                        loopView.setGraphicColor(yellowColor)
                    }

                    3 -> {
                        loopView.setSymbolColor(orangeColor)
                        loopView.setGraphicColor(orangeColor)
                    }

                    4 -> {
                        loopView.setSymbolColor(redColor)
                        loopView.setGraphicColor(selectedGreenDrawable)
                    }
                }
                loopView.bounce()
            } else {
                when (index) {
                    0 -> {
                        loopView.setSymbolColor(redColor)
                        loopView.setGraphicColor(selectedOrangeDrawable)
                    }

                    1 -> {
                        loopView.setSymbolColor(orangeColor)
                        loopView.setGraphicColor(orangeColor)
                    }

                    2 -> {
                        loopView.setSymbolColor(yellowColor)
                        loopView.setGraphicColor(yellowColor)
                    }

                    3 -> {
                        loopView.setSymbolColor(lightGreenColor)
                        loopView.setGraphicColor(lightGreenColor)
                    }

                    4 -> {
                        loopView.setSymbolColor(greenColor)
                        loopView.setGraphicColor(selectedGreenDrawable)
                    }
                }
                loopView.bounce()
            }
        }

        // Reset views after the clicked view to the not selected state
        ((indexClicked + 1) until binding.llViews.childCount).forEach { index ->
            val view = binding.llViews.getChildAt(index)
            val cesItemView = view as CESItemView
            // Only the last child gets the end gray bar; position 0 is always painted, so the
            // start gray bar is never needed here.
            val graphic = if (index == binding.llViews.indices.last) endNotSelectedBar
            else notSelectedBar
            cesItemView.setSymbolColor(grayColor)
            cesItemView.setGraphicColor(graphic)
        }
    }

    private fun showLabels(text: String?, index: Int) {
        // No caption appears when the element has no label or captions are turned off. Otherwise
        // setLabelUI places the text relative to the tapped child.
        if (text == null || !showCaptions) return
        binding.clViewsContainer.setLabelUI(
            text = text,
            labelTextView = binding.textLabel,
            child = binding.llViews.getChildAt(index),
            viewGroup = binding.llViews,
            animate = true
        )
    }

    private fun setRequiredProperties(layoutProperties: LayoutProperties?) {
        // Null properties keep the previous required flag.
        layoutProperties?.let { properties ->
            isRatingSelectedRequired = properties.required ?: false
        }
    }

    private fun setErrorData(nullableErrors: Errors?) {
        // Null errors keep any previously stored messages.
        if (nullableErrors == null) return
        errors = nullableErrors
    }

    private fun checkNoRequiredValueIsEmptyOrNull() {
        // The check runs only for a required, visible rating. Otherwise isRatingNull is
        // cleared.
        if (isRatingSelectedRequired && checkComponentVisibility()) {
            // A null index means the user never tapped. isRatingNull becomes true even when the
            // error text can't be shown, either because canComponentShowErrors is false or because
            // the required message is empty.
            if (indexSelected == null) {
                errors?.let { errors ->
                    if (!errors.required.isNullOrEmpty() && canComponentShowErrors) {
                        binding.tvError.text = errors.required
                        binding.tvError.visible()
                        binding.tvError.slideInLeft()
                    }
                }
                isRatingNull = true
            } else {
                // invisible rather than gone, so the error line keeps its space in the layout.
                if (binding.tvError.isVisible) binding.tvError.invisible()
                isRatingNull = false
            }
        } else {
            isRatingNull = false
        }
    }

    override fun getData(data: (ViewComponentModel) -> Unit) {
        // Validation runs first so isIncomplete reflects the current selection and visibility.
        // rating carries the raw element index.
        checkNoRequiredValueIsEmptyOrNull()
        ratingData = ViewComponentModel(
            id = layoutID,
            rating = indexSelected,
            ratingText = provideTextRating(),
            isIncomplete = isRatingNull,
            isWarnings = true
        )
        data(ratingData!!)
    }

    private fun provideTextRating(): String {
        // With no values, the tapped label is returned as is, or "" if nothing was tapped.
        // Otherwise the label is matched against viewerValue and that entry's defaultValue is
        // returned. For example, label "Easy" with a Values entry whose viewerValue is "Easy" and
        // defaultValue "4" gives "4"; no match or no tap gives "".
        if (values.isEmpty()) return textSelected ?: ""
        else {
            val valuesRating = values.firstOrNull { it.viewerValue == textSelected }
            return valuesRating?.defaultValue ?: ""
        }
    }

    sealed interface CESSymbols {
        data object VeryMuchEffort : CESSymbols
        data object MuchEffort : CESSymbols
        data object Neutral : CESSymbols
        data object LittleEffort : CESSymbols
        data object VeryLittleEffort : CESSymbols

        companion object {
            /**
             * Keys are the element index strings "1" to "5". Any other index, or a null one, finds
             * no entry and takes the null branch in provideCesItemView.
             */
            val map = mapOf(
                "1" to VeryMuchEffort,
                "2" to MuchEffort,
                "3" to Neutral,
                "4" to LittleEffort,
                "5" to VeryLittleEffort
            )
        }
    }

    /**
     * The symbol text and the optional bar drawable a segment starts with before any tap.
     */
    data class CESItemLayout(
        val symbol: String,
        val graphic: Drawable?
    )
}
