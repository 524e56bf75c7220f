/*
 * Shows avatar layer choices as tappable tiles, each with a theme-dependent background and either
 * a placeholder drawable for an empty layer or a preview image loaded with Glide, plus
 * accessibility text. Callers supply the models through setAvatarLayers and the theme through
 * setPreschool, and both rebind every tile. Selection lives on the display models themselves: a
 * click marks its model selected and informs the listener, but never clears the earlier choice.
 * refreshSelection does that clearing, both in the model and in any attached tile, and
 * selectedLayer reads the flags back.
 */
package de.brilero.vod.ui.generic.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.LayerAssetObjectItemViewBinding
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.LayerAssetObjectSelectionListener
import de.brilero.vod.ui.profile.ui.avatarCreator.AvatarLayerDisplayModel
import de.brilero.vod.ui.utils.AppiumTestUtils

class LayerAssetObjectAdapter constructor(
    private val translator: Translator?,
    isPreschool: Boolean
) : RecyclerView.Adapter<LayerAssetObjectAdapter.ViewHolder>() {

    /**
     * Public to read but changed only through setPreschool, so every change is followed by a full
     * rebind.
     */
    var isPreschool: Boolean = isPreschool
        private set

    /**
     * Looked up once per adapter and may be null, so every read of it below goes through safe
     * calls.
     */
    val config = Components.get(Config::class.java)

    private var selectionListener: LayerAssetObjectSelectionListener? = null
    private var avatarLayers = listOf<AvatarLayerDisplayModel>()

    /**
     * Between a click and the matching refreshSelection call two models can be flagged at once; in
     * that case the first one in list order is returned.
     */
    val selectedLayer get() = avatarLayers.firstOrNull { it.isSelected }

    override fun getItemCount(): Int = avatarLayers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayerAssetObjectItemViewBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    /**
     * Each position gets its own view type, so a pooled holder is only ever reused for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(avatarLayers[position], position)
    }

    override fun getItemId(position: Int): Long = position.toLong()

    fun setSelectionListener(selectionListener: LayerAssetObjectSelectionListener) {
        this.selectionListener = selectionListener
    }

    fun setPreschool(isPreschool: Boolean) {
        this.isPreschool = isPreschool
        // The background selector and the empty-layer drawable are chosen in bind from this flag,
        // so every tile must rebind to pick up the new theme.
        notifyDataSetChanged()
    }

    fun setAvatarLayers(avatarLayers: List<AvatarLayerDisplayModel>) {
        // The list is kept as given rather than copied, and the selection code changes isSelected
        // on these same model objects.
        this.avatarLayers = avatarLayers
        notifyDataSetChanged()
    }

    // Deselects the previously selected layer that differs from the given one
    fun refreshSelection(recyclerView: RecyclerView, avatarLayerDM: AvatarLayerDisplayModel) {
        // Matching is on avatarLayer, not on the model, so the model that was just clicked is
        // never picked even though it is already flagged selected.
        avatarLayers.firstOrNull { it.isSelected && it.avatarLayer != avatarLayerDM.avatarLayer }
            ?.also { avatarLayerDM ->
                val positionToRefresh = avatarLayers.indexOf(avatarLayerDM)
                if (positionToRefresh != -1) {
                    avatarLayerDM.isSelected = false
                    // The tile for that position is cleared in place if it is attached, which
                    // avoids a full rebind of a visible item.
                    for (i in 0 until recyclerView.childCount) {
                        val currentViewHolder = recyclerView.getChildViewHolder(
                            recyclerView.getChildAt(i)
                        ) as ViewHolder?

                        currentViewHolder?.takeIf { it.adapterPosition == positionToRefresh }
                            ?.clearSelection(avatarLayerDM)

                        // Only a LinearLayoutManager gets this check; with any other manager, only
                        // the in-place clearing above happens.
                        with(recyclerView.layoutManager) {
                            if (this is LinearLayoutManager) {
                                // Example: with visible range 2 to 6 and positionToRefresh 9, the
                                // item is off screen, so notifyItemChanged makes it rebind later
                                // from the model that is now unselected.
                                if (positionToRefresh < findFirstVisibleItemPosition() ||
                                    positionToRefresh > findLastVisibleItemPosition()
                                ) {
                                    notifyItemChanged(positionToRefresh)
                                }
                            }
                        }
                    }
                }
            }
    }

    fun indexOfLayer(avatarLayerDisplayModel: AvatarLayerDisplayModel): Int {
        return avatarLayers.indexOf(avatarLayerDisplayModel)
    }

    inner class ViewHolder constructor(
        private val binding: LayerAssetObjectItemViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(avatarLayersDM: AvatarLayerDisplayModel, position: Int) {
            // Applied on every bind because the theme can change after the holder was created.
            applyBackground(isPreschool)
            binding.ivLayerAssetBackground.isSelected = avatarLayersDM.isSelected
            // The listener captures this exact model instance, so the click changes the object
            // stored in avatarLayers.
            binding.root.setOnClickListener {
                onItemClick(avatarLayersDM, this@LayerAssetObjectAdapter, this, it)
            }

            // If there is no translator, the label text is set to null.
            binding.tvLayerAssetPlaceHolder.text = translator?.get(avatarLayersDM.translationKey)

            // Empty layers start no image request and use the "none" accessibility text instead of
            // a category description.
            if (avatarLayersDM.avatarLayer.isEmptyLayer) {
                binding.ivLayerAssetPlaceHolder.hide()
                binding.tvLayerAssetPlaceHolder.hide()
                if (isPreschool) {
                    binding.ivLayerAsset.setImageResource(R.drawable.avatar_creator_empty_layer_light_theme)
                } else {
                    binding.ivLayerAsset.setImageResource(R.drawable.avatar_creator_empty_layer_dark_theme)
                }

                AccessibilityTextProvider.applyAccessibilityText(
                    view = binding.ivLayerAsset,
                    value = config?.accessibilityConfig?.avatarCreatorBodyPartNone
                )
            } else {
                binding.ivLayerAssetPlaceHolder.show()
                binding.tvLayerAssetPlaceHolder.show()
                // The placeholders stay visible until Glide delivers the image, and they remain
                // visible if loading fails.
                Glide.with(binding.ivLayerAsset.context).load(avatarLayersDM.avatarLayer.previewImageUrl)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            binding.ivLayerAssetPlaceHolder.show()
                            binding.tvLayerAssetPlaceHolder.show()
                            // Returning true marks the failure as handled, so Glide does not pass
                            // it on to the target.
                            return true
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            binding.ivLayerAssetPlaceHolder.hide()
                            binding.tvLayerAssetPlaceHolder.hide()
                            // Returning false lets Glide go on to set the drawable into
                            // ivLayerAsset.
                            return false
                        }
                    }).into(binding.ivLayerAsset)
                binding.ivLayerAsset.applyContentDescription(
                    htmlKey = config?.accessibilityConfig?.avatarCreatorBodyPartDescription,
                    avatarLayersDM.avatarLayer.category
                )
                // Only tiles that show a real layer get this test description.
                AppiumTestUtils.setLayerViewContentDescription(binding.root, position)
            }
        }

        private fun onItemClick(
            avatarLayerDM: AvatarLayerDisplayModel,
            layerAssetAdapter: LayerAssetObjectAdapter,
            viewHolder: ViewHolder,
            ignored: View
        ) {
            // Tapping a tile that is already selected does nothing, so the listener fires only
            // when an item changes from unselected to selected.
            if (!avatarLayerDM.isSelected) {
                avatarLayerDM.isSelected = true
                layerAssetAdapter.selectionListener?.onAvatarLayerSelected(avatarLayerDM)
                viewHolder.binding.ivLayerAssetBackground.isSelected = true
            }
        }

        private fun View.applyContentDescription(htmlKey: String?, category: String?) {
            val accessibilityConfig = config?.accessibilityConfig
            // A null category or any category not listed here gives an empty body-part string, not
            // null.
            val bodyPart = when (category) {
                "head" -> accessibilityConfig?.bodyPartCategoryHead
                "upper_body" -> accessibilityConfig?.bodyPartCategoryUpperBody
                "lower_body" -> accessibilityConfig?.bodyPartCategoryLowerBody
                "skin" -> accessibilityConfig?.bodyPartCategorySkin
                "background" -> accessibilityConfig?.bodyPartCategoryBackground
                null -> ""
                else -> ""
            }
            AccessibilityTextProvider.applyAccessibilityText(this, htmlKey, bodyPart)
        }

        private fun applyBackground(isPreschool: Boolean) {
            if (isPreschool) {
                binding.ivLayerAssetBackground.setBackgroundResource(
                    R.drawable.avatar_layer_asset_background_selector_light_theme
                )
            } else {
                binding.ivLayerAssetBackground.setBackgroundResource(
                    R.drawable.avatar_layer_asset_background_selector_dark_theme
                )
            }
        }

        /**
         * Clears both the model flag and the tile's selected state; a null model only clears the
         * tile.
         */
        fun clearSelection(avatarLayerDisplayModel: AvatarLayerDisplayModel?) {
            avatarLayerDisplayModel?.isSelected = false
            binding.ivLayerAssetBackground.isSelected = false
        }
    }

    companion object {
        private val TAG = LayerAssetObjectAdapter::class.java.canonicalName
    }
}
