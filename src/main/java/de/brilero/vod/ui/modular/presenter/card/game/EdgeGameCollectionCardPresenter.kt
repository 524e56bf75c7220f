/*
 * Presents a game collection card that reuses the game cover and the gameCard accessibility label
 * but supplies no theme icon or colour resources. Unlike single game cards, a click does not look
 * at package availability. It logs the teaser click and always opens the vertical detail page for
 * the collection.
 */
package de.brilero.vod.ui.modular.presenter.card.game

import android.content.Context
import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.de.data3ready.vod.model.GameCollectionItemImpl
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.EdgeCardPresenterBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.modular.presenter.card.generic.BaseEdgeAssetCardPresenter

/**
 * Presenter for game collection cards.
 */
class EdgeGameCollectionCardPresenter(
        context: Context?,
        withMetadata: Boolean = true,
        isPreschool: Boolean = false,
        isCollection: Boolean,
        isVertical: Boolean = false
) : BaseEdgeAssetCardPresenter<GameCollectionItemImpl, EdgeCardPresenterBinding>(context = context, withMetadata = withMetadata, isPreschool = isPreschool, isCollection = isCollection, isVertical = isVertical) {

    /**
     * Null for both themes; no drawable is supplied for collection cards, unlike
     * EdgeGameCardPresenter.
     */
    override fun getColorResForTheme(isLightTheme: Boolean): Int? {
        return null
    }

    override fun getIconResForTheme(isLightTheme: Boolean): Int? {
        return null
    }

    override fun getAvailableColor(): Int = R.color.game_asset_type_color

    override fun getCoverUrl(moduleConfig: ModuleConfig?, item: GameCollectionItemImpl): String? = item.gameCover

    override fun bindAccessibility(holder: BaseEdgeViewHolder?, item: GameCollectionItemImpl, position: Int) {
        AccessibilityTextProvider.applyAccessibilityText(holder?.binding?.root, config?.accessibilityConfig?.gameCard, item)
    }

    override fun onItemClick(module: ModuleConfig?, holder: BaseEdgeViewHolder?, item: GameCollectionItemImpl, availablePackagesResult: AvailablePackagesResult) {
        // Only the teaser-click analytics runs here; handleCardClickInAnalytics, which single game
        // cards call, is not called.
        AnalyticsUtil.handleTeaserClickAndSetPageFindingMethod(module, item)
        // availablePackagesResult is ignored, so every user reaches the detail page; the second
        // argument is passed as null.
        navigator?.showGameVerticalDetailPage(item, null)
    }
}
