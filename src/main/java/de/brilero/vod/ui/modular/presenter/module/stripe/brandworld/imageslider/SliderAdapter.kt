/*
 * Adapts an image slider item for a ViewPager2. The image list and the pager go to
 * AutoSliderAdapter, and each page is inflated from image_slide_item_container. The holder exposes
 * that layout's image through the base class's imageView. After the base class binds a page, the
 * card root gets accessibility text from the config's overlay entry and the item's module config.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.brandworld.imageslider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.viewpager2.widget.ViewPager2

import de.brilero.de.data3ready.generic.model.ImageSliderItem
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.ImageSlideItemContainerBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider

class SliderAdapter(
    item: ImageSliderItem,
    viewPager2: ViewPager2
) : AutoSliderAdapter<SliderAdapter.ViewHolder, String>(item.images, viewPager2) {
    /**
     * Kept as a field because the constructor parameter is otherwise visible only to the
     * superclass call, and onBindViewHolder needs its moduleConfig.
     */
    private val sliderItem = item
    private val config = Components[Config::class.java]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.image_slide_item_container, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Runs the base binding first. Accessibility text is applied only when the inflated root
        // is a CardView; any other root is silently left without it.
        super.onBindViewHolder(holder, position)

        (holder.itemView as? CardView)?.let {
            AccessibilityTextProvider
                .applyAccessibilityText(
                    it,
                    config?.accessibilityConfig?.overlayClickableImageContent,
                    sliderItem.moduleConfig
                )
        }
    }

    inner class ViewHolder(itemView: View) : AutoSliderAdapter.ViewHolder(itemView) {
        private val binding: ImageSlideItemContainerBinding = ImageSlideItemContainerBinding.bind(itemView)
        override val imageView: ImageView = binding.imageSlide
    }
}
