/*
 * Presents marketing items as edge cards, using the marketing world cover as the image and
 * marketing red as the availability color. A click records the finding method and the card
 * analytics, then starts timing the marketing world page. Finally it asks the navigator to show
 * the marketing world details with the module title and a default content type.
 */
package de.brilero.vod.ui.modular.presenter.card.marketing

import android.content.Context
import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.MarketingItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.EdgeCardPresenterBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.modular.presenter.card.generic.BaseEdgeAssetCardPresenter

class EdgeMarketingCardPresenter(
    context: Context,
    withMetadata: Boolean = true,
    isPreschool: Boolean = false,
    isCollection: Boolean,
    isVertical: Boolean = false
) : BaseEdgeAssetCardPresenter<MarketingItem, EdgeCardPresenterBinding>(
    context, withMetadata, isPreschool, isCollection, isVertical
) {

    override fun getAvailableColor(): Int {
        return R.color.brilero_marketing_red
    }

    override fun getCoverUrl(moduleConfig: ModuleConfig?, data: MarketingItem): String? {
        return data.marketingWorldCover
    }

    override fun bindAccessibility(
        holder: BaseEdgeViewHolder?,
        data: MarketingItem,
        adapterPosition: Int
    ) {
        AccessibilityTextProvider.applyAccessibilityText(
            holder?.binding?.root,
            config?.accessibilityConfig?.marketingCard,
            data
        )
    }

    override fun onItemClick(
        moduleConfig: ModuleConfig?,
        holder: BaseEdgeViewHolder?,
        data: MarketingItem,
        availablePackagesResult: AvailablePackagesResult
    ) {

        // Handle analytics logging.
        Components.get(AnalyticsLogHandler::class.java)?.apply {
            // The finding method is "Stripe: " followed by the module's finding-method title. This
            // step is skipped when no analytics handler is registered.
            setPageFindingMethod("Stripe: " + getFindingMethodTitle(moduleConfig))
        }

        AnalyticsUtil.handleCardClickInAnalytics(moduleConfig, data)

        // Timing starts before navigation, so the measurement includes opening the page. If no
        // manager is registered, nothing is measured.
        Components.get(TimeMeasurementManager::class.java)?.startMeasuring("MARKETING_WORLD_PAGE")

        // If there is no navigator, the click only logs analytics and starts the timer.
        navigator?.showMarketingWorldDetailsFragment(moduleConfig?.title, data, ContentType.DEFAULT, moduleConfig)
    }

    /**
     * Marketing cards have no theme-specific icon or color, so both hooks return null.
     */
    override fun getIconResForTheme(isLight: Boolean): Int? {
        return null
    }

    override fun getColorResForTheme(isLight: Boolean): Int? {
        return null
    }
}
