/*
 * Presents a playable game card, taking the cover from gameCover and the accessibility label from
 * the gameCard config entry. Theme resources are chosen by preschool mode or light theme.
 * isPreschool is kept as a property as well as passed to the base class because both resource
 * pickers read it. A click is split by package availability: available games are logged and
 * opened, while free and guest users get the not-available dialog instead.
 */
package de.brilero.vod.ui.modular.presenter.card.game

import android.content.Context
import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.EdgeCardPresenterBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.modular.presenter.card.generic.BaseEdgeAssetCardPresenter

/**
 * Presenter for game cards.
 */
class EdgeGameCardPresenter(
        context: Context?,
        withMetadata: Boolean = true,
        private val isPreschool: Boolean = false,
        isCollection: Boolean,
        isVertical: Boolean = false
) : BaseEdgeAssetCardPresenter<GameItem, EdgeCardPresenterBinding>(context = context, withMetadata = withMetadata, isPreschool = isPreschool, isCollection = isCollection, isVertical = isVertical) {

    /**
     * Returns drawable ids, not colours; preschool mode or a light theme picks the preschool
     * default, so only a dark theme outside preschool gets game_type_icon_card_default.
     */
    override fun getColorResForTheme(isLightTheme: Boolean) = if (isPreschool || isLightTheme){
        R.drawable.game_type_icon_preschool_card_default
    } else{
        R.drawable.game_type_icon_card_default
    }

    override fun getAvailableColor(): Int = R.color.game_asset_type_color

    /**
     * Same condition as getColorResForTheme but with the clicked variants; for example,
     * isPreschool false and isLightTheme true give game_type_icon_preschool_card_clicked.
     */
    override fun getIconResForTheme(isLightTheme: Boolean): Int{
        return if (isPreschool || isLightTheme){
            R.drawable.game_type_icon_preschool_card_clicked
        } else{
            R.drawable.game_type_icon_card_clicked
        }

    }




    /** Returns the cover image of the game. */
    override fun getCoverUrl(moduleConfig: ModuleConfig?, item: GameItem): String? = item.gameCover

    /** Setups the accessibility label. */
    override fun bindAccessibility(holder: BaseEdgeViewHolder?, item: GameItem, position: Int) {
        AccessibilityTextProvider.applyAccessibilityText(holder?.binding?.root, config?.accessibilityConfig?.gameCard, item)
    }

    /** Handles a click on the card. */
    override fun onItemClick(module: ModuleConfig?, holder: BaseEdgeViewHolder?, item: GameItem, availablePackagesResult: AvailablePackagesResult) {
        when (availablePackagesResult) {
            AvailablePackagesResult.AVAILABLE -> {
                // Analytics
                AnalyticsUtil.handleCardClickInAnalytics(module, item)
                // Both analytics calls run before openGame, so the card click and page-finding
                // method are recorded before navigation starts.
                AnalyticsUtil.handleTeaserClickAndSetPageFindingMethod(module, item)

                // Navigate to game
                navigator?.openGame(item, false, false)
            }

            AvailablePackagesResult.NOT_AVAILABLE_FREE_USER, AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER -> {
                // isGuest is true only for NOT_AVAILABLE_GUEST_USER, and the item's trackingUId is
                // passed as the media id; no analytics are sent on this path.
                navigator?.showSVODDirectAssetNotAvailableAlertDialog(isGuest = AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER == availablePackagesResult, mediaId = item.trackingUId)
            }
        }
    }
}
