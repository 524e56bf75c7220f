/*
 * Backs a RecyclerView with one row per body-part category layer, showing an icon, the
 * accessibility text taken from Config, and border and background drawables picked by selection
 * state and the preschool flag. Assigning the list or the preschool flag rebinds every row.
 * Tapping an unselected row first notifies the listener, then marks that display model selected
 * and repaints only its own row. Selection lives in the mutable isSelected flag of the shared
 * display models, which selectedItem and deselectMatching also read and change.
 */
package de.brilero.vod.ui.generic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.BodyPartLayerItemViewBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.BodyPartCategoryLayerSelectionListener
import de.brilero.vod.ui.profile.ui.avatarCreator.BodyPartCategoryLayer
import de.brilero.vod.ui.profile.ui.avatarCreator.BodyPartCategoryLayerDisplayModel
import de.brilero.vod.ui.utils.AppiumTestUtils

class BodyPartLayersAdapter(isPreschool: Boolean) : RecyclerView.Adapter<BodyPartLayersAdapter.ViewHolder>() {

    private val translator by LazyComponentDelegate { Components.get(Translator::class.java) }

    private var selectionListener: BodyPartCategoryLayerSelectionListener? = null
    /**
     * The setter rebinds all rows so each one swaps to the drawable set of the new theme.
     */
    var preschool = isPreschool
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Only assigning a new list triggers a redraw; flipping isSelected on an element in place does
     * not, so a caller doing that must notify itself.
     */
    var bodyPartCategoryLayers: List<BodyPartCategoryLayerDisplayModel> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Resolved once at construction; when it is null every row gets a null accessibility text.
     */
    val config: Config? = Components.get(Config::class.java)

    /**
     * Returns the first model flagged as selected, or null when none is; if two are flagged, the
     * lower index wins.
     */
    val selectedItem: BodyPartCategoryLayerDisplayModel?
        get() = bodyPartCategoryLayers.find { it.isSelected }

    fun setOnCategoryLayerSelectedListener(listener: BodyPartCategoryLayerSelectionListener) {
        selectionListener = listener
    }

    /**
     * Each position gets its own view type, so a pooled holder is only ever reused for the same
     * position.
     */
    override fun getItemViewType(position: Int) = position
    override fun getItemId(position: Int) = position.toLong()
    override fun getItemCount() = bodyPartCategoryLayers.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(bodyPartCategoryLayers[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(BodyPartLayerItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class ViewHolder(private val binding: BodyPartLayerItemViewBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The selection look is applied before the click listener is set, and the listener
         * captures this exact model instance for later clicks.
         */
        fun bind(categoryDM: BodyPartCategoryLayerDisplayModel, position: Int) {
            updateSelectionState(categoryDM.isSelected)
            binding.root.setOnClickListener { onItemClicked(categoryDM, this@BodyPartLayersAdapter, this@ViewHolder, it) }

            // The enum cases map to config keys with different names: BODY uses the upper-body
            // text and FEET uses the lower-body text.
            when (categoryDM.category) {
                BodyPartCategoryLayer.SKIN -> {
                    binding.ivBodyPart.setImageResource(R.drawable.avatar_creator_body_part_skin_category)
                    AccessibilityTextProvider
                        .applyAccessibilityText(binding.root, config?.accessibilityConfig?.bodyPartCategorySkin)
                }
                BodyPartCategoryLayer.HEAD -> {
                    binding.ivBodyPart.setImageResource(R.drawable.avatar_creator_body_part_head_category)
                    AccessibilityTextProvider
                        .applyAccessibilityText(binding.root, config?.accessibilityConfig?.bodyPartCategoryHead)
                }
                BodyPartCategoryLayer.BODY -> {
                    binding.ivBodyPart.setImageResource(R.drawable.avatar_creator_body_part_body_category)
                    AccessibilityTextProvider
                        .applyAccessibilityText(
                            binding.root,
                            config?.accessibilityConfig?.bodyPartCategoryUpperBody
                        )
                }
                BodyPartCategoryLayer.FEET -> {
                    binding.ivBodyPart.setImageResource(R.drawable.avatar_creator_body_part_feet_category)
                    AccessibilityTextProvider
                        .applyAccessibilityText(
                            binding.root,
                            config?.accessibilityConfig?.bodyPartCategoryLowerBody
                        )
                }
                BodyPartCategoryLayer.BACKGROUND -> {
                    binding.ivBodyPart.setImageResource(R.drawable.avatar_creator_body_part_background_category)
                    AccessibilityTextProvider
                        .applyAccessibilityText(
                            binding.root,
                            config?.accessibilityConfig?.bodyPartCategoryBackground
                        )
                }
            }
            // Keyed by adapter position, so the same row gets the same description on every bind.
            AppiumTestUtils.setCategoryViewContentDescription(binding.root, position)
        }

        /**
         * A tap on an already selected row does nothing, and the previously selected row is not
         * cleared here.
         */
        private fun onItemClicked(
            item: BodyPartCategoryLayerDisplayModel,
            parent: BodyPartLayersAdapter,
            holder: ViewHolder,
            view: View
        ) {
            if (!item.isSelected) {
                // The listener runs before the flag is set, so selectedItem inside the callback
                // still returns the earlier selection and not this item.
                parent.selectionListener?.onCategoryLayerSelected(item)
                item.isSelected = true
                holder.updateSelectionState(true)
            }
        }

        /**
         * There are four drawable combinations, selected or not times preschool or not; the
         * selected border drawable is identical in both themes.
         */
        private fun updateSelectionState(isSelected: Boolean) {
            if (isSelected) {
                if (preschool) {
                    binding.vSelectedBorder.setBackgroundResource(R.drawable.avatar_creator_body_part_selected_background)
                    binding.vBodyPartBackground.setBackgroundResource(
                        R.drawable.avatar_creator_body_part_main_background_light_theme_selected
                    )
                } else {
                    binding.vSelectedBorder.setBackgroundResource(R.drawable.avatar_creator_body_part_selected_background)
                    binding.vBodyPartBackground.setBackgroundResource(
                        R.drawable.avatar_creator_body_part_main_background_selected
                    )
                }
            } else {
                if (preschool) {
                    binding.vSelectedBorder.setBackgroundResource(
                        R.drawable.avatar_creator_body_part_not_selected_background_light_theme
                    )
                    binding.vBodyPartBackground.setBackgroundResource(
                        R.drawable.avatar_creator_body_part_main_background_light_theme
                    )
                } else {
                    binding.vSelectedBorder.setBackgroundResource(R.drawable.avatar_creator_body_part_not_selected_background)
                    binding.vBodyPartBackground.setBackgroundResource(
                        R.drawable.avatar_creator_body_part_main_background
                    )
                }
            }
        }
    }

    // Clears the selection of the item with the same category and refreshes the given item's row
    fun deselectMatching(categoryDM: BodyPartCategoryLayerDisplayModel?) {
        // The row to refresh is found by equality, while the flag below is cleared on the first
        // element with the same category; a null argument gives index -1, so no row is refreshed.
        val deselectIndex = bodyPartCategoryLayers.indexOfFirst { it == categoryDM }
        bodyPartCategoryLayers.find { it.category == categoryDM?.category }?.isSelected = false
        if (deselectIndex != -1) {
            notifyItemChanged(deselectIndex)
        }
    }

    companion object {
        private val tag = BodyPartLayersAdapter::class.java.canonicalName
    }
}
