/*
 * Shows one ad banner per module, placed over a background image chosen from the module config,
 * and keeps the inflated banner views in a map keyed by the module's titleId so that a rebind can
 * move the existing banner instead of loading a new one. The presenter creates the map and passes
 * it to every ViewHolder it creates, so all of its holders share it. On each bind the holder
 * clears its container, then either reattaches a cached banner or inflates a new card and attaches
 * an ad slot to it. When the ad SDK reports a click, a border tint animation runs before the
 * analytics page-finding method is set.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.brandworld

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.util.Range
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.notification.ChangeNotifier
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.EmsTeaserPresenterBinding
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.PresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.presenter.card.generic.AnimationEndedListener
import de.brilero.vod.ui.modular.presenter.module.ModulePresenter
import de.brilero.vod.ui.utils.AnimationUtils

import io.adalliance.androidads.AdaAds
import io.adalliance.androidads.adslots.AdSizeGroup
import io.adalliance.androidads.adslots.AdSlotConfig
import io.adalliance.androidads.adslots.AdSlotListener
import io.adalliance.androidads.adslots.DeviceType
import io.adalliance.androidads.adslots.banner.BannerAdSlot

class EmsTeaserModulePresenter(context: Context?, dataSourceLoader: DataSourceLoader?) :
    ModulePresenter<EmsTeaserModulePresenter.ViewHolder, ModuleConfig>(context, dataSourceLoader) {

    /**
     * Cache of inflated banner cards keyed by titleId, shared with every ViewHolder this presenter
     * creates; entries are only removed by releaseAdSlots.
     */
    private val adSlotMap: HashMap<String, View> = HashMap()

    class ViewHolder(itemView: View, private val adSlotMap: HashMap<String, View>) :
        ModulePresenter.ViewHolder(itemView) {

        private val titleView: TextView? = null
        private val recyclerView: RecyclerView? = null
        private val binding: EmsTeaserPresenterBinding = EmsTeaserPresenterBinding.bind(itemView)

        var adContainer: View? = null
            private set

        // Failed and empty loads both post a change on ChangeNotifier's teaser URI, while the
        // other callbacks only log.
        private val adSlotListener: AdSlotListener = object : AdSlotListener {
            override fun onAdLoaded() {
                Log.d(logTag, "onAdLoaded")
            }

            override fun onAdFailedToLoad(error: String) {
                Log.e(logTag, "onAdError-> $error")
                ChangeNotifier.notify(ChangeNotifier.emsTeaserUri(), 1)
            }

            override fun onAdEmpty() {
                Log.w(logTag, "onAdEmpty")
                ChangeNotifier.notify(ChangeNotifier.emsTeaserUri(), 1)
            }

            override fun onAdOpened() {
                Log.d(logTag, "onAdOpened")
            }

            override fun onAdClicked() {
                Log.i(logTag, "onAdClicked")
                // Uses the banner_container set in setupAdSlot; if no slot has been set up on this
                // holder, a click plays no animation and sets no page-finding method.
                adContainer?.let { adView ->
                    playClickAnimation(itemView.context, adView, object : AnimationEndedListener {
                        override fun onAnimationEnded() {
                            Components.get<AnalyticsLogHandler>(AnalyticsLogHandler::class.java)
                                ?.setPageFindingMethod("Teaser")
                        }
                    })
                }
            }

            override fun onAdClosed() {
                Log.d(logTag, "onAdClosed")
            }
        }

        // Tablets use the landscape image and other devices the portrait one; a null or empty URI,
        // or any exception while reading or applying it, leaves a transparent background.
        private fun bindBackground(moduleConfig: ModuleConfig?) {
            try {
                val uri = if (DeviceUtils.isTablet(itemView.context)) {
                    moduleConfig?.images?.landscapeImage?.image
                } else {
                    moduleConfig?.images?.portraitImage?.image
                }
                if (uri.isNullOrEmpty()) {
                    binding.adBackground.setBackgroundColor(getTransparentColor(itemView.context))
                } else {
                    UiUtils.setViewBackground(binding.adBackground, uri, null)
                }
            } catch (e: Exception) {
                binding.adBackground.setBackgroundColor(getTransparentColor(itemView.context))
            }
        }

        // Detaches every cached banner from its FrameLayout parent before emptying the map, so no
        // view stays inside a container once its entry is gone.
        private fun releaseAdSlots() {
            for (value in adSlotMap.values) {
                removeFromParent(value)
            }
            adSlotMap.clear()
        }

        fun bind(moduleConfig: ModuleConfig?) {
            // The flag lives in the companion, so it is shared by all presenter instances; only
            // the first bind in the process releases the cache, unless other code sets the flag
            // back to true.
            if (shouldClearAdSlots) {
                shouldClearAdSlots = false
                releaseAdSlots()
            }
            bindBackground(moduleConfig)
            // Emptying the container first keeps a reused holder from showing the previous
            // module's banner next to the new one.
            binding.emsContainer.removeAllViews()

            val slots = moduleConfig?.slots
            val desktopSlots = slots?.desktop
            if (!desktopSlots.isNullOrEmpty()) {
                // Only the first desktop entry is used, on every device type; for example "4711"
                // becomes slot 4711, while "abc" or an empty list falls through to the warning.
                val slotId = desktopSlots[0].toIntOrNull()
                if (slotId != null) {
                    addAdBanner(moduleConfig, slotId)
                    return
                }
            }
            Log.w(logTag, "Wrong slots configured")
        }

        override fun getRecyclerView(): RecyclerView? = recyclerView

        override fun getTitleView(): TextView? = titleView

        private fun getTransparentColor(context: Context): Int =
            ContextCompat.getColor(context, R.color.transparent)

        // A config without titleId adds no banner at all. A cached banner must leave its old
        // parent first, because Android throws when a view that already has a parent is added to
        // another one.
        private fun addAdBanner(moduleConfig: ModuleConfig?, adSlotId: Int) {
            val titleId = moduleConfig?.titleId ?: return
            val adBanner = adSlotMap[titleId]
            if (adBanner == null) {
                val createdBanner = createAdBanner(titleId, adSlotId)
                Log.d(logTag, "createAdBanner() $createdBanner")
            } else {
                removeFromParent(adBanner)
                Log.d(logTag, "getAdBanner from adSlotMap $adBanner")
                binding.emsContainer.addView(adBanner)
            }
        }

        // Only FrameLayout parents are handled, which matches the emsContainer the banners are
        // added to.
        private fun removeFromParent(adBanner: View) {
            val parent = adBanner.parent
            if (parent is FrameLayout) {
                parent.removeView(adBanner)
            }
        }

        // The ViewStub is added to the container and then inflated, so the inflated card takes its
        // place with the stub's centered WRAP_CONTENT params. The card is cached before the slot
        // is set up, so a card without banner_container stays cached without an ad slot.
        private fun createAdBanner(titleId: String, adSlotId: Int): View {
            val context = binding.emsContainer.context
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.CENTER

            val layoutInflater = ViewStub(context).apply {
                id = View.generateViewId()
                layoutResource = R.layout.ems_teaser_card
                setLayoutParams(layoutParams)
            }

            binding.emsContainer.addView(layoutInflater)
            val const = layoutInflater.inflate()
            adSlotMap[titleId] = const

            val containerLayout = const.findViewById<ConstraintLayout>(R.id.banner_container) ?: return const
            setupAdSlot(containerLayout, adSlotId, context)

            return const
        }

        // Tablets build the config with DeviceType.TABLET and a different set of excluded ad size
        // groups than phones. The holder's listener is registered on the slot, and the slot is
        // pinned on all four sides so it sits centered in the container.
        private fun setupAdSlot(const: ConstraintLayout, adSlotId: Int, context: Context) {
            val slotConfig: AdSlotConfig
            var adSlot: BannerAdSlot

            if (DeviceUtils.isTablet(context)) {
                slotConfig = AdSlotConfig(adSlotId.toString(), false, false, DeviceType.TABLET)
                adSlot = AdaAds.getAdsInterface().createBannerAdSlot(context, slotConfig)
                slotConfig.excludeAdSizes(
                    arrayOf(
                        AdSizeGroup.RECTANGLE,
                        AdSizeGroup.LEADERBOARD,
                        AdSizeGroup.TWO_TO_ONE,
                        AdSizeGroup.THREE_TO_ONE,
                        AdSizeGroup.MOBILE_HALFPAGEAD
                    )
                )
            } else {
                slotConfig = AdSlotConfig(adSlotId.toString(), false)
                adSlot = AdaAds.getAdsInterface().createBannerAdSlot(context, slotConfig)
                slotConfig.excludeAdSizes(
                    arrayOf(
                        AdSizeGroup.DESKTOP_BILLBOARD,
                        AdSizeGroup.BILLBOARD,
                        AdSizeGroup.LEADERBOARD,
                        AdSizeGroup.TWO_TO_ONE,
                        AdSizeGroup.THREE_TO_ONE,
                        AdSizeGroup.MOBILE_HALFPAGEAD
                    )
                )
            }

            // Remembered so that onAdClicked can animate this card's border.
            adContainer = const
            adSlot.addListener(adSlotListener)
            // A generated id is needed because ConstraintSet addresses views by id.
            adSlot.setId(View.generateViewId())
            adSlot.setLayoutParams(
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            )

            val constraintSet = ConstraintSet()
            // The slot has to be added before clone, because clone copies constraints only for
            // children already in the layout.
            const.addView(adSlot)
            constraintSet.clone(const)
            constraintSet.connect(adSlot.getId(), ConstraintSet.START, const.getId(), ConstraintSet.START)
            constraintSet.connect(adSlot.getId(), ConstraintSet.END, const.getId(), ConstraintSet.END)
            constraintSet.connect(adSlot.getId(), ConstraintSet.TOP, const.getId(), ConstraintSet.TOP)
            constraintSet.connect(adSlot.getId(), ConstraintSet.BOTTOM, const.getId(), ConstraintSet.BOTTOM)
            constraintSet.applyTo(const)
        }

        // Sets a rounded background in the normal border color, animates its tint to the focused
        // color, waits 200 ms, animates back, and calls the listener only after the reverse
        // animation ends.
        fun playClickAnimation(
            context: Context,
            animatedView: View,
            animationEndedListener: AnimationEndedListener
        ) {
            val colorFrom = ContextCompat.getColor(context, R.color.werbung_card_border_color)
            val colorTo = ContextCompat.getColor(context, R.color.werbung_card_border_color_focused)
            animatedView.background = UiUtils.createRoundedBackground(colorFrom)
            val animator = AnimationUtils.animateBackgroundTintColorFromColorTo(
                animatedView, colorFrom, colorTo, 0L
            )
            val animatorSet = AnimatorSet()
            animatorSet.play(animator)
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animatedView.postDelayed({
                        val revertAnimator = AnimationUtils.animateBackgroundTintColorFromColorTo(
                            animatedView, colorTo, colorFrom, 0L
                        )
                        revertAnimator.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                animationEndedListener.onAnimationEnded()
                            }
                        })
                        revertAnimator.start()
                    }, 200L)
                }
            })
            animatorSet.start()
        }
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val const = inflater.inflate(R.layout.ems_teaser_presenter, parent, false)
        // Passing the presenter's map makes the banner cache shared across all holders, so a
        // banner can move between holders for the same titleId.
        return ViewHolder(const, adSlotMap)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, moduleConfig: ModuleConfig, i: Int) {
        // The base bind runs first, then the holder places the banner.
        super.onBindViewHolder(viewHolder, moduleConfig, i)
        viewHolder?.bind(moduleConfig)
    }

    override fun createPresenterSelector(moduleConfig: ModuleConfig?): PresenterSelector? = null

    override fun getRequestRange(moduleConfig: ModuleConfig?): Range<Int>? = null

    companion object {
        /**
         * Log tag shared by the presenter and its holders' ad listener.
         */
        val logTag = EmsTeaserModulePresenter::class.java.canonicalName

        // Cached ad banners are dropped once, on the first bind.
        var shouldClearAdSlots = true
    }
}
