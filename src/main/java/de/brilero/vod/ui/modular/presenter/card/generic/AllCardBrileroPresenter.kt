/*
 * Presents the "all" card at the end of a collection row and sends the user to that collection's
 * page. bindItem fills the card's background, text and icon from the module's collection config.
 * When the background is given as a colour, bindBackground stores it in a presenter-level field,
 * so every ViewHolder this presenter creates reads the colour from the most recent bind. A long
 * press makes the ViewHolder grow and show its highlight, and releasing undoes it. A tap plays a
 * click animation first, and only when that animation ends does it record analytics, start a timer
 * and navigate.
 */
package de.brilero.vod.ui.modular.presenter.card.generic

import android.animation.Animator
import android.graphics.Color
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import de.brilero.de.data3ready.generic.model.AllCardModelConfigImpl
import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.AllCardBrileroBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.utils.AnimationUtils
import de.brilero.vod.ui.utils.AppiumTestUtils

/**
 * Both colour fields belong to the presenter, not to each holder, so they hold one value for all
 * cards this presenter binds.
 */
class AllCardBrileroPresenter protected constructor() : BaseModularCardPresenter<AllCardBrileroPresenter.ViewHolder, AllCardModelConfigImpl>(null, false) {
    /**
     * Used whenever a card goes back to its resting look; while null, that look paints colour 0,
     * which is fully transparent.
     */
    var normalBackgroundColor: Int? = null
        private set
    /**
     * Written only by bindBackground, and only when the config has a readable colour and no image
     * URL; expand and animateClick paint 0 while it is null.
     */
    var highlightBackgroundColor: Int? = null
        private set

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.all_card_brilero, parent, false)
        return ViewHolder(v)
    }

    /**
     * Navigation waits for the click animation, so the card's feedback is visible before the page
     * changes; a null item stops right after the base call.
     */
    override fun onModuleClick(module: ModuleConfig?, holder: ViewHolder?, item: AllCardModelConfigImpl?) {
        super.onModuleClick(item, holder, item)
        if (item == null) return
        // With a null holder no animation runs, so the callback never fires and neither analytics
        // nor navigation happen.
        holder?.animateClick(object : AnimationEndedListener {
            override fun onAnimationEnded() {
                AnalyticsUtil.handleCollectionCardClickInAnalytics(item)
                // Each component may be absent from Components, and then only that step is
                // skipped, so navigation can still happen without a timer.
                val timeMeasurementManager: TimeMeasurementManager? = Components.get(TimeMeasurementManager::class.java)
                timeMeasurementManager?.startMeasuring("COLLECTION_PAGE")
                val navigator: Navigator? = Components.get(Navigator::class.java)
                navigator?.showCollectionPage(item, false, false, false, null)
            }
        })
    }

    /**
     * Each bind step writes a view only when its config value is non-empty, so a view keeps
     * whatever it held before when the value is missing.
     */
    override fun bindItem(module: ModuleConfig?, holder: ViewHolder?, item: AllCardModelConfigImpl?) {
        super.bindItem(item, holder, item)
        if (item == null) return
        holder?.let {
            bindBackground(it, item)
            bindAllCardText(it, item)
            bindIcon(it, item)
        }
    }

    /**
     * Only an image is written to the view here; a colour is stored and painted later by expand or
     * animateClick.
     */
    private fun bindBackground(holder: ViewHolder, item: ModuleConfig) {
        val collectionConfig = item.collectionConfig
        val bgImageUrl = collectionConfig.allCardBackgroundImage
        val bgColor = collectionConfig.allCardBackgroundColor
        // An image URL takes precedence over a colour; the colour string is parsed only when there
        // is no image. A string Color.parseColor cannot read leaves the colour unchanged.
        if (!bgImageUrl.isNullOrEmpty()) {
            UiUtils.loadImage(bgImageUrl, holder.binding.cardBackgroundImage)
        } else if (!bgColor.isNullOrEmpty()) {
            // For example "#FF0000" parses to 0xFFFF0000 and becomes the highlight colour for
            // every card of this presenter.
            runCatching { Color.parseColor(bgColor) }.getOrNull()?.let { highlightBackgroundColor = it }
        }
    }

    private fun bindIcon(holder: ViewHolder, item: ModuleConfig) {
        val collectionConfig = item.collectionConfig
        val iconForAllCardsButton = collectionConfig.iconForAllCardsButton
        if (!iconForAllCardsButton.isNullOrEmpty()) {
            UiUtils.loadImage(iconForAllCardsButton, holder.binding.allCardIcon)
        }
    }

    private fun bindAllCardText(holder: ViewHolder, item: ModuleConfig) {
        val collectionConfig = item.collectionConfig
        val textForAllCardsButton = collectionConfig.textForAllCardsButton
        if (!textForAllCardsButton.isNullOrEmpty()) {
            holder.binding.allCardText.text = textForAllCardsButton
        }
    }

    /**
     * Sets the root view's accessibility text from the presenter config's collectionButton entry
     * and the item; nothing is set for a null item.
     */
    override fun unbindViewHolder(viewHolder: ViewHolder?, item: AllCardModelConfigImpl?, position: Int) {
        if (item == null) return
        AccessibilityTextProvider.applyAccessibilityText(
            viewHolder?.binding?.root,
            config?.accessibilityConfig?.collectionButton, item
        )
    }

    /**
     * Gives the item view a content description built from viewType, for UI test automation; a
     * null item is skipped.
     */
    override fun describeItem(viewHolder: ViewHolder?, item: AllCardModelConfigImpl?, position: Int) {
        if (item == null) return
        AppiumTestUtils.setAllCardContentDescription(viewHolder?.itemView, viewType)
    }

    /**
     * Switches between a resting look and a highlighted look (highlight colour, gradient and icon
     * shown), both driven from touch and click.
     */
    inner class ViewHolder(v: View) : BaseModularCardPresenter.ViewHolder(v) {
        var binding: AllCardBrileroBinding
            private set
        /**
         * True only between a long press and the following up or cancel, so a plain tap never runs
         * collapse.
         */
        private var pressed = false
        private val gestureDetector: GestureDetector
        private fun attachTouchListener(v: View) {
            // Each event goes to the gesture detector first so it can spot a long press. Returning
            // false leaves the event unconsumed, so the view's normal click handling still runs.
            v.setOnTouchListener { view: View?, motionEvent: MotionEvent ->
                gestureDetector.onTouchEvent(motionEvent)
                when (motionEvent.action) {
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (pressed) {
                            collapse()
                        }
                    }
                }
                false
            }
        }

        /**
         * Long-press state: paints the highlight colour, shows gradient and icon, and grows the
         * card; collapse undoes each of these.
         */
        private fun expand() {
            pressed = true

            val activeBinding = binding
            activeBinding.cardBackgroundImage.setBackgroundColor(highlightBackgroundColor ?: 0)
            activeBinding.cardBackgroundGradient.visibility = View.VISIBLE

            //allcard icon
            activeBinding.allCardIcon.visibility = View.VISIBLE

            //Animation
            AnimationUtils.animateAllCardSizeIncrease(itemView)
        }

        private fun collapse() {
            pressed = false
            val activeBinding = binding

            //allcard icon
            activeBinding.allCardIcon.visibility = View.GONE
            activeBinding.cardBackgroundGradient.visibility = View.GONE

            activeBinding.cardBackgroundImage.setBackgroundColor(normalBackgroundColor ?: 0)

            //Animation
            AnimationUtils.animateAllCardSizeDecrease(itemView)
        }

        /**
         * Only onLongPress is overridden, so the detector does nothing for taps, flings or
         * scrolls.
         */
        private fun createGestureDetector(view: View): GestureDetector {
            return GestureDetector(view.context,  object : GestureDetector.SimpleOnGestureListener() {
                override fun onLongPress(e: MotionEvent) {
                    expand()
                }
            })
        }

        /**
         * Shows the highlighted look for the length of the click animation and restores the
         * resting look when it ends.
         */
        fun animateClick(listener: AnimationEndedListener) {
            binding.cardBackgroundImage.setBackgroundColor(highlightBackgroundColor ?: 0)
            binding.cardBackgroundGradient.visibility = View.VISIBLE
            binding.allCardIcon.visibility = View.VISIBLE
            AnimationUtils.animateBrileroOnClickCards(itemView,  object : AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    // The caller's callback runs before the reset, so navigation starts while the
                    // card still looks highlighted.
                    listener.onAnimationEnded()
                    binding.cardBackgroundImage.setBackgroundColor(normalBackgroundColor ?: 0)
                    binding.cardBackgroundGradient.visibility = View.GONE
                    binding.allCardIcon.visibility = View.GONE
                }
            })
        }

        /**
         * The detector is built before the touch listener that forwards events to it is attached.
         */
        init {
            binding = AllCardBrileroBinding.bind(v)
            gestureDetector = createGestureDetector(v)
            attachTouchListener(v)
        }
    }
}
