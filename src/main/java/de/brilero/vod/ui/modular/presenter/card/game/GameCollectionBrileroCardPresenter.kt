/*
 * Presents a game collection item as a Brilero-styled card. It inflates series_default_card, binds
 * titles, an advertising brand marker and accessibility text, and plays a press animation on
 * click. bindHolder lets the base class bind first, then has the ViewHolder pick its accent and
 * text colors from whether the item is an advertising brand game. Those two colors are the state
 * that animateOnClick later swaps on the card background. In this class, analytics and navigation
 * are called from the animation-end callback, not directly from the click binding.
 */
package de.brilero.vod.ui.modular.presenter.card.game

import android.animation.Animator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.de.data3ready.vod.model.GameCollectionItemImpl
import de.brilero.vod.api.config.model.PropertyItemType
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.SeriesDefaultCardBinding
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.modular.presenter.card.generic.AnimationEndedListener
import de.brilero.vod.ui.modular.presenter.card.generic.BaseAssetCardPresenter
import de.brilero.vod.ui.utils.AnimationUtils

/**
 * Game card presenter for the Brilero layout.
 *
 * @see GameCollectionToggolinoCardPresenter for the structurally similar
 * toggolino counterpart.
 */
class GameCollectionBrileroCardPresenter protected constructor() :
    BaseAssetCardPresenter<GameCollectionBrileroCardPresenter.ViewHolder, GameCollectionItemImpl>(null, false) {

    override fun bindHolder(
        module: ModuleConfig?,
        holder: ViewHolder?,
        item: GameCollectionItemImpl,
    ) {
        super.bindHolder(module, holder, item)
        if (holder != null) {
            // The advertising state comes from the module passed to bindHolder, and
            // bindBrandMarker uses the same source, so the card colors and the marker agree.
            holder.bindWerbungState(item.isWerbungBrandGame(module))
            // This runs after bindWerbungState, so the accent and text colors are already set for
            // this item when the variant layout is applied.
            applyVariantLayout(
                holder, item, module,
                R.drawable.ic_unfocused_game_button,
                R.color.brilero_game_card_selected,
                shouldSetBackColorToAll = false,
            )
        }
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.series_default_card, parent, false)
        return ViewHolder(view)
    }

    override fun bindBrandMarker(
        holder: ViewHolder,
        module: ModuleConfig?,
        item: GameCollectionItemImpl,
    ) {
        // The label falls back to an empty string when there is no translator or no entry for the
        // key. It is only shown for advertising brand games.
        styleBrandMarker(
            holder.binding.brandMarker,
            isWerbungBrandGame = item.isWerbungBrandGame(module),
            translator?.get("BRAND_WORLD_CARD_AD_LABEL") ?: "",
        )
    }

    override fun bindAccessibility(
        holder: ViewHolder?,
        item: GameCollectionItemImpl,
        adapterPosition: Int,
    ) {
        AccessibilityTextProvider
            .applyAccessibilityText(holder?.binding?.root, config?.accessibilityConfig?.gameCard, item)
    }

    override fun bindTitles(
        holder: ViewHolder,
        module: ModuleConfig?,
        item: GameCollectionItemImpl,
    ) {
        with(holder.binding) {
            // Cards without a thumbnail hide both text views. The else branch sets them visible
            // again, because a holder bound earlier may have hidden them.
            if (isWithoutThumbnail(module)) {
                title.visibility = View.GONE
                subTitle.visibility = View.GONE
            } else {
                // A null or empty title falls back to titleShort, so a title of "" with a
                // titleShort of "Ski" shows "Ski".
                title.text = item.title.takeIf { !it.isNullOrEmpty() } ?: item.titleShort
                // The subtitle comes from the property object that matches propertyItemType, and
                // is null if that object is missing. Any other type, including a null type, uses
                // titleShort.
                subTitle.text = when (item.propertyItemType) {
                    PropertyItemType.BRAND -> item.brandsProperty?.title
                    PropertyItemType.CHARACTER -> item.characterItem?.title
                    PropertyItemType.MARKETING -> item.marketingItem?.marketingTitle
                    PropertyItemType.AUDIO -> item.audioWorldItem?.title
                    else -> item.titleShort
                }

                // The title color is only applied when a context is available. Otherwise the view
                // keeps whatever color it had before.
                context?.let {
                    title.setTextColor(ContextCompat.getColor(it, R.color.brilero_game_card_selected))
                }
                title.visibility = View.VISIBLE
                subTitle.visibility = View.VISIBLE
            }
        }
    }

    override fun bindClickAction(
        module: ModuleConfig?,
        holder: ViewHolder?,
        item: GameCollectionItemImpl,
    ) {
        super.bindClickAction(module, holder, item)
        // Analytics and navigation wait until the press animation finishes, so the animation is
        // visible before the detail page opens.
        holder?.animateOnClick(object : AnimationEndedListener {
            override fun onAnimationEnded() {
                AnalyticsUtil.handleTeaserClickAndSetPageFindingMethod(module, item)
                navigator?.showGameVerticalDetailPage(item, null)
            }
        })
    }

    private fun styleBrandMarker(brandMarker: TextView, isWerbungBrandGame: Boolean, label: String) {
        if (isWerbungBrandGame) {
            brandMarker.show()
            brandMarker.text = label
            // The marker gets a rounded background in the advertising color, with 42 passed as the
            // size argument, plus the marker font.
            brandMarker.background = UiUtils.createRoundedBackground(
                ContextCompat.getColor(brandMarker.context, R.color.werbung_game_color),
                42,
            )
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
        val binding = SeriesDefaultCardBinding.bind(view)

        init {
            initViews()
        }

        /** Animates the click, calls [animationEndedListener] on end, and restores the card color. */
        fun animateOnClick(animationEndedListener: AnimationEndedListener) {
            // During the press the card background takes textColor. For a normal card that is
            // brilero_game_card_selected against a white accent. An advertising card uses
            // werbung_game_color for both, so its color does not visibly change.
            textColor?.let { binding.root.setCardBackgroundColor(it) }

            AnimationUtils.animateBrileroOnClickCards(itemView, object : AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    // The caller's listener runs before the accent color is restored.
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

            // The background is applied right away, so a reused holder drops the color of the item
            // it showed before.
            accentColor?.let { binding.root.setCardBackgroundColor(it) }
        }

        override fun initViews() {
            // Hands the binding's views to the base class fields. This card fills all five; the
            // Toggolino card fills only container and cover.
            container = binding.root
            primaryText = binding.title
            label = binding.subTitle
            cover = binding.seriesCover
            progress = binding.episodeProgress
        }
    }
}
