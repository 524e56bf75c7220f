/*
 * Plays a game ad in an ad-only player, then sends the user back into the game or on to the game
 * page. newInstance packs the game item, ad type and flags into the arguments. onCreate reads them
 * back and copies the game's ids and favourite state into the analytics handler. onViewCreated
 * then calls buildGamePlayer, which picks the pre-roll or mid-roll ad call by adType and prepares
 * the player in lifecycleScope. Base-class callbacks decide the ending: for MID_GAME ads the
 * fragment pops itself and sends AD_STARTED, AD_FINISHED or NO_AD events to the
 * GameWebViewFragment found by tag, while other ad types open the game web view page when the ads
 * finish.
 */
package de.brilero.vod.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import de.cyletra.vp2gen.config.model.PlayerSession
import de.cyletra.vp2gen.ui.PlayerPlayoutConfigurator
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.FeatureType
import de.brilero.vod.api.config.model.player.AdType
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.generic.model.ProgramType
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.playback.player.PlayerData
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.playback.generic.model.PlaybackDetails
import de.brilero.vod.playback.generic.player.AdCallComposer
import de.brilero.vod.playback.generic.player.PlayerTokenHandler
import de.brilero.vod.playback.specific.factory.CbcNpawConfigFactory
import de.brilero.vod.ui.R
import de.brilero.vod.ui.cbc.Client
import de.brilero.vod.ui.details.vertical.OpenVerticalDetailPageUtils
import de.brilero.vod.ui.game.GameWebViewFragment
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.generic.dialog.BaseButtonDialog
import de.brilero.vod.ui.generic.fragment.ContentPlayerFragment
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.view.CircularProgressIndicatorView
import de.brilero.vod.ui.generic.view.SeekBarView
import de.brilero.vod.ui.utils.AdobeAnalyticsHeartbeatManager
import de.brilero.vod.ui.utils.BingeWatchingHandler
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class GameAdPlayerFragment : ContentPlayerFragment<GameItem>() {

    /**
     * Stays null until onCreate reads EXTRA_AD_TYPE. A null type is unequal to both MID_GAME and
     * PRE_ROLL, so it ends like a non-mid-game ad and buildGamePlayer uses the mid-roll call for
     * it.
     */
    private var adType: AdType? = null
    override val featureType: FeatureType = FeatureType.GAME_ADS
    private val profileManager: BrileroProfileManager = Components.get<BrileroProfileManager>(BrileroProfileManager::class.java)
    private val analyticsLogHandler: AnalyticsLogHandler? = Components.get<AnalyticsLogHandler>(AnalyticsLogHandler::class.java)

    /** Whether this ad was started as an incentive ad; an interruption is then reported to the game. */
    private var isIncentiveAd: Boolean = false

    /**
     * Binds nothing from the item and only hides the details line, so the ad player shows no title
     * time.
     */
    override fun bindContentItem(contentItem: ContentItem?) {
        titleTimeView?.visibility = View.GONE
    }

    /**
     * Always returns false, so the ad can never be seeked from here.
     */
    fun isSeekEnabled(): Boolean {
        return false
    }

    /** Returns the currently attached GameWebViewFragment, or null if it isn't loaded. */
    private fun getGameWebViewFragment(): GameWebViewFragment? {
        // Reads navigator once into a local. The safe cast returns null if the tag resolves to a
        // fragment of another type.
        val navigator: Navigator? = navigator
        return navigator?.getFragmentByTag(GameWebViewFragment.TAG) as? GameWebViewFragment
    }

    /**
     * Update the [AnalyticsLogHandler] analytics state with the current game content item
     * so that analytics events track the correct game and related information.
     */
    private fun updateAnalyticsState() {
        // Returns without changes when no AnalyticsLogHandler is registered.
        val analyticsLogHandler = this.analyticsLogHandler ?: return
        val gameItem = contentItem

        // Each field is written only when the item has a value, so values from an earlier game
        // stay when an id is missing.
        gameItem?.contentId?.let { assetId ->
            analyticsLogHandler.lastAssetId = assetId
        }

        gameItem?.trackingUId?.let { trackingUID ->
            analyticsLogHandler.lastTrackingGameUID = trackingUID
        }

        // A null result from isFavorite counts as not favourite through the == true comparison.
        gameItem?.characterId?.let { characterId ->
            val isFavorite = profileManager?.isFavorite(characterId) == true
            analyticsLogHandler.lastCharacterId = characterId
            analyticsLogHandler.setIsLastCharacterFavorited(isFavorite)
        }

        // Written even when contentItem is null or not a GameItem, which sets the handler's game
        // field to null.
        analyticsLogHandler.lastGameContentWorldItem = contentItem as? GameItem
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("GAME_AD_TESTING", "$logTag onCreate()")
        // These keys must match the ones newInstance writes. Without arguments, every field keeps
        // its default.
        arguments?.let { args ->
            contentItem = args.getParcelable<ContentItem>("EXTRA_CONTENT_ITEM")
            adType = args.getParcelable("EXTRA_AD_TYPE")
            moduleTitleId = args.getString("CTIM_MODULE_TITLE_ID", null)
            fromVerticalDetailPage = args.getBoolean("FROM_VERTICAL_DETAIL_PAGE", false)
            isIncentiveAd = args.getBoolean("EXTRA_IS_INCENTIVE_AD", false)
        }
        // Must come after the arguments are read, because it works on the contentItem restored
        // just above.
        updateAnalyticsState()
        // Clears binge-watching state so that no follow-up content is queued after the ad.
        Components.get(BingeWatchingHandler::class.java)?.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is only inflated once and reused afterwards
        if (rootView == null) {
            Log.d("GAME_AD_TESTING", "$logTag onCreateView()")
            // Views are looked up only on the first inflation. Later calls return the same
            // rootView with the same references.
            rootView = inflater.inflate(R.layout.game_player_layout, container, false)
            playerView = rootView?.findViewById<View>(R.id.root_player_container_view)
            titleView = rootView?.findViewById<TextView>(R.id.player_title)
            titleTimeView = rootView?.findViewById<TextView>(R.id.player_details)
            timeView = rootView?.findViewById<TextView>(R.id.time_elapsed_remaining)
            seekBar = rootView?.findViewById<SeekBarView>(R.id.player_seek_bar)
            errorTextView = rootView?.findViewById<TextView>(R.id.player_error_message)
            errorLayout =
                rootView?.findViewById<ConstraintLayout>(R.id.player_error_message_constraint_layout)
            errorImage =
                rootView?.findViewById<ImageView>(R.id.player_geo_blocking_error_message_image_view)
            errorTitle = rootView?.findViewById<TextView>(R.id.player_error_message_title)
            errorDescription = rootView?.findViewById<TextView>(R.id.player_error_message_description)
            playButton = rootView?.findViewById<CircularProgressIndicatorView>(R.id.player_play_pause)
            progressBar = rootView?.findViewById<ProgressBar>(R.id.player_progress)
            recyclerView = rootView?.findViewById<RecyclerView>(R.id.recommendations)
            // As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
            playButton?.setProgressColor(-1)
            playButton?.setProgressBackgroundColor(
                ResourcesCompat.getColor(resources, R.color.brilero_transparent_purple, null)
            )
            playButton?.setMiddleCircleColor(
                ResourcesCompat.getColor(resources, R.color.brilero_main_purple, null)
            )
            playButton?.setTotalProgress(100f)
            // isToggolino selects the play button mode, and further down the close button's corner
            // radius and icon.
            if (isToggolino) {
                playButton?.setToggolinoMode(null)
            } else {
                playButton?.setBrileroMode(null)
            }
            coverImage = rootView?.findViewById<ImageView>(R.id.player_close)
            coverImage?.background = UiUtils.createRoundedBackground(
                ResourcesCompat.getColor(resources, R.color.game_player_color, null),
                if (isToggolino) {
                    resources.getDimensionPixelOffset(R.dimen.toggolino_close_button_corner_radius)
                } else {
                    resources.getDimensionPixelOffset(R.dimen.brilero_close_button_corner_radius)
                }
            )
            coverImage?.setImageResource(
                if (isToggolino) R.drawable.ic_icon_toggolino_player_close
                else R.drawable.ic_icon_brilero_player_close
            )
            // The close button turns off autoplay, clears binge state and triggers the activity's
            // back press. Only after that does it tell OpenVerticalDetailPageUtils not to open.
            coverImage?.setOnClickListener {
                autoPlayEnabled = false
                Components.get(BingeWatchingHandler::class.java)?.clear()
                Components.get(Navigator::class.java)?.activity?.onBackPressed()
                OpenVerticalDetailPageUtils.setShouldOpen(false)
            }
        }
        return rootView
    }

    /**
     * Only mid-game ads report their start to the game. Pre-roll ads send no event here.
     */
    override fun onGameMidrollStarted() {
        if (adType == AdType.MID_GAME) {
            getGameWebViewFragment()?.dispatchGameEvent(
                GameWebViewFragment.Companion.GameWebViewEvent.AD_STARTED.value
            )
        }
    }

    /**
     * Called when the game ads have finished.
     * For a mid-game ad go back to the game, otherwise open the game page.
     */
    override fun onGameAdsFinished() {
        // For a mid-game ad, the fragment pops itself first so the game is shown again, then sends
        // AD_FINISHED to the game fragment found after the pop.
        if (adType == AdType.MID_GAME) {
            Log.d(logTag, "onGameAdsFinished() -> calling navigator?.popBackStack()")
            navigator?.popBackStack()
            getGameWebViewFragment()?.dispatchGameEvent(
                GameWebViewFragment.Companion.GameWebViewEvent.AD_FINISHED.value
            )
        } else {
            // For any other ad type, autoplay and binge state are cleared and the game page opens
            // on the UI thread.
            autoPlayEnabled = false
            Components.get(BingeWatchingHandler::class.java).clear()

            runOnUiThreadSafely {
                openGameDetail()
            }
        }
    }

    private fun openGameDetail() {
        // FROM_RECOMMENDATION_STRIPE falls back to false when the arguments are missing, and a
        // null isPaidUser counts as not paid.
        navigator?.showGameWebViewPage(
            contentItem as? GameItem,
            arguments?.getBoolean("FROM_RECOMMENDATION_STRIPE") ?: false,
            moduleTitleId,
            false,
            adType,
            isPaidUser == true
        )
    }

    /**
     * Only mid-game ads react when no ad is returned. For other ad types this callback does
     * nothing.
     */
    override fun onNoGameAd() {
        if (adType == AdType.MID_GAME) {
            Log.d(logTag, "onNoGameAds() -> calling navigator?.popBackStack()")
            navigator?.popBackStack()
            getGameWebViewFragment()?.dispatchGameEvent(
                GameWebViewFragment.Companion.GameWebViewEvent.NO_AD.value
            )
        }
    }

    /**
     * On each call, an incentive ad reports AD_INTERRUPTED to the game and the progress overlay is
     * hidden on the UI thread, before the base class result is returned.
     */
    override fun isOverlayVisible(): Boolean {
        if (isIncentiveAd) {
            getGameWebViewFragment()?.dispatchGameEvent(
                GameWebViewFragment.Companion.GameWebViewEvent.AD_INTERRUPTED.value
            )
        }
        runOnUiThreadSafely {
            navigator?.hideProgressOverlay()
        }
        return super.isOverlayVisible()
    }

    /**
     * Passes the same content item twice, once wrapped in PlayerData and once on its own, together
     * with the ad type and playerUuid.
     */
    override fun onPlaybackStarted() {
        //Here we pass the base content item
        val bundle = Bundle()
        bundle.putParcelable(
            "EXTRA_VOD_PLAYER_DATA",
            PlayerData(contentItem, useRecommendedContent)
        )
        bundle.putParcelable("EXTRA_CONTENT_ITEM", contentItem)
        bundle.putParcelable("EXTRA_AD_TYPE", adType)
        bundle.putString("EXTRA_UUID", playerUuid)
        playbackManager?.startGameAdPlayer(bundle)
    }

    /**
     * Playback is paused while the leave-app dialog is shown. Confirming opens the ad window and
     * logs the click, and the second listener resumes playback.
     */
    override fun showAdClickDialog(details: PlaybackDetails?) {
        playbackManager?.pause()
        navigator?.showDialog(AlertDialogPreDefined.getLeaveAppAlertDialog(object : BaseButtonDialog.ButtonClickListener {
            override fun onClick(dialog: BaseButtonDialog?) {
                fadeOutControls()
                playbackManager?.openGameAdWindow()
                if(details!=null){ //log the media interaction
                    // Watched percentage: position 30000 with duration 120000 gives 25. A duration
                    // of zero or less yields 0, so there is no division by zero.
                    val percent = if(details.duration>0) {
                        ((details.position*100)/details.duration).toInt()
                    } else 0
                    //Favourite state of the character
                    var isFavourite = false
                    // Any exception during the lookup is swallowed and leaves isFavourite false.
                    try {
                        val vodPlayerData = details.vodPlayerData
                        val contentId = vodPlayerData?.item?.characterItem?.id
                        val profileManager = if(contentId!=null) Components.get(BrileroProfileManager::class.java) else null
                        isFavourite = if(contentId!=null && profileManager!=null) profileManager.isFavorite(contentId)==true else false
                    }catch (e:Exception){}
                    val adobeAnalyticsHeartbeatManager = Components.get(
                        AdobeAnalyticsHeartbeatManager::class.java
                    )
                    val playedPreroll = adobeAnalyticsHeartbeatManager?.getPrerollAdPlayedForGame()

                    // If a preroll has already played for this game, the click is logged as a
                    // midroll break, otherwise as a preroll.
                    val adBreakType = if(playedPreroll==true) "midroll" else "preroll"
                    Components.get(AnalyticsLogHandler::class.java)?.logMediaInteraction("GAME",false,details.vodPlayerData,percent,isFavourite, "click",
                        adBreakType, Components.get(ContentTypeTracker::class.java).contentType,null,null)
                }
            }
        }, BaseButtonDialog.ButtonClickListener { resume: BaseButtonDialog? -> playbackManager?.resume() }))
    }

    /**
     * An empty string means no second mid-roll ad call is made for games.
     */
    override fun getSecondMidRollAdTag(startPosition: Int?): String {
        return ""
    }

    /**
     * true marks the pre-roll call. The tablet check runs only while the fragment is added and has
     * a context, so requireContext cannot throw.
     */
    override fun getPreRollAdTag(startPosition: Int?): String {
        //Here we pass the base content item
        val playerData = PlayerData(contentItem, useRecommendedContent)
        return AdCallComposer.createGameAdCall(playerUuid, playerData, true, isAdded && context != null && DeviceUtils.isTablet(requireContext()),isIncentiveAd)
    }

    override fun getFirstMidRollAdTag(startPosition: Int?): String {
        // Changes programType on the shared contentItem itself, so the change remains on the item
        // afterwards. In buildGamePlayer the pre-roll call is composed before this line runs.
        contentItem?.programType = ProgramType.GAME
        val playerData = PlayerData(contentItem, useRecommendedContent)
        return AdCallComposer.createGameAdCall(playerUuid, playerData, false, isAdded && context != null && DeviceUtils.isTablet(requireContext()), isIncentiveAd)
    }

    override fun onRecommendationsReady() {
        recyclerView?.visibility = View.GONE
    }

    private fun buildGamePlayer() {
        Log.d("GAME_AD_TESTING", "$logTag gamePlayerBuilder")


        // When contentItem is null, no player is built at all.
        contentItem?.let { gameItem ->

            var adCall = getPreRollAdTag(null)
            val midRollAdCall = getFirstMidRollAdTag(null)

            Log.d("GAME_AD_TESTING", "adType = $adType")

            // PRE_ROLL keeps the pre-roll call. MID_GAME and a null type both use the mid-roll
            // call.
            adCall = if (adType == AdType.PRE_ROLL) adCall else midRollAdCall

            Log.d("GAME_AD_TESTING", "adCall = $adCall")

            // Build the item as ads only video
            val playerConfig = contentProvider
                .buildPlayerConfig(Client.SUPER_RTL_BRILERO, adCall.isNotEmpty(), false, false, false, false)
            val contentProvider = this.contentProvider

            // Missing id or title become empty strings. The start offset is 0 seconds, and the
            // start and end bumpers come from the base class.
            val metaConfigs =
                contentProvider.buildAdOnlyConfigs(
                    gameItem.contentId ?: "",
                    adCall,
                    getStartBumpers(),
                    getEndBumpers(),
                    TimeUnit.MILLISECONDS.toSeconds(0),
                    gameItem.title ?: ""
                )

            // The configurator collects the environment, the Npaw config for userType, an optional
            // session and an after-build callback, and prepare then uses all of them.
            val playerPlayoutConfigurator = PlayerPlayoutConfigurator()
            playerPlayoutConfigurator.withEnvironment(getPlayerEnvironment())
            playerPlayoutConfigurator.withNpawConfig(CbcNpawConfigFactory(userType).create())

            // A session is attached only when the paid-user token is non-null and non-empty.
            // Otherwise the player is built without a session.
            val sessionAccessToken: String? = PlayerTokenHandler.getSRTLAuthAccessTokenForPaidUserOrNull()
            if(sessionAccessToken!=null && sessionAccessToken.isNotEmpty()){
                Log.d(logTag,"withSession with accessToken")
                playerPlayoutConfigurator.withSession(PlayerSession(sessionAccessToken))
            }


            // Once the player is built, onPlaybackStarted hands the bundle to playbackManager.
            playerPlayoutConfigurator.withAfterBuild {
                onPlaybackStarted()
            }

            // Runs in lifecycleScope, so preparation is cancelled if the fragment's lifecycle is
            // destroyed.
            lifecycleScope.launch {
                playerPlayoutConfigurator.prepare(
                    playerConfig,
                    metaConfigs
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation. The layout is reused, but the player and both ad calls are
        // built again each time.
        buildGamePlayer()
        Log.d("GAME_AD_TESTING", "$logTag onViewCreated()")
    }

    companion object {
        /**
         * Holds the class's canonical name, which may be null for classes without one.
         */
        private var TAG: String? = GameAdPlayerFragment::class.java.canonicalName

        fun newInstance(
            gameItem: GameItem,
            adType: AdType?,
            fromRecommendationStripe: Boolean,
            ctimModuleTitleId: String?,
            fromVerticalDetailPage: Boolean,
            isIncentiveAd: Boolean
        ): GameAdPlayerFragment {
            Log.i("GAME_AD_TESTING", "${getTag()} newInstance")
            val fragment = GameAdPlayerFragment()
            // The asset finding method is set to Recommendation only when the game was opened from
            // the recommendation stripe.
            if (fromRecommendationStripe) {
                Components.get(AnalyticsLogHandler::class.java)
                    ?.setAssetFindingMethod("Recommendation")
            }
            val args = Bundle()
            args.putParcelable("EXTRA_CONTENT_ITEM", gameItem)
            args.putParcelable("EXTRA_AD_TYPE", adType)
            args.putString("CTIM_MODULE_TITLE_ID", ctimModuleTitleId)
            args.putBoolean("FROM_RECOMMENDATION_STRIPE", fromRecommendationStripe)
            args.putBoolean("FROM_VERTICAL_DETAIL_PAGE", fromVerticalDetailPage)
            args.putBoolean("EXTRA_IS_INCENTIVE_AD", isIncentiveAd)
            fragment.arguments = args
            //Update Analytics with the game page view fields
            Components.get(AnalyticsLogHandler::class.java)?.addGamePageViewFieldsToTracker(gameItem,fromVerticalDetailPage)
            return fragment
        }

        fun getTag(): String? {
            return TAG
        }
    }

}
