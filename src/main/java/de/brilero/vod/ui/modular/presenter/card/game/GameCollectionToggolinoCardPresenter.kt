/*
 * Presents a game collection item as a Toggolino-styled card built from series_toggolino_card. It
 * binds an advertising brand marker and accessibility text, and plays a press animation on click
 * before opening the game detail page. bindHolder first lets the base class bind, then sets the
 * ViewHolder's accent and text colors from the item's advertising state. animateOnClick swaps the
 * card background between those two colors. Unlike the Brilero card, this class does not override
 * bindTitles.
 */
package de.brilero.vod.ui.modular.presenter.card.game

import android.animation.Animator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.brilero.de.data3ready.vod.model.GameCollectionItemImpl
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.SeriesToggolinoCardBinding
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.modular.presenter.card.generic.AnimationEndedListener
import de.brilero.vod.ui.modular.presenter.card.generic.BaseAssetCardPresenter
import de.brilero.vod.ui.utils.AnimationUtils

/**
 * Game card presenter for the Toggolino layout.
 *
 * @see GameCollectionBrileroCardPresenter for the structurally similar
 * brilero counterpart.
 */
class GameCollectionToggolinoCardPresenter protected constructor() :
    BaseAssetCardPresenter<GameCollectionToggolinoCardPresenter.ViewHolder, GameCollectionItemImpl>(null, false) {

    override fun bindHolder(
        module: ModuleConfig?,
        holder: ViewHolder?,
        item: GameCollectionItemImpl,
    ) {
        super.bindHolder(module, holder, item)
        if (holder != null) {
            // The advertising state is read from item.moduleConfig, not from the module argument.
            // bindBrandMarker uses the same source, so the marker and card colors agree.
            holder.bindWerbungState(item.isWerbungBrandGame(item.moduleConfig))
            // Unlike the Brilero card, this passes true for shouldSetBackColorToAll.
            applyVariantLayout(
                holder, item, module,
                R.drawable.ic_unfocused_toggolino_game_button,
                R.color.brilero_game_card_selected,
                shouldSetBackColorToAll = true,
            )
        }
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.series_toggolino_card, parent, false)
        return ViewHolder(view)
    }

    override fun bindClickAction(
        module: ModuleConfig?,
        holder: ViewHolder?,
        item: GameCollectionItemImpl,
    ) {
        super.bindClickAction(module, holder, item)
        // When the animation ends, only navigation follows; no analytics call is made here.
        holder?.animateOnClick(object : AnimationEndedListener {
            override fun onAnimationEnded() {
                navigator?.showGameVerticalDetailPage(item, null)
            }
        })
    }

    override fun bindAccessibility(
        holder: ViewHolder?,
        item: GameCollectionItemImpl,
        adapterPosition: Int,
    ) {
        AccessibilityTextProvider
            .applyAccessibilityText(holder?.binding?.root, config?.accessibilityConfig?.gameCard, item)
    }

    override fun bindBrandMarker(
        holder: ViewHolder,
        module: ModuleConfig?,
        item: GameCollectionItemImpl,
    ) {
        // The label falls back to an empty string when there is no translator or no entry for the
        // key.
        styleBrandMarker(
            holder.binding.brandMarker,
            isWerbungBrandGame = item.isWerbungBrandGame(item.moduleConfig),
            translator?.get("BRAND_WORLD_CARD_AD_LABEL") ?: "",
        )
    }

    private fun styleBrandMarker(brandMarker: TextView, isWerbungBrandGame: Boolean, label: String) {
        if (isWerbungBrandGame) {
            brandMarker.show()
            brandMarker.text = label
            // Only advertising brand games get the rounded werbung_game_color background and the
            // marker font. All other cards hide the marker.
            brandMarker.background = UiUtils.createRoundedBackground(ContextCompat.getColor(brandMarker.context, R.color.werbung_game_color), 42)
            brandMarker.typeface = brandMarker.context.loadMarkerFont()
        } else {
            brandMarker.hide()
        }
    }

    inner class ViewHolder(view: View) : BaseAssetCardPresenter.ViewHolder(view) {
        /**
         * This is declared before the init block, so binding already exists when initViews reads
         * it.
         */
        val binding = SeriesToggolinoCardBinding.bind(view)

        init {
            initViews()
        }

        /** Animates the click, calls [animationEndedListener] on end, and restores the card color. */
        fun animateOnClick(animationEndedListener: AnimationEndedListener) {
            // During the press the card shows textColor. A normal card switches from its white
            // accent to brilero_game_card_selected, while an advertising card keeps
            // werbung_game_color throughout.
            textColor?.let { binding.root.setCardBackgroundColor(it) }

            AnimationUtils.animateBrileroOnClickCards(itemView, object : AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    // The caller's listener runs first, and the accent color is restored after it
                    // returns.
                    animationEndedListener.onAnimationEnded()
                    // reset color to component default color to complete animation
                    accentColor?.let { binding.root.setCardBackgroundColor(it) }
                }
            })
        }

        /**
         * Sets the right background and text colors based on whether this item is an
         * advertising brand game.
         */
        fun bindWerbungState(isWerbungBrandGame: Boolean) {
            if (isWerbungBrandGame) {
                accentColor = ContextCompat.getColor(binding.root.context, R.color.werbung_game_color)
                textColor = ContextCompat.getColor(binding.root.context, R.color.werbung_game_color)
            } else {
                // Falls back to Color.WHITE when there is no layoutConfig or it has no whiteColor.
                accentColor = layoutConfig?.whiteColor ?: Color.WHITE
                textColor = ContextCompat.getColor(binding.root.context, R.color.brilero_game_card_selected)
            }

            // The background is set immediately, so a reused holder drops the previous item's
            // color.
            accentColor?.let { binding.root.setCardBackgroundColor(it) }
        }

        /**
         * Only container and cover are assigned. primaryText, label and progress stay as the base
         * class leaves them.
         */
        override fun initViews() {
            container = binding.root
            cover = binding.seriesCover
        }
    }
}
