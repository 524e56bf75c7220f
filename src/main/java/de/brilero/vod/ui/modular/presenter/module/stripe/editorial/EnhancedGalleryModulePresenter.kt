/*
 * Presents an enhanced gallery: a horizontal, page-snapping carousel of gallery cards with
 * pagination dots, optional timed auto-scroll and swipe analytics. On each bind the ViewHolder
 * first tears down the listeners, the page observer and the timer from any earlier bind. It then
 * sets up an endless adapter that starts mid-list, dot tracking, and auto-scroll when the module
 * gives a positive interval. A drag stops the timer and reports the page-finding method, and
 * returning to idle restarts the timer if one was configured. The presenter also replaces the
 * first item decoration with an offset chosen by the module's position in the parent adapter.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.editorial

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import de.brilero.de.data3ready.generic.model.EnhancedGalleryModuleItemImpl
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.EnhancedGalleryBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.adapter.ItemBridgeAdapter
import de.brilero.vod.ui.generic.decorator.VerticalOffsetDecoration
import de.brilero.vod.ui.generic.presenter.ClassPresenterSelector
import de.brilero.vod.ui.generic.presenter.PresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.presenter.card.brandworld.EnhancedGalleryModuleCardPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class EnhancedGalleryModulePresenter(
    context: Context,
    dataSourceLoader: DataSourceLoader
) : BaseEditorialModulePresenter<EnhancedGalleryModulePresenter.ViewHolder>(
    context,
    dataSourceLoader
) {
    private val presenterSelector = ClassPresenterSelector()
        .addPresenter(EnhancedGalleryModuleItemImpl::class.java, EnhancedGalleryModuleCardPresenter(context))
    /**
     * Looked up once when the presenter is created; if it is null, reportPageFindingMethod
     * silently skips reporting.
     */
    private val analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)


    /**
     * PagerSnapHelper settles each fling or auto-scroll on exactly one card, which keeps positions
     * aligned with whole pages.
     */
    override fun createSnapHelper(): SnapHelper = PagerSnapHelper()

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val binding = EnhancedGalleryBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun createPresenterSelector(moduleConfig: ModuleConfig?): PresenterSelector {
        return presenterSelector
    }

    override fun bindViewHolder(vh: ViewHolder?, moduleConfig: ModuleConfig?, adapterPosition: Int) {
        super.bindViewHolder(vh, moduleConfig, adapterPosition)
        vh?.bind(moduleConfig)
        // indexOf gives -1 when the config is not in the parent items, and the chain yields null
        // when the loader or adapter is missing. Both differ from 0, so they fall to the regular
        // spacing branch.
        val insertPosition = this.dataSourceLoader
            ?.parentAdapter?.items?.indexOf(moduleConfig)

        //at position 0 a dedicated top offset is used instead of the regular item spacing
        val itemSpacing = if (insertPosition != 0) Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig?.let { isToggolino ->
            when (isToggolino) {
                // Examples: a module at index 0 uses enhanced_gallery_neg_top. At index 3 with a
                // Toggolino config it uses the Toggolino gallery spacing. At index 3 with no
                // Config registered it uses stripe_item_spacing.
                true -> R.dimen.stripe_item_spacing_toggolino_gallery
                else -> R.dimen.stripe_item_spacing
            }
        } ?: R.dimen.stripe_item_spacing
        else R.dimen.enhanced_gallery_neg_top
        // Removing index 0 before adding keeps rebinds from stacking offsets. This requires at
        // least one decoration to be present already.
        vh?.recyclerView
            ?.removeItemDecorationAt(0)
        //replace the first item decoration with one using the spacing computed above
        context?.let { context ->
            vh?.recyclerView?.addItemDecoration(
                VerticalOffsetDecoration(context, itemSpacing)
            )
        }
    }
    inner class ViewHolder(enhancedGalleryBinding: EnhancedGalleryBinding) :
        BaseEditorialModulePresenter.ViewHolder(enhancedGalleryBinding.root) {
        val binding = enhancedGalleryBinding
        private var autoScrollListener: AutoScrollListener? = null
        private var scrollListener: ScrollListener? = null
        /**
         * True while the timer subscription is live. The idle handler restarts the timer only when
         * this is false.
         */
        private var autoScrolling = false
        /**
         * Auto-scroll interval in seconds, taken from the module. 0 means auto-scroll is disabled
         * and stops the idle handler from restarting the timer.
         */
        private var autoScrollDelay: Long = 0
        private var disposable: Disposable? = null
        /**
         * Kept so the exact observer instance can be detached from the dots' LiveData on rebind or
         * detach.
         */
        private var previousPageObserver: Observer<Int>? = null
        private var titleId: String? = null

        private fun stopAutoScroll() {
            disposable?.dispose()
            autoScrolling = false
        }

        /**
         * Also called at the start of bind, so a recycled holder never keeps listeners, an
         * observer or a running timer from the module it showed before.
         */
        fun onViewDetachedWindow() {
            autoScrollListener?.let { binding.editorialStripeGrid.removeOnScrollListener(it) }
            scrollListener?.let { binding.editorialStripeGrid.removeOnScrollListener(it) }
            binding.paginationDots.resetPreviousPageObserver(previousPageObserver)
            stopAutoScroll()
        }

        fun bind(moduleConfig: ModuleConfig?) {
            onViewDetachedWindow()
            autoScrollDelay = 0
            titleId = moduleConfig?.titleId
            val defaultStyle = moduleConfig?.moduleStyle?.defaultStyle
            super.bindStyle(defaultStyle)
            observePageChanges(moduleConfig)
            // If the grid has no adapter yet, dots, infinite mode and auto-scroll are all skipped,
            // and only the drag/idle listener is attached.
            binding.editorialStripeGrid.adapter?.let { adapter ->
                val pageCount = adapter.itemCount
                // itemCount is read before setInfinite is called, and this value is used as the
                // page count for the dots and for the modulo in AutoScrollListener.
                binding.paginationDots.noOfPages = pageCount
                autoScrollListener = AutoScrollListener(pageCount)
                binding.editorialStripeGrid.addOnScrollListener(autoScrollListener!!)
                // A single page stays finite and never auto-scrolls.
                if (pageCount > 1) {
                    (binding.editorialStripeGrid.adapter as ItemBridgeAdapter).setInfinite(true)
                    // Example: with pageCount 3, Int.MAX_VALUE / 2 is 1073741823, which is already
                    // a multiple of 3. For 4 pages the start is 1073741820. Either start leaves
                    // remainder 0, so the dots begin on page 0.
                    binding.editorialStripeGrid.scrollToPosition(alignToMultiple(pageCount))
                    if (moduleConfig != null && moduleConfig.autoScrollInterval > 0) {
                        autoScrollDelay = moduleConfig.autoScrollInterval.toLong()
                        startAutoScroll(autoScrollDelay)
                    }
                }
            }
            scrollListener = ScrollListener()
            binding.editorialStripeGrid.addOnScrollListener(scrollListener!!)
        }

        private fun observePageChanges(moduleConfig: ModuleConfig?) {
            // The observer captures this config and is replaced on every bind, after bind has
            // removed the previous one.
            previousPageObserver = Observer { page ->
                logPageSwipe(moduleConfig, page)
            }
            // The navigator's activity is the lifecycle owner. Without an activity, no swipe
            // observer is registered and swipes are not logged.
            Components.get(Navigator::class.java)
                ?.activity
                ?.let { activity -> previousPageObserver?.let { binding.paginationDots.getPreviousDifferentPageLiveData().observe(activity, it) } }
        }

        /**
         * Disposing first guarantees only one timer. timer plus repeat emits once every interval
         * seconds, and each tick is handled on the main thread, where scrolling is allowed.
         */
        private fun startAutoScroll(interval: Long) {
            disposable?.dispose()
            autoScrolling = true
            disposable = Observable.timer(interval, TimeUnit.SECONDS)
                .repeat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { timerTick -> scrollToNextPage(timerTick)}
        }

        private fun scrollToNextPage(timerTick: Long?) {
            // findLastCompletelyVisibleItemPosition returns -1 while no card is fully on screen,
            // such as mid-scroll, and that tick is then skipped.
            val visibleItem = recyclerView.layoutManager.let { (it as LinearLayoutManager) }
                .findLastCompletelyVisibleItemPosition()
            if (visibleItem >= 0)
                binding.editorialStripeGrid.smoothScrollToPosition(visibleItem+1)
        }

        /**
         * With a null config nothing is logged. The analytics handler is looked up again on each
         * call rather than taken from the field.
         */
        private fun logPageSwipe(moduleConfig: ModuleConfig?, page: Int) {
            if (moduleConfig != null) {
                Log.i(TAG, "handlePreviousDifferentPageObserver: user image-swapped from position($page) with titleId: ${moduleConfig.titleId} with title: ${moduleConfig.title}")
                Components.get(AnalyticsLogHandler::class.java)?.logImageSliderClickEvent(moduleConfig)
            }
        }

        /**
         * Maps the endless adapter position onto a dot index. Example: with 3 pages, position
         * 1073741825 minus the start 1073741823 is 2, and 1073741825 % 3 is 2, so the third dot
         * lights.
         */
        private inner class AutoScrollListener(private val pageCount: Int) : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val position = layoutManager.findLastCompletelyVisibleItemPosition()
                // The pageCount > 1 check also avoids a modulo by zero for an empty adapter.
                if (pageCount > 1 && position >= 0) {
                    binding.paginationDots.setCurrentPage(position % pageCount)
                }
            }
        }

        private inner class ScrollListener : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // A user drag cancels the timer so auto-scroll does not fight the gesture, and
                    // the dots are told a page change is pending.
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        stopAutoScroll()
                        binding.paginationDots.markPageChangePending()
                        reportPageFindingMethod()
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {}
                    // The timer restarts only if an interval was configured and it is not already
                    // running. An auto-scroll that settles here leaves autoScrolling true, so it
                    // does not start a second timer.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (autoScrollDelay != 0L &&
                            !autoScrolling) {
                            startAutoScroll(autoScrollDelay)
                        }

                    }
                }
            }

            private fun reportPageFindingMethod() {
                titleId?.let {
                    analyticsLogHandler?.setEnhancedGalleryPageFindingMethod(it)
                }
            }
        }
    }

    /**
     * Lets the holder remove its scroll listeners and page observer and dispose the timer once its
     * view leaves the window.
     */
    override fun onViewDetachedWindow(vh: ViewHolder?) {
        super.onViewDetachedWindow(vh)
        vh?.onViewDetachedWindow()
    }

    /**
     * Always horizontal, replacing the base tablet-grid and phone-vertical choice so the carousel
     * can page sideways.
     */
    override fun createLayoutManager(recyclerView: RecyclerView): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    private companion object {
        val TAG: String = EnhancedGalleryModulePresenter::class.java.simpleName
    }
}
