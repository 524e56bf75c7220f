/*
 * Shows a stage placeholder module as a single background image loaded with Glide. The bind step
 * passes the module's image URL and alternative image URL to the holder. The holder prefers the
 * alternative URL, turns the chosen one into a staging URL through BackgroundUtils, and decodes it
 * as a bitmap, with SVG decoding switched on when that URL has an SVG extension. When the bitmap
 * arrives, it is scaled against the image view's measured width and set as a drawable. The holder
 * keeps the pending Glide target so that a rebind cancels the previous request before it starts a
 * new one.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.brandworld

import android.util.Range
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.StagePlaceholderModuleConfig
import de.brilero.vod.ui.databinding.StagePlaceholderPresenterBinding
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.presenter.module.ModulePresenter
import de.brilero.vod.ui.utils.BackgroundUtils
import de.brilero.vod.ui.utils.SvgBitmapDecoder

class StagePlaceholderPresenter(context: Context, dataSourceLoader: DataSourceLoader) :
    ModulePresenter<StagePlaceholderPresenter.ViewHolder, StagePlaceholderModuleConfig>(context, dataSourceLoader) {

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(de.brilero.vod.ui.R.layout.stage_placeholder_presenter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder?, moduleConfig: StagePlaceholderModuleConfig, position: Int) {
        holder?.bindImage(moduleConfig.image, moduleConfig.imageAlt)

        super.onBindViewHolder(holder, moduleConfig, position)
    }

    override fun getRequestRange(moduleConfig: ModuleConfig?): Range<Int>? = null

    override fun createPresenterSelector(moduleConfig: StagePlaceholderModuleConfig?) =
        null

    class ViewHolder(itemView: View) : ModulePresenter.ViewHolder(itemView) {
        val binding = StagePlaceholderPresenterBinding.bind(itemView)
        /**
         * This is the current Glide request target. It is kept so that a rebind can clear it and a
         * late result for the old URL cannot overwrite the new image.
         */
        private var imageTarget: CustomTarget<Bitmap>? = null

        fun bindImage(image: String?, imageAlt: String?) {
            // imageAlt wins whenever it is non-empty. For example, image="a" with imageAlt=""
            // loads "a", and both null loads nothing.
            val url = if (!imageAlt.isNullOrEmpty()) imageAlt else image
            // Clearing cancels the previous load. Because onLoadCleared does nothing, a null url
            // leaves whatever drawable the view already had.
            imageTarget?.let { Glide.with(itemView).clear(it) }
            imageTarget = null

            // Both the disk cache and the memory cache are bypassed, so every bind fetches and
            // decodes the image again.
            url?.let { imgUrl ->
                imageTarget = Glide.with(itemView)
                    .asBitmap()
                    .load(BackgroundUtils.getImgixUrlForBackgroundStaging(imgUrl))
                    .apply(
                        RequestOptions.option(
                            SvgBitmapDecoder.SVG_DECODER,
                            SvgBitmapDecoder.isSvgExtensionInUrl(BackgroundUtils.getImgixUrlForBackgroundStaging(imgUrl)),
                        ),
                    )
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(object : CustomTarget<Bitmap>() {
                        // Glide calls this on the main thread once decoding finishes. The view's
                        // width is read at this moment, so it is 0 if the view has not been laid
                        // out yet.
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            val scaleRatio = BackgroundUtils.getScaleRatioByDeviceType(binding.image.context)
                            // The target width is the view's pixel width divided by the
                            // device-type scale ratio, truncated to an Int; for example, 1080 px
                            // with a ratio of 2 gives 540.
                            var imageWidth = (binding.image.width / scaleRatio).toInt()
                            // The height is the bitmap's width times the target width divided by
                            // the bitmap's height, in integer arithmetic, and is then raised to at
                            // least the view's full width.
                            var imageHeight =
                                (resource.width * imageWidth / resource.height).coerceAtLeast(binding.image.width)

                            // Both sizes are clamped to at least 1, so a view that has zero width
                            // before layout still produces a 1-pixel target instead of 0 or a
                            // negative size.
                            imageWidth = imageWidth
                                .let { if (it <= 0) 1 else it }
                                .minus(0)
                            imageHeight = imageHeight
                                .let { if (it <= 0) 1 else it }
                                .minus(0)

                            val scaleBackground =
                                BackgroundUtils.scaleBackground(resource, binding.image, imageWidth, imageHeight)

                            binding.image.setImageDrawable(scaleBackground)
                        }

                        // Nothing is released here, so a cleared load leaves the current drawable
                        // in place.
                        override fun onLoadCleared(placeholder: Drawable?) {
                            // Do nothing
                        }

                        // A failed load shows no error image and keeps the current drawable.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            // Do nothing
                        }
                    })
            }
        }

        override fun getRecyclerView(): RecyclerView? {
            return null
        }

        override fun getTitleView(): TextView? {
            return null
        }
    }
}
