/*
 * newInstance resolves the marketing item's mapping id to a page id and page config, and packs
 * them into the arguments with the item, the stripe caption and the user type. onCreate reads the
 * item, caption and page id back. onCreateView builds the binding once, or again after a reload:
 * it drops or fills the legal line and calls bindPage. bindPage starts a new animated player, lays
 * out the backgrounds, loads the modules and fills the last image slider. While the fragment is
 * resumed, a scroll listener moves the four background layers with the module list. Page tracking
 * fires when the page is ready and on back navigation, and an aborted view is tracked on destroy
 * if loading never finished.
 */
package de.brilero.vod.ui.details.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.brilero.de.data3ready.generic.model.ImageSliderItem
import de.brilero.de.data3ready.generic.resolver.getMappingPageID
import de.brilero.de.data3ready.generic.resolver.resolvePublishing
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ModuleType
import de.brilero.vod.api.config.model.page.TopNavigationItem
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.model.MarketingItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.animated.AnimatedExoWrapper
import de.brilero.vod.ui.databinding.BrandWorldDetailsPageFragmentBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.modular.fragment.BaseModularNavigationFragment
import de.brilero.vod.ui.modular.view.ModularPageView
import de.brilero.vod.ui.utils.BackgroundUtils

/**
 * The world of a marketing item (a campaign or partner world): the page mapped to the item, with
 * the item's backgrounds, characters and slider images, laid out like a brand world.
 */
class MarketingWorldDetailPageFragment : BaseModularNavigationFragment() {

    /**
     * Kept across view recreations: onCreateView reuses it unless reloadFlag is set, and only
     * onDestroy clears it.
     */
    private var binding: BrandWorldDetailsPageFragmentBinding? = null
    private var marketingItem: MarketingItem? = null
    private var stripeCaption: String? = null
    private var pageId: String? = null
    /**
     * Set only between onResume and onPause.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * A new player is created on each bindPage, and the previous one is released first; onDestroy
     * releases the last one.
     */
    private var exoWrapper: AnimatedExoWrapper? = null

    private val analyticsHandler: AnalyticsLogHandler? = Components.get(AnalyticsLogHandler::class.java)

    override val contentView: View?
        get() = binding?.root

    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            // An unreadable parcel leaves marketingItem null instead of failing onCreate.
            marketingItem = try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable(ARG_MARKETING_ITEM, MarketingItem::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable(ARG_MARKETING_ITEM)
                }
            } catch (e: Exception) {
                null
            }
            stripeCaption = it.getString(ARG_STRIPE_CAPTION)
            pageId = it.getString(ARG_PAGE_ID)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onPageRefresh() {
        // Reloads the config for the stored page id. It keeps the old config when contentConfig is
        // null or has no such page, and does nothing when there is no page id.
        pageId?.let { pageConfig = contentConfig?.getSpecificPageConfig(it) ?: pageConfig }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Because of the short circuit, reloadFlag is not read while binding is null. A flag set
        // before the first build therefore stays set and forces one more rebuild on the next call.
        if (binding == null || reloadFlag.getAndSet(false)) {
            val binding = BrandWorldDetailsPageFragmentBinding.inflate(inflater, container, false)
            this.binding = binding
            setModularPageView(binding.modularPage)
            rootView = binding.root
            val legalLine = marketingItem?.getLegalLine
            // A null or empty legal line removes the legal line module; otherwise the module gets
            // the text.
            if (legalLine.isNullOrEmpty()) {
                removeLegalLineModule()
            } else {
                updateLegalLine(legalLine)
            }
            bindPage()
            applyLayoutBackground()
        }
        // Set on every call, so a reused binding also gets a listener that uses the current
        // caption and item.
        binding?.modularPage?.setCanTrackPageListener(object : ModularPageView.CanTrackPageListener {
            override fun onPageReadyToTrack() {
                analyticsHandler?.handleMarketingWorldPageTracking(stripeCaption, marketingItem, false)
            }
        })
        return rootView
    }

    override fun onResume() {
        super.onResume()
        analyticsHandler?.setCurrentPage(AnalyticsLogHandler.CurrentPage.MARKETING_WORLD_DETAIL_FRAGMENT_PAGE)
        attachScrollListener()
    }

    override fun onPause() {
        detachScrollListener()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // True only while the binding exists and its page has not finished loading; the last
        // argument true marks the view as aborted.
        if (binding?.modularPage?.pageLoadFinished == false) {
            analyticsHandler?.handleMarketingWorldPageTracking(stripeCaption, marketingItem, true)
        }
        exoWrapper?.releasePlayer()
        exoWrapper = null
        binding = null
    }

    override fun applyNavigation() {
        super.applyNavigation()
        analyticsHandler?.let {
            it.setCurrentPage(AnalyticsLogHandler.CurrentPage.MARKETING_WORLD_DETAIL_FRAGMENT_PAGE)
            it.setBackNavigationTrack(true)
            // A "Detail Page: Close" finding method is kept; any other one becomes "Back Button".
            if (it.getPageFindingMethod() != "Detail Page: Close") {
                it.setPageFindingMethod("Back Button")
            }
            it.handleMarketingWorldPageTracking(stripeCaption, marketingItem, false)
        }
    }

    override fun showMenuItem(menuItem: TopNavigationItem?) {
        // Without a page config, the fragment pops itself and shows the error page instead of an
        // empty page.
        if (pageConfig == null) {
            navigator?.popBackStack()
            navigator?.showErrorPage()
            return
        }
        topNavigationItem = menuItem
        pageConfig?.layoutConfig?.let {
            binding?.modularPage?.setBackgroundColor(it.pageBackgroundColor)
        }
        updateContentPadding()
    }

    private fun bindPage() {
        // A local copy lets the null check hold for the rest of the method.
        val pageConfig = pageConfig
        if (pageConfig == null) {
            navigator?.popBackStack()
            navigator?.showErrorPage()
            return
        }
        val item = marketingItem
        // Releasing first keeps only one player attached to stageExoview when bindPage runs again.
        exoWrapper?.releasePlayer()
        exoWrapper = AnimatedExoWrapper().also { it.setPlayerView(binding?.stageExoview) }
        applyPageBackground(
            pageConfig,
            binding?.scrollableBackgroundView,
            item?.fullScreenBackground,
            item?.repeatingBackground,
            item?.propertyLogo,
            item?.characterCutOutLeft,
            item?.characterCutOutRight,
            true,
            false,
            binding?.frescoBackgroundView,
            binding?.logoCharactersFrescoView,
            exoWrapper
        )
        // The slider data is applied after this load, to a module config taken from the same page
        // config.
        binding?.modularPage?.loadModulesForUser(pageConfig.modules, userType)
        updateContentPadding()
        bindSliderModule()
    }

    /**
     * The last image slider module of the page gets the item's slider images.
     */
    private fun bindSliderModule() {
        // With two image slider modules, only the later one gets the items. The method returns
        // without changes when there is no such module or no context.
        val sliderModuleConfig = pageConfig?.modules?.findLast { it.type == ModuleType.ImageSlider } ?: return
        val context = context ?: return
        // Tablets get sliderItemTablet, other devices sliderItemMobile.
        val sliderItems = if (DeviceUtils.isTablet(context)) marketingItem?.sliderItemTablet else marketingItem?.sliderItemMobile
        if (!sliderItems.isNullOrEmpty()) {
            binding?.modularPage?.updateModuleData(
                sliderModuleConfig,
                arrayListOf(ImageSliderItem(sliderItems, sliderModuleConfig))
            )
        }
    }

    private fun attachScrollListener() {
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Each layer scrolls by the list's own delta, so the backgrounds move with the
                // content. At the top, the layers are reset to zero so that summed deltas cannot
                // leave them offset.
                binding?.let {
                    it.scrollableBackgroundView.scrollBy(dx, dy)
                    it.frescoBackgroundView.scrollBy(dx, dy)
                    it.stageExoview.scrollBy(dx, dy)
                    it.logoCharactersFrescoView.scrollBy(dx, dy)
                    if (BackgroundUtils.isScrolledToTop(recyclerView)) {
                        it.scrollableBackgroundView.resetScroll()
                        it.frescoBackgroundView.scrollY = 0
                        it.stageExoview.scrollY = 0
                        it.logoCharactersFrescoView.scrollY = 0
                    }
                }
            }
        }
        // The listener is only added when a binding exists, although it is assigned either way.
        scrollListener?.let { binding?.modularPage?.addOnScrollListener(it) }
    }

    private fun detachScrollListener() {
        // Does nothing when no listener is stored; otherwise removes it and clears it so the next
        // onResume makes a new one.
        scrollListener?.let {
            binding?.modularPage?.removeOnScrollListener(it)
            scrollListener = null
        }
    }

    companion object {
        private val TAG = MarketingWorldDetailPageFragment::class.java.canonicalName
        private const val ARG_MARKETING_ITEM = "marketing"
        private const val ARG_STRIPE_CAPTION = "stripe_caption"
        /**
         * These keys must match between newInstance, which writes them, and onCreate, which reads
         * them.
         */
        private const val ARG_PAGE_ID = "EXTRA_MARKETING_WORLD_PAGE_ID"

        /**
         * Null when the item maps to no page (the caller then shows the error page).
         */
        fun newInstance(
            marketingItem: MarketingItem,
            stripeCaption: String?,
            userType: UserType
        ): MarketingWorldDetailPageFragment? {
            // A missing config, mapping or page id gives a null page id, and the lookup below is
            // then skipped.
            val pageId = getMappingPageID(Components.get(Config::class.java)?.appConfig?.marketingMapping, marketingItem.marketingWorldMappingId)
            val pageConfig = pageId?.let { Components.get(Config::class.java)?.contentConfig?.getSpecificPageConfig(it) }
            if (pageConfig == null) {
                Log.d(TAG, "No marketing world page for mapping id = ${marketingItem.marketingWorldMappingId}")
                return null
            }
            val args = Bundle()
            args.putString("USER_TYPE", userType.name)
            // PAGE_CONFIG is only added when resolvePublishing accepts the page's publishing for
            // the background playback state and user type; the page id is still passed either way.
            if (resolvePublishing(
                    pageConfig.published,
                    Components.get(Navigator::class.java).isBackgroundPlayback(),
                    userType
                )
            ) {
                args.putParcelable("PAGE_CONFIG", pageConfig)
            }
            args.putParcelable(ARG_MARKETING_ITEM, marketingItem)
            args.putString(ARG_STRIPE_CAPTION, stripeCaption)
            args.putString(ARG_PAGE_ID, pageId)
            return MarketingWorldDetailPageFragment().also { it.arguments = args }
        }
    }
}
