/*
 * Shared base for series cards built on BaseAssetCardPresenter, constructed with null and false.
 * It applies the series-card accessibility text and gives holders a click animation and a tint
 * helper. Its inner ViewHolder calls initViews from its init block, so subclass holders wire their
 * views during construction. The default purple accent is set after that, and subclass bindItem
 * calls replace it through setTint.
 */
package de.brilero.vod.ui.modular.presenter.card.series

import android.animation.Animator
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.modular.presenter.card.generic.AnimationEndedListener
import de.brilero.vod.ui.modular.presenter.card.generic.BaseAssetCardPresenter
import de.brilero.vod.ui.utils.AnimationUtils

abstract class BaseSeriesCardPresenter<THolder : BaseAssetCardPresenter<THolder, TItem>.ViewHolder, TItem : ContentItem> protected constructor() : BaseAssetCardPresenter<THolder, TItem>(null, false) {

    override fun bindAccessibility(holder: BaseAssetCardPresenter<*, *>.ViewHolder?, item: ContentItem?, adapterPosition: Int) {
        (holder as? ViewHolder)?.let {
            AccessibilityTextProvider.applyAccessibilityText(it.getAccessibilityView(), config?.accessibilityConfig?.seriesCard, item)
        }
    }

    abstract inner class ViewHolder(view: View) : BaseAssetCardPresenter<THolder, TItem>.ViewHolder(view) {
        init {
            // Must run before any bind so that the subclass bindings and views exist when the
            // presenter binds data.
            initViews()
            // Purple is the default accent, or white when the holder has no context.
            setAccentColor(getContext()?.let { c ->
                ContextCompat.getColor(c, R.color.brilero_main_purple)
            } ?: Color.WHITE)
        }

        fun playClickAnimation(animationEndedListener: AnimationEndedListener) {
            // Animates the whole item view. Callers put navigation in the listener, so it runs
            // only after the animation ends.
            AnimationUtils.animateBrileroOnClickCards(getItemView(), object : AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    animationEndedListener.onAnimationEnded()
                }
            })
        }

        /**
         * Takes an already resolved color value, not a resource id. Callers resolve it with
         * ContextCompat.getColor first.
         */
        fun setTint(@ColorInt color: Int) {
            setAccentColor(color)
        }
    }
}
