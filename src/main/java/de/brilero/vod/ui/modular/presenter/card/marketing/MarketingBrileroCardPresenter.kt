/*
 * Shows marketing items as cards built from the default marketing layout, and reacts to a tap with
 * a click animation followed by analytics, timing and navigation. createViewHolder inflates and
 * binds the layout. bindItem then loads the cover image, sets the titles and picks the aspect
 * ratio, all driven by the module. bindClickListener hands the ViewHolder a listener that
 * animateClick calls only when the animation ends, so the page change waits for the animation to
 * finish. Each holder resolves its highlight color once at construction and reuses it on every
 * click.
 */
package de.brilero.vod.ui.modular.presenter.card.marketing

import android.animation.Animator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.MarketingItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.MarketingDefaultCardBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.modular.presenter.card.generic.AnimationEndedListener
import de.brilero.vod.ui.utils.AnimationUtils
import kotlin.properties.Delegates

class MarketingBrileroCardPresenter protected constructor() :
    BaseModularCardPresenter<MarketingBrileroCardPresenter.ViewHolder, MarketingItem>(null, false)
{

    /**
     * The base binding runs first; the cover, titles and aspect ratio are applied only when a
     * holder is given.
     */
    override fun bindItem(module: ModuleConfig?, holder: ViewHolder?, item: MarketingItem) {
        super.bindItem(module, holder, item)
        if (holder != null) {
            holder.bindCover(item)
            updateTitles(holder, module, item)
            // The same isWithoutThumbnail flag that hides the titles in updateTitles also selects
            // the aspect ratio, so card shape and title visibility always agree.
            holder.applyAspectRatio(holder.binding.root, isWithoutThumbnail(module))
        }
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.marketing_default_card, parent, false)
        return ViewHolder(v)
    }

    /**
     * Logging, measurement and navigation sit inside onAnimationEnded, so they run after the click
     * animation completes rather than at the tap itself.
     */
    override fun bindClickListener(module: ModuleConfig?, holder: ViewHolder?, item: MarketingItem) {
        super.bindClickListener(module, holder, item)
        if (holder != null) {
            holder.animateClick(object : AnimationEndedListener {
                override fun onAnimationEnded() {
                    val analyticsHandler = Components.get(AnalyticsLogHandler::class.java)
                    // The page finding method becomes "Stripe: " followed by this module's
                    // finding-method title.
                    Components.get(AnalyticsLogHandler::class.java)
                        ?.setPageFindingMethod("Stripe: " + analyticsHandler.getFindingMethodTitle(module))
                    AnalyticsUtil.handleCardClickInAnalytics(module, item)
                    val timeMeasurementManager = Components.get(
                        TimeMeasurementManager::class.java
                    )
                    // Measuring starts just before navigation, so the measured span begins as the
                    // marketing world page is requested; the safe call skips it when no manager is
                    // registered.
                    timeMeasurementManager?.startMeasuring(
                        "MARKETING_WORLD_PAGE"
                    )
                    val navigator = Components.get(Navigator::class.java)
                    // The module title is null when module is null, and the item is opened with
                    // ContentType.DEFAULT.
                    navigator?.showMarketingWorldDetailsFragment(
                        module?.title,
                        item,
                        ContentType.DEFAULT,
                        module
                    )
                }
            })
        }
    }

    /**
     * With no thumbnail, both text views are hidden and the method returns before resetting the
     * title. Otherwise the title is reset, both views are shown, and the title receives
     * marketingName; the subtitle's text is not set here.
     */
    private fun updateTitles(holder: ViewHolder, module: ModuleConfig?, item: MarketingItem) {
        val binding = holder.binding
        if (isWithoutThumbnail(module)) {
            binding.title.visibility = View.GONE
            binding.subTitle.visibility = View.GONE
            return
        }
        UiUtils.resetTitle(binding.title)
        binding.title.visibility = View.VISIBLE
        binding.subTitle.visibility = View.VISIBLE
        val season = item.marketingName
        binding.title.text = season
    }

    /**
     * The marketingCard text from the presenter config is applied to the card root; a null holder
     * or config passes null through.
     */
    override fun bindAccessibility(holder: ViewHolder?, item: MarketingItem, adapterPosition: Int) {
        val view: View? = holder?.binding?.root
        val cardText = config?.accessibilityConfig?.marketingCard
        AccessibilityTextProvider.applyAccessibilityText(view, cardText, item)
    }

    inner class ViewHolder(view: View) : BaseModularCardPresenter.ViewHolder(view) {
        val binding: MarketingDefaultCardBinding
        /**
         * Reading this before assignment throws, and init assigns it on every construction.
         */
        var selectedColor: Int by Delegates.notNull()

        init {
            binding = MarketingDefaultCardBinding.bind(view)
            // The card starts with layoutConfig's whiteColor when a layoutConfig exists.
            layoutConfig?.let {
                binding.root.setCardBackgroundColor(it.whiteColor)
            }
            // Resolved once per holder; -1 is used when no context is available.
            selectedColor = context?.let {
                ContextCompat.getColor(it, R.color.brilero_marketing_red)
            } ?: -1
        }

        fun bindCover(item: MarketingItem) {
            UiUtils.loadImage(item.marketingWorldCover, binding.episodeCover, R.drawable.card_placeholder)
        }

        /**
         * During the animation the card takes selectedColor and the texts take whiteColor. At the
         * end the listener runs first, then the background returns to whiteColor and both texts
         * take selectedColor, so the text keeps selectedColor after a click.
         */
        fun animateClick(animationEndedListener: AnimationEndedListener) {
            binding.root.setCardBackgroundColor(selectedColor)
            layoutConfig?.let {
                binding.title.setTextColor(it.whiteColor)
            }
            layoutConfig?.let {
                binding.subTitle.setTextColor(it.whiteColor)
            }
            AnimationUtils.animateBrileroOnClickCards(itemView, object : AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    animationEndedListener.onAnimationEnded()
                    layoutConfig?.let {
                        binding.root.setCardBackgroundColor(it.whiteColor)
                    }
                    binding.title.setTextColor(selectedColor)
                    binding.subTitle.setTextColor(selectedColor)
                }
            })
        }
    }
}
