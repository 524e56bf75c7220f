/*
 * Shows a lottery detail page. The lottery is fetched by the id passed in the arguments, and the
 * linked character, marketing item or brand property is then fetched and used to set the
 * backgrounds, the animated stage player, the modular modules and the image slider. Every fetch
 * runs on the io scheduler, delivers on the main thread and adds its Disposable to one
 * CompositeDisposable that onDestroy clears. itemName and worldMappingId are filled by whichever
 * item loads and are read later for page tracking. A scroll listener on the module list moves the
 * background views along with the list, and arguments must come from createInstance so that
 * onCreate finds its keys.
 */
package de.brilero.vod.ui.details.fragment

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.brilero.de.data3ready.generic.model.ImageSliderItem
import de.brilero.de.data3ready.generic.resolver.resolvePublishing
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleType
import de.brilero.vod.api.config.model.page.PageConfig
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.model.BrandItem
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.generic.model.LotteryItem
import de.brilero.vod.api.generic.model.MarketingItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.vod.ContentHandler
import de.brilero.vod.api.vod.LotteryHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.animated.AnimatedExoWrapper
import de.brilero.vod.ui.databinding.BrandWorldDetailsPageFragmentBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.modular.fragment.BaseModularNavigationFragment
import de.brilero.vod.ui.modular.view.ModularPageView
import de.brilero.vod.ui.utils.BackgroundUtils
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LotteryDetailPageFragment : BaseModularNavigationFragment() {
    /**
     * Set in inflateBinding and read everywhere with null checks; the scroll listener checks it
     * once and then uses !! for the rest of that callback.
     */
    private var binding: BrandWorldDetailsPageFragmentBinding? = null

    private val lotteryHandler = Components.get(LotteryHandler::class.java)

    private val analyticsHandler = Components.get(AnalyticsLogHandler::class.java)

    /**
     * Holds the subscriptions of loadLottery, loadCharacter, loadMarketingItem and loadBrand, so
     * clearing it in onDestroy stops callbacks from touching views after the fragment is gone.
     */
    private val disposables = CompositeDisposable()

    private var modularPage: ModularPageView? = null

    /**
     * Null until one of the item loads succeeds, so any tracking call made before that passes
     * null.
     */
    private var itemName: String? = null

    private var worldMappingId: String? = null

    /**
     * Replaced each time an item loads, releasing the previous player first; onDestroy releases it
     * and drops the reference.
     */
    private var animatedWrapper: AnimatedExoWrapper? = null

    init {
        modularPage = binding?.modularPage
    }

    /**
     * Reads straight from binding, so this returns null until inflateBinding has run.
     */
    override fun getModularPageView(): ModularPageView? {
        return binding?.modularPage
    }

    override val contentView: View?
        get() = binding?.root

    /**
     * Set in onCreate and read by loadLottery, so onCreate must run before onCreateView; it
     * becomes an empty string when the argument is absent.
     */
    private lateinit var lotteryId: String

    private var moduleConfig: ModuleConfig? = null

    /**
     * Reads the arguments that createInstance writes, then resets the lottery detail tracked flag
     * so the page can be tracked again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            moduleConfig = arguments?.let {
                try {
                    // From API 33 the typed getParcelable overload is used; older versions need
                    // the deprecated untyped call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelable(
                            "MODULE_CONFIG",
                            ModuleConfig::class.java
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        it.getParcelable<ModuleConfig>("MODULE_CONFIG")
                    }
                } catch (e: Exception) {
                    // Any failure while unparcelling leaves moduleConfig null, which only skips
                    // the teaser tracking in loadLottery.
                    null
                }
            }

            // createInstance leaves out this key when the publishing check fails, and the default
            // then gives an empty id.
            lotteryId = arguments?.getString("lottery_id", "") ?: ""
        } catch (e: NullPointerException) {
            // A NullPointerException while reading the arguments leaves the page by popping the
            // back stack.
            Components.get(Navigator::class.java)?.popBackStack()
        }

        Components.get(AnalyticsLogHandler::class.java)?.lotteryDetailPageTracked = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is reused when the view is recreated unless reloadFlag is set;
        // getAndSet(false) consumes the flag so one request causes only one rebuild. Inflation
        // must come first because loadLottery callbacks and the background code use the binding
        // views.
        if (binding == null || reloadFlag.getAndSet(false)) {
            inflateBinding(inflater, container)

            loadLottery(pageConfig)

            applyLayoutBackground()

            // The label starts hidden; the lottery callback is delivered on the main thread after
            // this call, so showAdLabel for a brand property always comes later and wins.
            hideAdLabel()
        }

        // Registered on every onCreateView, including when the binding is reused, and reads
        // itemName and worldMappingId at the moment the page reports it is ready.
        getModularPageView()?.setCanTrackPageListener(object : ModularPageView.CanTrackPageListener {
            override fun onPageReadyToTrack() {
                Components.get(AnalyticsLogHandler::class.java)?.handleLotteryWorldPageTracking(
                    itemName,
                    worldMappingId,
                    false
                )
            }
        })

        // rootView was assigned in inflateBinding, possibly during an earlier onCreateView.
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()

        // Only when the modular page never finished loading is the tracking call made, here with
        // true as the last argument instead of false.
        getModularPageView()?.let { if (!it.pageLoadFinished) {
            Components.get(AnalyticsLogHandler::class.java)?.handleLotteryWorldPageTracking(
                itemName,
                worldMappingId,
                true
            )}
        }


        // The player is released before the reference is dropped, so no playback resources outlive
        // the fragment.
        animatedWrapper?.releasePlayer()
        animatedWrapper = null

        // clear disposes every pending fetch, so no onSuccess runs against a destroyed fragment.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // Set on every resume, so returning to this page marks it current again.
        Components.get(AnalyticsLogHandler::class.java)?.currentPage =
            AnalyticsLogHandler.CurrentPage.LOTTERY_DETAIL_FRAGMENT_PAGE
    }

    /**
     * Fetches a character and builds the page from it: sets the tracking fields, picks the
     * background sources, recreates the stage player, applies the background, loads the modules
     * and fills the slider.
     */
    @SuppressLint("CheckResult")
    private fun loadCharacter(id: String) {
        Components.get(ContentHandler::class.java)
            .getCharacterById(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<CharacterItem> {
                override fun onSuccess(characterItem: CharacterItem) {
                    itemName = characterItem.name
                    worldMappingId = characterItem.uname

                    val repeatingBackground = characterItem.repeatingBackground
                    var fullscreenBackground: String?
                    var needFresco = false;

                    // A non-empty lottery-specific fullscreen background always wins. Otherwise a
                    // tablet uses fullScreenBackground and a phone uses
                    // fullscreenBackgroundMobile, falling back to fullScreenBackground. Example:
                    // phone, lottery value empty, mobile value null gives fullScreenBackground.
                    if (TextUtils.isEmpty(characterItem.fullScreenBackgroundLottery)) {
                        // needFresco becomes true only on a phone whose character has a mobile
                        // fullscreen background; it stays false with a lottery background or
                        // without a context.
                        context?.let {
                            needFresco =
                                !DeviceUtils.isTablet(it) && characterItem.hasFullscreenBackgroundMobile
                        }

                        val currentContext = context
                        if (currentContext != null) {
                            fullscreenBackground =
                                (if (DeviceUtils.isTablet(currentContext)) characterItem
                                .fullScreenBackground else characterItem.fullscreenBackgroundMobile)
                            // Only null falls back here; an empty mobile value is kept as it is.
                            if (fullscreenBackground == null) fullscreenBackground =
                                characterItem.fullScreenBackground
                        } else {
                            // Without a context the device type cannot be checked, so the general
                            // background is used.
                            fullscreenBackground = characterItem.fullScreenBackground
                        }
                    } else {
                        fullscreenBackground = characterItem.fullScreenBackgroundLottery
                    }
                    // The lottery-specific repeating background is used when non-empty, otherwise
                    // the general one.
                    val repeatingBackgroundVideoUri = if (TextUtils.isEmpty(characterItem.repeatingBackgroundLottery)
                    )
                        repeatingBackground
                    else
                        characterItem.repeatingBackgroundLottery
                    // The old player is released before a new wrapper takes the stage view, so
                    // only one player drives it.
                    animatedWrapper?.releasePlayer()
                    animatedWrapper = AnimatedExoWrapper()
                    animatedWrapper?.setPlayerView(binding?.stageExoview)
                    // The character load passes true and the computed needFresco for the two
                    // flags, where the marketing load passes false and false and the brand load
                    // true and false.
                    applyPageBackground(
                        pageConfig,
                        binding?.scrollableBackgroundView,
                        fullscreenBackground,
                        repeatingBackgroundVideoUri,
                        "",
                        characterItem.characterCutOutLeftLottery,
                        characterItem.characterCutOutRightLottery,
                        true,
                        needFresco,
                        binding?.frescoBackgroundView,
                        binding?.logoCharactersFrescoView,
                        animatedWrapper
                    )

                    // Modules are loaded only after a linked item arrives, using the page config
                    // and the current user type.
                    getModularPageView()?.apply {
                        loadModulesForUser(pageConfig?.modules, userType)
                    }

                    applySliderItems(characterItem.sliderItemMobile, characterItem.sliderItemTablet)
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                // Errors are only logged, leaving the page without backgrounds or modules.
                override fun onError(e: Throwable) {
                    Log.e(getFragmentCanonicalName(), e)
                }
            })
    }

    /**
     * Same flow as loadCharacter, but with no device check: each background uses its
     * lottery-specific value when non-empty, otherwise the general value.
     */
    @SuppressLint("CheckResult")
    private fun loadMarketingItem(id: String) {
        Components.get(ContentHandler::class.java)
            .getMarketingItemDetails(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<MarketingItem> {
                override fun onSuccess(marketingItem: MarketingItem) {
                    itemName = marketingItem.marketingName
                    worldMappingId = marketingItem.marketingWorldMappingId

                    val fullScreenBackground = marketingItem.fullScreenBackground
                    val repeatingBackground = marketingItem.repeatingBackground

                    val fullscreenBackgroundVideoUri =
                        if (!TextUtils.isEmpty(marketingItem.fullScreenBackgroundLottery))
                            marketingItem.fullScreenBackgroundLottery
                        else
                            fullScreenBackground

                    val repeatingBackgroundVideoUri =
                        if (!TextUtils.isEmpty(marketingItem.repeatingBackgroundLottery))
                            marketingItem.repeatingBackgroundLottery
                        else
                            repeatingBackground

                    animatedWrapper?.releasePlayer()
                    animatedWrapper = AnimatedExoWrapper().also {
                        it.setPlayerView(binding?.stageExoview)
                    }

                    applyPageBackground(
                        pageConfig,
                        binding?.scrollableBackgroundView,
                        fullscreenBackgroundVideoUri,
                        repeatingBackgroundVideoUri,
                        "",
                        marketingItem.characterCutOutLeftLottery,
                        marketingItem.characterCutOutRightLottery,
                        false,
                        false,
                        binding?.frescoBackgroundView,
                        binding?.logoCharactersFrescoView,
                        animatedWrapper
                    )

                    getModularPageView()?.apply {
                        loadModulesForUser(pageConfig?.modules, userType)
                    }

                    applySliderItems(
                        marketingItem.sliderItemMobile,
                        marketingItem.sliderItemTablet
                    )
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onError(e: Throwable) {
                    Log.e(getFragmentCanonicalName(), e)
                }
            })
    }

    /**
     * Does nothing when pageConfig is null, and nothing subscribes when the handler returns no
     * Single.
     */
    protected fun loadLottery(pageConfig: PageConfig?) {
        if (pageConfig != null)
            lotteryHandler.getLotteryById(
                lotteryId
            )
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : SingleObserver<LotteryItem?> {
                    override fun onSuccess(item: LotteryItem) {
                        moduleConfig?.run {
                            val itemName = if (item.title.isNullOrEmpty())
                                item.title
                            else if (item.marketingItem != null)
                                item.marketingItem?.marketingTitle
                            else if (item.characterItem != null)
                                item.characterItem?.title
                            else if (item.brandsProperty != null)
                                item.brandsProperty?.title
                            else
                                item.title

                            // The teaser name is built from the module's titleId, the lottery
                            // uName with propertyUName as fallback, and the variant name, and is
                            // then sent together with event9.
                            analyticsHandler.addTeaserClickToTracker(
                                analyticsHandler.getCompleteTeaserName(
                                    titleId,
                                    item.uName ?: item.propertyUName,
                                    variant?.name
                                ),
                                "event9=1.0"
                            )
                            analyticsHandler.addTeaserEventToTracker("event9")
                        }

                        // Each linked item that is present starts its own load; if several are
                        // set, several loads run and the last one to succeed sets the tracking
                        // fields and backgrounds.
                        item.characterItem?.id?.let { loadCharacter(it) }

                        item.marketingItem?.marketingId?.let { loadMarketingItem(it) }

                        // Only a brand property shows the ad label.
                        item.brandsProperty?.let {
                            showAdLabel()
                            it.id?.let { brandId -> loadBrand(brandId) }
                        }

                        // Runs right after the item loads have started, before any of them
                        // finishes.
                        updateContentPadding()
                    }


                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    // A failed lottery fetch logs the id, leaves the page and shows a generic
                    // error dialog with the exception message.
                    override fun onError(e: Throwable) {
                        Log.e(
                            getFragmentCanonicalName(),
                            "lottery = " + lotteryId + "; " +
                                    "getLotteryById onError " + e
                        )
                        Components.get(Navigator::class.java)?.popBackStack()
                        Components.get(Navigator::class.java)
                            ?.showDialog(AlertDialogPreDefined.getGenericErrorDialog(e.message))
                    }
                })
    }

    /**
     * Inflates without attaching to the container, stores the root for onCreateView and hooks the
     * background scrolling to the module list.
     */
    protected fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = BrandWorldDetailsPageFragmentBinding.inflate(inflater, container, false)
        rootView = binding?.root

        // Sum of all dy since the last snap back, kept by the listener closure and reset to 0 each
        // time the scrollable background is moved back by it.
        var scrolledTotal = 0

        binding?.modularPage?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (binding == null) return

                scrolledTotal += dy

                val layoutManager = recyclerView.getLayoutManager()
                val firstVisibleItemPosition =
                    (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: Int.MAX_VALUE

                var topItemHeight: Int? = null
                // The height of the first attached child is checked only when position 0 or 1 is
                // first visible; otherwise MIN_VALUE makes the zero-height test fail.
                if (firstVisibleItemPosition <= 1 && recyclerView.childCount > 0) {
                    topItemHeight = recyclerView.getChildAt(0)?.height
                } else {
                    topItemHeight = Int.MIN_VALUE
                }

                // While scrolling up, the background is moved back by the whole sum when item 1 is
                // first with a zero-height first child, or item 0 is first with a negative sum.
                // Example: sum -30 at position 0 gives scrollBy(dx, 30), then the sum becomes 0.
                if (dy < 0 && scrolledTotal != 0) {
                    val view1IsFullyReveled = firstVisibleItemPosition == 1 && topItemHeight == 0
                    val view0IsFullyReveled = firstVisibleItemPosition == 0 && scrolledTotal < 0
                    if (view1IsFullyReveled || view0IsFullyReveled) {
                        binding!!.scrollableBackgroundView.scrollBy(dx, -scrolledTotal)
                        scrolledTotal = 0
                    }
                }
                // All four background layers then follow the list by the same dx and dy.
                binding!!.scrollableBackgroundView.scrollBy(dx, dy)
                binding!!.frescoBackgroundView.scrollBy(dx, dy)
                binding!!.stageExoview.scrollBy(dx, dy)
                binding!!.logoCharactersFrescoView.scrollBy(dx, dy)

                // At the top, the stage and logo layers are pinned to scrollY 0, and a positive
                // sum is taken back from the scrollable background. Example: sum 50 gives
                // scrollBy(dx, -50) and the sum becomes 0.
                if (BackgroundUtils.isScrollingReachedTop(recyclerView)) {
                    binding!!.stageExoview.scrollY = 0
                    binding!!.logoCharactersFrescoView.scrollY = 0
                    if (scrolledTotal > 0) {
                        binding!!.scrollableBackgroundView.scrollBy(dx, -scrolledTotal)
                        scrolledTotal = 0;
                    }
                }
            }
        })

    }

    /**
     * Same flow as loadMarketingItem, taking names and backgrounds from the brand item.
     */
    @SuppressLint("CheckResult")
    private fun loadBrand(id: String) {
        Components.get(ContentHandler::class.java).getBrandItemDetails(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<BrandItem> {
                override fun onSuccess(brandItem: BrandItem) {
                    itemName = brandItem.brandName
                    worldMappingId = brandItem.brandWorldMappingId

                    val fullScreenBackground: String? = brandItem.fullScreenBackground
                    val repeatingBackground: String? = brandItem.repeatingBackground

                    val fullscreenBackgroundVideoUri =
                        if (!TextUtils.isEmpty(brandItem.fullScreenBackgroundLottery))
                            brandItem.fullScreenBackgroundLottery
                        else
                            fullScreenBackground

                    val repeatingBackgroundVideoUri =
                        if (!TextUtils.isEmpty(brandItem.repeatingBackgroundLottery))
                            brandItem.repeatingBackgroundLottery
                        else
                            repeatingBackground

                    animatedWrapper?.releasePlayer()
                    animatedWrapper = AnimatedExoWrapper().also {
                        it.setPlayerView(binding?.stageExoview)
                    }

                    applyPageBackground(
                        pageConfig,
                        binding?.scrollableBackgroundView,
                        fullscreenBackgroundVideoUri,
                        repeatingBackgroundVideoUri,
                        "",
                        brandItem.characterCutOutLeftLottery,
                        brandItem.characterCutOutRightLottery,
                        true,
                        false,
                        binding?.frescoBackgroundView,
                        binding?.logoCharactersFrescoView,
                        animatedWrapper
                    )

                    getModularPageView()?.apply {
                        loadModulesForUser(pageConfig?.modules, userType)
                    }

                    applySliderItems(brandItem.sliderItemMobile, brandItem.sliderItemTablet)
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onError(e: Throwable) {
                    Log.e(getFragmentCanonicalName(), e)
                }
            })
    }

    /**
     * Marks this page current and flags a back navigation. The finding method becomes Back Button
     * unless it is already Detail Page: Close, and then the page is tracked with the current item
     * fields.
     */
    override fun applyNavigation() {
        super.applyNavigation()

        analyticsHandler?.let {
            it.currentPage = AnalyticsLogHandler.CurrentPage.LOTTERY_DETAIL_FRAGMENT_PAGE
            it.setBackNavigationTrack(true)
            if (it.getPageFindingMethod() != "Detail Page: Close")
                it.setPageFindingMethod("Back Button")

            it.handleLotteryWorldPageTracking(
                itemName,
                worldMappingId,
                false
            )
        }
    }

    /**
     * Shows the label with translated text and a bold font on a rounded background; colours come
     * from the layout config when there is one.
     */
    private fun showAdLabel() {
        binding?.let {
            it.anzeigeText.visibility = View.VISIBLE
            it.anzeigeText.text = translator?.get("AD_SPONSORED_TEXT")
            it.anzeigeText.typeface = ResourcesCompat.getFont(it.anzeigeText.context, R.font.gibson_bold)

            getConfig()?.layoutConfig?.let { layoutConfig ->
                it.anzeigeText.setBackground(
                    UiUtils.createRoundedBackground(
                        resources.getDimension(R.dimen.brand_world_page_label_radius),
                        0,
                        0,
                        layoutConfig.brandWorldAdBackground
                    )
                )
                it.anzeigeText.setTextColor(layoutConfig.brandWorldAdFont)
            } ?: run {
                it.anzeigeText.setBackground(
                    UiUtils.createRoundedBackground(
                        resources.getDimension(R.dimen.brand_world_page_label_radius),
                        0,
                        0,
                        ContextCompat.getColor(
                            it.anzeigeText.getContext(),
                            R.color.default_brand_world_label_background_color
                        )
                    )
                )
            }
        }
    }

    private fun hideAdLabel() {
        binding?.let {
            it.anzeigeText?.visibility = View.GONE
        }
    }

    /**
     * Does nothing without a page config, without an ImageSlider module, without a context or with
     * an empty list. Example: a phone with an empty mobile list returns, even if the tablet list
     * has items.
     */
    private fun applySliderItems(
        sliderItemMobile: List<String>?,
        sliderItemTablet: List<String>?
    ) {
        val pageConfig = pageConfig ?: return
        // When several modules are ImageSlider, the last one gets the items.
        val moduleConfig = pageConfig.modules?.lastOrNull { it.type == ModuleType.ImageSlider } ?: return
        val items = context?.run { if (DeviceUtils.isTablet(this)) sliderItemTablet else sliderItemMobile }

        if (items.isNullOrEmpty()) {
            return
        }

        getModularPageView()?.updateModuleData(
            moduleConfig,
            arrayListOf(ImageSliderItem(items, moduleConfig))
        )
    }

    companion object {
        /**
         * Computed once and used as the log tag for every error in the load methods.
         */
        private val CANONICAL_NAME: String = LotteryDetailPageFragment::class.java.getCanonicalName()!!

        fun getFragmentCanonicalName(): String {
            return CANONICAL_NAME
        }

        /**
         * USER_TYPE is always stored. PAGE_CONFIG, MODULE_CONFIG and lottery_id are stored only
         * when resolvePublishing accepts the page, and otherwise onCreate gets an empty lottery id
         * and a null module config.
         */
        fun createInstance(
            pageConfig: PageConfig?,
            lotteryId: String,
            moduleConfig: ModuleConfig?,
            userType: UserType
        ): LotteryDetailPageFragment {
            val fragment = LotteryDetailPageFragment()
            val bundle = Bundle()
            bundle.putString(
                "USER_TYPE",
                userType.name
            )
            if (resolvePublishing(
                    pageConfig?.published,
                    Components.get(Navigator::class.java).isBackgroundPlayback(),
                    userType
                )
            ) {
                bundle.putParcelable(
                    "PAGE_CONFIG",
                    pageConfig
                )

                bundle.putParcelable(
                    "MODULE_CONFIG",
                    moduleConfig
                )
                bundle.putString("lottery_id", lotteryId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
