package de.brilero.vod.api.logger

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleVariant
import de.brilero.vod.api.generic.helper.StringUtils
import de.brilero.vod.api.generic.model.BrandItem
import de.brilero.vod.api.generic.model.BrandProperty
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.MarketingItem
import de.brilero.vod.api.utils.ContentTypeTracker

public class AnalyticsLogHandler : Component {
    /**
     * Holds the navigation state that the setters here write and the event handlers read.
     */
    private val tracker = PageNavigationTracker()

    // region tracking functions

    public fun setDetailPageOpenedFromCharacterStripe(detailPageOpenedFromCharacterStripe: Boolean) {
        tracker.detailPageOpenedFromCharacterStripe = detailPageOpenedFromCharacterStripe
    }

    private fun getSelectedAgeRange() = tracker.selectedAgeRange

    public fun setChannelKey(channelKey: String?) {
        tracker.channelKey = channelKey
    }

    public fun setLastModuleConfigTitleId(lastModuleConfigTitleId: String?, lastModuleConfigVariant: ModuleVariant?) {
        tracker.setLastModuleConfigTitleId(lastModuleConfigTitleId, lastModuleConfigVariant)
    }

    private fun getLastModuleConfigTitleId() = tracker.lastModuleConfigTitleId

    private fun getLastModuleConfigVariant() = tracker.lastModuleConfigVariant

    private fun getLastBrandItemWorld() = tracker.lastBrandWorldItem

    private fun getLastMarketingWorldItem() = tracker.lastMarketingWorldItem

    public fun setNielsenGameStartUName(uName: String?) {
        tracker.nielsenGameStartUName = uName
    }

    public fun getAndResetNielsenGameStartUName(): String? {
        return tracker.getAndResetNielsenGameStartUName()
    }

    public fun setCorrelationIDs(correlationIDs: List<String>) {
        tracker.correlationIDs = correlationIDs
    }

    public fun getAndResetCorrelationIDs(): List<String> {
        return tracker.getAndResetCorrelationIDs()
    }

    // endregion

    private fun setMenuLinkByContentType(
        event: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
        trackingFilterInteraction: Boolean = false) {
        // Back navigation gets "none" as menu link
        if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod) == getBackContentFindingMethod()) {
            // Back navigation always gets "none", whatever the content type.
            event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        } else {
            var contentType = Components.get(ContentTypeTracker::class.java).contentType
            val prevContentType = Components.get(ContentTypeTracker::class.java).prevContentType

            if (usePrevContentTypeForMenuLinkByContentType(trackingFilterInteraction, contentType, prevContentType)) {
                contentType = prevContentType
            }

            when (contentType) {
                ContentType.GAME -> event.addDetail(BrileroLogEvent.Detail.menu_link, getGamePageMenuLink())
                ContentType.VIDEO -> event.addDetail(BrileroLogEvent.Detail.menu_link, getVideoPageMenuLink())
                ContentType.AUDIO -> event.addDetail(BrileroLogEvent.Detail.menu_link, getAudioPageMenuLink())
                ContentType.LOTTERY -> event.addDetail(BrileroLogEvent.Detail.menu_link, getLotteryMenuLink())
                else -> event.addDetail(
                    BrileroLogEvent.Detail.menu_link,
                    if (trackingFilterInteraction) getIndexMenuLink() else "none"
                )
            }
        }
    }

    /**
     * If the event is a tracking filter event and the current content Type is "default"
     * then the tracking should use the "PrevContentType", as long as that is video/audio/games/lottery.
     */
    private fun usePrevContentTypeForMenuLinkByContentType(
        trackingFilterInteraction: Boolean,
        contentType: ContentType?,
        prevContentType: ContentType?
    ): Boolean {
        // Only a filter interaction made while on the DEFAULT type falls back to the previous
        // type. The previous type must itself be one of the four media types.
        return trackingFilterInteraction && contentType == ContentType.DEFAULT &&
                (prevContentType == ContentType.VIDEO ||
                        prevContentType == ContentType.AUDIO ||
                        prevContentType == ContentType.GAME ||
                        prevContentType == ContentType.LOTTERY)
    }

    private fun getContentFindingMethodWithStripeCaption(caption: String?): String {
        // The double space is part of the tracked value. A null caption yields "Stripe:  null"
        // through string concatenation.
        return "Stripe:  " + caption
    }

    /**
     * A known finding method only changes the event when it contains "Recommendation". An unknown
     * one only fills an empty finding method with "none", and never overwrites an existing value.
     */
    private fun handleRecommendationFindingMethod(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>) {
        val currentAssetFindingMethod = tracker.currentAssetFindingMethod
        if (currentAssetFindingMethod != null) {
            // The finding method may hold more than the recommendation part
            if (currentAssetFindingMethod.contains("Recommendation")) {
                event.addDetail(
                    BrileroLogEvent.Detail.content_findingmethod, "Recommendation"
                )
                event.addDetail(
                    BrileroLogEvent.Detail.content_position, "Recommendation Stripe"
                )
            }
        } else if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod).isEmpty()) {
            // no finding method known: track "none"
            event.addDetail(BrileroLogEvent.Detail.content_findingmethod, "none")
        }
    }

    private fun getPageFilterType(): String {
        return when (Components.get(ContentTypeTracker::class.java).contentType) {
            ContentType.VIDEO -> "videos"
            ContentType.AUDIO -> "audio"
            ContentType.GAME -> "games"
            ContentType.LOTTERY -> "lotteries"
            else -> "index"
        }
    }

    private fun getTrackingAgeRange(selectedAgeRange: String?): String {
        // Only "toggolino" maps to the pre-school area. Null and any other value give "All".
        return when (selectedAgeRange) {
            "toggolino" -> "Pre-School Area"
            else -> "All"
        }
    }

    fun getTrackingTargetAgeRange(selectedTargetAgeRange: String?): String {
        // Both "school" and any unknown or null value give "All".
        return when (selectedTargetAgeRange) {
            "preschool" -> "Pre-School Area"
            "school" -> "All"
            else -> "All"
        }
    }

    private fun getConfigIdForTracking(): String {
        val configId = Components.get(Config::class.java)?.apiConfig?.configId
        // A missing config, apiConfig or configId, or an empty id, is tracked as "none".
        return if (configId.isNullOrEmpty()) {
            "none"
        } else {
            configId
        }
    }

    public fun resetCurrentPageNameOnHomePage() {
        // For example, VIDEO gives "homepage/videos", and no content type gives "homepage/index".
        tracker.currentPageName =
            "homepage/<filter_type>".replace(
                "<filter_type>",
                getPageFilterType()
            )
    }

    /**
     * Remove all commas, semicolons and "®" from the product string, as comma is used to separate between products and
     * semicolon to mark start of products, and replace umlauts
     */
    private fun cleanProductStringForAnalytics(str: String): String {
        // Removal happens before umlaut replacement, so only the listed characters from the input
        // are stripped.
        return StringUtils.replaceUmlauts(str.replace("""[;,®]""".toRegex(), ""))
    }

    /**
     * Collect teaser impressions, clicks and views into the products detail and the teaser events into the events detail.
     * products: ";teaser1;;;value1,;teaser2;;;value2"
     */
    private fun handleTeaserTracking(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>) {
        // Builds the products detail as ";name;;;value" entries joined by commas. Entries are
        // added from the impression map, then the click map, then the view map. For example, a
        // click "Teaser, A" with "event9=1.0" gives ";Teaser A;;;event9=1.0".
        val productStringBuilder = StringBuilder()
        if(tracker.teaserImpressionProductsMap.isNotEmpty())
            tracker.teaserImpressionProductsMap.forEach {
                // The cleaning removes ';' and ',' from keys and values, so they cannot add extra
                // fields or entries to the products format.
                productStringBuilder.append(";${cleanProductStringForAnalytics(it.key)};;;${cleanProductStringForAnalytics(it.value)},")
            }
        if(tracker.teaserClickProductsMap.isNotEmpty())
            tracker.teaserClickProductsMap.forEach {
                productStringBuilder.append(";${cleanProductStringForAnalytics(it.key)};;;${cleanProductStringForAnalytics(it.value)},")
            }
        if(tracker.teaserViewsProductsMap.isNotEmpty())
            tracker.teaserViewsProductsMap.forEach {
                productStringBuilder.append(";${cleanProductStringForAnalytics(it.key)};;;${cleanProductStringForAnalytics(it.value)},")
            }

        val eventStringBuilder = StringBuilder()
        if(tracker.teaserEventsSet.isNotEmpty()) {
            tracker.teaserEventsSet.forEach {
                // Joined with commas like the products, and the trailing comma is removed when the
                // events detail is set.
                eventStringBuilder.append(cleanProductStringForAnalytics(it) + ",")
            }
        }

        var valueForProducts = productStringBuilder.toString()

        // if productStringBuilder is empty set default value
        // else: substringBeforeLast , because the last comma is not needed
        if(valueForProducts.isEmpty()) {
            setEmptyTeaserData(event)
            return
        } else if(valueForProducts.isNotEmpty() && valueForProducts.last() == ',')
            // Drops the single trailing comma left by the append loops.
            valueForProducts = valueForProducts.substringBeforeLast(",")


        Log.d("TEASER_DEBUG_TAG", "productStringBuilder valueForProducts = $valueForProducts")

        event.addDetail(BrileroLogEvent.Detail.products, valueForProducts)
        // The check matches "event9" anywhere in the string. The name is then read from the first
        // entry of the whole string, between its leading ';' and the first ";;;".
        if(valueForProducts.contains("event9")) {
            val teaserClickName = valueForProducts.substringAfter(";").substringBefore(";;;")
            event.addDetail(BrileroLogEvent.Detail.clickedTeaser, teaserClickName)
        }

        var valueForEvents = eventStringBuilder.toString()
        // The events detail may end up as an empty string when teaserEventsSet was empty.
        if(valueForEvents.isNotEmpty() && valueForEvents.last() == ',')
            valueForEvents = valueForEvents.substringBeforeLast(",")

        event.addDetail(BrileroLogEvent.Detail.events, valueForEvents)
        event.addDetail(BrileroLogEvent.Detail.teaserPage, getTeaserPage())

        // empty the collected teaser data so it is not tracked again
        Log.d("TEASER_DEBUG_TAG","CLEARING Impression, Click and View ProductsMap")
        // Cleared only after the details are on the event, so the same teasers are not sent with
        // the next event.
        tracker.teaserImpressionProductsMap.clear()
        tracker.teaserClickProductsMap.clear()
        tracker.teaserViewsProductsMap.clear()
        tracker.teaserEventsSet.clear()
    }

    public fun handleTeaserClick(moduleConfig: ModuleConfig?, assetUName: String?){
        val lastModuleConfigTitleId = getLastModuleConfigTitleId()

        // A module config with a title id wins over the remembered one. Both branches need a
        // non-empty asset uname, or nothing is recorded.
        if(moduleConfig != null && moduleConfig.titleId?.isNotEmpty() == true && assetUName?.isNotEmpty() == true){
            addTeaserClickToTracker(getCompleteTeaserName(moduleConfig.titleId, assetUName, moduleConfig.variant?.name), "event9=1.0")
            addTeaserEventToTracker("event9")
        } else if(lastModuleConfigTitleId != null && assetUName?.isNotEmpty() == true){
            val variantName = getLastModuleConfigVariant()
            addTeaserClickToTracker(getCompleteTeaserName(lastModuleConfigTitleId, assetUName, variantName?.name), "event9=1.0")
            addTeaserEventToTracker("event9")
            // The remembered title id and variant are used for one click only.
            setLastModuleConfigTitleId(null, null)
        }
    }

    /**
     * First usable world value of character, brand, marketing or audio item, then video world, fwd video world,
     * title and content id; "none" if nothing is set.
     */
    fun determineContentItemWorldValue(contentItem: ContentItem?): String? {
        val characterWorldValue = determineCharacterItemWorldValue(contentItem?.characterItem)
        val brandWorldValue = determineBrandPropertyWorldValue(contentItem?.brandsProperty)
        val marketingWorldValue = determineMarketingItemWorldValue(contentItem?.marketingItem)
        val audioWorldValue = determineAudioPropertyWorldValue(contentItem?.audioWorldItem)

        // Picks the first source whose value is neither empty nor "none". The determine helpers
        // return "none" when nothing is set, which makes that source fall through.
        return when {
            !characterWorldValue.isNullOrEmpty() && characterWorldValue != "none" ->
                determineCharacterItemWorldValue(contentItem?.characterItem)
            !brandWorldValue.isNullOrEmpty() && brandWorldValue != "none" ->
                determineBrandPropertyWorldValue(contentItem?.brandsProperty)
            !marketingWorldValue.isNullOrEmpty() && marketingWorldValue != "none" ->
                determineMarketingItemWorldValue(contentItem?.marketingItem)
            !audioWorldValue.isNullOrEmpty() && audioWorldValue != "none" ->
                determineAudioPropertyWorldValue(contentItem?.audioWorldItem)
            // A field that literally holds "none" counts as unset, so the next source is tried.
            !contentItem?.videoWorld.isNullOrEmpty() && contentItem?.videoWorld != "none" -> contentItem?.videoWorld
            !contentItem?.fwdVideoWorld.isNullOrEmpty() && contentItem?.fwdVideoWorld != "none" -> contentItem?.fwdVideoWorld
            !contentItem?.title.isNullOrEmpty() && contentItem?.title != "none" -> contentItem?.title
            !contentItem?.contentId.isNullOrEmpty() && contentItem?.contentId != "none" -> contentItem?.contentId
            else -> "none"
        }
    }

    private fun determineModuleConfigWorldValue(moduleConfig: ModuleConfig?): String? {
        // The title is preferred over titleId. Both empty or null give "none".
        return when {
            !moduleConfig?.title.isNullOrEmpty() -> moduleConfig?.title
            !moduleConfig?.titleId.isNullOrEmpty() -> moduleConfig?.titleId
            else -> "none"
        }
    }

    private fun determineMarketingItemWorldValue(marketingItem: MarketingItem?): String? {
        return when {
            !marketingItem?.marketingTitle.isNullOrEmpty() -> marketingItem?.marketingTitle
            !marketingItem?.marketingWorldMappingId.isNullOrEmpty() -> marketingItem?.marketingWorldMappingId
            !marketingItem?.marketingId.isNullOrEmpty() -> marketingItem?.marketingId
            else -> "none"
        }
    }

    private fun determineCharacterItemWorldValue(characterItem: CharacterItem?): String? {
        return when {
            !characterItem?.title.isNullOrEmpty() -> characterItem?.title
            !characterItem?.uname.isNullOrEmpty() -> characterItem?.uname
            !characterItem?.id.isNullOrEmpty() -> characterItem?.id
            else -> "none"
        }
    }

    private fun determineBrandItemWorldValue(brandItem: BrandItem?): String? {
        return when {
            !brandItem?.title.isNullOrEmpty() -> brandItem?.title
            !brandItem?.brandWorldMappingId.isNullOrEmpty() -> brandItem?.brandWorldMappingId
            !brandItem?.brandId.isNullOrEmpty() -> brandItem?.brandId
            else -> "none"
        }
    }

    private fun determineBrandPropertyWorldValue(brandProperty: BrandProperty?): String? {
        return when {
            !brandProperty?.title.isNullOrEmpty() -> brandProperty?.title
            !brandProperty?.uName.isNullOrEmpty() -> brandProperty?.uName
            !brandProperty?.id.isNullOrEmpty() -> brandProperty?.id
            else -> "none"
        }
    }
}
