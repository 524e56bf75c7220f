/*
 * Shows a list of subcategory display models as selectable text rows, styled in a light or dark
 * theme depending on the preschool flag. Callers supply the list through setLayerSubCategoryList
 * and register a listener. Tapping an unselected row notifies that listener first, then marks the
 * model and its text view selected. Selection state lives on the display models themselves, so
 * findSelectedModel reports whatever clicks, clearSelection and updateSelection have left there.
 * updateSelection clears the other selected model and refreshes its row if it is off screen.
 */
package de.brilero.vod.ui.generic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.LayerSubcategoryItemViewBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.LayerSubCategorySelectionListener
import de.brilero.vod.ui.profile.ui.avatarCreator.LayerSubCategoryDisplayModel
import de.brilero.vod.ui.utils.AppiumTestUtils

/**
 * The isPreschool argument seeds the property below. A null translator makes every row's text and
 * accessibility label input null.
 */
class LayerSubCategoryAdapter(private val translator: Translator?, isPreschool: Boolean) :
    RecyclerView.Adapter<LayerSubCategoryAdapter.ViewHolder>() {

    /**
     * Can only be changed from outside through setPreschool, which rebinds every row so that
     * applyTheme picks up the new value.
     */
    var isPreschool: Boolean = isPreschool
        private set

    /**
     * Looked up once per adapter and may be null, in which case bind passes a null description
     * template.
     */
    val config = Components.get(Config::class.java)
    private var selectionListener: LayerSubCategorySelectionListener? = null
    /**
     * Keeps the caller's list reference. The isSelected flags on these models are changed in place
     * by clicks and by clearSelection.
     */
    private var layerSubCategories = emptyList<LayerSubCategoryDisplayModel>()

    /**
     * Returns the first model flagged as selected, or null when none is or the list is empty.
     */
    fun findSelectedModel(): LayerSubCategoryDisplayModel? {
        return layerSubCategories.find { it.isSelected }
    }

    override fun getItemCount(): Int {
        return layerSubCategories.size
    }

    /**
     * Each position gets its own view type, so holders are pooled per position instead of being
     * shared across rows.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * IDs equal positions, so they identify a slot rather than a particular model.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val layerSubCategoryDM = layerSubCategories[position]

        holder.bind(layerSubCategoryDM, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = LayerSubcategoryItemViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    fun setSelectionListener(listener: LayerSubCategorySelectionListener) {
        selectionListener = listener
    }

    fun setPreschool(isPreschool: Boolean) {
        this.isPreschool = isPreschool
        // Full refresh, so every row reapplies its theme colours and backgrounds in bind.
        notifyDataSetChanged()
    }

    fun setLayerSubCategoryList(layerSubCategoryList: List<LayerSubCategoryDisplayModel>) {
        layerSubCategories = layerSubCategoryList
        // Redraws everything. The selected row comes from the new models' isSelected flags.
        notifyDataSetChanged()
    }

    fun updateSelection(recyclerView: RecyclerView, layerSubCategoryDM: LayerSubCategoryDisplayModel) {
        // Switch off the previously selected subcategory
        val previousSelectedCategory = layerSubCategories.find {
            // Excludes the newly chosen subcategory. With rows A (selected) and B, a call for B
            // finds A, at index 0.
            it.isSelected && it.subcategory != layerSubCategoryDM.subcategory
        }
        // If no other model is selected, find yields null, no element equals it, and the result of
        // -1 skips the refresh.
        val previousSelectedCategoryIndexToRefresh = layerSubCategories.indexOfFirst { it == previousSelectedCategory }
        if (previousSelectedCategoryIndexToRefresh != -1) {
            for (i in 0 until recyclerView.childCount) {
                // Only attached child views are visited, and each is assumed to hold this
                // adapter's ViewHolder.
                val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as ViewHolder?
                holder?.clearSelection(previousSelectedCategory)
                val layoutManager = recyclerView.layoutManager
                when (layoutManager) {
                    is LinearLayoutManager -> {
                        val firstVisibility = layoutManager.findFirstVisibleItemPosition()
                        val lastVisibility = layoutManager.findLastVisibleItemPosition()
                        // Attached rows were already cleared directly through clearSelection, so
                        // only a row outside the visible range needs rebinding from its cleared
                        // model. For example, index 12 with visible range 3..8 is notified.
                        if (previousSelectedCategoryIndexToRefresh < firstVisibility || previousSelectedCategoryIndexToRefresh > lastVisibility) {
                            notifyItemChanged(previousSelectedCategoryIndexToRefresh)
                        }
                    }
                }
            }
        }
    }

    inner class ViewHolder(private val binding: LayerSubcategoryItemViewBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(layerSubCategoryDM: LayerSubCategoryDisplayModel, position: Int) {
            // Runs on every bind, because setPreschool depends on a rebind to restyle rows.
            applyTheme(isPreschool)

            // The selected state feeds the view's drawable and colour state, which the state lists
            // set in applyTheme can react to.
            binding.tvSubCategory.isSelected = layerSubCategoryDM.isSelected

            // The listener captures this bind's model, so a later rebind replaces it with the
            // current one.
            binding.root.setOnClickListener {
                onItemClick(layerSubCategoryDM, this@LayerSubCategoryAdapter, binding, it)
            }
            binding.tvSubCategory.text = translator?.get(layerSubCategoryDM.subcategory.translationKey)
            binding.tvSubCategory.requestLayout()
            binding.tvSubCategory.invalidate()
            // Combines the configured description template with the translated subcategory name.
            // Either may be null.
            AccessibilityTextProvider.applyAccessibilityText(
                binding.tvSubCategory,
                config?.accessibilityConfig?.avatarCreatorSubCategoryDescription,
                translator?.get(layerSubCategoryDM.subcategory.translationKey)
            )
            AppiumTestUtils.setSubCategoryViewContentDescription(binding.root, position)
        }

        private fun onItemClick(
            layerSubCategoryDM: LayerSubCategoryDisplayModel,
            categoryAdapter: LayerSubCategoryAdapter,
            binding: LayerSubcategoryItemViewBinding,
            view: View
        ) {
            // Clicks on an already selected row do nothing, so the listener fires only when the
            // selection changes.
            if (!layerSubCategoryDM.isSelected) {
                // The listener runs before the flags are set, so if it clears this row's text view
                // selection, the two lines after it set it again.
                categoryAdapter.selectionListener?.onSubCategorySelected(layerSubCategoryDM)
                layerSubCategoryDM.isSelected = true
                binding.tvSubCategory.isSelected = true
            }
        }

        private fun applyTheme(isPreschool: Boolean) {
            if (isPreschool) {
                val colorStateList = ContextCompat.getColorStateList(
                    binding.tvSubCategory.context,
                    R.color.avatar_creator_subcategory_text_color_light_theme
                )
                binding.tvSubCategory.setTextColor(colorStateList)
                binding.tvSubCategory.setBackgroundResource(R.drawable.avatar_creator_subcategory_background_selector_light_theme)
            } else {
                val colorStateList = ContextCompat.getColorStateList(
                    binding.tvSubCategory.context,
                    R.color.avatar_creator_subcategory_text_color_dark_theme
                )
                binding.tvSubCategory.setTextColor(colorStateList)
                binding.tvSubCategory.setBackgroundResource(R.drawable.avatar_creator_subcategory_background_selector_dark_theme)
            }
        }

        /**
         * Accepts null, in which case only this row's text view is deselected.
         */
        fun clearSelection(avatarLayersDM: LayerSubCategoryDisplayModel?) {
            avatarLayersDM?.isSelected = false
            binding.tvSubCategory.isSelected = false
        }
    }

    companion object {

        private val tag: String? = LayerSubCategoryAdapter::class.java.canonicalName
    }
}
