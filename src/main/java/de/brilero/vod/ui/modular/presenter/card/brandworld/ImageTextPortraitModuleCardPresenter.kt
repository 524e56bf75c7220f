/*
 * Portrait variant of the image-text module card: it inflates its own layout and supplies a view
 * holder whose bindings feed the view fields that the base holder declares. The holder picks the
 * landscape image on tablets and the portrait one elsewhere, and sizes its collapsed text by
 * whether the title is visible.
 */
package de.brilero.vod.ui.modular.presenter.card.brandworld

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.brilero.vod.api.config.model.page.ModuleItem
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.ImageTextPortraitModuleCardBinding
import de.brilero.vod.ui.extension.isVisible

class ImageTextPortraitModuleCardPresenter(context: Context) : ImageTextModuleCardPresenter(context) {
    override fun createViewHolder(parent: ViewGroup): ImageTextModuleCardPresenter.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.image_text_portrait_module_card, parent, false)
        return ViewHolder(v!!)
    }

    private companion object {}

    inner class ViewHolder(view: View) : ImageTextModuleCardPresenter.ViewHolder(view) {
        override fun imageUrl(item: ModuleItem): String? {
            return if (DeviceUtils.isTablet(itemView.context)) item.landscapeImage else item.portraitImage
        }

        override fun bindViews() {
            // Fills the base holder's view fields from the portrait layout binding; they stay
            // unset until this runs.
            val binding = ImageTextPortraitModuleCardBinding.bind(itemView)
            backgroundView = binding.backgroundView
            constraintLayout = binding.constraintLayout
            readMore = binding.readMore
            webpImageView = binding.webpImageView
            imageView = binding.imageView
            title = binding.title
            description = binding.description
            imageBlurOverlay = binding.imageBlurOverlay
        }

        /**
         * 36% of the background height, e.g. a 1000 px background gives 360.
         */
        override fun getHalfHeight(): Int = (backgroundView.height * 0.36).toInt()
        /**
         * A hidden title leaves room for two more collapsed lines: 16 instead of 14.
         */
        override val collapsedLineCount: Int
            get() = if (title.visibility == View.VISIBLE) 14 else 16
    }
}
