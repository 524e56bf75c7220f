/*
 * Builds a brandworld image slider card that couples a ViewPager2 with a gallery pagination-dot
 * view, adds timed auto-scroll when configured, fades and shrinks pages away from the centre, and
 * reports page swaps to analytics. bindCard passes the item to bindSlider, and recycleCard calls
 * unbind, which undoes the auto-scroll, page callback and dot observer set up there. The pager's
 * first index is a clone, so OnPageCallback subtracts one before picking a dot.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.brandworld

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import de.brilero.de.data3ready.generic.model.ImageSliderItem
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.ToggolinoImageSliderPresenterBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import kotlin.math.abs

/**
 * Presenter of brandworld imageslider
 */
class ImageSliderPresenterToggolino(c: Context) :
    BaseModularCardPresenter<ImageSliderPresenterToggolino.ViewHolder, ImageSliderItem>(c) {

    companion object {
        private val logTag: String = ImageSliderPresenterToggolino::class.java.simpleName

        fun getLogTag(): String {
            return logTag
        }
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.toggolino_image_slider_presenter, parent, false),

            )

    override fun bindItem(holder: ViewHolder?, item: ImageSliderItem, adapterPosition: Int) {
        // nothing to do
    }

    override fun bindCard(moduleConfig: ModuleConfig?, holder: ViewHolder?, item: ImageSliderItem) {
        super.bindCard(moduleConfig, holder, item)
        // Uses the item's moduleConfig rather than the moduleConfig argument to drive auto-scroll
        // and logging.
        holder?.bindSlider(item, item.moduleConfig)
    }

    override fun recycleCard(holder: ViewHolder?) {
        super.recycleCard(holder)
        // Tears down the slider via unbind before this holder is reused.
        holder?.unbind()
    }

    class ViewHolder(view: View) : BaseModularCardPresenter.ViewHolder(view) {
        private val binding = ToggolinoImageSliderPresenterBinding.bind(view)
        /**
         * Holds the callback and observer from the last bindSlider so unbind can remove exactly
         * those; both are null until the first bind.
         */
        private var pageCallback: OnPageChangeCallback? = null
        private var pageObserver: Observer<Int>? = null

        fun bindSlider(item: ImageSliderItem, moduleConfig: ModuleConfig?) {
            // Unbinding must come before observePageChanges overwrites pageObserver, otherwise the
            // earlier observer stays attached with no reference left to remove it.
            if (binding.imageSliderViewPager.adapter != null) unbind()
            observePageChanges(moduleConfig)
            // The dot count equals the number of images, and onPageSelected keeps every chosen dot
            // below it.
            binding.galleryPaginationDots.setNoOfPages(item.images.size)
            binding.imageSliderViewPager.adapter = SliderAdapter(item, binding.imageSliderViewPager)
            pageCallback = OnPageCallback(binding, item)
            // Registered ahead of the move to index 1, so that move can reach onPageSelected and
            // set the starting dot.
            binding.imageSliderViewPager.registerOnPageChangeCallback(pageCallback!!)
            // Index 1 shows the first real image; skipping the animation hides the clone at index
            // 0.
            binding.imageSliderViewPager.setCurrentItem(1, false)

            // start auto-scrolling?
            if (moduleConfig != null && moduleConfig.autoScrollInterval > 0 && item.images.size > 1) {
                val adapter = binding.imageSliderViewPager.adapter as SliderAdapter
                adapter.startAutoScroll(moduleConfig.autoScrollInterval)
            }

            binding.imageSliderViewPager.setPageTransformer { page: View, position: Float ->
                transformPage(
                    page,
                    position
                )
            }
        }


        fun unbind() {
            val adapter = binding.imageSliderViewPager.adapter as SliderAdapter
            adapter.stopAutoScroll()
            pageCallback?.let { binding.imageSliderViewPager.unregisterOnPageChangeCallback(it) }
            // Stops auto-scroll, then removes the page callback and the dot observer that
            // bindSlider added.
            binding.galleryPaginationDots.removeObserver(pageObserver)
        }


        class OnPageCallback(
            private val binding: ToggolinoImageSliderPresenterBinding,
            private val item: ImageSliderItem,
        ) :
            OnPageChangeCallback() {

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    binding.galleryPaginationDots.onDragStarted()
                }
            }


            /**
             * (position - 1).mod(size) maps a loop index to a dot. With 3 images, indices 1 and 4
             * both give dot 0.
             */
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // page 0 is the clone of the last image, so real pages start at 1
                binding.galleryPaginationDots.setCurrentPage((position - 1).mod(item.images.size))

            }
        }

        private fun transformPage(page: View, position: Float) {
            // At offset 0 the page is fully opaque at scale 1; offset 1 gives alpha 0.5 and scale
            // 0.95, and offset 2 gives alpha 0 and scale 0.9.
            val offset = abs(position)
            page.alpha = 1f - 0.5f * offset

            val scale = 0.05f * (1 - offset) + 0.95f
            page.scaleX = scale
            page.scaleY = scale
        }

        /**
         * helper method which observes all changes on the carousel.<br>
         * If the item really changed (NOT scrolled to the clone then immediately back, just logs the <br>
         * content which the user is currently seeing.
         * Registers itself to the lifecycleOwner of the currently activity
         *
         */
        private fun observePageChanges(moduleConfig: ModuleConfig?) {
            pageObserver = Observer { position -> logPageSwap(moduleConfig, position) }
            // If the Navigator component yields no activity, nothing is observed, but pageObserver
            // is still assigned and later passed to removeObserver.
            val lifeCycleOwner: LifecycleOwner? = Components.get(Navigator::class.java)?.activity
            if (lifeCycleOwner != null) {
                pageObserver?.let {
                    binding.galleryPaginationDots.getPreviousDifferentPageLiveData().observe(lifeCycleOwner, it)
                }
            }
        }

        private fun logPageSwap(moduleConfig: ModuleConfig?, position: Int) {
            // The log line and the analytics event are both skipped when no config is given.
            if (moduleConfig !== null) {
                Log.i(
                    getLogTag(),
                    "handlePreviousDifferentPageObserver: " + "user image-swapped from position(" + position + ") with titleId: " +
                            moduleConfig.titleId + " with title: " + moduleConfig.getTitle()
                )
                Components.get(AnalyticsLogHandler::class.java).logImageSliderClickEvent(moduleConfig)
            }
        }

    }
}
