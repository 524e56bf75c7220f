/*
 * Renders a star-rating field. setAttributes builds one star view per scale slot. A tap records
 * that element's index as the rating, recolours the stars and reports this component's index
 * through onClicked. Stars are rebuilt only when shouldBeRecreated is true, which first clears the
 * old views and the rating. getData validates a required, visible rating and returns a
 * ViewComponentModel that carries the rating as text.
 */
package com.oblanor.core.presentation.ui.viewcomponents.starrating

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.oblanor.core.presentation.ui.R
import com.oblanor.core.presentation.ui.databinding.StarRatingComponentBinding
import com.oblanor.core.presentation.ui.ex.bounce
import com.oblanor.core.presentation.ui.ex.checkViewComponentVisibility
import com.oblanor.core.presentation.ui.ex.rolloutError
import com.oblanor.core.presentation.ui.ex.setLabelUI
import com.oblanor.core.presentation.ui.ex.setTextWithLineBreaker
import com.oblanor.core.presentation.ui.ex.setTooltip
import com.oblanor.core.presentation.ui.ex.slideInLeft
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.form.submodels.Legend
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.submodels.Errors
import com.oblanor.presentation.utils.ex.asHexColor
import com.oblanor.presentation.utils.ex.getColorFromHexString
import com.oblanor.presentation.utils.ex.getColorResource
import com.oblanor.presentation.utils.ex.gone
import com.oblanor.presentation.utils.ex.visible
import com.oblanor.presentation.utils.states.VisibilityState

internal class StarRatingComponent(
    context: Context,
    viewGroup: ViewGroup,
    private val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val onClicked: (Int) -> Unit,
    private val isHiddenOnInit: Boolean,
    private val type: String,
    private val index: Int
) : ViewComponent(context) {

    override var isComponentVisible: Boolean = false
    override var isComponentAttachedToPage: Boolean = false
    override var canComponentShowErrors: Boolean = false

    private var ratingData: ViewComponentModel? = null

    /**
     * Index of the tapped element. It stays null until a star is tapped, and resetView sets it
     * back to null.
     */
    private var rating: Int? = null

    private var isRatingRequired: Boolean = false

    /**
     * Set by validation when a required, visible rating is missing, and copied into the model by
     * getData.
     */
    private var isRatingNull: Boolean = false

    private var showCaptions: Boolean = false

    private var errors: Errors? = null

    /**
     * Number of star slots. It is both the weightSum of the star row and the upper bound of the
     * unselected recolouring loop.
     */
    private var scale: Int = 0

    val binding = StarRatingComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)

    private val yellowStarColor: Int = context.getColorResource(R.color.oblanor_yellow_stars)

    /**
     * Must stay below binding, because the visibility check reads binding.root.
     */
    init {
        isComponentVisible = checkComponentVisibility()
    }

    override fun setTheme(theme: Theme?) {
        theme ?: return
        binding.tvError.setTextColor(theme.requiredMarkColor.asHexColor())
        binding.tvTitle.setTextColor(theme.bodyTextColor.asHexColor())
    }

    /**
     * " *" marks a required title. An empty title hides the label in both cases.
     */
    fun setTitle(title: String, isRequired: Boolean?) {
        when (isRequired == true) {
            true -> {
                when (title.isNotEmpty()) {
                    true -> binding.tvTitle.setTextWithLineBreaker("$title *")
                    false -> binding.tvTitle.gone()
                }
            }

            false -> {
                when (title.isNotEmpty()) {
                    true -> binding.tvTitle.setTextWithLineBreaker(title)
                    false -> binding.tvTitle.gone()
                }
            }
        }
    }

    /**
     * A tap is forwarded to performLongClick, so whatever setTooltip bound to the long press also
     * fires on a tap.
     */
    fun initTooltipLogic(tooltipText: String?) {
        binding.ivTooltip.setTooltip(tooltipText)
        binding.ivTooltip.setOnClickListener {
            binding.ivTooltip.performLongClick()
        }
    }

    /**
     * Returns early when both legend texts are null or empty. Otherwise it shows the legend block
     * and sets both texts, even if one of them is blank.
     */
    private fun setLegend(legend: Legend?) {
        legend?.let { legendNotNull ->
            if (legendNotNull.legendHigh.isNullOrEmpty().and(legendNotNull.legendLow.isNullOrEmpty())) return

            binding.clLegendComponent.visible()
            binding.tvLegendHigh.text = legendNotNull.legendHigh
            binding.tvLegendLow.text = legendNotNull.legendLow
        }
    }

    /**
     * With shouldBeRecreated false, nothing changes and the existing stars stay. Otherwise the
     * views are cleared. Only when layoutProperties and its scale are both non-null are the
     * errors, captions, required flag and stars set, so a null scale leaves the row empty.
     */
    fun setAttributes(
        layoutProperties: LayoutProperties?,
        errors: Errors?,
        shouldBeRecreated: Boolean
    ) {
        when (shouldBeRecreated) {
            true -> {
                resetView()
                layoutProperties?.let { layoutPropertiesNotNull ->
                    layoutPropertiesNotNull.scale?.let { scale ->
                        this.scale = scale
                        errors?.let { errorsNotNull ->
                            this.errors = errorsNotNull
                        }
                        this.showCaptions = layoutPropertiesNotNull.showCaptions ?: false
                        binding.linearLayoutStars.weightSum = this.scale.toFloat()
                        for (i in 0 until this.scale) {
                            // elements must hold at least scale entries, since get(i) is called
                            // for each slot. An entry without an index is skipped, so fewer stars
                            // than scale can be added.
                            val elementIndex = layoutPropertiesNotNull.elements?.get(i)?.index?.toInt() ?: continue
                            val label = layoutPropertiesNotNull.elements?.get(i)?.label ?: ""
                            val starComponent = provideStar(elementIndex)

                            // The rating stored is the element's index, not the loop position.
                            // onClicked receives this component's index, not the rating.
                            starComponent.starViewBinding.root.setOnClickListener {
                                rating = elementIndex
                                animateSelection(rating ?: 0, label)
                                this.onClicked(this.index)
                            }
                            binding.linearLayoutStars.addView(starComponent)
                        }
                        setLegend(layoutPropertiesNotNull.legend)
                        isRatingRequired = layoutPropertiesNotNull.required ?: false
                    }
                }
            }

            false -> {}
        }
    }

    /**
     * Colours stars by child position and treats rating as a count from 1. Example with rating 3
     * and scale 5: the first loop tints and bounces children 0, 0, 1 and 2, and the second gives
     * children 3 and 4 the fixed unselected colour. With rating 0, child 0 is tinted first and
     * then every star is recoloured as unselected.
     */
    private fun animateSelection(rating: Int, label: String) {
        when (showCaptions) {
            true -> {
                val selectedRating = if (rating != 0) rating.minus(1) else 0
                val clStars = binding.clStars
                val textLabel = binding.textLabel
                val selectedChild = binding.linearLayoutStars.getChildAt(selectedRating)
                val linearLayout = binding.linearLayoutStars
                clStars.setLabelUI(
                    label = label,
                    textLabel = textLabel,
                    selectedView = selectedChild,
                    starsLayout = linearLayout,
                    shouldAnimate = true
                )
                for (i in 0..rating) {
                    val j = if (i == 0) i else i - 1
                    // The safe cast skips children that are not StarViewItemComponent. It also
                    // skips positions past the last child, where getChildAt returns null.
                    val selectedStar = binding.linearLayoutStars.getChildAt(j) as? StarViewItemComponent ?: continue
                    selectedStar.starViewBinding.ivStar.setColorFilter(yellowStarColor)
                    selectedStar.bounce()
                }
                for (i in rating until scale) {
                    val unselectedStar = binding.linearLayoutStars.getChildAt(i) as? StarViewItemComponent ?: continue
                    unselectedStar.starViewBinding.ivStar.setColorFilter("#BDBDBD".getColorFromHexString())
                }
            }

            false -> {
                for (i in 0..rating) {
                    val j = if (i == 0) i else i - 1
                    val selectedStar = binding.linearLayoutStars.getChildAt(j) as? StarViewItemComponent ?: continue
                    selectedStar.starViewBinding.ivStar.setColorFilter(yellowStarColor)
                    selectedStar.bounce()
                }
                for (i in rating until scale) {
                    val unselectedStar = binding.linearLayoutStars.getChildAt(i) as? StarViewItemComponent ?: continue
                    unselectedStar.starViewBinding.ivStar.setColorFilter("#BDBDBD".getColorFromHexString())
                }
            }
        }
        // Runs after every tap, whichever branch coloured the stars.
        binding.tvError.rolloutError(binding.root)
    }

    /**
     * Validation runs first, so isRatingNull matches the current rating before it is copied into
     * the model.
     */
    override fun getData(data: (model: ViewComponentModel) -> Unit) {
        checkNoRequiredValueIsEmptyOrNull()
        // When no star has been chosen, the answer and display values are null.
        ratingData = ViewComponentModel(
            layoutID,
            null,
            null,
            rating?.toString(),
            rating?.toString(),
            isRatingNull,
            answers = null,
            canShowErrors = true,
            isValid = true
        )
        data(ratingData!!)
    }

    /**
     * The helper's callback updates isComponentVisible. The method returns whatever the field
     * holds once the helper returns.
     */
    override fun checkComponentVisibility(): Boolean {
        checkViewComponentVisibility(
            viewComponent = this,
            componentStateList = componentStateList,
            layoutID = layoutID,
            root = binding.root,
            isHiddenOnInit = isHiddenOnInit,
            onStateChanged = {
                isComponentVisible = it
            }
        )
        return isComponentVisible
    }

    override fun getType(): String {
        return type
    }

    override fun getLayoutID(): String {
        return layoutID
    }

    /**
     * Removing every star view keeps a rebuild in setAttributes from adding a second row of stars.
     */
    override fun resetView() {
        rating = null
        binding.linearLayoutStars.removeAllViews()
    }

    private fun checkNoRequiredValueIsEmptyOrNull() {
        // Validation applies only to a required, visible rating. Otherwise isRatingNull is
        // cleared.
        if (isRatingRequired && checkComponentVisibility()) {
            // With no rating, the error appears only when errors.required has text and
            // canComponentShowErrors is set. isRatingNull is set either way.
            when (rating == null) {
                true -> {
                    errors?.let { errorsNotNull ->
                        when (!errorsNotNull.required.isNullOrEmpty() && canComponentShowErrors) {
                            true -> {
                                binding.tvError.text = errorsNotNull.required
                                binding.tvError.visible()
                                binding.tvError.slideInLeft()
                            }

                            false -> {}
                        }
                    }
                    isRatingNull = true
                }

                false -> {
                    // Clearing uses gone, so a cleared error frees its space.
                    when (binding.tvError.isVisible) {
                        true -> binding.tvError.gone()
                        false -> {/*do nothing*/
                        }
                    }
                    isRatingNull = false
                }
            }
        } else {
            isRatingNull = false
        }
    }

    /**
     * Each star's view id is the element index taken from the layout properties.
     */
    private fun provideStar(index: Int): StarViewItemComponent {
        return StarViewItemComponent(context).apply {
            id = index
        }
    }
}
