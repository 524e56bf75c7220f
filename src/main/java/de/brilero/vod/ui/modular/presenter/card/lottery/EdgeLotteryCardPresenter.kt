/*
 * Presents lottery items as edge cards by supplying the base presenter with the lottery layout,
 * the thumbnail as cover, the lottery availability color, an animated background and accessibility
 * text. The view holder maps the lottery binding's views onto the base holder's slots and keeps
 * the player created by the background step. A click first logs analytics. A content id found in
 * the app config's lottery mapping then opens the lottery page directly. Otherwise the module
 * title and a default content type are recorded before routing to a detail page chosen by which
 * linked item the entry carries.
 */
package de.brilero.vod.ui.modular.presenter.card.lottery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.LotteryItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.ui.R
import de.brilero.vod.ui.animated.AnimatedExoWrapper
import de.brilero.vod.ui.databinding.LotteryEdgeCardPresenterBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.view.ProgressIndicatorView
import de.brilero.vod.ui.modular.presenter.card.generic.BaseEdgeAssetCardPresenter
import de.brilero.vod.ui.utils.BackgroundUtils

class EdgeLotteryCardPresenter(
    context: Context,
    withMetadata: Boolean = true,
    isPreschool: Boolean = false,
    isCollection: Boolean,
    isVertical: Boolean = false
) : BaseEdgeAssetCardPresenter<LotteryItem, LotteryEdgeCardPresenterBinding>(
    context, withMetadata, isPreschool, isCollection, isVertical
) {

    /**
     * The view is inflated with attachToParent set to false, so it is not added to the parent here
     * and the holder wraps the unattached root.
     */
    override fun inflateViewHolder(parent: ViewGroup): LotteryViewHolder {
        val binding = LotteryEdgeCardPresenterBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return LotteryViewHolder(binding)
    }

    override fun getAvailableColor(): Int {
        return R.color.lottery_asset_type_color
    }

    override fun getCoverUrl(moduleConfig: ModuleConfig?,
        data: LotteryItem
    ): String? {

        // The module config is ignored, and a missing thumbnail is returned as null.
        return data.thumbnail

    }

    override fun bindBackground(
        holder: BaseEdgeViewHolder,
        moduleConfig: ModuleConfig?,
        data: LotteryItem
    ) {
        (holder as? LotteryViewHolder)?.apply {
            // Only a LotteryViewHolder gets a background, because the safe cast skips other
            // holders. The returned wrapper is kept on the holder so the player stays tied to that
            // card.
            player = BackgroundUtils.handleEdgeLotteryCardBackground(
                data,
                this
            )
        }
    }

    override fun bindAccessibility(
        holder: BaseEdgeViewHolder?,
        data: LotteryItem,
        adapterPosition: Int
    ) {

        // The text comes from the lottery-card entry of the accessibility config. A null holder or
        // a missing entry is passed on as null, and adapterPosition is not used.
        AccessibilityTextProvider.applyAccessibilityText(
            holder?.binding?.root,
            config?.accessibilityConfig?.lotteryCard,
            data
        )
    }

    override fun onItemClick(
        moduleConfig: ModuleConfig?,
        holder: BaseEdgeViewHolder?,
        data: LotteryItem,
        availablePackagesResult: AvailablePackagesResult
    ) {

        // Only proceed when an analytics handler is available.
        if (Components.get(AnalyticsLogHandler::class.java) != null) {

            // Analytics logging.
            AnalyticsUtil.handleCardClickInAnalyticsForPages(moduleConfig, data)

            // Navigate to the details fragment.
            navigator?.let {

                // Check on lottery mapping.
                val lotteryMapping = Components.get(Config::class.java)?.appConfig?.lotteryMapping

                // A hit needs the mapping to exist and contain this content id. With no config or
                // no mapping the comparison with true fails, and the detail routing below runs
                // instead.
                if (lotteryMapping?.containsKey(data.contentId) == true) {

                    // Open lottery page.
                    it.openLotteryPage(data.contentId, moduleConfig)

                    // Because let is inline, this returns from onItemClick itself. Mapped
                    // lotteries therefore skip the module title, the content type and the
                    // detail-page routing.
                    return
                }

                // Do not send the card title, but the parent module title!
                Components.get(AnalyticsLogHandler::class.java).setLastModuleConfigTitleId(
                    moduleConfig?.titleId, moduleConfig?.variant)
                // The content type is set to DEFAULT before any detail branch, even when none of
                // the branches below matches.
                Components.get(ContentTypeTracker::class.java).contentType = ContentType.DEFAULT

                // The branches are checked in the order marketing, character, brand, audio world,
                // so an item with several links opens only the first. If none is set, nothing is
                // opened, although the tracking above has already run.
                if (data.marketingItem != null) {

                    it.showLotteryDetailPageForMarketing(
                        data.marketingItem?.marketingWorldMappingId
                    )

                } else if (data.characterItem != null) {

                    it.showLotteryDetailPageForCharacter(
                        data.characterItem?.uname,
                        false
                    )

                } else if (data.brandsProperty != null) {

                    it.showLotteryDetailPageForBrand(
                        data.brandsProperty?.uName,
                        false
                    )

                } else if (data.audioWorldLotteryItem != null) {

                    it.showLotteryDetailPageForAudioWorld(
                        data.audioWorldLotteryItem?.uName
                    )
                }
            }
        }
    }

    /**
     * Lottery cards have no theme-specific icon or color, so both hooks return null.
     */
    override fun getIconResForTheme(isLight: Boolean): Int? {
        return null
    }

    override fun getColorResForTheme(isLight: Boolean): Int? {
        return null
    }

    inner class LotteryViewHolder(binding: LotteryEdgeCardPresenterBinding) :
        BaseEdgeViewHolder(binding) {

        /**
         * This stays null until bindBackground assigns the wrapper returned by the background
         * helper.
         */
        var player: AnimatedExoWrapper? = null
        override val border: View = binding.vBorder
        override val coverImage: ImageView = binding.ivCover
        override val allCardIcon: ImageView = binding.allCardIcon
        override val metadataText: TextView = binding.tvMetadata
        override val allCardText: TextView = binding.allCardText
        override val tagsContainer: LinearLayout = binding.llTagsContainer
        override val crownGradient: View = binding.vCrownGradient
        override val bookmarkProgress: ProgressIndicatorView = binding.bookmarkProgress
        override val assetThumbnail: ImageView = binding.ivAssetThumbnail
        override val bookmarkProgressBackground: View = binding.bookmarkProgressBackground

    }
}
