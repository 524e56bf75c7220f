/*
 * Presents brand items as cards whose cover is either a web page in a WebView or a loaded image,
 * chosen from flags on the item's extended cover data. The ViewHolder owns the view binding and
 * does all view work: cover display, WebView setup and a two-phase border tint animation. A click
 * first runs that animation, and only when its second phase ends does the presenter ask the
 * navigator for the brand world details screen. Binding and unbinding skip null items, and
 * unbinding applies the brand world accessibility text to the card root.
 */
package de.brilero.vod.ui.modular.presenter.card.brandworld

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.BrandItem
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.BrandWorldCardLayoutBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import de.brilero.vod.ui.modular.presenter.card.generic.AnimationEndedListener
import de.brilero.vod.ui.utils.AnimationUtils

class BrandWorldCardPresenter(context: Context?) :
    BaseModularCardPresenter<BrandWorldCardPresenter.ViewHolder, BrandItem>(context) {
    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        // Inflating with the parent but without attaching lets the layout params come from the
        // parent while the adapter adds the view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.brand_world_card_layout, parent, false)

        return ViewHolder(view)
    }

    override fun bindItem(moduleConfig: ModuleConfig?, holder: ViewHolder?, item: BrandItem?) {
        // A null item also skips the base class binding, so nothing on the holder is updated.
        if (item == null) return
        super.bindItem(moduleConfig, holder, item)
        holder?.bindBrandItem(item)
    }

    override fun onModuleClick(moduleConfig: ModuleConfig?, viewHolder: ViewHolder?, item: BrandItem?) {
        if (item == null) return
        Log.d(LOG_TAG, "onClicked with item brandId = ${item.brandId} brandName = ${item.brandName}")

        // The holder animates itself; with a null holder, neither the animation nor the navigation
        // happens.
        viewHolder?.playClickAnimation(viewHolder,
            object : AnimationEndedListener {
                override fun onAnimationEnded() {
                    // The navigator is fetched at click time, after the animation has finished,
                    // and opens the details by brand id with the default content type.
                    Components.get(Navigator::class.java).showBrandWorldDetailsFragmentById(
                        item.brandId,
                        ContentType.DEFAULT,
                        moduleConfig,
                        false
                    )
                }
            })
    }

    override fun unbindViewHolder(
        holder: ViewHolder?,
        item: BrandItem?,
        adapterPosition: Int
    ) {
        if (item == null) return
        AccessibilityTextProvider.applyAccessibilityText(
            holder?.binding?.root, config?.accessibilityConfig?.brandWorldCard, item
        )
    }

    /**
     * The holder is inner so it can read the presenter's context for fonts, colours and
     * animations.
     */
    inner class ViewHolder(view: View) : BaseModularCardPresenter.ViewHolder(view) {

        val binding: BrandWorldCardLayoutBinding = BrandWorldCardLayoutBinding.bind(view)

        fun bindBrandItem(item: BrandItem) {
            // With a null context, the font lookup is skipped and null is passed as the typeface.
            binding.werbung.setTypeface(
                context?.let {
                    ResourcesCompat.getFont(it, R.font.gibson_bold)
            })
            // A true isHtml flag ends the method here, whatever the url; false or null go on to
            // the image flag.
            item.brandWorldCoverWebExtended?.getIsHtml()?.let {
                if (it) {
                    val url = item.brandWorldCoverWebExtended?.url
                    // An html flag with a null or empty url still returns, so no view visibility
                    // is changed for this item.
                    if (!url.isNullOrEmpty()) {
                    showWebView(item.brandWorldCoverWebExtended?.url)
                    }
                    return
                }
            }
            // A true isImage flag again ends the method, so the plain brandWorldCoverWeb is used
            // only when neither flag is true.
            item.brandWorldCoverWebExtended?.getIsImage()?.let {
                if (it) {
                    val brandWorldCoverWeb = item.brandWorldCoverWebExtended?.url
                        // Likewise, an image flag with a null url returns without touching the
                        // views.
                        if (brandWorldCoverWeb != null) {
                            showImageCover(brandWorldCoverWeb)
                        }
                    return
                }
            }
            // This fallback is reached when the extended cover is absent or neither of its flags
            // is true; a null plain cover leaves the views unchanged.
            item.brandWorldCoverWeb?.let {
                showImageCover(it)
                return
            }
        }

        private fun showImageCover(brandWorldCoverWeb: String) {
            // The WebView and click overlay are hidden so a holder that showed a web cover before
            // is reset for the image.
            binding.brandCover.visibility = View.VISIBLE
            binding.brandWebview.visibility = View.GONE
            binding.clickTransparentView.visibility = View.GONE
            UiUtils.loadImage(brandWorldCoverWeb, binding.brandCover, R.drawable.card_placeholder)
        }

        /**
         * The null check is repeated because this method is public and takes a nullable url.
         */
        fun showWebView(animationUrl: String?) {
            if (animationUrl == null) {
                return
            }
            // INVISIBLE rather than GONE keeps the cover's space in the layout while the WebView
            // is shown on top.
            binding.brandCover.visibility = View.INVISIBLE
            binding.brandWebview.visibility = View.VISIBLE
            binding.brandWebview.webChromeClient = object : WebChromeClient() {}
            // The smallest initial scale, together with overview mode and a wide viewport, zooms
            // the page out to fit the view width.
            binding.brandWebview.setInitialScale(1)
            binding.brandWebview.settings.javaScriptEnabled = true
            binding.brandWebview.settings.domStorageEnabled = true
            binding.brandWebview.settings.loadWithOverviewMode = true
            binding.brandWebview.settings.useWideViewPort = true
            binding.brandWebview.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
            binding.brandWebview.isScrollbarFadingEnabled = false
            // A plain WebViewClient keeps page loads inside this WebView rather than passing them
            // to another app.
            binding.brandWebview.webViewClient = object : WebViewClient() {}
            binding.brandWebview.loadUrl(animationUrl)

            // The overlay passes clicks on the web content on to the card itself
            binding.clickTransparentView.visibility = View.VISIBLE
            // Clicking the overlay calls performClick on the card root, so the card's own click
            // handling runs.
            binding.clickTransparentView.setOnClickListener { this@ViewHolder.binding.root.performClick()
            }
        }

        /**
         * The sequence runs from normal to focused border colour, waits 200 ms, runs back to
         * normal, then calls the listener; with a null context nothing runs and the listener is
         * never called.
         */
        fun playClickAnimation(animatedView: ViewHolder?, animationEndedListener: AnimationEndedListener) {
            context?.let {
                val borderView = animatedView?.binding?.brandCover
                val borderViewNormalBorderColor = ContextCompat.getColor(it, R.color.werbung_card_border_color)
                val borderViewFullBorderColor = ContextCompat.getColor(it, R.color.werbung_card_border_color_focused)

                // A rounded background in the normal colour is set first, so the tint animations
                // have a background to act on.
                borderView?.background = UiUtils.createRoundedBackground(borderViewNormalBorderColor)
                // The `!!` throws if the holder or its cover view is null.
                val toNormalBorderAnimation = AnimationUtils.animateBackgroundTintColorFromColorTo(
                    borderView!!,
                    borderViewNormalBorderColor,
                    borderViewFullBorderColor,
                    0
                )

                val rootAnimation = AnimatorSet()
                rootAnimation.play(toNormalBorderAnimation)
                rootAnimation.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The 200 ms delay is posted on the cover view, so it holds the focused
                        // colour for that time before the return phase starts.
                        borderView.postDelayed({
                            animateBackgroundTint(
                                borderView,
                                borderViewFullBorderColor,
                                borderViewNormalBorderColor,
                                animationEndedListener
                            )
                        }, 200)
                    }
                })
                rootAnimation.start()
            }
        }

        private fun animateBackgroundTint(
            borderView: ImageView,
            fullBorderColor: Int,
            normalBorderColor: Int,
            listener: AnimationEndedListener
        ) {
            val borderToBlackAnimation = AnimationUtils.animateBackgroundTintColorFromColorTo(
                borderView,
                fullBorderColor,
                normalBorderColor,
                0
            )
            // Only the end of the return phase calls the listener, so navigation waits for both
            // phases.
            borderToBlackAnimation.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    listener.onAnimationEnded()
                }
            })
            borderToBlackAnimation.start()
        }
    }
    
    companion object {
        /**
         * The tag is the class's canonical name, which is nullable in the Java API, hence the
         * nullable type.
         */
        private val LOG_TAG: String? = BrandWorldCardPresenter::class.java.canonicalName
    }
}
