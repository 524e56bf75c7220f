/*
 * Shows an audio world detail page on top of the modular navigation fragment. newInstance stores
 * the user type and bottom menu item in the arguments, and stores the page config only when
 * publishing resolves. With a config, applyPageConfig fetches the audio world index on an IO
 * thread; on the main thread it uses the first item to set the legal line, background layers and
 * image slider, and it loads the modules for the user. A scroll listener, added in onResume and
 * removed in onPause, moves the background views along with the module list. Page analytics are
 * reset in onCreate and fired when the page reports it is ready, on navigation back here, and in
 * onDestroy if loading never finished.
 */
package de.brilero.vod.ui.details.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.brilero.de.data3ready.generic.model.ImageSliderItem
import de.brilero.de.data3ready.generic.resolver.resolvePublishing
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuItem
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleType
import de.brilero.vod.api.config.model.page.PageConfig
import de.brilero.vod.api.config.model.page.TopNavigationItem
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.AudioWorldItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.vod.ContentHandler
import de.brilero.vod.ui.animated.AnimatedExoWrapper
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.generic.dialog.BaseButtonDialog
import de.brilero.vod.ui.modular.fragment.ModularNavigationFragment
import de.brilero.vod.ui.modular.view.ModularPageView
import de.brilero.vod.ui.utils.BackgroundUtils
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AudioWorldDetailPageFragment : ModularNavigationFragment() {

    companion object {
        fun getTag(): String? = CLASS_NAME
        private val CLASS_NAME: String? = AudioWorldDetailPageFragment::class.java.canonicalName

        fun newInstance(
            pageConfig: PageConfig?,
            userType: UserType,
            bottomMenuItem: BottomMenuItem?
        ): AudioWorldDetailPageFragment {

            val fragment = AudioWorldDetailPageFragment()
            val args = Bundle()

            args.putString("USER_TYPE", userType.name)
            args.putParcelable("bottom_menu_item", bottomMenuItem)

            // PAGE_CONFIG is put into the arguments only when resolvePublishing allows it for this
            // user type and background playback state; otherwise the key is absent.
            if (resolvePublishing(
                    pageConfig?.published,
                    Components.get(Navigator::class.java).isBackgroundPlayback(),
                    userType
                )
            ) {
                args.putParcelable("PAGE_CONFIG", pageConfig)
            }

            Log.d(getTag(), "page loading with id = " + pageConfig?.id);

            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Set in onSubscribe to the audio world index subscription, so onDestroy can dispose it.
     */
    var disposable: Disposable? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var audioWorldItem: AudioWorldItem? = null
    val analyticsLogHandler: AnalyticsLogHandler? = Components.get(AnalyticsLogHandler::class.java)

    private fun attachScrollListener() {
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Every background layer is scrolled by the same dx/dy as the list, so the layers
                // move together with the content.
                binding?.let { binding ->
                    binding.scrollableBackgroundView.scrollBy(dx, dy)
                    // Once the list is back at its top, each layer's offset snaps to zero, so a
                    // gap between the summed deltas and the real list position does not remain.
                    if (BackgroundUtils.isScrollingReachedTop(recyclerView)) {
                        binding.scrollableBackgroundView.resetScroll()
                    }

                    binding.frescoBackgroundView.scrollBy(dx, dy)
                    if (BackgroundUtils.isScrollingReachedTop(recyclerView)) {
                        binding.frescoBackgroundView.scrollY = 0
                    }

                    binding.stageExoview.scrollBy(dx, dy)
                    if (BackgroundUtils.isScrollingReachedTop(recyclerView)) {
                        binding.stageExoview.scrollY = 0
                    }

                    binding.logoCharactersFrescoView.scrollBy(dx, dy)
                    if (BackgroundUtils.isScrollingReachedTop(recyclerView)) {
                        binding.logoCharactersFrescoView.scrollY = 0
                    }
                }
            }
        }
        // The listener is added in onResume and removed in onPause. Each attach replaces
        // scrollListener, so a missed detach would leave the old listener registered.
        binding?.modularPage?.addOnScrollListener(scrollListener!!)
    }

    private fun detachScrollListener() {
        // Makes detach a no-op when no listener is attached, so scrollListener!! below cannot
        // fail.
        if (scrollListener == null) {
            return
        }
        binding?.modularPage?.removeOnScrollListener(scrollListener!!)
        scrollListener = null
    }

    private fun addImageSlider() {
        // findLast takes the last ImageSlider module if the page has several; with none, nothing
        // is filled.
        val imageSliderIndex: ModuleConfig? =
            pageConfig?.modules?.findLast { c -> c.type == ModuleType.ImageSlider }

        val context = context
        if (imageSliderIndex != null && context != null) {

            var images: List<String>? = null
            // Tablets get the tablet image list and other devices the mobile list; a null or empty
            // list leaves the module as it is.
            if (DeviceUtils.isTablet(context)) {
                images = audioWorldItem?.sliderItemTablet
            } else {
                images = audioWorldItem?.sliderItemMobile
            }

            if (images != null && !images.isEmpty()) {
                // All images go into a single ImageSliderItem, passed as the module's only data
                // entry.
                modularPageView?.updateModuleData(
                    imageSliderIndex,
                    arrayListOf(ImageSliderItem(images, imageSliderIndex))
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracking state is cleared before super.onCreate, so this page starts out untracked.
        analyticsLogHandler?.isAudioWorldPageTracked = false
        analyticsLogHandler?.resetAssetFindingMethod()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // If the modular page never finished loading, the page is tracked here with true. Loads
        // that did finish are tracked through onPageReadyToTrack instead.
        if (modularPageView != null && !modularPageView!!.pageLoadFinished) {
            analyticsLogHandler?.handleAudioWorldPageTracking(audioWorldItem, true)
        }
        RxUtils.disposeSilently(disposable)
    }

    override fun onPause() {
        detachScrollListener()
        super.onPause()
    }

    override fun onResume() {
        analyticsLogHandler?.currentPage = AnalyticsLogHandler.CurrentPage.AUDIO_WORLD_DETAIL_FRAGMENT_PAGE
        attachScrollListener()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the modular page reports it can be tracked, the page is tracked with false for the
        // current audioWorldItem, which may still be null.
        modularPageView?.setCanTrackPageListener(object : ModularPageView.CanTrackPageListener {
            override fun onPageReadyToTrack() {
                this@AudioWorldDetailPageFragment.analyticsLogHandler?.handleAudioWorldPageTracking(
                    audioWorldItem,
                    false
                )
            }

        })
    }

    override fun applyNavigation() {
        super.applyNavigation()
        analyticsLogHandler?.apply {
            currentPage = AnalyticsLogHandler.CurrentPage.AUDIO_WORLD_DETAIL_FRAGMENT_PAGE
            setBackNavigationTrack(true)
            // Keeps "Detail Page: Close" as the finding method; any other value becomes "Back
            // Button", since reaching applyNavigation here is treated as back navigation.
            if (pageFindingMethod != "Detail Page: Close") pageFindingMethod = "Back Button"
            handleAudioWorldPageTracking(audioWorldItem, false)
        }
    }

    override fun showPageForMenuItem(menuItem: TopNavigationItem?) {
        super.showPageForMenuItem(menuItem)
        this.updateContentPadding()
    }

    override fun applyPageConfig(pageConfig: PageConfig?) {
        // A null config, for example one left out by newInstance, pops this page and shows the
        // error page.
        if (pageConfig == null) {
            navigator?.popBackStack()
            navigator?.showErrorPage();
        } else {
            val contentHandler = Components.get(ContentHandler::class.java)
            // Fetched on the IO scheduler and delivered on the main thread, because the callbacks
            // change views.
            contentHandler?.audioWorldIndex
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : SingleObserver<List<AudioWorldItem>> {
                    override fun onSuccess(audioWorldItems: List<AudioWorldItem>) {
                        // Only the first item is used. An empty list skips the legal line and
                        // background, but the modules are still loaded below.
                        if(audioWorldItems.isNotEmpty()) {
                            audioWorldItem = audioWorldItems.first()
                            // The let runs even for null, so a null or empty legal line removes
                            // the module and any other text updates it.
                            audioWorldItem?.legalLine.let {
                                if (it != null) {
                                    if (it.isEmpty()) {
                                        removeLegalLineModule()
                                    } else {
                                        updateLegalLine(it)
                                    }
                                } else {
                                    removeLegalLineModule()
                                }
                            }

                            // A new AnimatedExoWrapper is bound to stageExoview on each success
                            // and handed to applyPageBackground.
                            exoWrapper = AnimatedExoWrapper()
                            exoWrapper?.setPlayerView(binding?.stageExoview)

                            applyPageBackground(
                                pageConfig,
                                binding?.scrollableBackgroundView,
                                audioWorldItem?.imageExtended?.fullscreenBackground?.url,
                                audioWorldItem?.images?.repeatingBackground,
                                audioWorldItem?.images?.propertyLogo,
                                audioWorldItem?.images?.characterCutOutLeft,
                                audioWorldItem?.images?.characterCutOutRight,
                                isCharacterPage = true,
                                isMobileImage = false,
                                frescoView = binding?.frescoBackgroundView,
                                charactersAndLogoWebpView = binding?.logoCharactersFrescoView,
                                animatedExoWrapper = exoWrapper
                            )
                        }

                        // Modules load after the background. addImageSlider runs last, so it
                        // updates the modules that were just loaded.
                        modularPageView?.loadModulesForUser(pageConfig?.modules, userType)
                        updateContentPadding()

                        addImageSlider()
                    }

                    override fun onError(e: Throwable) {
                        Log.e(AudioWorldDetailPageFragment.getTag(), "getAudioWorldIndex $e");
                        // On failure the error message is shown in a dialog, and its button pops
                        // this page.
                        navigator?.showDialog(
                            AlertDialogPreDefined.getFailedToOpenAudioWorldPageDialog(e.message, object : BaseButtonDialog.ButtonClickListener {
                                override fun onClick(dialog: BaseButtonDialog?) {
                                    navigator?.popBackStack()
                                }
                            })
                        )
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }
                })
        }
    }
}
