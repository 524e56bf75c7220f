/*
 * Shows editorial image-text cards in a horizontal carousel that snaps one card at a time, with
 * pagination dots and optional timed auto-scroll. The outer presenter supplies the layout manager,
 * snap helper, spacing and card presenter selector, and it stores the bound ModuleConfig before
 * the ViewHolder applies the style. The ViewHolder's bindStyle first clears earlier listeners and
 * the timer. With more than one page it makes the adapter infinite and can start an Rx timer that
 * moves one card forward on the main thread. Dragging stops the timer, the idle state restarts it,
 * and detaching the view releases everything.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.editorial

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import de.brilero.de.data3ready.generic.model.BrandWorldImageTextModuleItemImpl
import de.brilero.de.data3ready.generic.model.ImageTextPortraitModuleItemImpl
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleStyle
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.EditorialStripeWithdotsBinding
import de.brilero.vod.ui.generic.adapter.ItemBridgeAdapter
import de.brilero.vod.ui.generic.decorator.HorizontalOffsetDecoration
import de.brilero.vod.ui.generic.decorator.VerticalOffsetDecoration
import de.brilero.vod.ui.generic.presenter.ClassPresenterSelector
import de.brilero.vod.ui.generic.presenter.PresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.presenter.card.brandworld.ImageTextModuleCardPresenter
import de.brilero.vod.ui.modular.presenter.card.brandworld.ImageTextPortraitModuleCardPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ImageTextModulePresenter(
    context: Context,
    dataSourceLoader: DataSourceLoader
) : BaseEditorialModulePresenter<ImageTextModulePresenter.ViewHolder>(context, dataSourceLoader) {

    private companion object {
        val TAG: String = ImageTextModulePresenter::class.java.simpleName
    }

    /**
     * Set in bindViewHolder before super is called, so the inner ViewHolder's bindStyle reads the
     * config currently being bound; it is shared by every ViewHolder of this presenter.
     */
    private var moduleConfig: ModuleConfig? = null
    /**
     * Picks the card presenter by item class: brand-world image-text items and portrait image-text
     * items each get their own card presenter, and this one selector is returned for every module
     * config.
     */
    private val presenterSelector =
        ClassPresenterSelector().addPresenter(
            BrandWorldImageTextModuleItemImpl::class.java,
            ImageTextModuleCardPresenter(context)
        )
            .addPresenter(
                ImageTextPortraitModuleItemImpl::class.java,
                ImageTextPortraitModuleCardPresenter(context)
            )
    /**
     * Looked up once per presenter and may be null; every analytics call below uses ?. and is
     * skipped in that case.
     */
    private var analyticsLogHandler: AnalyticsLogHandler? = Components.get(AnalyticsLogHandler::class.java)

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        // Returns null when there is no context; tablets get horizontal spacing from
        // stripe_item_spacing_0, other devices vertical spacing from stripe_item_spacing.
        return context?.let { context ->
            if (DeviceUtils.isTablet(context)) {
                HorizontalOffsetDecoration(context, R.dimen.stripe_item_spacing_0)
            } else {
                VerticalOffsetDecoration(context, R.dimen.stripe_item_spacing)
            }
        }
    }

    override fun createSnapHelper(): SnapHelper {
        // Settles the list on a single card after a fling, so each card behaves as one page for
        // the dots and the timer.
        return PagerSnapHelper()
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.editorial_stripe_withdots, parent, false)
        return ViewHolder(view)
    }

    override fun createPresenterSelector(moduleConfig: ModuleConfig?): PresenterSelector {
        return presenterSelector
    }

    override fun bindViewHolder(viewHolder: ViewHolder?, item: ModuleConfig?, position: Int) {
        // Must be stored before super.bindViewHolder and bindStyle, because bindStyle reads
        // moduleConfig for the title id and the pagination observer.
        moduleConfig = item

        super.bindViewHolder(viewHolder, item, position)

        viewHolder?.bindStyle(item?.moduleStyle?.defaultStyle)

        // Zeroes the left and right padding while keeping the current top and bottom padding.
        viewHolder?.itemView?.setPadding(0, viewHolder.itemView.paddingTop, 0, viewHolder.itemView.paddingBottom)
    }

    override fun onViewDetachedWindow(vh: ViewHolder?) {
        super.onViewDetachedWindow(vh)
        // Removes the scroll listeners, the pagination observer and the auto-scroll timer, so a
        // detached list is not scrolled by a timer that is still running.
        vh?.releaseListeners()
    }

    override fun createLayoutManager(rv: RecyclerView): RecyclerView.LayoutManager? {
        return LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    /**
     * Inner class so it can read the outer moduleConfig and analyticsLogHandler.
     */
    inner class ViewHolder(itemView: View) : BaseEditorialModulePresenter.ViewHolder(itemView) {
        private var titleView: TextView? = null
        val binding = EditorialStripeWithdotsBinding.bind(this.itemView)
        private val stripeGrid: RecyclerView = binding.editorialStripeGrid

        /**
         * Seconds between automatic page turns; 0 means auto-scroll is off, and the idle handler
         * restarts the timer only when this is non-zero.
         */
        private var autoScrollInterval = 0L
        /**
         * True while a timer subscription is running; this stops the idle state from starting a
         * second timer.
         */
        private var autoScrolling = false
        private var autoScrollListener: AutoScrollListener? = null
        private var scrollListener: ScrollListener? = null

        private var subscription: Disposable? = null

        /**
         * Kept so releaseListeners can hand the same observer back to the pagination dots.
         */
        private var previousDifferentPageObserver: Observer<Int>? = null

        private var moduleTitleId: String? = null

        override fun getTitleView(): TextView? {
            return titleView
        }

        override fun getRecyclerView(): RecyclerView {
            return stripeGrid
        }

        /**
         * Called from bindStyle before new listeners are added and on detach, so a rebound holder
         * never carries two sets of listeners or timers.
         */
        fun releaseListeners() {
            autoScrollListener?.let { binding.editorialStripeGrid.removeOnScrollListener(it) }
            scrollListener?.let { binding.editorialStripeGrid.removeOnScrollListener(it) }

            binding.paginationDots.resetPreviousPageObserver(previousDifferentPageObserver)

            cancelSubscription()
        }


        override fun bindStyle(defaultStyle: ModuleStyle?) {
            // Clears the previous binding's listeners and timer and resets the interval, so a
            // config without auto-scroll does not inherit the old one.
            releaseListeners()
            autoScrollInterval = 0
            super.bindStyle(defaultStyle)

            observePaginationDots(moduleConfig)
            moduleTitleId = moduleConfig?.titleId

            // Skipped when the list has no adapter; the item count read here is the page count
            // used for the dots and for the modulo in AutoScrollListener.
            binding.editorialStripeGrid.adapter?.itemCount?.let { pageCount ->
                binding.paginationDots.noOfPages = pageCount
                autoScrollListener = AutoScrollListener(pageCount)
                binding.editorialStripeGrid.addOnScrollListener(autoScrollListener!!)

                // With one page there is no infinite wrapping, no jump and no timer.
                if (pageCount > 1) {
                    (binding.editorialStripeGrid.adapter as ItemBridgeAdapter).setInfinite(true)
                    // Starts at the position alignToMultiple returns; AutoScrollListener maps any
                    // such position back to a page with modulo pageCount.
                    binding.editorialStripeGrid.scrollToPosition(alignToMultiple(pageCount))

                    // Example: an interval of 5 advances one card every 5 seconds, while 0 or a
                    // negative value leaves the stripe still.
                    if (defaultStyle != null && defaultStyle.autoScrollInterval > 0) {
                        this.autoScrollInterval = defaultStyle.autoScrollInterval.toLong()
                        startAutoScroll(defaultStyle.autoScrollInterval.toLong())
                    }
                }
            }

            // Added on every bind, whether or not an adapter exists.
            scrollListener = ScrollListener()
            binding.editorialStripeGrid.addOnScrollListener(scrollListener!!)
        }

        private fun startAutoScroll(interval: Long) {
            // Disposes any running timer first, so only one subscription drives scrolling.
            subscription?.dispose()
            autoScrolling = true

            // timer emits once after the interval and repeat resubscribes, giving one tick per
            // interval; ticks arrive on the main thread because scrollToNextPage touches views.
            subscription = Observable.timer(interval, TimeUnit.SECONDS)
                .repeat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::scrollToNextPage)
        }

        private fun cancelSubscription() {
            subscription?.dispose()
            autoScrolling = false
        }

        private fun scrollToNextPage(aLong: Long) {
            val layoutManager = getRecyclerView().layoutManager as LinearLayoutManager
            // Takes the last fully visible item as the current page; during a scroll where no item
            // is fully visible this is NO_POSITION (-1) and the tick does nothing.
            val previousPosition = layoutManager.findLastCompletelyVisibleItemPosition()

            if (previousPosition >= 0) {
                if (isPositionAutoScrollable(previousPosition)) {
                    // an expanded card keeps the current page
                } else {
                    // Example: if item 7 is the last fully visible one, the list smooth-scrolls to
                    // 8.
                    binding.editorialStripeGrid.smoothScrollToPosition(1 + previousPosition)
                }
            }
        }

        /**
         * Returns true only when the item is laid out, is wrapped by ItemBridgeAdapter, and is an
         * ImageTextModuleCardPresenter card in expanded state; portrait cards and positions off
         * screen give false.
         */
        private fun isPositionAutoScrollable(previousPosition: Int): Boolean {
            if (previousPosition != RecyclerView.NO_POSITION) {
                val viewHolder = getRecyclerView().findViewHolderForAdapterPosition(previousPosition)
                if (viewHolder is ItemBridgeAdapter.PresenterViewHolder) {
                    val presenterViewHolder = viewHolder.presenterViewHolder
                    if (presenterViewHolder is ImageTextModuleCardPresenter.ViewHolder) {
                        return presenterViewHolder.isExpandedState
                    }
                }
            }
            return false
        }
        /**
         * Pauses auto-scroll while the user drags and resumes it once scrolling stops.
         */
        private inner class ScrollListener : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                when (newState) {
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        Log.d(TAG, "SCROLL_SETTLING")
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        Log.d(TAG, "SCROLL_STATE_DRAGGING")
                        // Stops the timer so it does not move the list under the user's finger;
                        // autoScrolling becomes false, which lets IDLE restart the timer.
                        cancelSubscription()
                        binding.paginationDots.markPageChangePending()
                        // Records that the page was reached by swiping, keyed by the module
                        // titleId; skipped when the titleId or the handler is null.
                        reportFindingMethod()
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // Also reached after a timed smooth scroll, but autoScrolling is still
                        // true then, so the running timer is kept.
                        if (autoScrollInterval != 0L && !autoScrolling) {
                            startAutoScroll(autoScrollInterval)
                        }
                    }
                }

            }

            private fun reportFindingMethod() {
                moduleTitleId?.let { it ->
                    analyticsLogHandler?.setImageTextPageFindingMethod(it)
                }
            }

        }

        /**
         * Updates the pagination dots on every scroll, for drags and timed scrolls alike.
         */
        private inner class AutoScrollListener(private val pageCount: Int) : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val lm = recyclerView.layoutManager as LinearLayoutManager
                val visiblePosition = lm.findLastCompletelyVisibleItemPosition()

                if (pageCount > 1 && visiblePosition >= 0) {
                    // Maps the infinite adapter position back to a page: with 4 pages, position 9
                    // selects dot 1.
                    binding.paginationDots.setCurrentPage(visiblePosition % pageCount)
                }
            }
        }

        /**
         * Builds a new observer bound to this config; bindStyle has already released the previous
         * one before calling here.
         */
        private fun observePaginationDots(moduleConfig: ModuleConfig?) {
            previousDifferentPageObserver = Observer { previousDifferentPage ->
                logImageSwap(moduleConfig, previousDifferentPage)
            }

            val navigator = navigator
            // Without a navigator or its activity nothing is observed, so image swaps are not
            // logged; otherwise the observer follows the activity's lifecycle.
            if (navigator != null) {
                navigator.activity?.let { lifecycleOwner ->
                    previousDifferentPageObserver?.let { observer ->
                        binding.paginationDots
                            .getPreviousDifferentPageLiveData().observe(lifecycleOwner, observer)
                    }
                }
            }
        }

        /**
         * Each change of the dots' previous-different-page value writes a log line and sends one
         * image slider analytics event for the config; nothing happens when the config is null.
         */
        private fun logImageSwap(moduleConfig: ModuleConfig?, previousDifferentPage: Int) {
            moduleConfig?.let { config ->

                Log.i(TAG, "handlePreviousDifferentPageObserver: user image-swapped from position($previousDifferentPage) with titleId: ${config.titleId} with title: ${config.title}")

                analyticsLogHandler?.logImageSliderClickEvent(config)
            }
        }

    }

}
