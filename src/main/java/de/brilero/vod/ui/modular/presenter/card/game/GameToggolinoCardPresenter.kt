/*
 * Presents game cards by inflating the game card layout into a ViewHolder and filling it with
 * brand colors, an age rating line, an ad brand marker and a new-games content marker. bindItem
 * runs the base binding first and then sets the holder's colors before calling applyVariantLayout.
 * A click runs the base listener and then plays a press animation. Only when that animation ends
 * are the card's packages checked against the user's session, which either opens the game or shows
 * a not-available dialog. The ViewHolder's accentColor and textColor are set by applyBrandColors,
 * and playClickAnimation reads them to flash the card background and then restore it.
 */
package de.brilero.vod.ui.modular.presenter.card.game

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.account.model.checkAvailablePackages
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.AppConfig
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.GameToggolinoCardBinding
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.modular.presenter.card.generic.AnimationEndedListener
import de.brilero.vod.ui.modular.presenter.card.generic.BaseAssetCardPresenter
import de.brilero.vod.ui.utils.AnimationUtils

/**
 * The constructor is protected, and the base receives null and false as its fixed arguments.
 */
class GameToggolinoCardPresenter protected constructor() :
    BaseAssetCardPresenter<GameToggolinoCardPresenter.ViewHolder, GameItem>(null, false) {
    override fun getMarkerKey(): String {
        return "CONTENT_MARKER_NEW_GAMES"
    }

    /**
     * With no config there is no end date. Otherwise the date comes from the config's game content
     * marker availability.
     */
    override fun getMarkerEndDate(config: AppConfig?): Long? {
        return if (config != null) {
            config.getGameContentMarkerAvailability()
        } else {
            null
        }
    }

    override fun bindItem(
        moduleConfig: ModuleConfig?,
        vh: ViewHolder?,
        card: GameItem
    ) {
        super.bindItem(moduleConfig, vh, card)
        if (vh != null) {
            // Colors are reset on every bind, so a recycled holder never keeps the brand or plain
            // colors of a previous card.
            vh.applyBrandColors(card.isWerbungBrandGame(card.getModuleConfig()))
            applyVariantLayout(
                vh,
                card,
                moduleConfig,
                R.drawable.ic_unfocused_toggolino_game_button,
                R.color.brilero_game_card_selected,
                true
            )
        }
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.game_toggolino_card, parent, false)
        return ViewHolder(view)
    }

    override fun bindRunTime(vh: ViewHolder, moduleConfig: ModuleConfig?, card: GameItem) {
        val runTime = vh.binding.runTime
        // The text color changes only when a layout config exists; otherwise the layout's own
        // color stays.
        if (layoutConfig != null) {
            runTime.setTextColor(layoutConfig!!.whiteColor)
        }
        // The translated prefix is joined with the rating. For example, a prefix "FSK " and a
        // rating of 6 give "FSK 6". A missing translator or key leaves just the rating.
        var text: String? = translator?.get("CARD_FSK_RATING_WITHOUT_RUN_LENGTH")
        if (card.parentalFSKRating != null) {
            text = (text ?: "") + card.parentalFSKRating
            runTime.text = text
            runTime.visibility = View.VISIBLE
        } else {
            runTime.visibility = View.GONE
        }
    }

    /**
     * A null holder or a missing accessibility config is passed through to the provider unchanged.
     */
    override fun bindAccessibility(vh: ViewHolder?, card: GameItem, index: Int) {
        AccessibilityTextProvider
            .applyAccessibilityText(
                vh?.binding?.root,
                config?.accessibilityConfig?.gameCard,
                card
            )
    }

    override fun loadMarkerFont(context: Context): Typeface? {
        return ResourcesCompat.getFont(context, R.font.mohr_rounded_alt_heavy)
    }

    private fun bindBrandMarker(
        brandMarker: TextView,
        isWerbungBrandWorldCard: Boolean,
        text: String
    ) {
        // Only ad brand games show this marker. It gets a rounded background in the ad game color
        // and the same marker font as the content marker.
        if (isWerbungBrandWorldCard) {
            brandMarker.show()
            brandMarker.text = text
            brandMarker.background = UiUtils.createRoundedBackground(
                ContextCompat.getColor(brandMarker.context, R.color.werbung_game_color),
                42
            )
            brandMarker.typeface = loadMarkerFont(brandMarker.context)
        } else {
            brandMarker.hide()
        }
    }

    override fun bindMarkers(vh: ViewHolder, moduleConfig: ModuleConfig?, card: GameItem) {
        val brandMarker = vh.binding.brandMarker
        val isWerbungBrandWorldCard = card.isWerbungBrandGame(card.getModuleConfig())
        // A missing translator gives an empty label, yet brand cards still show the marker box.
        val brandMarkerText = translator?.get("BRAND_WORLD_CARD_AD_LABEL") ?: ""
        bindBrandMarker(brandMarker, isWerbungBrandWorldCard, brandMarkerText)
        val contentMarker = vh.binding.contentMarker
        val text = card.earliestStartDate
        val contentMarkerText = translator?.get("CONTENT_MARKER_NEW_GAMES") ?: ""
        // The earliest start date and the new-games label go to the base class's setMarkerText.
        setMarkerText(moduleConfig, contentMarker, text, contentMarkerText)
    }

    override fun bindClickListener(
        moduleConfig: ModuleConfig?,
        vh: ViewHolder?,
        card: GameItem
    ) {
        super.bindClickListener(moduleConfig, vh, card)
        if (vh != null) {
            // Account lookup and navigation wait until the press animation has finished, so the
            // animation is not cut short by leaving the screen.
            vh.playClickAnimation(object : AnimationEndedListener {
                override fun onAnimationEnded() {
                    val handler = Components.get(
                        UserAccountHandler::class.java
                    )
                    // When no session exists, the fallback session is used for the package check.
                    val session = handler.session ?: handler.fallbackSession
                    val availableResult = checkAvailablePackages(card.availablePackages, session)
                    when (availableResult) {
                        AvailablePackagesResult.AVAILABLE -> {
                            // Analytics is recorded only for a click that actually opens the game.
                            AnalyticsUtil.handleCardClickInAnalytics(moduleConfig, card)
                            navigator?.openGame(card, false, false)
                        }

                        // In this branch the comparison is false, so the dialog is shown in its
                        // non-guest form.
                        AvailablePackagesResult.NOT_AVAILABLE_FREE_USER ->
                            navigator?.showSVODDirectAssetNotAvailableAlertDialog(
                                AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER == availableResult,
                                card.trackingUId
                            )

                        // Here the comparison is true, so the dialog is shown in its guest form.
                        AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER ->
                            navigator?.showSVODDirectAssetNotAvailableAlertDialog(
                                AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER == availableResult,
                                card.trackingUId
                            )
                    }
                }
            })
        }
    }

    inner class ViewHolder(view: View) : BaseAssetCardPresenter.ViewHolder(view) {
        val binding = GameToggolinoCardBinding.bind(view)

        /**
         * bindViews runs at construction so the base holder's view fields are set before any bind
         * call uses them.
         */
        init {
            bindViews()
        }

        fun playClickAnimation(animationEndedListener: AnimationEndedListener) {
            // During the press the card takes textColor, and accentColor is restored after the
            // listener has run. Either step is skipped if its color is still null.
            if (textColor != null) {
                binding.root.setCardBackgroundColor(textColor!!)
            }
            AnimationUtils.animateBrileroOnClickCards(itemView, object : AnimatorListener() {
                override fun onAnimationEnd(animator: Animator) {
                    animationEndedListener.onAnimationEnded()
                    if (accentColor != null) {
                        binding.root.setCardBackgroundColor(accentColor!!)
                    }
                }
            })
        }

        /**
         * Brand games use the ad color both at rest and when pressed. Other cards rest in the
         * layout's white, or plain white without a layout config, and press in the selected game
         * color.
         */
        fun applyBrandColors(isBrandGame: Boolean) {
            if (isBrandGame) {
                accentColor = ContextCompat.getColor(
                    binding.root.context,
                    R.color.werbung_game_color
                )
                textColor = ContextCompat.getColor(
                    binding.root.context,
                    R.color.werbung_game_color
                )
            } else {
                accentColor =
                    if (layoutConfig != null) layoutConfig!!.whiteColor else Color.WHITE
                textColor = ContextCompat.getColor(
                    binding.root.context,
                    R.color.brilero_game_card_selected
                )
            }
            if (accentColor != null) {
                binding.root.setCardBackgroundColor(accentColor!!)
            }
        }

        /**
         * Maps the binding's views onto the base holder's fields; the run time view serves as the
         * subtitle.
         */
        override fun bindViews() {
            container = binding.root
            cover = binding.gameCover
            marker = binding.contentMarker
            icon = binding.playIcon
            subtitle = binding.runTime
        }
    }
}
