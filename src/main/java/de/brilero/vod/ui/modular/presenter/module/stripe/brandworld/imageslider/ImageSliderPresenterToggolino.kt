/*
 * Shows an image slider card on the Toggolino layout: the presenter sizes a ViewPager2 from the
 * screen width, and each ViewHolder connects a SliderAdapter, a page callback for the gallery
 * pagination dots, an auto-scroll timer and an analytics observer. bind and unbind pair up; bind
 * unbinds first when the pager already has an adapter, and detaching the view from the window also
 * unbinds. Pager position 1 holds the first image, and the dots receive floorMod(position - 1,
 * image count), so pager positions run one ahead of image indices.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.brandworld.imageslider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import de.brilero.de.data3ready.generic.model.ImageSliderItem
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.ToggolinoImageSliderPresenterBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import kotlin.math.abs

class ImageSliderPresenterToggolino(
    context: Context?,
) : BaseModularCardPresenter<ImageSliderPresenterToggolino.ViewHolder, ImageSliderItem>(context) {

    /**
     * Left empty; bindItem does the binding because it has the item's ModuleConfig at hand.
     */
    override fun bindViewHolder(viewHolder: ViewHolder?, item: ImageSliderItem?, adapterPosition: Int) {
        //nothing to do here
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val screenWidth = DeviceUtils.getScreenWidth(parent.context)
        val paddingSize = context?.resources?.getDimension(R.dimen.module_padding_start) ?: 0f
        // The start padding is truncated to whole pixels and taken on both sides, e.g. a 1440
        // screen with padding 24.8 gives 1440 - 2 * 24 = 1392.
        val sliderWidth =
            screenWidth - 2 * paddingSize.toInt()

        // Integer division gives 16:9 on phones (1392 * 9 / 16 = 783) and 32:9 on tablets (1392 *
        // 9 / 32 = 391); without a context the height is 0.
        val sliderHeight = context?.let {
            if (DeviceUtils.isTablet(it)) sliderWidth * 9 / 32
            else sliderWidth * 9 / 16
        } ?: 0
        val view = inflater.inflate(R.layout.toggolino_image_slider_presenter, parent, false)
        return ViewHolder(view, sliderWidth, sliderHeight)
    }

    override fun bindItem(
        module: ModuleConfig?,
        viewHolder: ViewHolder?,
        item: ImageSliderItem?
    ) {
        // super is called even for a null item; after that the holder binds with
        // item.moduleConfig, not the module argument.
        super.bindItem(module, viewHolder, item)
        if (item == null) return
        viewHolder?.bind(item, item.moduleConfig)
    }

    /**
     * Unbinding on detach ends the timer, callback and dot observer, so an off-screen slider stops
     * advancing and logging.
     */
    override fun onViewDetachedWindow(holder: ViewHolder?) {
        super.onViewDetachedWindow(holder)
        holder?.unbind()
    }


    class ViewHolder(view: View, width: Int, height: Int) :
        BaseModularCardPresenter.ViewHolder(view) {

        private val binding: ToggolinoImageSliderPresenterBinding =
            ToggolinoImageSliderPresenterBinding.bind(view)
        /**
         * Held so unbind can pass this exact observer to the dots for removal.
         */
        private var pageObserver: Observer<Int>? = null
        /**
         * Held so unbind can remove the very callback bind registered.
         */
        private var pageCallback: ViewPager2.OnPageChangeCallback? = null

        /**
         * Sets the pager size once from the values computed in createViewHolder.
         */
        init {
            binding.imageSliderViewPager.layoutParams =
                binding.imageSliderViewPager.layoutParams.apply {
                    this.width = width
                    this.height = height
                }
        }

        fun bind(item: ImageSliderItem, moduleConfig: ModuleConfig?) {
            // Clears the previous adapter's timer, callback and observer before binding again, so
            // no earlier subscription keeps acting on the pager.
            if (binding.imageSliderViewPager.adapter != null) unbind()
            observePageChanges(moduleConfig)
            // One dot per real image, independent of the number of pager positions.
            binding.galleryPaginationDots.noOfPages = item.images.size
            binding.imageSliderViewPager.apply {
                adapter = SliderAdapter(item, this)
                // register callback
                pageCallback = OnPageCallback(binding, item).also {
                    registerOnPageChangeCallback(it)
                }
                // set to second item:
                setCurrentItem(1, false)
                // The timer updates every x seconds and
                // triggers the timer subscription, causing the view pager to display the next page.
                if (moduleConfig != null &&
                    moduleConfig.autoScrollInterval > 0 &&
                    item.images.size > 1
                ) {
                    (adapter as SliderAdapter).startAutoScroll(
                        moduleConfig.autoScrollInterval.toLong()
                    )
                }

                // Set again on every bind; applyPageTransform fades and scales pages by distance
                // from the center.
                setPageTransformer { page, position ->
                    applyPageTransform(page, position)
                }

            }
        }

        /**
         * bind must have run first: the pager's adapter is cast to SliderAdapter so its timer can
         * be stopped.
         */
        fun unbind() {
            (binding.imageSliderViewPager.adapter as SliderAdapter).stopAutoScroll()
            pageCallback?.let {
                binding.imageSliderViewPager.unregisterOnPageChangeCallback(it)
            }
            binding.galleryPaginationDots.resetPreviousPageObserver(pageObserver)
        }

        /**
         * position 0 (centered) keeps alpha 1 and scale 1; position 1 or -1 gives alpha 0.5 and
         * scale 0.95; position 2 gives alpha 0 and scale 0.9.
         */
        private fun applyPageTransform(page: View, position: Float) {
            val absPosition = abs(position)
            page.apply {
                // Fade effect for the non-centered pages
                alpha = 1 - (0.5f * absPosition)
                // Scale the non-centered pages slightly
                val scaleFactor = 0.95f + 0.05f * (1 - absPosition)
                scaleX = scaleFactor
                scaleY = scaleFactor
            }
        }

        @Suppress("SameParameterValue")
        private fun observePageChanges(
            moduleConfig: ModuleConfig?
        ) {
            // Created anew on each bind, so it carries the moduleConfig of that bind into the
            // analytics call.
            pageObserver =
                Observer<Int> {
                    handlePreviousDifferentPageObserver(
                        moduleConfig,
                        it
                    )
                }
            // Observation is tied to the navigator's activity lifecycle; when no navigator or
            // activity exists nothing is observed, yet pageObserver stays set.
            Components.get(Navigator::class.java)?.activity?.let { activity ->
                pageObserver?.let {
                    binding.galleryPaginationDots.getPreviousDifferentPageLiveData()
                        .observe(
                            activity,
                            it
                        )
                }
            }
        }

        /**
         * Receives the page left by a user swipe; logs it and reports the image slider event to
         * analytics only when moduleConfig is present.
         */
        private fun handlePreviousDifferentPageObserver(
            moduleConfig: ModuleConfig?,
            position: Int,
        ) {
            moduleConfig?.apply {
                Log.i(
                    TAG,
                    "handlePreviousDifferentPageObserver: user image-swapped from position($position) with titleId: ${moduleConfig.titleId} with title: ${moduleConfig.title}",
                )
                // swipe event
                Components.get(AnalyticsLogHandler::class.java)
                    .logImageSliderClickEvent(moduleConfig)
            }
        }

        /**
         * Registered by bind to keep the gallery pagination dots in step with the pager's dragging
         * and page selection.
         */
        class OnPageCallback(
            private val binding: ToggolinoImageSliderPresenterBinding,
            private val item: ImageSliderItem
        ) :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Marks a pending change only for user drags; pages moved by the timer or by code
                // are selected without this mark.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    // Let the pagination dots know that the user started swiping
                    binding.galleryPaginationDots.markPageChangePending()
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // With 3 images, positions 1, 2 and 3 map to dots 0, 1 and 2, and position 4 maps
                // to 0. Position 0 maps to the last dot, 2. An
                // empty image list divides by zero here.
                val adjustedIndex = Math.floorMod(position - 1, item.images.size)
                binding.galleryPaginationDots.setCurrentPage(adjustedIndex)

            }
        }
    }

    companion object {
        /**
         * Simple class name, used as the log tag in handlePreviousDifferentPageObserver.
         */
        val TAG: String = ImageSliderPresenterToggolino::class.java.simpleName
    }

}
