/*
 * Presents the card that opens the character collection in a modular stripe. A click first runs
 * the base click handling and relabels the card with the translated all-characters text. It then
 * animates the card background's height. Only when that animation set ends does it start timing,
 * record the page-finding method and load the default landing page. Accessibility text is applied
 * in unbindViewHolder, and a content description is set in describeItem.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.character

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.brilero.de.data3ready.generic.model.AllCardModelConfigImpl
import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.AllCharacterCardLayoutBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.utils.AppiumTestUtils

class AllCharacterCardPresenter(
    context: Context
) : BaseModularCardPresenter<AllCharacterCardPresenter.ViewHolder, AllCardModelConfigImpl>(context) {
    /**
     * Looked up from Components through LazyComponentDelegate rather than at construction, and it
     * may be null, in which case the startMeasuring call is skipped.
     */
    private val timeMeasurementManager by LazyComponentDelegate { Components[TimeMeasurementManager::class.java] }

    override fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.all_character_card_layout, parent, false))

    override fun describeItem(viewHolder: ViewHolder?, item: AllCardModelConfigImpl?, adapterPosition: Int) {
        AppiumTestUtils.setAllCardForCharactersContentDescription(viewHolder?.binding?.root)
    }

    override fun unbindViewHolder(holder: ViewHolder?, item: AllCardModelConfigImpl?, adapterPosition: Int) {
        AccessibilityTextProvider
            .applyAccessibilityText(holder?.binding?.root, config?.accessibilityConfig?.collectionButton)
    }

    override fun onModuleClick(
        module: ModuleConfig?,
        holder: ViewHolder?,
        item: AllCardModelConfigImpl?
    ) {
        super.onModuleClick(module, holder, item)
        holder?.binding?.allCardText?.text = translator?.get("COIN_STRIPE_ALLE_CHARAKTERE")
        // Navigation runs from the animator's end callback, so it happens only after both
        // animations finish, about 500 ms after the click.
        animateStateSelected(holder) { onCollectionClicked(item) }
    }

    private fun onCollectionClicked(impl: AllCardModelConfigImpl?) {
        Log.d(logTag, "AllCharacterItem clicked!")
        timeMeasurementManager?.startMeasuring("CHARACTER_COLLECTION_PAGE")
        // Set only when titleId is non-null; for example, a titleId of 7 gives "Stripe: 7".
        impl?.titleId?.let {
            Components[AnalyticsLogHandler::class.java]?.setPageFindingMethod("Stripe: $it")
        }
        navigator?.loadDefaultLandingPage()
    }

    // Grows and shrinks the card background, then runs the action.
    private fun animateStateSelected(holder: ViewHolder?, action: () -> Unit) {
        // When holder is null nothing animates and action never runs, so that click does not
        // navigate at all.
        holder?.binding?.apply {
            // Both heights come from dimension resources in pixels. The first animator runs from
            // the start height to the end height over 200 ms, and the second runs back over 300
            // ms.
            val expandHeight = allCardBackground.context.resources.getDimension(R.dimen.property_card_background_start_height)
            val collapseHeight =
                allCardBackground.context.resources.getDimension(R.dimen.property_card_background_end_height)

            val expandAnimation = ValueAnimator.ofFloat(expandHeight, collapseHeight).apply {
                duration = 200

                addUpdateListener { animation ->
                    val animatedValue = animation.animatedValue as Float
                    val layoutParams = allCardBackground.layoutParams
                    layoutParams.height = animatedValue.toInt()
                    // Reassigning layoutParams, rather than only changing height, makes the view
                    // request a new layout so the size change shows. toInt truncates, so 120.7 px
                    // becomes 120.
                    allCardBackground.layoutParams = layoutParams
                }
            }

            val collapseAnimation = ValueAnimator.ofFloat(collapseHeight, expandHeight).apply {
                duration = 300

                addUpdateListener { animation ->
                    val animatedValue = animation.animatedValue as Float
                    val layoutParams = allCardBackground.layoutParams
                    layoutParams.height = animatedValue.toInt()
                    allCardBackground.layoutParams = layoutParams
                }
            }

            AnimatorSet().apply {
                // playSequentially starts the second animator only after the first ends, so the
                // background finishes back at the start height.
                playSequentially(expandAnimation, collapseAnimation)
                addListener(object : AnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        action()
                    }
                })
                start()
            }
        }
    }

    inner class ViewHolder(view: View) : BaseModularCardPresenter.ViewHolder(view) {
        val binding = AllCharacterCardLayoutBinding.bind(view)
    }

    companion object {
        private val logTag = AllCharacterCardPresenter::class.java.canonicalName
    }
}
