/*
 * Presents the "all" card of a collection row and opens the collection page when it is tapped.
 * Binding reads the background image or colour, the label and the icon from the module's
 * collection config. A parsed colour goes into a presenter-level field, so all holders of this
 * presenter share the colour from the latest bind. In each holder, a long press grows and
 * highlights the card until the finger lifts or the gesture is cancelled. A tap runs a click
 * animation whose end triggers analytics, a timer and navigation, in that order.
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
import de.brilero.vod.ui.databinding.AllCardToggolinoBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.utils.AnimationUtils
import de.brilero.vod.ui.utils.AppiumTestUtils

/**
 * Open so subclasses can reuse the binding and click flow; the colour fields at the bottom of the
 * class are shared by all its holders.
 */
open class AllCardToggolinoPresenter protected constructor() : BaseModularCardPresenter<AllCardToggolinoPresenter.ViewHolder, AllCardModelConfigImpl>(null, false) {

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.all_card_toggolino, parent, false)
        return ViewHolder(v)
    }

    /**
     * The collection page opens only from the animation-end callback; a null item or a null holder
     * means no navigation at all.
     */
    override fun onModuleClick(module: ModuleConfig?, holder: ViewHolder?, item: AllCardModelConfigImpl?) {
        super.onModuleClick(item, holder, item)
        if (item == null) return
        holder?.animateClick(object : AnimationEndedListener {
            override fun onAnimationEnded() {
                AnalyticsUtil.handleCollectionCardClickInAnalytics(item)
                // A missing TimeMeasurementManager or Navigator just skips its own step, without
                // stopping the others.
                val timeMeasurementManager: TimeMeasurementManager? = Components.get(TimeMeasurementManager::class.java)
                timeMeasurementManager?.startMeasuring("COLLECTION_PAGE")
                val navigator: Navigator? = Components.get(Navigator::class.java)
                navigator?.showCollectionPage(item, false, false, false, null)
            }
        })
    }

    /**
     * The holder may be null here; each bind step then reaches no view, although bindBackground
     * can still store a colour.
     */
    override fun bindItem(module: ModuleConfig?, holder: ViewHolder?, item: AllCardModelConfigImpl?) {
        super.bindItem(item, holder, item)
        if (item == null) return
        bindBackground(holder, item)
        bindAllCardText(holder, item)
        bindIcon(holder, item)
    }

    /**
     * An image goes straight into cardBackgroundImage, while a colour is only stored for expand
     * and animateClick to paint.
     */
    private fun bindBackground(holder: ViewHolder?, item: ModuleConfig) {
        val allCardBackgroundImage = item.collectionConfig.allCardBackgroundImage
        val allCardBackgroundColor = item.collectionConfig.allCardBackgroundColor
        // An image URL takes precedence over a colour. An unreadable colour string leaves the
        // colour unchanged.
        if (!allCardBackgroundImage.isNullOrEmpty()) {
            UiUtils.loadImage(allCardBackgroundImage, holder?.binding?.cardBackgroundImage)
        } else if (!allCardBackgroundColor.isNullOrEmpty()) {
            // For example "#00FF00" parses to 0xFF00FF00; a null or empty string never reaches
            // parseColor.
            runCatching { Color.parseColor(allCardBackgroundColor) }.getOrNull()?.let { highlightBackgroundColor = it }
        }
    }

    /**
     * With no icon URL the icon view keeps its current image.
     */
    private fun bindIcon(holder: ViewHolder?, item: ModuleConfig) {
        val iconForAllCardsButton = item.collectionConfig.iconForAllCardsButton
        if (!iconForAllCardsButton.isNullOrEmpty()) {
            UiUtils.loadImage(iconForAllCardsButton, holder?.binding?.allCardIcon)
        }
    }

    /**
     * With no label text the text view keeps its current text.
     */
    private fun bindAllCardText(holder: ViewHolder?, item: ModuleConfig) {
        val textForAllCardsButton = item.collectionConfig.textForAllCardsButton
        if (!textForAllCardsButton.isNullOrEmpty()) {
            holder?.binding?.allCardText?.text = textForAllCardsButton
        }
    }

    /**
     * Applies the presenter config's collectionButton accessibility text for the item to the
     * card's root view.
     */
    override fun unbindViewHolder(viewHolder: ViewHolder?, item: AllCardModelConfigImpl?, position: Int) {
        if (item == null) return
        AccessibilityTextProvider.applyAccessibilityText(
            viewHolder?.binding?.root,
            config?.accessibilityConfig?.collectionButton, item
        )
    }

    /**
     * Labels the item view for UI test automation using viewType.
     */
    override fun describeItem(viewHolder: ViewHolder?, item: AllCardModelConfigImpl?, position: Int) {
        if (item == null) return
        AppiumTestUtils.setAllCardContentDescription(viewHolder?.itemView, viewType)
    }

    /**
     * Holds the binding and drives the two card looks from long press, release and tap.
     */
    inner class ViewHolder (v: View) : BaseModularCardPresenter.ViewHolder(v) {
        var binding: AllCardToggolinoBinding = AllCardToggolinoBinding.bind(v)
            private set
        /**
         * Set by expand and cleared by collapse, so release only shrinks a card that a long press
         * grew.
         */
        private var pressed = false
        /**
         * Property initializers run in order, so binding and this detector exist before the init
         * block attaches the touch listener.
         */
        private val gestureDetector = createGestureDetector(v)

        private fun attachTouchListener(v: View) {
            // The detector sees every event first; false is returned so the view's click handling
            // still receives the tap.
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
         * Paints the highlight (0, transparent, while null), shows gradient and icon, then plays
         * the grow animation.
         */
        private fun expand() {
            pressed = true

            val activeBinding: AllCardToggolinoBinding = binding
            activeBinding.cardBackgroundImage.setBackgroundColor(highlightBackgroundColor ?: 0)
            activeBinding.cardBackgroundGradient.visibility = View.VISIBLE

            //allcard icon
            activeBinding.allCardIcon.visibility = View.VISIBLE

            //Animation
            AnimationUtils.animateAllCardSizeIncrease(itemView)
        }

        /**
         * Hides icon and gradient, paints the resting colour (0 while null) and plays the shrink
         * animation.
         */
        private fun collapse() {
            pressed = false
            val activeBinding: AllCardToggolinoBinding = binding

            //allcard icon
            activeBinding.allCardIcon.visibility = View.GONE
            activeBinding.cardBackgroundGradient.visibility = View.GONE

            activeBinding.cardBackgroundImage.setBackgroundColor(normalBackgroundColor ?: 0)

            //Animation
            AnimationUtils.animateAllCardSizeDecrease(itemView)
        }

        /**
         * Reacts only to a long press, which runs expand.
         */
        private fun createGestureDetector(view: View): GestureDetector {
            return GestureDetector(view.context,  object : GestureDetector.SimpleOnGestureListener() {
                override fun onLongPress(e: MotionEvent) {
                    expand()
                }
            })
        }

        /**
         * Shows the highlighted look and plays the click animation; its end calls the listener
         * first, then restores the resting look.
         */
        fun animateClick(listener: AnimationEndedListener) {
            binding.cardBackgroundImage.setBackgroundColor(highlightBackgroundColor ?: 0)
            binding.cardBackgroundGradient.visibility = View.VISIBLE
            binding.allCardIcon.visibility = View.VISIBLE
            AnimationUtils.animateBrileroOnClickCards(itemView,  object : AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    listener.onAnimationEnded()
                    binding.cardBackgroundImage.setBackgroundColor(normalBackgroundColor ?: 0)
                    binding.cardBackgroundGradient.visibility = View.GONE
                    binding.allCardIcon.visibility = View.GONE
                }
            })
        }

        init {
            attachTouchListener(v)
        }

    }

    /**
     * Read by collapse and by the click-animation end; while null those paths paint 0, which is
     * transparent.
     */
    var normalBackgroundColor: Int? = null
        private set
    /**
     * Set only by bindBackground from a readable colour when no image URL is present.
     */
    var highlightBackgroundColor: Int? = null
        private set
}
