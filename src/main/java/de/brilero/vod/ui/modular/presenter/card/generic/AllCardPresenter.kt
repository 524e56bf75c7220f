/*
 * Shows an "all" card whose translated label, when tapped, leads to the module's collection page.
 * onCreateViewHolder inflates the layout and caches the purple selection color. A click runs the
 * base handler, tints the card, plays the click animation and, once it ends, records analytics,
 * navigates and restores the white background.
 */
package de.brilero.vod.ui.modular.presenter.card.generic

import android.animation.Animator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.AllCardBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.utils.AnimationUtils

import kotlin.properties.Delegates

class AllCardPresenter(context: Context?) : BaseModularCardPresenter<AllCardPresenter.ViewHolder, ModuleConfig>(context) {

    /**
     * Delegates.notNull throws IllegalStateException if this is read before onCreateViewHolder
     * assigns it, so the ViewHolder's click tint relies on that order.
     */
    var selectedColor by Delegates.notNull<Int>()

    init {
        context?.resources?.getColor(R.color.brilero_main_purple)
    }

    override fun onBindHolder(module: ModuleConfig?, holder: ViewHolder, item: ModuleConfig) {
        super.onBindHolder(module, holder, item)
        // The label is fetched from the Translator component by key on each bind.
        holder.allCardBinding.allCardText.text =
            Components[Translator::class.java].get("MODULE_COLLECTION_ALL_CARD")
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.all_card, parent, false)
        selectedColor = parent.context.resources.getColor(R.color.brilero_main_purple, null)
        return ViewHolder(view)
    }

    override fun onClicked(module: ModuleConfig?, holder: ViewHolder, item: ModuleConfig) {
        super.onClicked(module, holder, item)
        // Analytics and navigation wait for the animation to finish, so the tap effect plays
        // before the collection page opens.
        holder.onClicked(object : AnimationEndedListener {
            override fun onEnded() {
                AnalyticsUtil.handleCollectionCardClickInAnalytics(module)
                Components[Navigator::class.java].showCollectionPage(module, false)
            }
        })
    }


    inner class ViewHolder(view: View) : BaseModularCardPresenter.ViewHolder(view) {

        var allCardBinding: AllCardBinding = AllCardBinding.bind(view)

        fun onClicked(animationEndedListener: AnimationEndedListener) {
            allCardBinding.root.setCardBackgroundColor(selectedColor)
            AnimationUtils.animateBrileroOnClickCards(view, object : AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    animationEndedListener.onEnded()
                    // This runs after the listener; if layoutConfig or its whiteColor is null, the
                    // card stays in the selected purple.
                    layoutConfig?.whiteColor?.let { allCardBinding.root.setCardBackgroundColor(it) }
                }
            })
        }
    }
}
