/*
 * Presents a single character card inside a stripe. It inflates the card layout, loads three
 * images from the item into the card background, cutout and logo views, and sets accessibility and
 * test descriptions. A click first lets the base class handle it. It then plays a two-phase
 * animation on the card, and only when the whole animation ends does it run the navigation step in
 * the companion object. That step resets the content frame elevation, records the finding method,
 * starts the CHARACTER_PAGE time measurement and opens the character detail page. The three lazily
 * resolved components are nullable, and each step that uses one is skipped when that component is
 * absent.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.character

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.CharacterCardLayoutBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.utils.AppiumTestUtils

class CharacterCardPresenter(context: Context) : BaseModularCardPresenter<CharacterCardPresenter.ViewHolder, CharacterItem>(context) {

    /**
     * Resolved through Components on first access and may be null, in which case the click step
     * that uses it is skipped.
     */
    private val analyticsLogHandler: AnalyticsLogHandler? by LazyComponentDelegate() { Components.get(AnalyticsLogHandler::class.java) }
    private val timeMeasurementManager: TimeMeasurementManager? by LazyComponentDelegate { Components.get(TimeMeasurementManager::class.java) }
    private val contentTypeTracker: ContentTypeTracker? by LazyComponentDelegate() { Components.get(ContentTypeTracker::class.java)}

    companion object {
        private val TAG = CharacterCardPresenter::class.java.canonicalName
        /**
         * Sets the background height from the animator's current Float value, truncated to whole
         * pixels, so 120.7 becomes 120. Reassigning layoutParams is what makes the view lay out
         * again with the new height.
         */
        private fun applyCardBackgroundHeight(
            binding: CharacterCardLayoutBinding,
            animation: ValueAnimator
        ) {
            val animatedValue = animation.animatedValue as Float
            val params = binding.propertyCardBackground.layoutParams
            params.height = animatedValue.toInt()
            binding.propertyCardBackground.layoutParams = params
        }

        /**
         * Moves the cutout vertically by the animated value; negative values lift it above its
         * laid-out position.
         */
        private fun applyCutoutTranslation(
            binding: CharacterCardLayoutBinding,
            animation: ValueAnimator
        ) {
            val animatedValue = animation.animatedValue as Float
            binding.propertyCutoutCharacter.translationY = animatedValue
        }

        private fun applyCardBackgroundHeightReverse(
            binding: CharacterCardLayoutBinding,
            animation: ValueAnimator
        ) {
            val animatedValue = animation.animatedValue as Float
            val params = binding.propertyCardBackground.layoutParams
            params.height = animatedValue.toInt()
            binding.propertyCardBackground.layoutParams = params
        }

        private fun applyCutoutTranslationReverse(
            binding: CharacterCardLayoutBinding,
            animation: ValueAnimator
        ) {
            val animatedValue = animation.animatedValue as Float
            binding.propertyCutoutCharacter.translationY = animatedValue
        }

        /**
         * Runs only after the selection animation finishes. Time measurement starts just before
         * navigation, so it covers opening the detail page. The finding method is the handler's
         * title for the module prefixed with "Stripe: ". A null item is still passed on to the
         * navigator.
         */
        private fun onCharacterClicked(item: CharacterItem?, presenter: CharacterCardPresenter, moduleConfig: ModuleConfig?) {
            Log.d(
                TAG,
                TAG + " onClicked() characterItem with id = " + item?.id + " clicked: " + item
            )
            presenter.navigator?.resetContentFrameElevation()

            presenter.analyticsLogHandler?.let { handler ->
                handler.setPageFindingMethod("Stripe: " + handler.getFindingMethodTitle(moduleConfig))
            }
            presenter.timeMeasurementManager?.startMeasuring("CHARACTER_PAGE")
            presenter.navigator?.showCharacterDetailPage(item, presenter.contentTypeTracker?.contentType, false, moduleConfig)
        }
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.character_card_layout, parent, false)
        )
    }

    override fun bindItem(
        moduleConfig: ModuleConfig?,
        viewHolder: ViewHolder?,
        item: CharacterItem?
    ) {
        // The base class binds first; the three images are loaded only when the item is non-null.
        super.bindItem(moduleConfig, viewHolder, item)
        if (item != null) {
            bindPropertyImages(viewHolder, item)
        }
    }

    override fun onModuleClick(
        moduleConfig: ModuleConfig?,
        viewHolder: ViewHolder?,
        item: CharacterItem?
    ) {
        super.onModuleClick(moduleConfig, viewHolder, item)
        // Navigation is deferred until the animation ends, so the card shows its full
        // grow-and-return motion before the detail page opens; this passes the presenter to the
        // companion step.
        animateStateSelected(viewHolder) { onCharacterClicked(item, this,moduleConfig) }
    }

    override fun describeItem(
        viewHolder: ViewHolder?,
        item: CharacterItem?,
        position: Int,
    ) {
        // A null holder or item reaches the helper as a null view or name.
        AppiumTestUtils.setCharacterCardContentDescription(viewHolder?.binding?.root, item?.name)
    }

    override fun unbindViewHolder(viewHolder: ViewHolder?, item: CharacterItem?, position: Int)
    {
        // The accessibility text comes from the config's characterCoin entry combined with the
        // item.
        AccessibilityTextProvider.applyAccessibilityText(viewHolder?.binding?.root, config?.accessibilityConfig?.characterCoin,
            item)
    }

    inner class ViewHolder(view: View) : BaseModularCardPresenter.ViewHolder(view) {
        /**
         * Bound once per inflated view, so later binds reuse the same view references.
         */
        val binding: CharacterCardLayoutBinding = CharacterCardLayoutBinding.bind(view)

    }

    // Grows the card background while lifting the cutout, then reverses both before running the action.
    private fun animateStateSelected(viewHolder: ViewHolder?, action: () -> Unit) {
        // With no holder nothing animates and the action is never invoked, so the click does not
        // navigate.
        val binding = viewHolder?.binding ?: return

        val cardBackgroundStartHeight =
            binding.propertyCardBackground.context.resources.getDimension(R.dimen.property_card_background_start_height)
        val cardBackgroundEndHeight =
            binding.propertyCardBackground.context.resources.getDimension(R.dimen.property_card_background_end_height)
        val cutOutCharacterTranslateDistance =
            binding.propertyCardBackground.context.resources.getDimension(R.dimen.property_cut_out_translate)

        // The cutout rises for 300 ms while the background grows for 200 ms; both start together,
        // so the first phase lasts 300 ms.
        val cutoutAnimator1 = ValueAnimator.ofFloat(0f, -cutOutCharacterTranslateDistance)
        cutoutAnimator1.duration = 300
        cutoutAnimator1.addUpdateListener { animation ->
            applyCutoutTranslation(
                binding,
                animation
            )
        }

        val cardAnimator1 = ValueAnimator.ofFloat(
            cardBackgroundStartHeight,
            cardBackgroundEndHeight
        )
        cardAnimator1.duration = 200
        cardAnimator1.addUpdateListener { animation ->
            applyCardBackgroundHeight(
                binding,
                animation
            )
        }

        // Return phase: the cutout drops back in 200 ms while the background shrinks over 300 ms,
        // so this phase also lasts 300 ms and the whole selection takes 600 ms.
        val cutoutAnimator2 = ValueAnimator.ofFloat(-cutOutCharacterTranslateDistance, 0f)
        cutoutAnimator2.duration = 200
        cutoutAnimator2.addUpdateListener {
            applyCutoutTranslationReverse(binding, it)
        }

        val cardAnimator2 = ValueAnimator.ofFloat(
            cardBackgroundEndHeight,
            cardBackgroundStartHeight
        )
        cardAnimator2.duration = 300
        cardAnimator2.addUpdateListener {
            applyCardBackgroundHeightReverse(binding, it)
        }

        val animatorSet1 = AnimatorSet()
        animatorSet1.playTogether(cardAnimator1, cutoutAnimator1)

        val animatorSet2 = AnimatorSet()
        animatorSet2.playTogether(cardAnimator2, cutoutAnimator2)

        // The outer set plays the grow phase and then the return phase, so its end marks the end
        // of both.
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(animatorSet1, animatorSet2)

        // The listener sits on the outer set, so the action runs once, after the second phase,
        // rather than after each animator.
        animatorSet.addListener(object : AnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                action.invoke()
            }
        })
        animatorSet.start()
    }

    private fun bindPropertyImages(
        viewHolder: ViewHolder?,
        characterItem: CharacterItem,
        ) {
        // Each of the three image fields may be null, and the target view is null when the holder
        // is; both are handed to UiUtils.loadImage as they are.
        val backgroundImage: String? = characterItem.propertyCardBackground
        UiUtils.loadImage(backgroundImage, viewHolder?.binding?.propertyCardBackground)
        val cutOut: String? = characterItem.propertyCutOut
        UiUtils.loadImage(cutOut, viewHolder?.binding?.propertyCutoutCharacter)
        val logo: String? = characterItem.propertyLogo
        UiUtils.loadImage(logo, viewHolder?.binding?.propertyLogo)
    }
}
