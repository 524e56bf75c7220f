/*
 * Sets up a video-on-demand player screen on top of ContentPlayerFragment. newInstance packs the
 * item and flags into the arguments, and onCreate reads them back into the inherited fields and
 * logs a video page view. onViewCreated then checks entitlements for the current subscription
 * state. Playback starts in onPlaybackStarted only after a checked session arrives, and the ad-tag
 * and bumper overrides answer the base class from the start position, program duration and
 * subscription. Rx subscriptions collect in the shared disposables and are released in onDestroy.
 */
package de.brilero.vod.ui.fragment

import android.os.Build
import android.os.Bundle
import android.view.View

import de.cyletra.vp2gen.model.advertising.Bumper
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.getUserType
import de.brilero.vod.api.account.model.isSVODUser
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.FeatureType
import de.brilero.vod.api.config.model.PropertyItemType
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.EpisodeItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.playback.player.PlayerData
import de.brilero.vod.playback.generic.player.AdCallComposer
import de.brilero.vod.ui.cbc.CbcContentProvider
import de.brilero.vod.ui.generic.fragment.ContentPlayerFragment

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.Locale

class VodPlayerFragment : ContentPlayerFragment<ContentItem>() {

    companion object {
        /**
         * The bundle keys must match the ones onCreate reads. The isSVODUser flag is stored under
         * IS_SVOD_USER and comes back as useRecommendedContent.
         */
        fun newInstance(contentItem: ContentItem,
                        isSVODUser: Boolean,
                        ctimModuleTitleId: String?,
                        isDetailPageTrailer: Boolean,
                        fromVerticalDetailPage: Boolean
        ): VodPlayerFragment {
            val fragment = VodPlayerFragment()
            val arguments = Bundle()

            with(arguments) {
                putParcelable("EXTRA_VOD", contentItem)
                putBoolean("IS_SVOD_USER", isSVODUser)
                putString("CTIM_MODULE_TITLE_ID", ctimModuleTitleId)
                putBoolean("IS_DETAIL_PAGE_TRAILER", isDetailPageTrailer)
                putBoolean("FROM_VERTICAL_DETAIL_PAGE", fromVerticalDetailPage)
            }

            fragment.arguments = arguments

            return fragment
        }
    }

    val isLiveContent = false
    override val featureType = FeatureType.VIDEO_ADS
    /**
     * Filled from the arguments in onCreate. It feeds both the page-view analytics and
     * onProfileSyncComplete.
     */
    private var isDetailPageTrailer = false

    /**
     * Gives false when no handler or no session is present. Otherwise the subscription packages of
     * the session's user type decide. Each call reads the session afresh.
     */
    private fun isSvodUser(): Boolean {
        val session = Components.get(UserAccountHandler::class.java)?.session
        return session != null && session.getUserType().subscriptionPackages.isSVODUser()
    }

    /**
     * startVod is called only when the checked session succeeds. On error only a debug line is
     * logged and playback is not started.
     */
    override fun onPlaybackStarted() {
        Components.get(UserAccountHandler::class.java).checkedSession
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Session> {
                    override fun onSubscribe(d: Disposable) {
                        // Keeping the subscription in disposables lets onDestroy cancel a session
                        // request that is still pending.
                        disposables.add(d)
                    }

                    override fun onError(e: Throwable) {
                        Log.d(logTag, "Failed to get checked session")
                    }

                    override fun onSuccess(session: Session) {
                        playbackManager?.startVod(createPlayerBundle(), false)
                    }
                })
    }

    override fun onRecommendationsReady() {
        val item = contentItem ?: return
        // A non-trailer episode gets a long title: season 2, episode 5, "Pilot" gives "<season
        // label> 2 | <episode label> 5 | Pilot". A missing translator leaves both labels empty.
        if (item is EpisodeItem && !item.isTrailer) {
            titleView?.let {
                it.text = String.format(
                    Locale.getDefault(),
                    "%s %d | %s %d | %s",
                    translator?.get("PLAYER_SEASON") ?: "",
                    item.seasonNr,
                    translator?.get("PLAYER_EPISODE") ?: "",
                    (contentItem as EpisodeItem).episodeNr,
                    item.title)
            }
        } else {
            // Trailers and all non-episode items show just their own title. This overwrites
            // whatever bindContentItem put in titleView, so whichever of the two runs last decides
            // the text.
            titleView?.let {
                it.text = item.title
            }
        }
    }

    override fun getPreRollAdTag(startPosition: Int?): String {
        // A null start position counts as 0. Any positive position (a resume) suppresses the
        // preroll by returning an empty tag.
        return if ((startPosition ?: 0) > 0) {
            Log.v("DEBUG_AD_TEST", "VOD startPosition $startPosition  DONT SHOW PREROLL")
            ""
        } else if (isAdded) {
            Log.v("DEBUG_AD_TEST", "VOD startPosition $startPosition  SHOW PREROLL")
            val playerData = PlayerData(contentItem, useRecommendedContent)
            // The true flag marks this as the preroll call, while the midroll calls pass false.
            // The tablet check only runs when context is non-null, so requireContext cannot throw.
            AdCallComposer.createVodAdCall(playerData, true, playerUuid, isAdded && context != null && DeviceUtils.isTablet(requireContext()), autoPlayEnabled)
        } else ""
    }

    override fun getSecondMidRollAdTag(startPosition: Int?): String {
        val playerData = PlayerData(contentItem, useRecommendedContent)
        // Starting past the second midroll offset yields no second midroll. A null start position
        // passes this check.
        if (startPosition != null && startPosition > CbcContentProvider.secondMidrollOffsetMillis) {
            Log.v("DEBUG_AD_TEST", "VOD startPosition $startPosition > TWO_MIDROLL_THRESHOLD_DURATION_MS:${CbcContentProvider.doubleMidrollThresholdMillis} DONT SHOW SECOND MIDROLL")
            return ""
        }
        Log.v("DEBUG_AD_TEST", "VOD startPosition $startPosition > TWO_MIDROLL_THRESHOLD_DURATION_MS:${CbcContentProvider.doubleMidrollThresholdMillis} SHOW SECOND MIDROLL")
        // Even before that offset, the tag is built only when the program is at least
        // doubleMidrollThresholdMillis long. Shorter programs get an empty tag.
        return if (isAdded && playerData.programDuration >= CbcContentProvider.doubleMidrollThresholdMillis) {
            AdCallComposer.createVodAdCall(playerData, false, playerUuid, isAdded && context != null && DeviceUtils.isTablet(requireContext()), autoPlayEnabled)
        } else ""
    }

    override fun getFirstMidRollAdTag(startPosition: Int?): String {
        val playerData = PlayerData(contentItem, useRecommendedContent)
        // Same pattern as the second midroll, but the cutoff is firstMidrollOffsetMillis.
        if (startPosition != null && startPosition > CbcContentProvider.firstMidrollOffsetMillis) {
            Log.v("DEBUG_AD_TEST", "VOD startPosition $startPosition > FIRST_MIDROLL_OFFSET_MILLISECONDS:${CbcContentProvider.firstMidrollOffsetMillis} DONT SHOW FIRST MIDROLL")
            return ""
        }
        Log.v("DEBUG_AD_TEST", "VOD startPosition $startPosition > FIRST_MIDROLL_OFFSET_MILLISECONDS:${CbcContentProvider.firstMidrollOffsetMillis} SHOW FIRST MIDROLL")
        // The first midroll uses the lower midrollThresholdMillis duration gate rather than the
        // double-midroll one.
        return if (isAdded && playerData.programDuration >= CbcContentProvider.midrollThresholdMillis) {
            AdCallComposer.createVodAdCall(playerData, false, playerUuid, isAdded && context != null && DeviceUtils.isTablet(requireContext()), autoPlayEnabled)
        } else ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.v(logTag, "Lifecycle - onCreate()")

        // API 33 and later use the typed getParcelable, while older versions use the untyped
        // overload. Any exception while unparceling leaves contentItem null. A null item skips the
        // page-view logging below and makes onRecommendationsReady a no-op.
        arguments?.let { arguments ->
            contentItem =
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        arguments.getParcelable(
                            "EXTRA_VOD",
                            ContentItem::class.java
                        )
                    } else {
                        arguments.getParcelable<ContentItem>("EXTRA_VOD")
                    }
                } catch (e: Exception) {
                    null
                }
            useRecommendedContent = arguments.getBoolean("IS_SVOD_USER", false)
            moduleTitleId = arguments.getString("CTIM_MODULE_TITLE_ID", null)
            isDetailPageTrailer = arguments.getBoolean("IS_DETAIL_PAGE_TRAILER", false)
            fromVerticalDetailPage = arguments.getBoolean(
                "FROM_VERTICAL_DETAIL_PAGE",
                false
            )
        }

        // Analytics are logged only when an item was actually recovered from the arguments.
        contentItem?.let {
            logVideoPageView(
                fromVerticalDetailPage,
                isDetailPageTrailer,
                item = it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.w(logTag, "Lifecycle - onDestroy()")
        // Disposing here, after super.onDestroy, cancels the session subscription from
        // onPlaybackStarted if it has not yet finished.
        RxUtils.disposeSilently(disposables)
    }

    override fun onPause() {
        super.onPause()
        Log.v(logTag, "Lifecycle - onPause()")
    }

    override fun onStop() {
        super.onStop()
        Log.v(logTag, "Lifecycle - onStop()")
    }

    override fun bindContentItem(item: ContentItem?) {
        // A null item leaves titleView unchanged. Non-trailer episodes show the series title
        // rather than the episode title.
        item?.let {
            when {
                (it is EpisodeItem && !it.isTrailer) -> titleView?.text = it.seriesTitle
                it is EpisodeItem && (it.isTrailer) -> {
                    // A trailer takes its title from the property matching propertyItemType. When
                    // that property is absent, the title becomes null; any other type falls back
                    // to the item's own title.
                    val title = when(it.propertyItemType){
                        PropertyItemType.BRAND -> item.brandsProperty?.title
                        PropertyItemType.CHARACTER -> item.characterItem?.title
                        PropertyItemType.MARKETING -> item.marketingItem?.marketingTitle
                        PropertyItemType.AUDIO -> item.audioWorldItem?.title
                        else -> item.title
                    }

                    titleView?.text = title
                }
                else -> titleView?.text = it.title
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.v(logTag, "Lifecycle - onViewCreated()")

        // Entitlements are judged from the session as it stands when the view is created, not from
        // the checked session used for playback.
        checkPlaybackEntitlements(isSvodUser())
        onProfileSyncComplete(isDetailPageTrailer)
    }

    override fun getStartBumpers(): List<Bumper?> {
        // Promotional bumpers apply only when autoplay is on and the user is SVOD. In that case a
        // missing URL returns an empty list, so the base class bumpers are not used either.
        return if (autoPlayEnabled && isSvodUser()) {
            val videoUrl =
                playerSettings?.promotionalStartBumper
            if(null != videoUrl) {
                Log.d(logTag, "Promotional start bumper is: $videoUrl")
                listOf(Bumper(videoUrl))
            } else {
                Log.d(logTag, "Promotional start bumper is empty!")
                return emptyList()
            }
        } else {
            super.getStartBumpers()
        }
    }

    override fun getEndBumpers(): List<Bumper?> {
        // Mirrors getStartBumpers, using the promotional end bumper URL instead.
        return if (autoPlayEnabled && isSvodUser()) {
            val videoUrl =
                playerSettings?.promotionalEndBumper
            if (null != videoUrl) {
                Log.d(logTag, "Promotional end bumper is: $videoUrl")
                listOf(Bumper(videoUrl))
            } else {
                Log.d(logTag, "Promotional end bumper is empty!")
                return emptyList()
            }
        } else {
            super.getEndBumpers()
        }
    }

    /**
     * When no AnalyticsLogHandler is registered, nothing is logged and the expression evaluates to
     * null.
     */
    private fun logVideoPageView(
        fromVerticalDetailPage: Boolean?,
        isDetailPageTrailer: Boolean,
        item: ContentItem
    ) = Components.get(AnalyticsLogHandler::class.java)?.addVideoPageViewFieldsToTracker(
        contentItem = item,
        isDetailPageTrailer = isDetailPageTrailer,
        fromVerticalDetailPage = fromVerticalDetailPage)
}
