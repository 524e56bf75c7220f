/*
 * Shows marketing items as cards built from the toggolino marketing layout. Binding sets only the
 * cover image, with no titles or aspect ratio. A tap tints the card background, runs the shared
 * click animation and, when it ends, records page-level click analytics, starts the page timer and
 * opens the marketing world details. The ViewHolder resolves its tint once in init, and
 * animateClick returns the background to whiteColor after calling the listener.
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
import de.brilero.vod.ui.databinding.MarketingToggolinoCardBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.modular.presenter.card.generic.AnimationEndedListener
import de.brilero.vod.ui.utils.AnimationUtils

class MarketingToggolinoCardPresenter protected constructor() :
    BaseModularCardPresenter<MarketingToggolinoCardPresenter.ViewHolder, MarketingItem>(null, false)
{

    /**
     * Only the cover is bound; this layout gets no title or aspect-ratio handling.
     */
    override fun bindItem(module: ModuleConfig?, holder: ViewHolder?, item: MarketingItem) {
        super.bindItem(module, holder, item)
        if (holder != null) {
            holder.bindCover(item)
        }
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.marketing_toggolino_card, parent, false)
        return ViewHolder(v)
    }

    /**
     * All side effects wait for onAnimationEnded, so a tap navigates only after the animation
     * finishes.
     */
    override fun bindClickListener(module: ModuleConfig?, holder: ViewHolder?, item: MarketingItem) {
        super.bindClickListener(module, holder, item)
        if (holder != null) {
            holder.animateClick(object : AnimationEndedListener {
                override fun onAnimationEnded() {
                    val analyticsHandler = Components.get(AnalyticsLogHandler::class.java)
                    // The finding method is set to "Stripe: " plus the module's finding-method
                    // title before the click is logged.
                    Components.get(AnalyticsLogHandler::class.java)
                        .setPageFindingMethod("Stripe: " + analyticsHandler.getFindingMethodTitle(module))
                    // This uses the page variant of click tracking, unlike the Brilero card.
                    AnalyticsUtil.handleCardClickInAnalyticsForPages(module, item)
                    val timeMeasurementManager = Components.get(
                        TimeMeasurementManager::class.java
                    )
                    // The safe call skips measuring when no TimeMeasurementManager is registered.
                    timeMeasurementManager?.startMeasuring(
                        "MARKETING_WORLD_PAGE"
                    )
                    val navigator = Components.get(Navigator::class.java)
                    // Opens the details with the module title, which is null when module is null,
                    // and ContentType.DEFAULT.
                    navigator.showMarketingWorldDetailsFragment(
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
     * The card root gets the marketingCard accessibility text, and nulls from a missing holder or
     * config are passed along.
     */
    override fun bindAccessibility(holder: ViewHolder?, item: MarketingItem, adapterPosition: Int) {
        val view: View? = holder?.binding?.root
        val cardText = config?.accessibilityConfig?.marketingCard
        AccessibilityTextProvider.applyAccessibilityText(view, cardText, item)
    }

    inner class ViewHolder(view: View) : BaseModularCardPresenter.ViewHolder(view) {
        val binding: MarketingToggolinoCardBinding
        /**
         * Nullable in type, but init always stores either the resolved color or -1, so it is
         * non-null after construction.
         */
        private var cardColor: Int? = null

        init {
            binding = MarketingToggolinoCardBinding.bind(view)
            // The card starts with layoutConfig's whiteColor when one is present.
            layoutConfig?.let {
                binding.root.setCardBackgroundColor(it.whiteColor)
            }
            cardColor = context?.let {
                ContextCompat.getColor(it, R.color.brilero_marketing_red)
            } ?: -1
        }

        fun bindCover(item: MarketingItem) {
            UiUtils.loadImage(item.marketingWorldCover, binding.episodeCover,
                R.drawable.card_placeholder)
        }

        /**
         * Only the background changes color here: it takes cardColor for the animation, and after
         * the listener runs it returns to whiteColor if layoutConfig exists. Text colors stay
         * untouched.
         */
        fun animateClick(animationEndedListener: AnimationEndedListener) {
            cardColor?.let { binding.root.setCardBackgroundColor(it) }
            AnimationUtils.animateBrileroOnClickCards(itemView, object : AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    animationEndedListener.onAnimationEnded()
                    layoutConfig?.let {
                        binding.root.setCardBackgroundColor(it.whiteColor)
                    }
                }
            })
        }
    }
}
