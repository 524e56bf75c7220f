/*
 * Binds and handles the all card by overriding hooks of BaseEdgeAssetCardPresenter. bindCardState
 * hides the usual metadata and tag rows and shows the all-card side view. It then fills the cover,
 * label text and icon from the item's collectionConfig. A cover image URL wins over the background
 * colour, and the text and icon views are shown only when their strings are non-empty. A click
 * records analytics, starts the collection page timer and then navigates, whatever the package
 * availability result is.
 */
package de.brilero.vod.ui.modular.presenter.card.game

import android.content.Context
import android.graphics.Color
import de.brilero.de.data3ready.generic.model.AllCardModelConfigImpl
import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.EdgeCardPresenterBinding
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.modular.presenter.card.generic.BaseEdgeAssetCardPresenter

/**
 * Presenter for the all card of a collection.
 */
class EdgeAllCardPresenter(
    context: Context?,
    withMetadata: Boolean = true,
    isPreschool: Boolean = false,
    isCollection: Boolean,
    isVertical: Boolean = false
) : BaseEdgeAssetCardPresenter<AllCardModelConfigImpl, EdgeCardPresenterBinding>(context = context, withMetadata = withMetadata, isPreschool = isPreschool, isCollection = isCollection, isVertical = isVertical) {

    /**
     * Returns a colour resource id, not a resolved colour int; white is used for this card type.
     */
    override fun getAvailableColor(): Int = R.color.white

    /** Returns the background image of the collection. */
    override fun getCoverUrl(moduleConfig: ModuleConfig?, item: AllCardModelConfigImpl): String? = item.collectionConfig?.allCardBackgroundImage

    /** Setups the accessibility label. */
    override fun bindAccessibility(holder: BaseEdgeViewHolder?, item: AllCardModelConfigImpl, position: Int) {
        val view = holder?.binding?.root
        // Both lookups are null-safe; with a null holder or no configured collectionButton label,
        // the nulls are handed to AccessibilityTextProvider as they are.
        val labelText = config?.accessibilityConfig?.collectionButton

        AccessibilityTextProvider.applyAccessibilityText(view, labelText, item)
    }

    /** Handles a click on the card. */
    override fun onItemClick(module: ModuleConfig?, holder: BaseEdgeViewHolder?, item: AllCardModelConfigImpl, availablePackagesResult: AvailablePackagesResult) {
        // Analytics
        AnalyticsUtil.handleCollectionCardClickInAnalytics(item)

        // Start measuring the time needed to open and build the collection page
        Components.get(TimeMeasurementManager::class.java)?.startMeasuring("COLLECTION_PAGE")

        // Navigation
        navigator?.showCollectionPage(item, isFavoritePage = false, isCharacterCollectionPage = false, openedFromBottomNav = false, bottomMenuItem = null)
    }

    /**
     * Method to do whatever is needed to bind the ViewHolder.
     * @param holder The ViewHolder to bind.
     * @param item The object to get the data from.
     */
    override fun bindCardState(holder: BaseEdgeViewHolder, module: ModuleConfig?, item: Any?, packagesResult: AvailablePackagesResult) {
        // The item arrives untyped, so null or any other model type returns at once and leaves the
        // holder untouched.
        if (item !is AllCardModelConfigImpl) return
        val infoContainer = holder.binding.tvMetadata
        // Hiding metadata and tags and showing the side view happens on every bind, whatever state
        // the holder was left in before.
        hide(infoContainer)

        val tagsContainer = holder.binding.llTagsContainer
        hide(tagsContainer)

        val allCardContentGroup = holder.binding.llAllCardSideView
        show(allCardContentGroup)

        // The three binders write to separate views (ivCover, allCardText, allCardIcon), so their
        // order does not change the result.
        bindCoverImage(holder, item)
        bindAllCardText(holder, item)
        bindCollectionIcon(holder, item)
    }

    /**
     * Takes a ModuleConfig, which the AllCardModelConfigImpl item is passed as; when the text is
     * null or empty the view's visibility and text are left as they were.
     */
    private fun bindAllCardText(holder: BaseEdgeViewHolder, item: ModuleConfig) {
        val allCardText = item.collectionConfig.textForAllCardsButton
        if(!allCardText.isNullOrEmpty()) {
            val allCardTextView = holder.binding.allCardText
            show(allCardTextView)
            allCardTextView.text = allCardText
        }
    }

    private fun bindCoverImage(holder: BaseEdgeViewHolder, item: AllCardModelConfigImpl) {
        // moduleConfig can be null here because getCoverUrl in this class reads only the item.
        val coverImageUrl = getCoverUrl(null, item)
        val color = item.collectionConfig?.allCardBackgroundColor

        // The image URL takes precedence over the colour; for example, an empty URL and colour
        // "#FF0000" give ivCover a red background, and with both empty nothing is changed.
        if (!coverImageUrl.isNullOrEmpty()) {
            val ivCover = holder.binding.ivCover
            UiUtils.bindImage(coverImageUrl, ivCover)
        } else if (!color.isNullOrEmpty()) {
            val coverImage = holder.binding.ivCover
            // A string Color.parseColor cannot read, such as "#RRGGBB" without the '#', leaves the
            // background unchanged.
            runCatching { Color.parseColor(color) }.getOrNull()?.let { coverImage.setBackgroundColor(it) }
        }
    }

    /**
     * Same pattern as the text: the icon view is shown and loaded only for a non-empty
     * iconForAllCardsButton URL, otherwise it is left as it was.
     */
    private fun bindCollectionIcon(holder: BaseEdgeViewHolder, item: ModuleConfig) {
        val allCardIconUrl = item.collectionConfig.iconForAllCardsButton
        if(!allCardIconUrl.isNullOrEmpty()) {
            val allCardIconView = holder.binding.allCardIcon
            show(allCardIconView)
            val iconViewHolder = holder.binding.allCardIcon
            UiUtils.bindImage(allCardIconUrl, iconViewHolder)
        }
    }

    /**
     * No theme-dependent icon or colour resource is supplied for all cards; both methods return
     * null for light and dark themes.
     */
    override fun getIconResForTheme(isLightTheme: Boolean): Int? = null

    override fun getColorResForTheme(isLightTheme: Boolean): Int? = null

    /**
     * The ViewHolder of this EdgeAllCardPresenter.
     */
    inner class ViewHolder protected constructor(binding: EdgeCardPresenterBinding) : SimpleViewHolder(binding)
}
