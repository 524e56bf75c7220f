/*
 * Shows game items as cards on a modular page, building on a base asset-card presenter with
 * game-specific binding. bindItem runs the base binding, then stores on the view holder whether
 * the game is an advertising brand game, which repaints the card, and applies the variant layout
 * with the game icon. The footer, secondary and tertiary hooks fill in the age-rating line, the
 * title pair and the brand and content markers, taking their labels from the translator. On click,
 * the holder shows its selected colors while an animation runs, and only when the animation ends
 * does the presenter check package availability and either show a not-available dialog or record
 * analytics and open the game.
 */
package de.brilero.vod.ui.modular.presenter.card.game

import android.animation.Animator
import android.content.Context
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
import de.brilero.vod.api.config.model.PropertyItemType
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.GameMixedCardBinding
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.modular.presenter.card.generic.AnimationEndedListener
import de.brilero.vod.ui.modular.presenter.card.generic.BaseAssetCardPresenter
import de.brilero.vod.ui.utils.AnimationUtils

class GameBrileroCardPresenter protected constructor() : BaseAssetCardPresenter<GameBrileroCardPresenter.ViewHolder, GameItem>(null, false) {

    /**
     * This is the same translation key that bindTertiaryInfo uses for the content-marker label.
     */
    override fun getMarkerKey(): String?{
        return "CONTENT_MARKER_NEW_GAMES"
    }

    override fun bindFooter(holder: ViewHolder, module: ModuleConfig?, item: GameItem) {
        val runTime = holder.binding.runTime
        // Copying the property into a local value lets Kotlin smart-cast it to non-null for the
        // call below.
        val l = layoutConfig
        if (l != null) {
            runTime.setTextColor(l.whiteColor)
        }
        // A missing translator or key gives an empty prefix, so the label L and a rating of 12
        // show as "L12", or as just "12" without a label.
        val fsk: String? = translator?.get("CARD_FSK_RATING_WITHOUT_RUN_LENGTH")
        val fskRating = item.parentalFSKRating
        if (fskRating != null) {
            runTime.text = (fsk ?: "") + fskRating
            runTime.visibility = View.VISIBLE
        } else {
            runTime.visibility = View.GONE
        }
    }

    /**
     * A null app config gives null here.
     */
    override fun getMarkerEndDate(appConfig: AppConfig?): Long? {
        return appConfig?.gameContentMarkerAvailability
    }

    /**
     * The base binding runs even for a null item; the game-specific steps that follow need a
     * non-null item.
     */
    override fun bindItem(module: ModuleConfig?, holder: ViewHolder?, item: GameItem?) {
        super.bindItem(module, holder, item)
        if (item == null) return

        holder?.let {
            // Assigning this property triggers its setter, which repaints the card in its
            // unselected colors.
            it.werbungBrandGame = item.isWerbungBrandGame(module)
        }

        // Applies the base variant layout using the game play icon and the game's selected-card
        // color.
        holder?.let {
            applyVariantLayout(
                holder = it,
                item = item,
                module = module,
                playIconRes = R.drawable.ic_unfocused_game_button,
                selectedCardColorRes = R.color.brilero_game_card_selected,
                false
            )
        }
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        // attachToRoot is false: the parent only supplies layout parameters, and the list
        // container attaches the view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.game_mixed_card, parent, false)
        return ViewHolder(view)
    }

    override fun bindTertiaryInfo(holder: ViewHolder, module: ModuleConfig?, item: GameItem) {
        val brandText = holder.binding.brandMarker
        val isWerbung = item.isWerbungBrandGame(module)
        // A missing label gives an empty string, so the marker can be shown with no text.
        val brandLabel = translator?.get("BRAND_WORLD_CARD_AD_LABEL") ?: ""
        bindBrandMarker(brandText, isWerbung, brandLabel)

        val markerInfoText = holder.binding.contentMarker
        val startDate = item.earliestStartDate
        val contentMarkerLabel = translator?.get("CONTENT_MARKER_NEW_GAMES") ?: ""
        // The earliest start date and label go to the base marker logic, which decides what
        // contentMarker shows.
        setMarkerText(module, markerInfoText, startDate, contentMarkerLabel)
    }

    override fun unbindViewHolder(holder: ViewHolder?, item: GameItem, adapterPosition: Int) {
        // The card root gets its accessibility text from the game-card hint config and the item; a
        // null holder passes a null root.
        AccessibilityTextProvider
            .applyAccessibilityText(
                holder?.binding?.root,
                /*accessibilityHint*/  config?.accessibilityConfig?.gameCard,
                item
            )

    }

    private fun bindBrandMarker(
        brandMarker: TextView,
        isWerbungBrandGame: Boolean,
        brandLabelText: String
    ) {
        // Ad brand games show a filled marker in the advertising color and the marker font; every
        // other game hides the marker.
        if (isWerbungBrandGame) {
            brandMarker.show()
            brandMarker.text = brandLabelText
            brandMarker.background = UiUtils.createColorBackground(ContextCompat.getColor(brandMarker.context, R.color.werbung_game_color), 42)
            // The font comes from the overridable hook below, not straight from the resource.
            brandMarker.typeface = loadMarkerFont(brandMarker.context)
        } else {
            brandMarker.hide()
        }
    }

    override fun loadMarkerFont(context: Context): Typeface? {
        return ResourcesCompat.getFont(context, R.font.gibson_bold)
    }

    override fun bindSecondaryInfo(holder: ViewHolder, module: ModuleConfig?, item: GameItem) {

        // Without a thumbnail both text lines are hidden and their text is left as it was.
        if (isWithoutThumbnail(module)){
            holder.binding.title.visibility = View.GONE
            holder.binding.subTitle.visibility = View.GONE
        } else {
            holder.binding.subTitle.text = item.title
            // The heading depends on the property type; for example, CHARACTER uses the character
            // item's title. Other types, or a missing sub-item, give null, so the title stays
            // visible but empty.
            val typeTitle: String? =
                when (item.propertyItemType) {
                    PropertyItemType.BRAND -> item.brandsProperty?.title
                    PropertyItemType.CHARACTER -> item.characterItem?.title
                    PropertyItemType.MARKETING -> item.marketingItem?.marketingTitle
                    PropertyItemType.AUDIO -> item.audioWorldItem?.title
                    else -> null
                }
            holder.binding.title.text = typeTitle
            holder.binding.title.visibility = View.VISIBLE
            holder.binding.subTitle.visibility = View.VISIBLE
        }
    }

     protected override fun onModuleClick(
        module: ModuleConfig?,
        holder: ViewHolder?,
        item: GameItem
    ) {
        // The base click handling runs before the click animation starts.
        super.onModuleClick(module, holder, item)

        holder?.let {
            it.animateClick(object : AnimationEndedListener{
                override fun onAnimationEnded() {
                    // The package check uses the current session and falls back to the handler's
                    // fallback session when there is none.
                    val availablePackagesResult = Components.get(
                        UserAccountHandler::class.java
                        ).let { userAccountHandler ->
                            item.availablePackages
                                .checkAvailablePackages(
                                    userAccountHandler.session ?: userAccountHandler.fallbackSession
                                )
                        }

                    // Results not listed here do nothing, so the click has no effect after the
                    // animation.
                    when(availablePackagesResult){
                        AvailablePackagesResult.NOT_AVAILABLE_FREE_USER,
                        AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER -> {
                            // The first argument is true only for guest users and false for free
                            // users.
                            navigator?.showSVODDirectAssetNotAvailableAlertDialog(
                                AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER == availablePackagesResult,
                                item.trackingUId
                            )

                        }
                        AvailablePackagesResult.AVAILABLE -> {
                            // Analytics are recorded before navigation, and only when the game is
                            // available.
                            AnalyticsUtil.handleCardClickInAnalytics(module, item)
                            AnalyticsUtil.handleTeaserClickAndSetPageFindingMethod(module, item)
                            navigator?.openGame(
                                item = item,
                                fromRecommendationStripe = false,
                                fromVerticalDetailPage = false)
                        }
                    }
                }

            })
            }
        }

    inner class ViewHolder internal constructor(view: View) :
        BaseAssetCardPresenter.ViewHolder(view) {

        /**
         * The binding is declared before the init block, so it is already set when the init block
         * uses it.
         */
        internal val binding: GameMixedCardBinding = GameMixedCardBinding.bind(view)

        /**
         * Every assignment repaints the card unselected, whatever its earlier state.
         */
        var werbungBrandGame = false
            set(value) {
                field = value
                updateColors(
                    isWerbungBrandGame = werbungBrandGame,
                    isSelected = false
                )
            }

        /**
         * The binding's views are mapped onto the base holder's slots; note that runTime fills
         * subTitleText and subTitle fills labelText.
         */
        override fun bindViews() {
            container = binding.root
            primaryText = binding.title
            subTitleText = binding.runTime
            labelText = binding.subTitle
            icon = binding.playIcon
            cover = binding.gameCover
            marker = binding.contentMarker
        }

        private fun updateColors(
            isWerbungBrandGame: Boolean,
            isSelected: Boolean,
        ) {
            if (isWerbungBrandGame) updateWerbungColors(isSelected) else updateDefaultColors(
                isSelected
            )
        }

        /**
         * The default scheme inverts on selection: selected gives the game color as background
         * with white text, and unselected gives a white background with game-colored text. If
         * layoutConfig is null, the white steps are skipped and the earlier colors remain.
         */
        private fun updateDefaultColors(isSelected: Boolean) {
            val brileroGameCardSelectedColor = ContextCompat.getColor(
                binding.root.context, R.color.brilero_game_card_selected
            )
            if (isSelected) {
                binding.root.setCardBackgroundColor(brileroGameCardSelectedColor)
                layoutConfig?.whiteColor?.let { binding.title.setTextColor(it) }
                layoutConfig?.whiteColor?.let { binding.subTitle.setTextColor(it) }
            } else {
                layoutConfig?.whiteColor?.let {  binding.root.setCardBackgroundColor(it) }
                binding.title.setTextColor(brileroGameCardSelectedColor)
                binding.subTitle.setTextColor(brileroGameCardSelectedColor)
            }
        }

        /**
         * The advertising background stays the same whether or not the card is selected; only the
         * text switches between white and the game color.
         */
        private fun updateWerbungColors(isSelected: Boolean) {

            val werbungGameColor = ContextCompat.getColor(
                binding.root.context, R.color.werbung_game_color
            )
            binding.root.setCardBackgroundColor(werbungGameColor)
            if (isSelected) {
                layoutConfig?.whiteColor?.let { binding.title.setTextColor(it) }
                layoutConfig?.whiteColor?.let { binding.subTitle.setTextColor(it) }
            } else {
                val brileroGameCardSelectedColor = ContextCompat.getColor(
                    binding.root.context, R.color.brilero_game_card_selected
                )
                binding.title.setTextColor(brileroGameCardSelectedColor)
                binding.subTitle.setTextColor(brileroGameCardSelectedColor)
            }
        }

        /**
         * Selected colors are applied first, and when the animation ends the listener runs before
         * the unselected colors are restored.
         */
        fun animateClick(animationEndedListener: AnimationEndedListener) {
            updateColors(isWerbungBrandGame = werbungBrandGame, isSelected = true)
            AnimationUtils.animateBrileroOnClickCards(container, object : AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    animationEndedListener.onAnimationEnded()
                    updateColors(werbungBrandGame, false)
                }
            })
        }

        init {
            bindViews()
            // The play icon is set once when the holder is created and is not changed per item
            // here.
            binding.playIcon.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_unfocused_game_button))
        }
    }

}
