/*
 * A Compose-based rating component: it is inflated into a view layout, lists the option elements
 * from its layout properties as selectable rows, and records the value and one-based position of
 * the tapped row. setAttributes with shouldBeRecreated true clears the stored choice, loads the
 * flags and errors, and rebuilds the Compose content. A tap stores the choice and calls onClicked
 * with this component's index. getData then checks the required rule, shows or hides the error
 * text, and emits a ViewComponentModel built from the stored choice. setTheme supplies the fill
 * color for selected rows, which is read when the content composes.
 */
package com.oblanor.core.presentation.ui.viewcomponents.gcr

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.core.view.isVisible
import com.oblanor.core.presentation.ui.FontAwesomeProvider
import com.oblanor.core.presentation.ui.databinding.GoalCompletionRateComponentBinding
import com.oblanor.core.presentation.ui.ex.checkViewComponentVisibility
import com.oblanor.core.presentation.ui.ex.rolloutError
import com.oblanor.core.presentation.ui.ex.setTextWithLineBreaker
import com.oblanor.core.presentation.ui.ex.setTooltip
import com.oblanor.core.presentation.ui.ex.slideInLeft
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.form.submodels.Values
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.asHexColor
import com.oblanor.presentation.utils.ex.colorStateListOf
import com.oblanor.presentation.utils.ex.getColorFromHexString
import com.oblanor.presentation.utils.ex.gone
import com.oblanor.presentation.utils.ex.visible
import com.oblanor.presentation.utils.states.VisibilityState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.oblanor.core.presentation.ui.compose.fontAwesomeFamily
import com.oblanor.core.presentation.ui.compose.openSansFontFamily
import com.oblanor.domain.models.submodels.Element

/**
 * Holds the last tapped choice as strings and reports it through getData; the fields below keep
 * state across calls to setAttributes, so each rebuild replaces them.
 */
internal class GoalCompletionRateComponent(
    context: Context,
    viewGroup: ViewGroup,
    private val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val onClicked: (Int) -> Unit,
    private val isHiddenOnInit: Boolean,
    private val type: String,
    private val index: Int,
    private val fontAwesomeProvider: FontAwesomeProvider,
) : ViewComponent(context) {
    /**
     * Copied from the layout properties on each rebuild; the Compose rows are built from the
     * elements, not from this list.
     */
    private var values: List<Values> = emptyList()
    private var isReverseScore = false
    private var errors: Errors? = null
    /**
     * Taken from the layout properties' required flag, with false when it is null; getData
     * enforces a selection only when it is set.
     */
    private var isRatingSelectedRequired: Boolean = false
    /**
     * Result of the last validation in getData, sent as addOneElse; true only when the component
     * is required, visible and no value is chosen.
     */
    private var isRatingNull: Boolean = false
    /**
     * Value and one-based position of the tapped row, both null until a tap and again after
     * resetView.
     */
    private var textRating: String? = null
    private var indexRating: String? = null

    // Inflated before the visibility check below, which reads binding.root
    val binding =
        GoalCompletionRateComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)

    /**
     * The starting value comes from running the same visibility check while the object is being
     * built, so binding must already be set.
     */
    private var isComponentVisible = checkComponentVisibility()
    override fun isComponentVisible(): Boolean = isComponentVisible
    override fun setComponentVisible(isComponentVisible: Boolean) {
        this.isComponentVisible = isComponentVisible
    }

    private var isComponentAttachedToPage = false
    override fun isComponentAttachedToPage(): Boolean = isComponentAttachedToPage
    override fun setComponentAttachedToPage(isComponentAttachedToPage: Boolean) {
        this.isComponentAttachedToPage = isComponentAttachedToPage
    }

    private var canComponentShowErrors = false
    override fun getCanComponentShowErrors(): Boolean = canComponentShowErrors
    override fun setCanComponentShowErrors(canComponentShowErrors: Boolean) {
        this.canComponentShowErrors = canComponentShowErrors
    }

    /**
     * The callback writes the field and the return reads it back, so if the callback is not
     * invoked the previously stored value is returned unchanged.
     */
    override fun checkComponentVisibility(): Boolean {
        checkViewComponentVisibility(
            this,
            componentStateList,
            layoutID,
            binding.root,
            isHiddenOnInit
        ) {
            isComponentVisible = it
        }
        return isComponentVisible()
    }

    override fun getType(): String {
        return type
    }

    override fun getLayoutID(): String {
        return layoutID
    }

    /**
     * Only the stored choice is cleared; errors, flags and isRatingNull remain until the next
     * rebuild or getData.
     */
    override fun resetView() {
        textRating = null
        indexRating = null
    }

    /**
     * A null isRequired counts as not required. An empty title hides the text view in both
     * branches; a required, non-empty title gets " *" appended, so "Goal" becomes "Goal *".
     */
    fun setTitle(title: String, isRequired: Boolean?) {
        if (isRequired == true) {
            if (title.isNotEmpty()) {
                binding.tvTitle.setTextWithLineBreaker("$title *")
            } else {
                binding.tvTitle.gone()
            }
        } else {
            if (title.isNotEmpty()) {
                binding.tvTitle.setTextWithLineBreaker(title)
            } else {
                binding.tvTitle.gone()
            }
        }
    }

    fun initTooltipLogic(tooltipText: String?) {
        binding.ivTooltip.setTooltip(tooltipText)
        // A plain tap is forwarded to the long-click handling, so whatever setTooltip attached
        // there also runs on a single tap.
        binding.ivTooltip.setOnClickListener {
            binding.ivTooltip.performLongClick()
        }
    }

    private var data: ViewComponentModel? = null
    private var textColor: ColorStateList? = null
    private var rippleColor: ColorStateList? = null
    private var customChipStrokeColor: Color = Color.Unspecified
    /**
     * A null theme changes nothing, so colors from an earlier call stay in effect.
     */
    override fun setTheme(theme: Theme?) {
        theme?.let {
            // Used as the fill color of selected rows; it is read when the content composes, so a
            // theme set after setAttributes may not show until the content is rebuilt.
            customChipStrokeColor = Color(it.selectedControlColor.asHexColor())
            textColor = colorStateListOf(
                intArrayOf(android.R.attr.state_checked) to "#FFFFFF".getColorFromHexString(),
                intArrayOf(-android.R.attr.state_checked) to "#121212".getColorFromHexString()
            )
            // The checked and unchecked states map to the same selectedControlColor.
            rippleColor = colorStateListOf(
                intArrayOf(android.R.attr.state_checked) to it.selectedControlColor.asHexColor(),
                intArrayOf(-android.R.attr.state_checked) to it.selectedControlColor.asHexColor()
            )
            binding.tvError.setTextColor(it.requiredMarkColor.asHexColor())
            binding.tvTitle.setTextColor(it.bodyTextColor.asHexColor())
        }
    }

    /**
     * Nothing happens unless shouldBeRecreated is true; with null layout properties or null
     * elements only the reset and the error update run.
     */
    fun setAttributes(
        layoutProperties: LayoutProperties?,
        errors: Errors?,
        shouldBeRecreated: Boolean
    ) {
        if (shouldBeRecreated) {
            resetView()
            // A null errors argument keeps the errors object from an earlier call, because
            // setErrorAttributes only overwrites it with a non-null value.
            setErrorAttributes(errors)
            layoutProperties?.let { it ->
                it.elements?.let { elements->
                    values = it.values
                    isReverseScore = it.reverseScore ?: false
                    isRatingSelectedRequired = it.required ?: false

                    // With reverseScore the options are shown in reverse order; a tap stores the
                    // value and index GCROptions reports and passes this component's index to
                    // onClicked. The old composition is disposed first, so the selection cleared
                    // by resetView is not still shown.
                    binding.llGoalCompletionViews.disposeComposition()
                    binding.llGoalCompletionViews.setContent {
                        GCROptions(
                            list = if (isReverseScore) elements.reversed() else elements,
                            selectedColor = customChipStrokeColor,
                            provider = fontAwesomeProvider,
                            onClick = { valueRating, indexRating ->
                                this.textRating = valueRating
                                this.indexRating = indexRating
                                onClicked(index)
                            }
                        )
                    }

                    // An error still shown from an earlier validation is animated again after the
                    // rebuild.
                    if (binding.tvError.isVisible) {
                        binding.tvError.rolloutError(binding.root)
                    }
                }
            }
        }
    }

    private fun setErrorAttributes(errors: Errors?) {
        errors?.let {
            this.errors = it
        }
    }



    /**
     * Validation runs first, so addOneElse reflects this call; value and value_index are sent even
     * when they are null.
     */
    override fun getData(data: (ViewComponentModel?) -> Unit) {
        checkNoRequiredValueIsEmptyOrNull()
        this.data = ViewComponentModel(layoutID = layoutID, value_index = indexRating, value = textRating, addOneElse = isRatingNull)
        data(this.data)
    }

    /**
     * With a required, visible component, a null or empty value sets isRatingNull. The error text
     * is shown only if the errors object has a non-empty required message and showing errors is
     * allowed.
     */
    private fun checkNoRequiredValueIsEmptyOrNull() {
        // Hidden or optional components are never flagged, and isRatingNull is then cleared.
        if (isRatingSelectedRequired && checkComponentVisibility()) {
            if (textRating.isNullOrEmpty() && isRatingSelectedRequired) {
                errors?.let {
                    if (!it.required.isNullOrEmpty() && canComponentShowErrors) {
                        binding.tvError.text = it.required
                        binding.tvError.visible()
                        binding.tvError.slideInLeft()
                    }
                }
                isRatingNull = true
            } else {
                if (binding.tvError.isVisible) {
                    // INVISIBLE rather than gone keeps the error's space in the layout once the
                    // error is cleared.
                    binding.tvError.visibility = View.INVISIBLE
                }
                isRatingNull = false
            }
        } else {
            isRatingNull = false
        }
    }
}

/**
 * The index sent with a tap is the row's position in the displayed list plus one, so tapping the
 * third row sends "3". With reverseScore the list is reversed before it gets here, so the first
 * row shown, which is the last element, sends "1".
 */
@Composable
private fun GCROptions(list : List<Element>,
                       selectedColor: Color,
                       provider: FontAwesomeProvider,
                       onClick: (value : String,id : String) -> Unit){
    // Keyed on the list, so a different list passed on a later recomposition replaces it.
    val elementList by remember(list) { mutableStateOf(list) }
    // Null means nothing is chosen yet. Kept with remember, so it survives recomposition but not a
    // configuration change; a different list clears it.
    var selectedOption by remember(list) { mutableStateOf<Element?>(null) }

    Column(modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp)) {
        elementList.forEachIndexed { index, item ->
            val label = item.label
            val item_icon = item.icon
            SelectableItemGCR(
                text = label ?: "",
                isSelected = selectedOption?.label == item.label,
                selectedColor = selectedColor,
                modifier = Modifier.clickable {
                    selectedOption = item
                    // A null element value is sent as an empty string, which getData's check then
                    // treats as no selection.
                    onClick(item.value ?: "",(index + 1).toString())
                },
                icon = item_icon ?: "",
                provider = provider,
            )
        }
    }
}
/**
 * Draws one option row: a selected row gets a rounded fill in selectedColor with white content,
 * and any other row gets a light gray rounded border with gray content.
 */
@Composable
private fun SelectableItemGCR(
    text: String,
    isSelected: Boolean,
    selectedColor: Color,
    modifier: Modifier = Modifier,
    icon : String,
    provider: FontAwesomeProvider,
) {
    // The caller's modifier, which carries the click handler, comes before the clip and the
    // background, so the whole 48dp row is clickable and the fill stays inside the rounded shape.
    val backgroundModifier = if (isSelected) modifier.clip(RoundedCornerShape(4.dp))
        .background(selectedColor)
    else modifier.border(1.dp, Color.LightGray, RoundedCornerShape(4.dp))
    val textColor = if (isSelected) Color.White else Color.Gray

    // Padding is applied after the fixed 48dp height, so the content sits 6dp inside the row
    // instead of making the row taller.
    val modifier_start = backgroundModifier
        .fillMaxWidth()
        .height(48.dp)
        .padding(6.dp)

    // The icon name, or an empty string when the element has none, is turned into text by the
    // provider and drawn with the Font Awesome font family.
    val code = provider.getIcon(icon)
    Row(
        modifier = modifier_start
        ,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Checkmark icon wrapped in a Box for consistent size
        Box(modifier = Modifier.size(24.dp)) {
            // The 24dp box is laid out even when the row is not selected, so the icon and label
            // stay aligned across selected and unselected rows.
            if (isSelected) {
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = "Check icon",
                    tint = textColor
                )
            }
        }

        // Icon
        Text(
                text = code,
                modifier = Modifier,
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = fontAwesomeFamily
        )
        // The label is drawn in bold Open Sans; a null element label arrives here as an empty
        // string.
        Text(
            text = text,
            modifier = Modifier,
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = openSansFontFamily
        )


    }
}
