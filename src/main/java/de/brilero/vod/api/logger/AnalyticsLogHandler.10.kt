package de.brilero.vod.api.logger

import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.AudioWorldItem
import de.brilero.vod.api.generic.model.BrandItem
import de.brilero.vod.api.logger.BrileroLogEvent.Detail
import java.util.Timer
import java.util.TimerTask

/**
 * Builds analytics events for world detail pages and slider clicks, records page events in the
 * tracker and sends them to Adobe Analytics.
 */
class AnalyticsLogHandler : Component {

    companion object {
        private val TAG = AnalyticsLogHandler::class.java.canonicalName

    }

    /**
     * Each world page is logged in full once. Later calls log either a delayed back-navigation
     * page view or a filter click.
     */
    private var audioWorldPageTracked = false
    private var backNavigationTrack = false
    private var brandWorldPageTracked = false
    private val tracker = PageNavigationTracker()
    var currentPage = CurrentPage.HOME_FRAGMENT_PAGE
    /**
     * Delay in milliseconds passed to Timer.schedule before a back-navigation page view is logged.
     */
    private val backNavigationTrackingDelayTime: Long

    enum class CurrentPage {
        HOME_FRAGMENT_PAGE,
        CHARACTER_DETAIL_FRAGMENT_PAGE,
        VERTICAL_DETAIL_FRAGMENT_PAGE,
        BRAND_WORLD_DETAIL_FRAGMENT_PAGE,
        MARKETING_WORLD_DETAIL_FRAGMENT_PAGE,
        LOTTERY_DETAIL_FRAGMENT_PAGE,
        LEGAL_PAGE_DIALOG_FRAGMENT,
        AUDIO_WORLD_DETAIL_FRAGMENT_PAGE,
        ERROR_PAGE_FRAGMENT;
    }

    /**
     * Does nothing unless the brand world page is the current page.
     */
    fun handleBrandWorldPageTracking(brandItem: BrandItem?, isAborted: Boolean){

        if (currentPage == CurrentPage.BRAND_WORLD_DETAIL_FRAGMENT_PAGE) {
            if (!brandWorldPageTracked) {
                logBrandWorldDetailPage(brandItem, false, isAborted)
                setBrandWorldPageTracked(true)
            } else if (backNavigationTrack) {
                // The flag is cleared only when the task runs, after the delay, on the Timer's own
                // thread rather than the caller's.
                Timer().schedule(
                    object : TimerTask(){
                        override fun run() {
                            Log.i(TAG, "handleBrandWorldPageTracking(), backNavigationTrack -> logBrandWorldDetailPage()")
                            setContentTypeForBackButton()
                            logBrandWorldDetailPage(brandItem, true, isAborted)
                            setBackNavigationTrack(false)
                        }
                    },
                    backNavigationTrackingDelayTime
                )
            } else {
                logFilterClickEvent(brandItem?.brandWorldMappingId)
            }
        }

    }

    private fun logBrandWorldDetailPage(brandItem: BrandItem?, isViaBackNavigation: Boolean, isAborted: Boolean){
        val event = Event<BrileroLogEvent, Detail>(BrileroLogEvent.screen_name_manual)
        addBrandWorldPageDataItems(event, brandItem, isViaBackNavigation, isAborted)
        // This has to be set before the checks below, because they read the finding method back
        // from the event.
        event.addDetail(Detail.content_findingmethod, tracker.currentPageFindingMethod ?: "none")
        event.addDetail(Detail.content_world, determineBrandItemWorldValue(brandItem))
        if(
            event.getDetail(Detail.content_findingmethod).contains("Teaser")
            || event.getDetail(Detail.content_findingmethod).contains("Stripe: ")
        ) {
            setEmptyTeaserData(event)
            event.addDetail(Detail.content_position, determineContentPosition())
        } else if ("Deeplink"==event.getDetail(Detail.content_findingmethod)) {
            addCidAndDebuggingParameterToEvent(event)
            event.addDetail(Detail.content_position, "none")
        }
        setMenuLinkByContentType(event)
        handleTeaserTracking(event)
        event.addDetail(Detail.oblanor_property_u_name, brandItem?.brandWorldMappingId)
        Log.d(TAG, "logBrandWorldDetailPage() - ${event.name}, brandItemName = ${brandItem?.brandName}")
        tracker.setEvent(event).trackThis()
        AdobeAnalyticsHandler.sendEvent(event,tracker)
    }

    /**
     * Does nothing unless the audio world page is the current page.
     */
    fun handleAudioWorldPageTracking(audioWorldItem: AudioWorldItem?, isAborted: Boolean){

        if (currentPage == CurrentPage.AUDIO_WORLD_DETAIL_FRAGMENT_PAGE) {
            if (!audioWorldPageTracked) {
                logAudioWorldDetailPage(audioWorldItem, false, isAborted)
                setAudioWorldPageTracked(true)
            } else if (backNavigationTrack) {
                // The flag is cleared only when the task runs, after the delay, on the Timer's own
                // thread rather than the caller's.
                Timer().schedule(
                    object : TimerTask(){
                        override fun run() {
                            Log.i(TAG, "handleAudioWorldPageTracking(), backNavigationTrack -> logAudioWorldDetailPage()")
                            setContentTypeForBackButton()
                            logAudioWorldDetailPage(audioWorldItem, true, isAborted)
                            setBackNavigationTrack(false)
                        }
                    },
                    backNavigationTrackingDelayTime
                )
            } else if (tracker.homePageOpenedFromBottomNavigation){
                setHomePageOpenedFromBottomNavigation(false)
            } else {
                logFilterClickEvent(audioWorldItem?.uName)
            }
        }

    }

    private fun logAudioWorldDetailPage(audioWorldItem: AudioWorldItem?, isViaBackNavigation: Boolean, isAborted: Boolean){
        val event = Event<BrileroLogEvent, Detail>(BrileroLogEvent.screen_name_manual)
        event.addDetail(Detail.user_id, getUserId())
        val audioWorldName = audioWorldItem?.name ?: ""
        // For a world named "Kids" and filter type "all" this gives "audio worlds/Kids/all". A
        // null item gives "audio worlds//all".
        val pageName = "audio worlds/<audio_world_name>/<filter_type>".replace("<audio_world_name>", audioWorldName).replace("<filter_type>", getPageFilterType())
        event.addDetail(Detail.page_name, pageName)
        tracker.currentPageName = pageName
        // This must be read before trackThis() below pushes this event, or the page would name
        // itself as its previous page.
        event.addDetail(Detail.previous_page_name, if(tracker.isNotEmpty()) tracker.last().event?.getDetail(
            Detail.page_name) else "none" )
        event.addDetail(Detail.content_world, determineContentItemWorldValue(audioWorldItem))
        event.addDetail(Detail.menu_link, "none")
        event.addDetail(Detail.content_property, "none")

        // An empty finding method is reported as "none", the same as a null one.
        if (tracker?.currentPageFindingMethod?.isEmpty() == true) {
            event.addDetail(Detail.content_findingmethod, "none")
        } else {
            event.addDetail(Detail.content_findingmethod, tracker.currentPageFindingMethod ?: "none")
        }

        // These are substring matches, so a finding method that merely contains "none" still lands
        // in the last branch.
        if(event.getDetail(Detail.content_findingmethod).contains("Stripe: ")) {
            event.addDetail(Detail.content_position, determineContentPosition())
        } else if(event.getDetail(Detail.content_findingmethod).contains("Enhanced Gallery")) {
            event.addDetail(Detail.content_position, determineContentPosition())
        } else if("Deeplink"==event.getDetail(Detail.content_findingmethod)) {
            addCidAndDebuggingParameterToEvent(event)
            event.addDetail(Detail.content_position, "none")
        } else if(event.getDetail(Detail.content_findingmethod).contains("none")) {
            event.addDetail(Detail.content_position, "none")
        }

        // Footer navigation overrides the finding method set above and writes it back to the
        // tracker so later events reuse "Footer Navigation".
        if (tracker.audioDetailPageWithRadioConfigOpenedFromTopNav){
            event.addDetail(Detail.menu_link, getRadioPageMenuLink())
        } else if (tracker.homePageOpenedFromBottomNavigation){
            tracker.currentPageFindingMethod = "Footer Navigation"
            event.addDetail(Detail.content_findingmethod, "Footer Navigation")
            event.addDetail(Detail.menu_link, getRadioPageMenuLink("navigation footer"))
            event.addDetail(Detail.content_position, determineBottomNavigationContentPosition())
        } else {
            event.addDetail(Detail.menu_link, "none")
        }
        handleTeaserTracking(event)
        event.addDetail(Detail.oblanor_property_u_name, audioWorldItem?.uName)
        event.addDetail(Detail.loading_time, determineLoadingTime("AUDIO_WORLD_PAGE", isViaBackNavigation))
        event.addDetail(Detail.loading_time_page, "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>".replace(
            "<LOADING_TIME_PAGE_NAME>", pageName).replace(
            "<LOADING_TIME_PAGE_TYPE>", determineLoadingType("AUDIO_WORLD_PAGE")).replace(
            "<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(isAborted)))
        Log.d(TAG, "logAudioWorldDetailPage() - ${event.name}, audioWorldName = $pageName")
        tracker.setEvent(event).trackThis()
        AdobeAnalyticsHandler.sendEvent(event,tracker)
    }

    fun logImageSliderClickEvent(moduleConfig: ModuleConfig?) {
        val event = Event<BrileroLogEvent, Detail>(BrileroLogEvent.slider_content_interaction)
        val worldValue = determineModuleConfigWorldValue(moduleConfig)
        // content_world is added only when the module config yields a world value other than empty
        // or "none".
        val worldName = if (!worldValue.isNullOrEmpty() && worldValue != "none")
            event.addDetail(Detail.content_world, worldValue)
        else
            if (tracker.isNotEmpty()) tracker.last().event?.getDetail(Detail.content_world) else moduleConfig?.id ?: "none"
        event.addDetail(Detail.page_name, tracker.last().event?.getDetail(Detail.page_name) ?: "")
        event.addDetail(Detail.previous_page_name, if(tracker.isNotEmpty()) tracker.last().event?.getDetail(
            Detail.previous_page_name) else "none" )
        event.addDetail(Detail.user_id, if(tracker.isNotEmpty()) tracker.last().event?.getDetail(
            Detail.user_id) else "none" )
        if (getLastBrandItemWorld() != null) {
            // Uses the same key that addBrandWorldPageDataItems passes to determineLoadingTime, so
            // the page's loading time can be measured from this click.
            Components[TimeMeasurementManager::class.java]?.startMeasuring("BRAND_WORLD_PAGE")
            addBrandWorldPageDataItems(event, getLastBrandItemWorld(), false, false)
        } else if (getLastMarketingWorldItem() != null) {
            Components[TimeMeasurementManager::class.java]?.startMeasuring("MARKETING_WORLD_PAGE")
            addMarketingWorldPageDataItems(event, getLastMarketingWorldItem()!!)
        }
        event.addDetail(Detail.content_findingmethod, tracker.currentPageFindingMethod ?: "none")

        if(event.getDetail(Detail.content_findingmethod).contains("Stripe: ")) {
            event.addDetail(Detail.content_position, determineContentPosition())
        } else if("Deeplink"==event.getDetail(Detail.content_findingmethod)) {
            addCidAndDebuggingParameterToEvent(event)
            event.addDetail(Detail.content_position, "none")
        } else {
            event.addDetail(Detail.content_position, "none")
            event.addDetail(Detail.content_property, "none")
        }
        event.addDetail(Detail.custom_content_action, "name=gallery;type=slide")
        // This stays null when the module config or its titleId is null.
        event.addDetail(Detail.custom_content_parameters, moduleConfig?.titleId?.let {
            "slidergalleryname=<name_of_the_gallery>".replace("<name_of_the_gallery>", it) } )
        event.addDetail(Detail.menu_link, "none")
        event.addDetail(Detail.detailed_action_content_property, getDetailedActionContentProperty())
        Log.d(TAG, "logImageSliderClickEvent(), titleId = ${moduleConfig?.titleId}")
        // Sent without trackThis(), so this event never becomes tracker.last() and is never used
        // as a previous page.
        AdobeAnalyticsHandler.sendEvent(event,tracker)
    }

    /**
     * Shared by the brand page view and the slider event. It also updates tracker.currentPageName
     * as a side effect.
     */
    private fun addBrandWorldPageDataItems(event: Event<BrileroLogEvent, Detail>, brandItem: BrandItem?, isViaBackNavigation: Boolean, isAborted: Boolean){
        event.addDetail(Detail.user_id, getUserId())
        val brandName = brandItem?.brandName ?: ""
        // For a brand "Kids" and filter type "all" this gives "brands/Kids/all". A null item
        // leaves the brand segment empty.
        val pageName = "brands/<brand_world_name>/<filter_type>".replace("<brand_world_name>", brandName).replace("<filter_type>", getPageFilterType())
        event.addDetail(Detail.page_name, pageName)
        tracker.currentPageName = pageName
        event.addDetail(Detail.previous_page_name, if(tracker.isNotEmpty()) tracker.last().event?.getDetail(
            Detail.page_name) else "none" )
        event.addDetail(Detail.content_property, "none")
        event.addDetail(Detail.loading_time, determineLoadingTime("BRAND_WORLD_PAGE", isViaBackNavigation))
        // For example: "name=brands/Kids/all;type=<loading type>;load_status=<status>".
        event.addDetail(Detail.loading_time_page, "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>".replace(
            "<LOADING_TIME_PAGE_NAME>", pageName).replace(
            "<LOADING_TIME_PAGE_TYPE>", determineLoadingType("BRAND_WORLD_PAGE")).replace(
            "<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(isAborted)))
    }
}
