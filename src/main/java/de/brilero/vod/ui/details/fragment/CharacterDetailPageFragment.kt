/*
 * Shows a character's detail page: newInstance picks the page config and packs it with the
 * character into the fragment arguments, onCreate unpacks them, and displayPage fetches the
 * character's series before building the page modules. The fetched series decide the module list,
 * where filter ids are replaced by the character id and by series ids in order, and the background
 * is chosen for tablet or phone. A favorite toggle follows the profile manager's observable,
 * writes changes back through add and remove calls, and animates the icon on success. While the
 * fragment is resumed, scroll deltas from the module list move the background layers, and
 * analytics tracking runs when the page is ready, on back navigation and on destroy.
 */
package de.brilero.vod.ui.details.fragment

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView

import de.brilero.de.data3ready.generic.model.ImageSliderItem
import de.brilero.de.data3ready.generic.resolver.getMappingPageID
import de.brilero.de.data3ready.generic.resolver.resolvePublishing
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.AppConfig
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.ContentConfig
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleType
import de.brilero.vod.api.config.model.page.PageConfig
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.generic.model.SeriesItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.modular.model.ModuleDataSourceResponse
import de.brilero.vod.api.vod.ContentHandler
import de.brilero.vod.api.vod.DBActionListener
import de.brilero.vod.ui.R
import de.brilero.vod.ui.animated.AnimatedExoWrapper
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.generic.dialog.BaseButtonDialog
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.modular.fragment.CharactersAndLogoWebpView
import de.brilero.vod.ui.modular.fragment.ModularNavigationFragment
import de.brilero.vod.ui.modular.fragment.ScrollablePatternWithStageAreaView
import de.brilero.vod.ui.modular.view.ModularPageView
import de.brilero.vod.ui.utils.AnimationUtils
import de.brilero.vod.ui.utils.BackgroundUtils
import de.brilero.vod.ui.utils.ModuleConfigUtils

import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Life cycle order matters here: arguments are read in onCreate, the series request in displayPage
 * must succeed before modules are built, and the scroll listener exists only between onResume and
 * onPause.
 */
class CharacterDetailPageFragment : ModularNavigationFragment() {
    /**
     * Holds the series request started in displayPage and is disposed in onDestroy.
     */
    private var pageDisposable: Disposable? = null
    /**
     * Holds the current profile sync; startProfileSync disposes the previous one before replacing
     * it.
     */
    private var profileSyncDisposable: Disposable? = null
    /**
     * Holds the favorite-state subscription; each new subscription disposes the one it replaces.
     */
    private var favoriteDisposable: Disposable? = null
    /**
     * Stays null if the "character" argument is missing or cannot be read, and every use below
     * goes through a null check.
     */
    private var characterItem: CharacterItem? = null
    /**
     * Non-null only between onResume and onPause, which is what keeps listeners from piling up on
     * the list.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var openedFromDeeplink: Boolean = false
    private var openedFromFavorites: Boolean = false
    /**
     * Series of this character in the order the content handler returned them; buildModuleConfigs
     * uses them by position, so they must be filled before modules are built.
     */
    var seriesItems: MutableList<SeriesItem> = mutableListOf()
    /**
     * Reports the page as shown but not really closed; it is cleared in onDestroy so the page view
     * no longer holds a reference to the fragment.
     */
    private var canTrackPageListener: ModularPageView.CanTrackPageListener? =
        object : ModularPageView.CanTrackPageListener {
            override fun onPageReadyToTrack() {
                // false marks this as a visit being tracked, not a real close, in contrast to the
                // call in onDestroy.
                trackPageExit(false)
            }
        }

    /**
     * Each component is looked up from Components on first access through the companion's factory
     * methods and may be null, so every use is null-safe.
     */
    private val analyticsLogHandler by LazyComponentDelegate(::createAnalyticsLogHandler)
    private val brileroProfileManager by LazyComponentDelegate(::createBrileroProfileManager)
    private val contentHandler by LazyComponentDelegate(::createContentHandler)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Resets the per-page tracking state so a new detail page starts untracked.
        analyticsLogHandler?.isCharacterPageTracked = false
        analyticsLogHandler?.resetAssetFindingMethod()

        try {
            // Any exception while reading the parcelable, for example a class mismatch, leaves
            // characterItem null and does not crash creation.
            characterItem = arguments?.let {
                try {
                    // On API 33 and up the typed getParcelable overload is used, because the
                    // untyped one is deprecated there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) // API 33
                        it.getParcelable("character", CharacterItem::class.java)
                    else
                        it.getParcelable<CharacterItem>("character")
                } catch (_: Exception) {
                    null
                }
            }
            openedFromFavorites =
                arguments?.getBoolean("is_open_character_detail_page_from_favorites_page", false) ?: false
        } catch (_: NullPointerException) {
            // Leaves the page if reading the arguments hit a null pointer.
            navigator?.popBackStack()
        }

        // requireArguments throws IllegalStateException when the fragment was created without
        // arguments; the flag is only ever set to true here, so its default false stands
        // otherwise.
        if (requireArguments().getBoolean("OPENED_FROM_DEEPLINK"))
            openedFromDeeplink = true

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base view is created first so that modularPageView and the legal line module are in
        // place before they are touched below.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // A null or empty legal line removes the module instead of showing an empty line.
        if (!characterItem?.legalLine.isNullOrEmpty())
            updateLegalLine(characterItem?.legalLine)
        else
            removeLegalLineModule()

        modularPageView?.setCanTrackPageListener(canTrackPageListener)

        return view
    }

    override fun onDestroy() {
        // If the page is destroyed before its modules finished loading, the ready callback never
        // fired, so the exit is tracked here as a real close.
        if (modularPageView?.pageLoadFinished == false)
            trackPageExit(true)

        modularPageView?.setCanTrackPageListener(null)
        canTrackPageListener = null
        binding?.characterDetailsFavContainerIv?.visibility = View.GONE

        // All three subscriptions are ended so no callback reaches the fragment after it is
        // destroyed.
        RxUtils.disposeSilently(pageDisposable, favoriteDisposable, profileSyncDisposable)

        super.onDestroy()
    }

    override fun onDestroyView() {
        // Drops the background views when the view hierarchy goes away, since they belong to the
        // old view.
        setScrollableBackground(null)
        setFrescoBackground(null)
        super.onDestroyView()
    }

    override fun onPause() {
        // Pairs with initScrollableBackground in onResume; without it each resume would add one
        // more scroll listener.
        detachScrollListener()
        super.onPause()
    }

    override fun onResume() {
        analyticsLogHandler?.currentPage =
            AnalyticsLogHandler.CurrentPage.CHARACTER_DETAIL_FRAGMENT_PAGE
        // Creates a fresh scroll listener on every resume; the matching detach in onPause keeps
        // exactly one attached.
        initScrollableBackground()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered again after the base view setup, in addition to the registration in
        // onCreateView.
        modularPageView?.setCanTrackPageListener(canTrackPageListener)
    }

    /**
     * Runs when navigation returns to this page, so it re-marks the page as current and tracks a
     * back navigation.
     */
    override fun applyNavigation() {
        analyticsLogHandler?.currentPage =
            AnalyticsLogHandler.CurrentPage.CHARACTER_DETAIL_FRAGMENT_PAGE
        contentTypeTracker?.contentType = contentType

        characterItem?.id?.let { characterId ->
            analyticsLogHandler?.apply {
                // Any finding method other than "Detail Page: Close" is overwritten with "Back
                // Button"; for example "Search" becomes "Back Button", while "Detail Page: Close"
                // is kept.
                if (pageFindingMethod != "Detail Page: Close")
                    pageFindingMethod = "Back Button"
                setIsLastCharacterFavorited(brileroProfileManager?.isFavorite(characterId) == true)
                setBackNavigationTrack(true)
                // The `?: return` exits applyNavigation without tracking when the character is
                // gone or the favorite lookup returns null.
                handleCharacterDetailPageTracking(this@CharacterDetailPageFragment.characterItem ?: return, brileroProfileManager?.isFavorite(characterId) ?: return, false)
            }
        }
    }

    /**
     * Starts from an empty series list so a redisplay never mixes old and new series.
     */
    override fun displayPage(pageConfig: PageConfig?) {
        seriesItems.clear()

        // Without a page config there is nothing to build, so the page is left and the error page
        // shown.
        if (pageConfig == null) {
            navigator?.popBackStack()
            navigator?.showErrorPage()
            return
        }

        // The series are fetched on the IO scheduler and delivered on the main thread, since the
        // callbacks touch views.
        contentHandler?.getSeriesByCharacter(characterItem?.id)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : SingleObserver<ModuleDataSourceResponse<SeriesItem>> {
                override fun onSubscribe(d: Disposable) {
                    pageDisposable = d
                }

                override fun onSuccess(t: ModuleDataSourceResponse<SeriesItem>) {
                    // Must be assigned before buildModuleConfigs below, which fills "id" filters
                    // from this list by position.
                    seriesItems = t.items.toMutableList()
                    // A new player wrapper is created for each successful load and bound to the
                    // stage view before the background is applied.
                    exoWrapper = AnimatedExoWrapper()
                    exoWrapper?.setPlayerView(binding?.stageExoview)
                    // Tablets use fullScreenBackground and phones fullscreenBackgroundMobile; with
                    // no context the value is null and the fallback below uses
                    // fullScreenBackground.
                    val bgUrl = context?.let { ctx ->
                        if (DeviceUtils.isTablet(ctx)) characterItem?.fullScreenBackground
                        else characterItem?.fullscreenBackgroundMobile
                    }
                    // True only on a phone whose character has hasFullscreenBackgroundMobile set;
                    // a tablet or a missing context gives false.
                    val isMobileFullscreen = context?.let { ctx ->
                        !DeviceUtils.isTablet(ctx) && characterItem?.hasFullscreenBackgroundMobile == true
                    } == true

                    applyPageBackground(
                        pageConfig,
                        scrollableBackground,
                        bgUrl
                            ?: characterItem?.fullScreenBackground,
                        characterItem?.repeatingBackground,
                        null,
                        null,
                        null,
                        true,
                        isMobileFullscreen,
                        frescoBackground,
                        logoCharactersView,
                        exoWrapper
                    )

                    // The favorite toggle, modules, slider, profile sync and padding are set up
                    // only after the series arrive, so a failed request leaves the page without
                    // them.
                    bindFavoriteState()
                    // Module configs are rewritten with the character id and the fetched series
                    // before loading; see buildModuleConfigs.
                    modularPageView?.loadModulesForUser(buildModuleConfigs(pageConfig.modules), userType)
                    loadSliderItems()
                    startProfileSync()
                    updateContentPadding()
                }

                // A failed series request shows a dialog whose button leaves the page, so no
                // half-built page stays open.
                override fun onError(e: Throwable) {
                    Log.e(
                        getLogTagName(),
                        "character = " + characterItem?.id + "; getSeriesByCharacter onError " + e
                    )
                    navigator?.showDialog(
                        AlertDialogPreDefined.getFailedToOpenCharacterPageDialog(
                            e.message,
                            object : BaseButtonDialog.ButtonClickListener {
                                override fun onClick(dialog: BaseButtonDialog?) {
                                    navigator?.popBackStack()
                                }
                            }
                        )
                    )
                }
            })
    }

    /**
     * Chooses the same background URL and phone fullscreen flag as displayPage, so both paths draw
     * the same background for a character.
     */
    override fun setPageBackground(pageConfig: PageConfig?, backgroundView: ScrollablePatternWithStageAreaView?, frescoView: SimpleDraweeView?, characterAndLogoFrescoView: CharactersAndLogoWebpView?, animatedExoWrapper: AnimatedExoWrapper?, isCharacterPage: Boolean) {
        // A missing page background color falls back to 0, a fully transparent color int.
        binding?.modularPage?.setBackgroundColor(pageConfig?.layoutConfig?.pageBackgroundColor ?: 0)
        val bgUrl = context?.let { ctx ->
            if (DeviceUtils.isTablet(ctx)) characterItem?.fullScreenBackground
            else characterItem?.fullscreenBackgroundMobile
        }
        val isMobileFullscreen = context?.let { ctx ->
            !DeviceUtils.isTablet(ctx) && characterItem?.hasFullscreenBackgroundMobile == true
        } == true

        super.applyPageBackground(
            pageConfig,
            backgroundView,
            bgUrl
                ?: characterItem?.fullScreenBackground,
            characterItem?.repeatingBackground,
            null,
            null,
            null,
            true,
            isMobileFullscreen,
            frescoView,
            characterAndLogoFrescoView,
            animatedExoWrapper
        )
    }

    /**
     * Feeds the character's slider images into the page's image slider module; if several slider
     * modules exist, findLast picks the last one.
     */
    private fun loadSliderItems() {
        val sliderModule = pageConfig?.modules?.findLast { moduleConfig ->
            moduleConfig.type == ModuleType.ImageSlider
        } ?: return

        context?.let { ctx ->
            val iconUrls =
                if (DeviceUtils.isTablet(ctx)) characterItem?.sliderItemTablet
                else characterItem?.sliderItemMobile

            // Returns from loadSliderItems, so with no images for this device class the slider
            // module keeps its old data.
            if (iconUrls.isNullOrEmpty()) return

            // All image URLs go into a single ImageSliderItem, so the module receives a list of
            // exactly one element.
            modularPageView?.updateModuleData(sliderModule, arrayListOf(ImageSliderItem(iconUrls, sliderModule)))
        }
    }

    private fun startProfileSync() {
        // Ends any sync still running so repeated page loads never run two syncs at once.
        profileSyncDisposable?.dispose()
        // Errors are only logged; the page does not depend on the outcome of the sync.
        profileSyncDisposable = brileroProfileManager?.startProfileSync()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { Log.d(logTag, "startProfileSync - onComplete") },
                { Log.e(logTag, "startProfileSync - onError: $it") }
            )
    }

    /**
     * Moves the four background layers by the same delta the module list scrolls; for example dy =
     * 40 moves each layer up by 40 px.
     */
    private fun initScrollableBackground() {
        scrollListener =
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    binding?.let {
                        it.scrollableBackgroundView.scrollBy(dx, dy)
                        // When the list reports it is back at the top, each layer is reset to
                        // offset 0, so the layers line up with the list again at the start.
                        if (BackgroundUtils.isScrollingReachedTop(recyclerView))
                            it.scrollableBackgroundView.resetScroll()

                        it.frescoBackgroundView.scrollBy(dx, dy)
                        if (BackgroundUtils.isScrollingReachedTop(recyclerView))
                            it.frescoBackgroundView.scrollY = 0

                        it.stageExoview.scrollBy(dx, dy)
                        if (BackgroundUtils.isScrollingReachedTop(recyclerView))
                            it.stageExoview.scrollY = 0

                        it.logoCharactersFrescoView.scrollBy(dx, dy)
                        if (BackgroundUtils.isScrollingReachedTop(recyclerView))
                            it.logoCharactersFrescoView.scrollY = 0
                    }
                }
            }
        binding?.modularPage?.addOnScrollListener(scrollListener!!)
    }

    /**
     * Can be called twice in a row: the field is nulled after removal, so the second call returns
     * at once.
     */
    private fun detachScrollListener() {
        scrollListener ?: return
        binding?.modularPage?.removeOnScrollListener(scrollListener!!)
        scrollListener = null
    }

    /**
     * Layout and visibility are set before subscribing, so the toggle is sized and shown before
     * the first favorite state arrives.
     */
    private fun bindFavoriteState() {
        updateFavoriteLayoutParams()
        binding?.characterDetailsFavIv?.visibility = View.VISIBLE
        binding?.characterDetailsFavContainerIv?.visibility = View.VISIBLE
        setFavoriteAnimation()
        brileroProfileManager
            ?.isFavoriteCharacterObservable(characterItem?.id ?: "")
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    // Only the newest subscription is kept, so calling bindFavoriteState again
                    // does not leave an older observer running.
                    favoriteDisposable?.dispose()
                    favoriteDisposable = d
                }

                override fun onNext(isFav: Boolean) {
                    // Local toggle state captured by the click listener; each emission replaces
                    // the listener, so a new stored value resets it.
                    var isActive = isFav

                    applyFavoriteIcons(isFav)
                    applyFavoriteAccessibility(
                        binding?.characterDetailsFavContainerCl,
                        isFav
                    )

                    // The local flag is flipped before the database call, so the label and the
                    // tracked state change at once, before the add or remove succeeds.
                    binding?.characterDetailsFavContainerCl?.setOnClickListener {
                        isActive = !isActive
                        applyFavoriteAccessibility(binding?.characterDetailsFavContainerCl, isActive)
                        if (isActive)
                            // The argument picks the icon shown after success: true for the active
                            // icon when adding, false for the inactive one when removing.
                            addToFavorites(true)
                        else
                            removeFromFavorites(false)

                        analyticsLogHandler?.logCharacterInteraction(
                            characterItem,
                            isActive,
                            isSettingsPage = false,
                            isFavouriteButton = true,
                            isOpenCharacterDetailPageFromFavoritesPage = openedFromFavorites
                        )

                        val navigator = Components.get(Navigator::class.java)
                        navigator?.applyCurrentContentType()

                        // Disables the button for 300 ms after a tap so that fast double taps
                        // cannot start two favorite changes at once.
                        binding?.characterDetailsFavContainerCl?.isEnabled = false
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                binding?.characterDetailsFavContainerCl?.isEnabled = true
                            },
                            300
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    Log.e(logTag, "isFavoriteObservable error: ${e.message}")
                }

                override fun onComplete() {}
            })
    }

    private fun setFavoriteAnimation() {
        binding?.characterDetailsFavLav?.apply {
            setFailureListener { Log.e(logTag, it.message.toString()) }
            // A missing config or flag falls back to the Brilero animation.
            when (Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig) {
                true -> setAnimation(R.raw.favorite_toggolino_confetti)
                else -> setAnimation(R.raw.favorite_brilero_confetti)
            }
        }
    }

    /**
     * Swaps the container drawable at once but crossfades the icon from its current drawable;
     * nothing happens while the fragment is not attached to an activity.
     */
    private fun applyFavoriteIcons(isFavActive: Boolean) {
        val iconRes = getFavoriteIconRes(isFavActive)
        val containerRes = getFavoriteContainerRes(isFavActive)
        activity?.let { activity ->
            binding?.characterDetailsFavContainerIv?.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    containerRes
                )
            )
            UiUtils.crossfadeDrawable(
                binding?.characterDetailsFavIv,
                ContextCompat.getDrawable(activity, iconRes),
                binding?.characterDetailsFavIv?.drawable
            )
        }
    }

    /**
     * A missing config or flag selects the Brilero drawables.
     */
    private fun getFavoriteIconRes(isFavActive: Boolean) =
        if (Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig == true) {
            if (isFavActive) R.drawable.character_details_toggolino_fav_active
            else R.drawable.character_details_toggolino_fav_inactive
        } else {
            if (isFavActive) R.drawable.character_details_brilero_fav_active
            else R.drawable.character_details_brilero_fav_inactive
        }

    /**
     * Follows the same two-flag choice as getFavoriteIconRes, but for the container background
     * drawable.
     */
    private fun getFavoriteContainerRes(isFavActive: Boolean) =
        if (Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig == true) {
            if (isFavActive) R.drawable.character_details_toggolino_fav_active_container
            else R.drawable.character_details_toggolino_fav_inactive_container
        } else {
            if (isFavActive) R.drawable.character_details_brilero_fav_active_container
            else R.drawable.character_details_brilero_fav_inactive_container
        }

    /**
     * Sizes the favorite container and image for the configured variant, and gives the container
     * its top margin from a dimension while copying its other margins from the image's params.
     */
    private fun updateFavoriteLayoutParams() {
        try {
            // These casts throw if a view is missing or its params are of another type; the catch
            // below then logs it and leaves the layout as it was.
            val favImageLayoutParam = binding?.characterDetailsFavContainerIv?.layoutParams as ConstraintLayout.LayoutParams
            val favContainerLayoutParam = binding?.characterDetailsFavContainerCl?.layoutParams as RelativeLayout.LayoutParams

            favContainerLayoutParam.apply {
                if (Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig == true) {
                    // Container and image get the same height and width, so the image fills its
                    // container.
                    height = resources.getDimensionPixelSize(R.dimen.character_details_toggolino_favourite_container_height)
                    width = resources.getDimensionPixelSize(R.dimen.character_details_toggolino_favourite_container_width)
                    setMargins(
                        favImageLayoutParam.leftMargin,
                        resources.getDimensionPixelSize(R.dimen.character_details_toggolino_favourite_image_margin_top),
                        favImageLayoutParam.rightMargin,
                        favImageLayoutParam.bottomMargin
                    )
                    favImageLayoutParam.apply {
                        height = resources.getDimensionPixelSize(R.dimen.character_details_toggolino_favourite_container_height)
                        width = resources.getDimensionPixelSize(R.dimen.character_details_toggolino_favourite_container_width)
                    }
                } else {
                    height = resources.getDimensionPixelSize(R.dimen.character_details_brilero_favourite_container_height)
                    width = resources.getDimensionPixelSize(R.dimen.character_details_brilero_favourite_container_width)
                    setMargins(
                        favImageLayoutParam.leftMargin,
                        resources.getDimensionPixelSize(R.dimen.character_details_brilero_favourite_image_margin_top),
                        favImageLayoutParam.rightMargin,
                        favImageLayoutParam.bottomMargin
                    )
                    favImageLayoutParam.apply {
                        height = resources.getDimensionPixelSize(R.dimen.character_details_brilero_favourite_container_height)
                        width = resources.getDimensionPixelSize(R.dimen.character_details_brilero_favourite_container_width)
                    }
                }
            }

            // The params are assigned back so that the views take up the changed size and margins.
            binding?.characterDetailsFavContainerCl?.layoutParams = favContainerLayoutParam
            binding?.characterDetailsFavContainerIv?.layoutParams = favImageLayoutParam
        } catch (e: Exception) {
            Log.e(logTag, e)
        }
    }

    /**
     * Converts each config to its proper subclass and ties it to the character; null entries and
     * failed conversions are dropped, so the result can be shorter than the input.
     */
    fun buildModuleConfigs(moduleConfigs: List<ModuleConfig?>?) =
        mutableListOf<ModuleConfig>().apply {
            // Counts how many "id" filters have been filled, so each one takes the next series in
            // order.
            var index = 0
            moduleConfigs?.forEach { moduleConfig ->
                val properModuleConfig = moduleConfig?.let { ModuleConfigUtils.getProperModuleConfigSubclass(it) }
                properModuleConfig?.parentId = characterItem?.id

                properModuleConfig?.dataSourceConfig?.params?.let { params ->
                    if (params.isReplaceableFilter("character_id"))
                        // Modules filtered by "character_id" are pointed at this character.
                        properModuleConfig.setFilterId(characterItem?.id)
                    // "id" filters take series in order: with 3 such modules and 2 series, the
                    // first two get series 0 and 1 as title and filter id, and the third keeps its
                    // original config.
                    if (params.isReplaceableFilter("id") && index < seriesItems.size) {
                        properModuleConfig.apply {
                            title = seriesItems[index].title
                            setFilterId(seriesItems[index].contentId)
                        }

                        index += 1
                    }
                }

                properModuleConfig?.let(::add)
            }
        }

    /**
     * On success the confetti animation plays and the icon scales down to 150 ms and back up over
     * 150 ms into the active icon; a failure is only logged and the icon stays as it was.
     */
    private fun addToFavorites(isFav: Boolean) {
        brileroProfileManager?.addCharacterToFavorites(characterItem?.id ?: "", object : DBActionListener {
            override fun onSuccess() {
                binding?.characterDetailsFavLav?.playAnimation()
                val iconRes = getFavoriteIconRes(isFav)
                val favIcon = binding?.characterDetailsFavIv
                context?.let {
                    AnimationUtils.scaleDownAndUpImageView(
                        imageView = favIcon,
                        drawableEnd = ContextCompat.getDrawable(
                            it,
                            iconRes
                        ),
                        scaleDownDuration = 150,
                        scaleUpDuration = 150
                    )
                }
            }

            override fun onFailed() {
                Log.e(logTag, "Failed to add character to favourites!")
            }
        })
    }

    /**
     * On success the icon scales into the inactive icon with no confetti; a failure is only
     * logged.
     */
    private fun removeFromFavorites(isFav: Boolean) {
        brileroProfileManager?.removeCharacterFromFavorites(characterItem?.id ?: "", object : DBActionListener {
            override fun onSuccess() {
                val favIcon = binding?.characterDetailsFavIv
                val iconRes = getFavoriteIconRes(isFav)
                context?.let {
                    AnimationUtils.scaleDownAndUpImageView(
                        imageView = favIcon,
                        drawableEnd = ContextCompat.getDrawable(
                            it,
                            iconRes
                        ),
                        scaleDownDuration = 150,
                        scaleUpDuration = 150
                    )
                }
            }

            override fun onFailed() {
                Log.e(logTag, "Failed to remove character from favourites!")
            }
        })
    }

    /**
     * Sends the page tracking event with the current favorite state; the flag tells whether the
     * page is really closing or only reporting that it is ready.
     */
    private fun trackPageExit(isCharacterPageReallyClosed: Boolean) {
        characterItem?.id?.let { characterId ->
            analyticsLogHandler?.apply {
                setIsLastCharacterFavorited(brileroProfileManager?.isFavorite(characterId))
                handleCharacterDetailPageTracking(
                    this@CharacterDetailPageFragment.characterItem ?: return,
                    brileroProfileManager?.isFavorite(characterId) == true,
                    isCharacterPageReallyClosed
                )
            }
        }
    }

    /**
     * The label names the action a tap would do: a favorite gets the remove label and a
     * non-favorite the add label.
     */
    private fun applyFavoriteAccessibility(container: View?, isFav: Boolean) {
        val label =
            if (isFav) Components.get(Config::class.java)?.accessibilityConfig?.favoriteButtonRemove
            else Components.get(Config::class.java)?.accessibilityConfig?.favoriteButtonAdd
        AccessibilityTextProvider.applyAccessibilityText(container, label)
    }

    companion object {
        /**
         * canonicalName may be null, which is why getLogTagName returns String?.
         */
        private val logTag = CharacterDetailPageFragment::class.java.canonicalName
        /**
         * Shared by every instance and overwritten by each newInstance call. The favorite
         * observer and the add and remove calls read the id from characterItem instead.
         * Reading it before any newInstance call throws.
         */
        private lateinit var characterId: String

        fun getLogTagName(): String? {
            return logTag
        }

        /**
         * These factories back the LazyComponentDelegate properties and return null when the
         * component is not registered.
         */
        private fun createAnalyticsLogHandler(): AnalyticsLogHandler? {
            return Components.get(AnalyticsLogHandler::class.java)
        }

        private fun createContentHandler(): ContentHandler? {
            return Components.get(ContentHandler::class.java)
        }

        private fun createBrileroProfileManager(): BrileroProfileManager? {
            return Components.get(BrileroProfileManager::class.java)
        }

        /**
         * Builds the fragment and its arguments; the argument keys must match the ones read in
         * onCreate ("character", "OPENED_FROM_DEEPLINK" and the favorites-page flag).
         */
        fun newInstance(characterItem: CharacterItem, openedFromDeeplink: Boolean, userType: UserType, isOpenCharacterDetailPageFromFavoritesPage:Boolean): CharacterDetailPageFragment {
            val appConfig = Components.get(AppConfig::class.java)
            val fragment = CharacterDetailPageFragment()
            val contentConfig = Components.get(ContentConfig::class.java)
            // A character without an id is stored as an empty string, so the lateinit field is
            // always set after this call.
            characterId = characterItem.id ?: ""
            val arguments = Bundle()

            // A mapping entry for the character id selects a custom detail page; if there is none,
            // the default "character_main_page" is used.
            val detailPageId = getMappingPageID(
                pageMapping = appConfig?.detailPageMapping,
                id = characterItem.id ?: ""
            )
            val pageConfig =
                if (!detailPageId.isNullOrEmpty()) {
                    Log.d(getLogTagName(), "Opening custom property detail page: $detailPageId")
                    contentConfig?.getPageById(detailPageId)
                }
                else {
                    Log.d(getLogTagName(), "Opening default property detail page")
                    contentConfig?.getPageById("character_main_page")
                }

            // The user type is stored by its enum name, so it must be turned back into the enum by
            // name.
            arguments.putString("USER_TYPE", userType.name)

            // The page config is put into the arguments only if it is published for this user type
            // and playback state; otherwise no "PAGE_CONFIG" key is written.
            if (
                resolvePublishing(
                    pageConfig?.published,
                    Components.get(Navigator::class.java)?.isBackgroundPlayback() == true,
                    userType
                )
            ) arguments.putParcelable("PAGE_CONFIG", pageConfig)

            Log.d(getLogTagName(), "page loading with id = " + pageConfig?.id)
            arguments.putParcelable("character", characterItem)
            Log.d(getLogTagName(), "character loading with name = " + characterItem.name)
            arguments.putBoolean("OPENED_FROM_DEEPLINK", openedFromDeeplink)
            arguments.putBoolean("is_open_character_detail_page_from_favorites_page", isOpenCharacterDetailPageFromFavoritesPage)

            fragment.arguments = arguments
            return fragment
        }
    }
}
