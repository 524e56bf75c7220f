/*
 * Binds audio items to cards in the Brilero style, built on the movie card presenter base. It
 * overrides the content marker, the play button, the accessibility text, the titles and the click
 * handling. The title line prefers the character title, then the brand, marketing and audio world
 * titles, and the subtitle shows the item's own title. A click runs the holder's click animation
 * and checks the item's packages against the current or fallback session. It then either records
 * analytics and starts audio playback, or shows a not-available alert for free or guest users.
 */
package de.brilero.vod.ui.modular.presenter.card.audio_item

import android.view.View
import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.account.model.checkAvailablePackages
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.AppConfig
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.AudioItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.modular.presenter.card.movie.BaseMovieBrileroCardPresenter

class AudioItemBrileroCardPresenter : BaseMovieBrileroCardPresenter<AudioItem>() {

    override fun getContentMarkerKey(): String = "CONTENT_MARKER_NEW_AUDIO"

    /**
     * Reads the audio-specific availability from the app config; a null config yields null.
     */
    override fun getContentMarkerAvailability(appConfig: AppConfig?): Long? {
        return appConfig?.audioContentMarkerAvailability
    }

    override fun bindCard(module: ModuleConfig?, holder: ViewHolder?, item: AudioItem) {
        super.bindCard(module, holder, item)
        holder?.let {
            // The final false differs from the Toggolino presenter, which passes true.
            bindPlayButton(
                holder, item, module,
                R.drawable.ic_unfocused_audio_play_button, R.color.brilero_main_blue, false
            )
        }
    }

    override fun setAccessibilityText(holder: ViewHolder?, item: AudioItem, adapterPosition: Int) {
        // The holder root and the audioEpisodeCard template are passed on as null when the holder
        // or the config is missing.
        AccessibilityTextProvider.applyAccessibilityText(
            holder?.binding?.root,
            config?.accessibilityConfig?.audioEpisodeCard,
            item
        )
    }

    override fun setTitles(holder: ViewHolder, module: ModuleConfig?, item: AudioItem) {
        // Both text lines are hidden together, so neither can show without the other.
        if (shouldHideTitles(module)) {
            holder.binding.title.visibility = View.GONE
            holder.binding.subTitle.visibility = View.GONE
        } else {
            holder.binding.title.visibility = View.VISIBLE
            holder.binding.subTitle.visibility = View.VISIBLE
            // A non-null characterItem wins even if its title is empty; the fallbacks are only
            // consulted when characterItem is null.
            holder.binding.title.text = if (item.characterItem != null) {
                item.characterItem?.title
            } else {
                val brands = item.brandsProperty
                val marketing = item.marketingItem
                val audioWorld = item.audioWorldItem

                // Each branch needs a non-empty title, and the first match wins. For example, with
                // no character, an empty brand title and the marketing title "X", the result is
                // "X". With none set, the title is an empty string.
                when {
                    brands?.title.isNullOrEmpty().not() -> brands?.title
                    marketing?.marketingTitle.isNullOrEmpty().not() -> marketing?.marketingTitle
                    audioWorld?.title.isNullOrEmpty().not() -> audioWorld?.title
                    else -> ""
                }
            }

            holder.binding.subTitle.text = item.title
        }
    }
    override fun onClicked(
        module: ModuleConfig?,
        holder: ViewHolder?,
        item: AudioItem
    ) {
        holder?.animateOnClick {

            val accountHandler = Components.get(UserAccountHandler::class.java)
            // The user's session is preferred, and fallbackSession is used when no session exists.
            val availableResult = item.availablePackages.checkAvailablePackages(
                accountHandler.session ?: accountHandler.fallbackSession
            )

            // Results other than these three leave the click without effect.
            when (availableResult) {
                AvailablePackagesResult.AVAILABLE -> {
                    // Analytics are recorded only for playable items, before playback is
                    // requested.
                    AnalyticsUtil.handleCardClickInAnalytics(module,item)
                    AnalyticsUtil.handleTeaserClickAndSetPageFindingMethod(module,item)
                    navigator?.playAudio(item)
                }

                AvailablePackagesResult.NOT_AVAILABLE_FREE_USER,
                AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER -> {
                    // isGuest is true only for the guest result, and trackingUId identifies the
                    // asset in the alert.
                    navigator?.showSVODDirectAssetNotAvailableAlertDialog(
                        isGuest = AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER == availableResult,
                        mediaId = item.trackingUId,
                    )
                }
            }
        }
    }

}
