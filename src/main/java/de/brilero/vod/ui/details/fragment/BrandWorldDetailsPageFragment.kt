/*
 * Shows a brand's detail page, built from a modular page config and decorated with that brand's
 * images, video, legal line and ad label. newInstance packs the brand, the page config (only if
 * published) and a mapped page id into arguments, and returns null when the brand id or the
 * mapping is missing. onCreate reads those arguments back, and onCreateView builds the views once,
 * or again when reloadFlag is set. bindPage then sets up the stage video, the background layers
 * and the modules, with the brand id applied to them. A scroll listener, active from onResume
 * until onPause, moves the background layers with the list, and analytics tracking runs when the
 * page is ready, on back navigation and on destroy.
 */
package de.brilero.vod.ui.details.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import de.brilero.de.data3ready.config.model.page.ModuleConfigImpl
import de.brilero.de.data3ready.generic.model.ClickableImageModuleItemImpl
import de.brilero.de.data3ready.generic.model.ImageSliderItem
import de.brilero.de.data3ready.generic.resolver.getMappingPageID
import de.brilero.de.data3ready.generic.resolver.resolvePublishing
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleType
import de.brilero.vod.api.config.model.page.PageConfig
import de.brilero.vod.api.config.model.page.TopNavigationItem
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.BrandItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.R
import de.brilero.vod.ui.animated.AnimatedExoWrapper
import de.brilero.vod.ui.databinding.BrandWorldDetailsPageFragmentBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.modular.fragment.BaseModularNavigationFragment
import de.brilero.vod.ui.modular.view.ModularPageView
import de.brilero.vod.ui.utils.BackgroundUtils

import io.reactivex.disposables.Disposable

open class BrandWorldDetailsPageFragment : BaseModularNavigationFragment() {

    private var subscription: Disposable? = null
    /**
     * Read from the "brand" argument in onCreate. When null, the legal line module is removed, the
     * slider gets no data and modules get a null brand id.
     */
    private var brandItem: BrandItem? = null
    /**
     * Only onPageRefresh uses it, to look up the page config. A null id leaves pageConfig null,
     * which makes bindPage leave the page.
     */
    private var pageId: String? = null

    /**
     * Created in inflateBinding and cleared only in onDestroy, so a recreated view reuses the same
     * binding unless reloadFlag asks for a rebuild.
     */
    private var binding: BrandWorldDetailsPageFragmentBinding? = null

    private val analyticsHandler =
        Components.get(AnalyticsLogHandler::class.java)

    /**
     * Kept so detachScrollListener can remove the exact instance that was added.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Owns the stage video player. It is released before being replaced in bindPage and again in
     * onDestroy.
     */
    private var exoWrapper: AnimatedExoWrapper? = null

    private var modularPageView = binding?.modularPage

    override val contentView: View?
        get() = binding?.root

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Resets the tracking state on each creation, so the new page counts as not yet tracked.
        analyticsHandler?.brandWorldPageTracked = false
        analyticsHandler?.resetAssetFindingMethod()
        try {
            brandItem = arguments?.let {
                try {
                    // API 33 and higher use the typed getParcelable; older versions use the
                    // deprecated untyped call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelable(
                            "brand",
                            BrandItem::class.java
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        it.getParcelable("brand")
                    }
                } catch (e: Exception) {
                    // Any failure while reading the parcel leaves brandItem null instead of
                    // throwing.
                    null
                }
            }
            pageId = arguments?.getString("EXTRA_BRAND_WORLD_PAGE_ID")
        } catch (e: NullPointerException) {
            // A NullPointerException while reading the arguments leaves the page by popping the
            // back stack.
            Components.get(Navigator::class.java)?.popBackStack()
        }

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // getAndSet clears the flag in the same step, so one reload request causes exactly one
        // rebuild. Otherwise the existing rootView is returned unchanged.
        if (binding == null || reloadFlag.getAndSet(false)) {
            inflateBinding(inflater, container)
            // A null or empty legal line removes its module; any other text is written into it.
            if (brandItem?.legalLine.isNullOrEmpty()) {
                removeLegalLineModule()
            } else {
                brandItem?.legalLine?.let {
                    updateLegalLine(it)
                }
            }
            bindAdLabel()
            bindPage(pageConfig)
            applyLayoutBackground()
        }

        // Set on every onCreateView call; once the page reports it is ready, tracking is sent with
        // false as the second argument.
        modularPage?.setCanTrackPageListener(object : ModularPageView.CanTrackPageListener {
            override fun onPageReadyToTrack() {
                analyticsHandler?.handleBrandWorldPageTracking(brandItem, false)
            }
        })
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()

        // If the modules never finished loading, tracking is sent with true instead of the false
        // used by the ready callback.
        if (modularPage?.pageLoadFinished == false) {
            analyticsHandler?.handleBrandWorldPageTracking(brandItem, true)
        }

        // The player is released before the reference is dropped, so no player outlives the
        // fragment.
        exoWrapper?.releasePlayer()
        exoWrapper = null

        RxUtils.disposeSilently(subscription)
        binding = null
    }

    override fun onPageRefresh() {
        // Recomputes the page config from pageId. A null pageId or a failed lookup yields null,
        // which later sends bindPage to the error page.
        pageConfig = pageId?.let { contentConfig?.getSpecificPageConfig(it) }
    }

    public override fun onResume() {
        super.onResume()

        analyticsHandler?.setCurrentPage(AnalyticsLogHandler.CurrentPage.BRAND_WORLD_DETAIL_FRAGMENT_PAGE)
        // A new listener is created on each resume. The matching detach in onPause keeps only one
        // listener on the list at a time.
        attachScrollListener()
    }

    public override fun onPause() {
        detachScrollListener()
        super.onPause()
    }

    public override fun applyNavigation() {
        super.applyNavigation()

        analyticsHandler?.let {
            it.setCurrentPage(AnalyticsLogHandler.CurrentPage.BRAND_WORLD_DETAIL_FRAGMENT_PAGE)
            it.backNavigationTrack = true

            // An existing "Detail Page: Close" value is kept; any other value is replaced with
            // "Back Button".
            if (analyticsHandler.pageFindingMethod != "Detail Page: Close") {
                it.pageFindingMethod = "Back Button"
            }

            it.handleBrandWorldPageTracking(brandItem, false)
        }
    }

    public override fun showMenuItem(menuItem: TopNavigationItem?) {
        // Without a page config the menu cannot be shown, so the page logs, pops itself and opens
        // the error page.
        if (pageConfig == null) {
            Log.w(
                logTag,
                "Page for menu could not be found = " + menuItem?.contentType?.name
            )
            navigator?.popBackStack()
            navigator?.showErrorPage()
            return
        }
        topNavigationItem = menuItem
        bottomMenuView?.selectedItem = topNavigationItem
        pageConfig?.layoutConfig?.let {
            binding?.modularPage?.setBackgroundColor(it.pageBackgroundColor)
        }
        updateContentPadding()
    }

    private fun bindAdLabel() {
        binding?.let { viewBinding ->
            viewBinding.anzeigeText.text = translator?.get("AD_SPONSORED_TEXT")
            viewBinding.anzeigeText.typeface =
                ResourcesCompat.getFont(viewBinding.anzeigeText.context, R.font.gibson_bold)

            // With a layout config, the ad background and text color come from it. Without one,
            // only the background falls back to a color resource and the text keeps its layout
            // color.
            config?.layoutConfig?.let {
                viewBinding.anzeigeText.background =
                    UiUtils.createLabelBackground(
                        resources.getDimension(R.dimen.brand_world_page_label_radius),
                        0,
                        0,
                        it.brandWorldAdBackground
                    )
                viewBinding.anzeigeText.setTextColor(it.brandWorldAdFont)
            } ?: run {
                viewBinding.anzeigeText.background = UiUtils.createLabelBackground(
                    resources.getDimension(R.dimen.brand_world_page_label_radius),
                    0,
                    0,
                    ContextCompat.getColor(
                        viewBinding.anzeigeText.context,
                        R.color.default_brand_world_label_background_color
                    )
                )
            }
        }
    }

    private fun attachScrollListener() {
        scrollListener = object : RecyclerView.OnScrollListener() {
            // Each scroll delta from the list is applied to all four background layers, so they
            // move together with the content.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                binding?.let {
                    it.scrollableBackgroundView.scrollBy(dx, dy)
                    @Suppress("DEPRECATION")
                    it.frescoBackgroundView.scrollBy(dx, dy)
                    it.stageExoview.scrollBy(dx, dy)
                    it.logoCharactersFrescoView.scrollBy(dx, dy)

                    // At the top every layer is set back to zero, so the layers line up with the
                    // start of the list again whatever deltas have built up.
                    if (BackgroundUtils.isScrolledToTop(recyclerView)) {
                        resetScrollPositions(it)
                    }
                }
            }
        }
        // The listener was assigned just above, so it is not null here. If binding is null, the
        // listener is stored but never added.
        binding?.modularPage?.addOnScrollListener(scrollListener!!)
    }

    private fun resetScrollPositions(viewBinding: BrandWorldDetailsPageFragmentBinding) {
        viewBinding.scrollableBackgroundView.resetScroll()
        @Suppress("DEPRECATION")
        viewBinding.frescoBackgroundView.scrollY = 0
        viewBinding.stageExoview.scrollY = 0
        viewBinding.logoCharactersFrescoView.scrollY = 0
    }

    private fun detachScrollListener() {
        scrollListener?.let {
            binding?.modularPage?.removeOnScrollListener(it)
            scrollListener = null
        }
    }

    private fun bindSliderModule() {
        // findLast means that if several slider modules exist, only the last one receives the
        // brand's slider items.
        val sliderModuleConfig =
            pageConfig?.modules?.findLast { it.type == ModuleType.ImageSlider }

        sliderModuleConfig?.let { moduleConfig ->
            context?.let {
                // Tablets get the tablet slider items and all other devices get the mobile ones.
                val sliderItems = if (DeviceUtils.isTablet(it)) {
                    brandItem?.sliderItemTablet
                } else {
                    brandItem?.sliderItemMobile
                }
                // With no items, the module keeps whatever data it was loaded with.
                if (!sliderItems.isNullOrEmpty()) {
                    modularPage?.updateModuleData(
                        moduleConfig,
                        arrayListOf(ImageSliderItem(sliderItems, moduleConfig))
                    )
                }
            }
        }
    }

    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = BrandWorldDetailsPageFragmentBinding.inflate(inflater, container, false)

        // In each module only the first ClickableImageModuleItemImpl gets the brand as extraData.
        // This happens on pageConfig before bindPage loads the modules.
        pageConfig?.modules?.forEach {
            it.items?.filterIsInstance<ClickableImageModuleItemImpl>()?.firstOrNull()
                ?.extraData = brandItem
        }
        // rootView is the value onCreateView returns.
        rootView = binding?.root
    }

    private fun bindPage(pageConfig: PageConfig?) {
        pageConfig?.let {

            // The previous player is released before a new wrapper is made, so a rebuild does not
            // leave two players bound.
            exoWrapper?.releasePlayer()
            exoWrapper = AnimatedExoWrapper()
            exoWrapper?.setPlayerView(binding?.stageExoview)

            applyPageBackground(
                it,
                binding?.scrollableBackgroundView,
                brandItem?.fullScreenBackground,
                brandItem?.repeatingBackground,
                brandItem?.propertyLogo,
                brandItem?.characterCutOutLeft,
                brandItem?.characterCutOutRight,
                true,
                false,
                binding?.frescoBackgroundView,
                binding?.logoCharactersFrescoView,
                exoWrapper
            )

            // The modules pass through withBrandIds first, so they carry the brand id when loaded
            // for the user type.
            modularPage?.loadModulesForUser(
                it.modules.withBrandIds(),
                userType
            )

            updateContentPadding()
            // Runs after loadModulesForUser, so the slider data is applied after the module list
            // was handed to the page.
            bindSliderModule()

        } ?: run {
            // A null page config pops this page and shows the error page instead.
            navigator?.popBackStack()
            navigator?.showErrorPage()
        }
    }

    private val modularPage: ModularPageView?
        get() = binding?.modularPage

    /**
     * Sets parentId on every given module in place, then builds a new list. Modules whose params
     * report a replaceable "id"/"brand_id" filter are wrapped in a ModuleConfigImpl with the brand
     * id as module id; others are added as they are. Example: [A with filter, B] and brand "x"
     * gives [ModuleConfigImpl(A) with id "x", B], and both A and B get parentId "x". A null list
     * gives an empty list.
     */
    private fun List<ModuleConfig>?.withBrandIds(): List<ModuleConfig> {
        val result = mutableListOf<ModuleConfig>()

        this?.forEach { moduleConfig -> moduleConfig.parentId = brandItem?.brandId }
        this?.forEach {
            if (it.dataSourceConfig?.params?.isReplaceableFilter("id", "brand_id") == true) {
                val impl = ModuleConfigImpl(it)
                impl.setModuleId(brandItem?.brandId)
                result.add(impl)
            } else {
                result.add(it)
            }
        }
        return result
    }

    companion object {
        private val TAG = BrandWorldDetailsPageFragment::class.java.canonicalName

        fun getTag(): String {
            return TAG
        }

        /**
         * Returns null when the brand has no id or no page id is mapped for it; otherwise it
         * returns a fragment with arguments for USER_TYPE, brand, the page id and, if published,
         * PAGE_CONFIG.
         */
        fun newInstance(
            brandItem: BrandItem,
            userType: UserType
        ): BrandWorldDetailsPageFragment? {
            val fragment = BrandWorldDetailsPageFragment()
            val contentConfig = Components.get(Config::class.java).contentConfig
            val brandWorldPageConfig = contentConfig
                ?.getPageById("brand_world_main_page")
            val args = Bundle()

            args.putString("USER_TYPE", userType.name)

            // PAGE_CONFIG is only added when resolvePublishing allows this page for the background
            // playback state and user type.
            if (resolvePublishing(
                    brandWorldPageConfig?.published,
                    Components.get(Navigator::class.java).isBackgroundPlayback(),
                    userType
                )
            ) {
                args.putParcelable("PAGE_CONFIG", brandWorldPageConfig)
            }
            args.putParcelable("brand", brandItem)

            // Recorded before the checks below, so it is set even when null is returned.
            Components.get(AnalyticsLogHandler::class.java).lastBrandWorldItem = brandItem

            val pageId = getMappingPageID(
                Components.get(Config::class.java)?.appConfig?.brandWorldMapping,
                brandItem.brandId ?: return null
            )

            // Arguments are attached only on success; a missing mapping returns null and the
            // created fragment is discarded.
            return if (pageId != null) {
                args.putString("EXTRA_BRAND_WORLD_PAGE_ID", pageId)
                Log.d(getTag(), "Brand World page id  = $pageId")
                fragment.arguments = args
                fragment
            } else {
                Log.d(getTag(), "Missing brand world item")
                null
            }
        }
    }
}
