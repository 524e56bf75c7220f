/*
 * Presents lottery cards in a modular page by inflating the lottery card layout, binding cover,
 * titles, content marker and an animated background, and routing the user once a press animation
 * finishes. The inner ViewHolder keeps the view binding and switches the card between a white
 * resting look and a highlighted look, using the text color stored at construction. Navigation
 * runs only from the animation's end callback: it logs the click, then opens the lottery page for
 * ids in the configured lottery mapping, or otherwise a detail page picked by which sub-item the
 * lottery item carries.
 */
package de.brilero.vod.ui.modular.presenter.card.game

import android.animation.Animator
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.de.data3ready.vod.model.LotteryItemImpl
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.AppConfig
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.PropertyItemType
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.ui.R
import de.brilero.vod.ui.animated.AnimatedExoWrapper
import de.brilero.vod.ui.databinding.LotteryMixedCardBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.modular.presenter.card.generic.AnimationEndedListener
import de.brilero.vod.ui.modular.presenter.card.generic.BaseAssetCardPresenter
import de.brilero.vod.ui.utils.AnimationUtils
import de.brilero.vod.ui.utils.BackgroundUtils

class LotteryCardPresenter protected constructor() : BaseAssetCardPresenter<LotteryCardPresenter.ViewHolder, LotteryItemImpl>(null, false) {

    /**
     * Wraps the lottery card view; the animated background wrapper is stored here by
     * bindBackground so it stays reachable for as long as the holder is.
     */
    inner class ViewHolder(view: View) : BaseAssetCardPresenter.ViewHolder(view) {
        val binding = LotteryMixedCardBinding.bind(view)
        var animatedWrapper: AnimatedExoWrapper? = null

        /**
         * bindViews has to run first so that the base class knows the container, cover, texts,
         * marker and icon before any later binding uses them. The stored text color is the lottery
         * selected color, or -1 when no context is available.
         */
        init {
            bindViews()
            binding.playIcon.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_unfocused_lottery_button))
            layoutConfig?.let {
                binding.root.setCardBackgroundColor(it.whiteColor)
            }
            setTextColor(context?.let { ContextCompat.getColor(it, R.color.lottery_card_selected) } ?: -1)
        }

        override fun bindViews() {
            setContainer(binding.root)
            setCover(binding.lotteryCover)
            setPrimaryText(binding.title)
            setLabel(binding.subTitle)
            setMarker(binding.contentMarker)
            setIcon(binding.playIcon)
        }

        /**
         * Inverts the resting look for the press: the play icon is hidden, the card takes the
         * stored text color and both texts turn white. When the animation ends, the listener is
         * called before the resting look is restored, so whatever it starts begins while the card
         * is still highlighted.
         */
        fun startClickAnimation(animationEndedListener: AnimationEndedListener) {
            binding.playIcon.visibility = View.GONE
            getTextColor()?.let {
                binding.root.setCardBackgroundColor(it)
            }
            layoutConfig?.let {
                binding.title.setTextColor(it.whiteColor)
            }
            layoutConfig?.let {
                binding.subTitle.setTextColor(it.whiteColor)
            }

            AnimationUtils.animateBrileroOnClickCards(getContainer(), object: AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    animationEndedListener.onAnimationEnded()
                    binding.playIcon.visibility = View.VISIBLE
                    layoutConfig?.let {
                        binding.root.setCardBackgroundColor(it.whiteColor)
                    }
                    getTextColor()?.let {
                        binding.title.setTextColor(it)
                        binding.subTitle.setTextColor(it)
                    }
                }
            })
        }
    }

    override fun getMarkerKey(): String {
        return "CONTENT_MARKER_NEW_GAMES"
    }

    /**
     * The marker text comes from the item's earliest start date and the translated marker key;
     * without a translator an empty label is passed.
     */
    override fun bindContentMarker(holder: ViewHolder, module: ModuleConfig?, item: LotteryItemImpl) {
        setMarkerText(module, holder.binding.contentMarker, item.earliestStartDate, translator?.get(getMarkerKey()) ?: "")
    }

    /**
     * Game cards take their marker end date from the game availability setting, which is null when
     * there is no app config.
     */
    override fun getMarkerEndDate(appConfig: AppConfig?): Long? {
        return appConfig?.gameContentMarkerAvailability
    }

    /**
     * The base binding runs first, then the variant layout is applied with the lottery icon and
     * selected color.
     */
    override fun bindItem(module: ModuleConfig?, holder: ViewHolder?, item: LotteryItemImpl) {
        super.bindItem(module, holder, item)
        holder?.let {
            applyVariantLayout(it, item, module, R.drawable.ic_unfocused_lottery_button, R.color.lottery_card_selected, false)
        }
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lottery_mixed_card, parent, false))
    }

    override fun setAccessibilityText(holder: ViewHolder?, item: LotteryItemImpl, adapterPosition: Int) {
        AccessibilityTextProvider.applyAccessibilityText(holder?.binding?.root, config?.accessibilityConfig?.lotteryCard, item)
    }

    /**
     * After the base listener is attached, the press animation is started and analytics and
     * navigation wait for its end.
     */
    override fun attachClickListener(module: ModuleConfig?, holder: ViewHolder?, item: LotteryItemImpl) {
        super.attachClickListener(module, holder, item)
        holder?.startClickAnimation(object: AnimationEndedListener {
            override fun onAnimationEnded() {
                // Without an analytics handler the callback stops here, so neither logging nor
                // navigation happens.
                if (Components.get(AnalyticsLogHandler::class.java) == null) {
                    return
                }
                AnalyticsUtil.handleCardClickInAnalyticsForPages(module, item)

                // All navigation needs a navigator; with none, only the analytics call above has
                // run.
                navigator?.let {

                    // Items listed in the lottery mapping open the lottery page directly
                    Components.get(Config::class.java)?.appConfig?.lotteryMapping?.let { mapping ->
                        if (mapping.containsKey(item.contentId)) {
                            it.openLotteryPage(item.contentId, module)
                            return
                        }
                    }

                    // Only the detail path records the module title and variant and resets the
                    // content type to DEFAULT; the mapping path returns before these calls.
                    Components.get(AnalyticsLogHandler::class.java).setLastModuleConfigTitleId(module?.titleId, module?.variant)
                    Components.get(ContentTypeTracker::class.java).setContentType(ContentType.DEFAULT)

                   // Checked in fixed order: marketing, character, brand, then audio world. An
                   // item with both a marketing and a brand entry opens the marketing page, and an
                   // item with none of them opens nothing.
                   if (item.marketingItem != null) {
                            it.showLotteryDetailPageForMarketing(item.marketingItem?.marketingWorldMappingId)
                    } else if (item.characterItem != null) {
                            it.showLotteryDetailPageForCharacter(item.characterItem?.uname, false)
                    } else if (item.brandsProperty != null) {
                            it.showLotteryDetailPageForBrand(item.brandsProperty?.uName, false)
                    } else if (item.audioWorldLotteryItem != null) {
                        it.showLotteryDetailPageForAudioWorld(item.audioWorldLotteryItem?.uName)
                    }
                }
            }
        })
    }

    /**
     * The handler's return value is kept on the holder, replacing any wrapper from an earlier
     * bind.
     */
    override fun bindBackground(holder: ViewHolder?, module: ModuleConfig?, item: LotteryItemImpl) {
        holder?.let {
            it.animatedWrapper = BackgroundUtils.handleLotteryCardBackground(item, it)
        }
    }

    /**
     * The content marker is drawn in the bold Gibson font.
     */
    override fun loadMarkerFont(context: Context): Typeface? {
        return ResourcesCompat.getFont(context, R.font.gibson_bold)
    }

    /**
     * Cards shown without a thumbnail hide both texts and skip all title binding.
     */
    override fun bindTitles(holder: ViewHolder, module: ModuleConfig?, item: LotteryItemImpl) {

        if (isWithoutThumbnail(module)) {
            holder.binding.title.visibility = View.GONE
            holder.binding.subTitle.visibility = View.GONE
            return
        }

        holder.binding.title.visibility = View.VISIBLE
        holder.binding.subTitle.visibility = View.VISIBLE

        // Property types with no branch here leave the title text as it was, so a reused holder
        // keeps its earlier title.
        when (item.propertyItemType) {
            PropertyItemType.MARKETING -> holder.binding.title.text = item.marketingItem?.marketingTitle
            PropertyItemType.CHARACTER -> holder.binding.title.text = item.characterItem?.title
            PropertyItemType.BRAND -> holder.binding.title.text = item.brandsProperty?.title
            PropertyItemType.AUDIO -> holder.binding.title.text = item.audioWorldItem?.title
            else -> {}
        }
        // An item with thumbnailTitle "Spring Draw" shows "Spring Draw"; with a null or empty
        // thumbnailTitle it falls back to the item's title.
        holder.binding.subTitle.text = if (item.thumbnailTitle.isNullOrEmpty()) {
            item.title
        } else {
            item.thumbnailTitle
        }
    }
}
