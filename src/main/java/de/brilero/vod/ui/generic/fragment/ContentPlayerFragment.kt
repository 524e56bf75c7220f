/*
 * Hosts the shared player screen: it binds the player views, checks the playback entitlement of
 * the current content item and then builds the player configuration and content list to start
 * playback. Subclasses supply the item binding, the feature type and the reactions to
 * recommendations and playback start. The lifecycle drives the flow: onCreate starts a profile
 * sync, onCreateView looks up and styles the views and subscribes to the like status,
 * onViewCreated binds the item, and a subclass calls checkPlaybackEntitlements, whose success path
 * leads through buildPlayerCoreBuilder into a coroutine that ends in onPlaybackStarted. All Rx
 * subscriptions share the disposables container, which is cleared in onDestroy. The like and
 * dislike icons keep their selected state in their view tags, and the click handlers read those
 * tags.
 */
package de.brilero.vod.ui.generic.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import de.cyletra.vp2gen.config.model.ManifestType
import de.cyletra.vp2gen.model.source.Manifest
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.account.model.getIsUserLoggedInFromSession
import de.brilero.vod.api.account.model.nPawUserType
import de.brilero.vod.api.account.model.showAdsForUserByAvailablePackages
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.AppConfig
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.FeatureType
import de.brilero.vod.api.config.model.PropertyItemType
import de.brilero.vod.api.config.model.player.AdType
import de.brilero.vod.api.generic.exception.InvalidContentException
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.EntitlementResponse
import de.brilero.vod.api.generic.model.EpisodeItem
import de.brilero.vod.api.generic.model.ProgramType
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.playback.player.PlayerData
import de.brilero.vod.api.utils.PublishDetailUtils
import de.brilero.vod.api.vod.EntitlementBodyContentVariantCode
import de.brilero.vod.api.vod.EntitlementHandler
import de.brilero.vod.api.vod.LikeDislikeStatus
import de.brilero.vod.playback.generic.player.PlayerTokenHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.details.vertical.OpenVerticalDetailPageUtils
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.decorator.RecommendationsItemDecoration
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.generic.dialog.BaseButtonDialog
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.view.CircularProgressIndicatorView
import de.brilero.vod.ui.generic.view.SeekBarView
import de.brilero.vod.ui.generic.view.menu.presenter.PlayerRecommendationsAdapter
import de.brilero.vod.ui.utils.AdobeAnalyticsHeartbeatManager
import de.brilero.vod.ui.utils.AdobeTargetingParameterUtils
import de.brilero.vod.ui.utils.AnimationUtils
import de.brilero.vod.ui.utils.AppiumTestUtils
import de.brilero.vod.ui.utils.BingeWatchingHandler
import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Base fragment for the player layout. Subclasses bind the content item and react
 * once playback has started.
 */
abstract class ContentPlayerFragment<TItem : ContentItem?> : BasePlayerFragment(R.layout.player_layout) {

    /**
     * Subscription of the latest like or unlike request; it is disposed before each new like
     * request and again in onDestroy.
     */
    private var likeDisposable: Disposable? = null

    /**
     * Subscription of the latest dislike or undislike request, handled the same way as
     * likeDisposable.
     */
    private var dislikeDisposable: Disposable? = null

    /**
     * Passed to navigator.getUserType once the profile sync is done. It registers the user's
     * subscription packages with AppConfig and then loads the player recommendations for the
     * current content id. If contentItem or its id is null, nothing is loaded. It is set to null
     * in onDestroyView, so any later getUserType call receives null instead of this callback.
     */
    private var userTypeCallback: ((UserType) -> Unit)? = { userType ->
        val config = Components.get(AppConfig::class.java)
        config?.addRecoAvailableAs(userType.subscriptionPackages)
        contentItem?.contentId?.let { contentId ->
            contentHandler?.getPlayerRecommendations(contentId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : SingleObserver<List<ContentItem?>> {
                    override fun onSubscribe(d: Disposable) {
                        // Adding the subscription to the shared container lets onDestroy cancel a
                        // request that is still running.
                        disposables.add(d)
                    }
                    // The ad-free flag is copied onto every non-null item, including the
                    // filtered-out ones. The filtered list holds the same objects, so the shown
                    // items carry the flag as well. For example, on an ad-free page all
                    // recommendations become ad-free.
                    override fun onSuccess(contentItems: List<ContentItem?>) {
                        // filter out recommendations by program type
                        val filteredRecommendations =
                            contentItems.filterNotNull().filter { item: ContentItem? ->
                                item?.programType?.let {
                                    // Only these five program types stay in the list; an item with
                                    // a null programType is dropped.
                                    return@let it == ProgramType.EPISODE ||
                                            it == ProgramType.AUDIO_EPISODE ||
                                            it == ProgramType.AUDIOBOOK ||
                                            it == ProgramType.MOVIE ||
                                            it == ProgramType.GAME
                                } ?: false
                            }
                        // mark recommendations as ad-free if the player's content item is on an ad-free page
                        contentItems.filterNotNull()
                            .forEach { item: ContentItem -> item.isAdFreePage = contentItem?.isAdFreePage ?: false }
                        // The list is copied into an ArrayList, and a new adapter replaces any
                        // previous one on each successful load.
                        val recommendationsList = ArrayList(filteredRecommendations)
                        recommendationsAdapter =
                            PlayerRecommendationsAdapter(recommendationsList)
                        recyclerView?.adapter = recommendationsAdapter
                        recommendationsAdapter?.notifyDataSetChanged()
                    }

                    override fun onError(e: Throwable) {
                        // A failed load only logs the error, so the recommendations list keeps
                        // whatever adapter it had before.
                        Log.e(logTag, "Couldn't load recommendations..", e)
                    }
                })
        }
    }

    /**
     * Fetched once when the fragment is constructed, and used for the like and dislike status and
     * actions.
     */
    private val profileManager = Components.get(
        BrileroProfileManager::class.java
    )
    private val analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)
    /**
     * The shared preferences handler is fetched through LazyComponentDelegate, with
     * createSharedPreferencesHandler as its factory.
     */
    private val sharedPreferencesHandlerDelegate =
        LazyComponentDelegate { this.createSharedPreferencesHandler() }
    protected val sharedPreferencesHandler: SharedPreferencesHandler? by sharedPreferencesHandlerDelegate

    /**
     * This must be set before onCreateView runs. The close and info button colours, the like
     * status subscription and the initial analytics content id all read it there.
     */
    protected var contentItem: ContentItem? = null
    /**
     * Holds "free" until a successful entitlement check replaces it with the result of
     * nPawUserType. It is then passed to the playout configurator and into the player bundle.
     */
    protected var userType = "free"
    /**
     * A shared container for the recommendation, entitlement, like status and profile sync
     * subscriptions. onDestroy clears it, which disposes every subscription still held.
     */
    val disposables: CompositeDisposable = CompositeDisposable()
    internal var recommendationsAdapter: PlayerRecommendationsAdapter? = null
    /**
     * Created once per fragment instance, so every bundle made by createPlayerBundle carries the
     * same id.
     */
    val playerUuid = UUID.randomUUID().toString()
    protected var assetFindingMethod: String? = null
    protected var isPaidUser: Boolean? = null
    protected var moduleTitleId: String? = null
    protected var fromVerticalDetailPage = false

    override var titleView: TextView? = null
    override var titleTimeView: TextView? = null
    override var timeView: TextView? = null
    override var seekBar: SeekBarView? = null
    override var errorTextView: TextView? = null

    /**
     * Returns an [ConstraintLayout] loaded into the layout info
     * @return An [ConstraintLayout]
     */
    override var errorLayout: ConstraintLayout? = null

    override var errorImage: ImageView? = null

    override var errorTitle: TextView? = null
    override var errorDescription: TextView? = null
    override var playButton: CircularProgressIndicatorView? = null

    /**
     * Returns an [ProgressBar] loaded into the layout info
     * @return An [ProgressBar]
     */
    override var progressBar: ProgressBar? = null
    override var recyclerView: RecyclerView? = null
    override var coverImage: ImageView? = null
    override var playIcon: ImageView? = null
    override var playerCover: ImageView? = null
    override var playerView: View? = null
    override var loginIcon: ImageView? = null
    override var muteIcon: ImageView? = null

    /**
     * Title reported to the NPAW data collector.
     * @return the title which should be used by the NPAW data collector
     */
    private val playerTitle: String? get() {
        // Builds the title from the item's property type. Any item without one of the listed
        // property types goes to the else branch.
        var title: String? = null
        contentItem?.let {
            when (it.propertyItemType) {
                PropertyItemType.BRAND -> {
                    // The parent title and the item title are joined with two spaces. A null
                    // parent title is written as the text "null" by the string template.
                    title = "${it.brandsProperty?.title}  ${it.title}"
                }

                PropertyItemType.CHARACTER -> {
                    title = "${it.characterItem?.title}  ${it.title}"
                }

                PropertyItemType.MARKETING -> {
                    title = "${it.marketingItem?.marketingTitle}  ${it.title}"
                }

                PropertyItemType.AUDIO -> {
                    title = "${it.audioWorldItem?.title}  ${it.title}"
                }

                else -> {
                    if (it is EpisodeItem && !it.isTrailer) {
                        // For a non-trailer episode, if PLAYER_SEASON translates to "Season" and
                        // PLAYER_EPISODE to "Episode", seasonNr is 2, episodeNr is 5 and the title
                        // is "Pilot", the result is "Season 2 | Episode 5 | Pilot". A missing
                        // translator gives an empty label, as in " 2 |  5 | Pilot".
                        title = String.format(
                            Locale.getDefault(),
                            "%s %d | %s %d | %s",
                            translator?.get("PLAYER_SEASON") ?: "",
                            it.seasonNr,
                            translator?.get("PLAYER_EPISODE") ?: "",
                            (contentItem as EpisodeItem).episodeNr,
                            it.title
                        )
                    } else {
                        title = it.title
                    }
                }
            }
        }
        Log.d(logTag, "npaw title = $title")
        return title
    }

    /**
     * Position to resume playback from; 0 when the remaining part lies within the
     * binge watching threshold.
     */
    private val resumePosition: Int get() {
        // This is a computed property, so it reads the bookmark and the config again on every
        // access.
        val profileManager = Components.get(
            BrileroProfileManager::class.java
        )
        // If no bookmark is stored, the position is 0.0.
        val bookmarkPosition = profileManager.getBookmarkPosition(
            contentItem?.contentId
        ) ?: 0.0
        val contentItem = contentItem
        var resumePositionSeconds = 0.0
        contentItem?.let {
            val duration = it.runLength
            // The threshold comes from the player settings for the item's runLength. If any part
            // of the config is missing, the threshold is 0, so only a bookmark above runLength
            // restarts playback.
            val bingeWatchingThresholdSeconds =
                Components.get(Config::class.java)?.appConfig?.playerSettings?.getBingeWatchingThresholdByDuration(
                    duration
                )?.toLong() ?: 0
            val bingeWatchingThresholdMs = TimeUnit.SECONDS.toMillis(bingeWatchingThresholdSeconds)

            // if the durationLeft (runLength - bookmarkPosition) is less then bingeWatchingThresholdMs start from beginning
            if (bookmarkPosition <= duration - bingeWatchingThresholdMs) {
                resumePositionSeconds = bookmarkPosition
            }else {
                resumePositionSeconds = 0.0
            }
        }?: run{
            // Without a content item there is no runLength to compare against, so the bookmark is
            // used as it is.
            resumePositionSeconds = bookmarkPosition
        }

        // Converting to Int drops the fraction, so 12.9 becomes 12.
        return resumePositionSeconds.toInt()
    }

    /**
     * Packs the player data (item, recommended-content flag and resume position), the item itself,
     * a pre-roll ad type, this fragment's player uuid and the current userType. The userType is
     * still "free" if this runs before a successful entitlement check.
     */
    fun createPlayerBundle(): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(
            "EXTRA_VOD_PLAYER_DATA",
            PlayerData(contentItem, useRecommendedContent, resumePosition)
        )
        bundle.putParcelable("EXTRA_CONTENT_ITEM", contentItem)
        bundle.putParcelable("EXTRA_AD_TYPE", AdType.PRE_ROLL)
        bundle.putString("EXTRA_UUID", playerUuid)
        bundle.putString("EXTRA_USER_TYPE", userType)
        return bundle
    }

    /**
     * Sets the analytics close reason. It counts as the close button only while coverImage, the
     * close button, is pressed; any other close counts as back navigation.
     */
    private fun markPageClosed() {
        if (coverImage?.isPressed != true) {
            analyticsLogHandler?.setPageClosedByBackNavigation(true)
        }else
            analyticsLogHandler?.setPageClosedByCloseButton(true)
    }

    private fun handlePlaybackError() {
        // The work runs on the main dispatcher because it touches the navigator's UI. It hides the
        // progress overlay, shows an error dialog, re-enables VOD playback, leaves the player
        // screen and restores the default orientation when the activity is still available.
        lifecycleScope.launch(Dispatchers.Main) {
            navigator?.run {
                hideProgressOverlay()
                showDialog(
                    AlertDialogPreDefined.getBrandWorldPageMappingErrorDialog("failed to start playback")
                )
                setVodPlaybackEnabled(true)
                popBackStack()

                val navigatorActivity = activity
                if (navigatorActivity != null) {
                    DeviceUtils.requestDefaultOrientation(navigatorActivity)
                } else {
                    Log.e(logTag, "handlePlaybackError navigator.activity is null, cannot set default orientation")
                }
            }
        }
    }

    /**
     * Only an explicit true on the content item counts, so a null item means the page is not
     * ad-free.
     */
    private val isAdFreePage: Boolean
        /**
         * This check'll be necessary for all content shown in the PlayerRecommendations UI called from an AdFree Page
         */
        get() = contentItem?.isAdFreePage == true
    private val isAdsUnpublished: Boolean
        /**
         * Returns whether no published ad detail applies to the current session.
         * @return [Boolean]
         */
        get() {
            // Returns false as soon as the config, its featureControl, the session, the subclass
            // featureType or the publish details are missing. With an empty publish detail list it
            // returns true.
            val config = Components.get(Config::class.java)
            config?.featureControl?.let { featureControl ->
                Components.get(
                    UserAccountHandler::class.java
                )?.session?.let { session ->
                    val publishDetails =
                        featureControl.getPublishDetailsByFeatureType(this.featureType ?: return false) ?: return false
                    // One detail that is both published and matching the session's Adobe targets
                    // is enough to make the ads count as published.
                    for (publishDetail in publishDetails) {
                        if (PublishDetailUtils.isFeaturePublished(
                                publishDetail
                            )
                            && AdobeTargetingParameterUtils.checkAdobeTargets(
                                publishDetail?.adobeTargetsRule,
                                session.adobeTargets
                            )
                        )
                            return false
                    }
                    return true
                }
            }
            return false
        }

    /**
     * Whether the content item belongs to a brand.
     */
    private fun hasBrandsProperty(): Boolean {
        return (contentItem?.brandsProperty) != null
    }

    /**
     * Check if smart clip feature is unpublished
     * @return a boolean whether the feature is unpublished
     */
    private fun isZenvoTorUnpublished(): Boolean {
        // Checks the SMART_CLIP feature and returns true when the feature control does not report
        // it as published. shouldHideAds treats that as a reason to hide ads.
        val config = Components.get(Config::class.java)
        return !PublishDetailUtils.isFeaturePublished(
            config?.featureControl,
            FeatureType.SMART_CLIP
        )
    }

    /**
     * Starts the profile sync and logs its outcome.
     */
    private fun startProfileSync() {
        // The sync runs on the io scheduler and reports on the main thread. The outcome is only
        // logged, and the subscription joins the shared container so onDestroy can cancel it.
        Components.get(
            BrileroProfileManager::class.java
        )
            ?.startProfileSync()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { Log.d(logTag, "startProfileSync - onComplete") },
                { throwable: Throwable? ->
                    Log.e(
                        logTag,
                        "startProfileSync - onError: $throwable"
                    )
                })
            ?.also { disposables.add(it) }
    }

    /**
     * Hides the secondary player views from accessibility services and sets the
     * accessibility texts of the remaining ones.
     */
    protected fun applyAccessibilityTexts() {
        // The container, time, error, progress and cover views are hidden from accessibility
        // services so that only the labelled controls are announced.
        playerView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        timeView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        rootView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        errorTextView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        errorLayout?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        errorTitle?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        errorDescription?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        progressBar?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        playerCover?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

        AccessibilityTextProvider.applyAccessibilityText(titleView, contentItem?.title)
        AccessibilityTextProvider.applyAccessibilityText(titleTimeView, contentItem?.description)
        AccessibilityTextProvider.applyAccessibilityText(titleTimeView, contentItem?.description)
        // coverImage is the close button found by R.id.player_close, so it gets the close label.
        AccessibilityTextProvider.applyAccessibilityText(
            coverImage,
            config?.accessibilityConfig?.playerCloseButton
        )
        AccessibilityTextProvider.applyAccessibilityText(
            seekBar,
            config?.accessibilityConfig?.playerSeekbar
        )
        AccessibilityTextProvider.applyAccessibilityText(
            playButton,
            config?.accessibilityConfig?.playerPlayPauseButton
        )
        // loginIcon is the view found by R.id.like_button, and muteIcon is the one found by
        // R.id.dislike_button. They get the like and dislike labels.
        AccessibilityTextProvider.applyAccessibilityText(
            loginIcon,
            config?.accessibilityConfig?.playerLikeButton
        )
        AccessibilityTextProvider.applyAccessibilityText(
            muteIcon,
            config?.accessibilityConfig?.playerDislikeButton
        )
        // playIcon is the more info button found by R.id.player_more_info.
        AccessibilityTextProvider.applyAccessibilityText(
            playIcon,
            config?.accessibilityConfig?.playerInfoButton
        )
    }

    /**
     * The profile sync starts before any view exists. Its completion is expected to reach
     * onProfileSyncComplete, which then requests the user type.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startProfileSync()
    }

    public override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every view reference below is looked up from the view the base class inflates. If that
        // view is null, all the references stay null and the later calls with ?. do nothing.
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        playerView = rootView?.findViewById(R.id.root_player_container_view)
        titleView = rootView?.findViewById(R.id.player_title)
        titleTimeView = rootView?.findViewById(R.id.player_details)
        timeView = rootView?.findViewById(R.id.time_elapsed_remaining)
        seekBar = rootView?.findViewById(R.id.player_seek_bar)
        errorTextView = rootView?.findViewById(R.id.player_error_message)
        errorLayout = rootView?.findViewById(R.id.player_error_message_constraint_layout)
        errorImage =
            rootView?.findViewById(R.id.player_geo_blocking_error_message_image_view)
        errorTitle = rootView?.findViewById(R.id.player_error_message_title)
        errorDescription = rootView?.findViewById(R.id.player_error_message_description)
        playButton = rootView?.findViewById(R.id.player_play_pause)
        progressBar = rootView?.findViewById(R.id.player_progress)
        recyclerView = rootView?.findViewById(R.id.recommendations)
        playerCover = rootView?.findViewById(R.id.player_cover_image)
        playButton?.setProgressColor(Color.WHITE)
        playButton?.setProgressBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                R.color.brilero_transparent_purple,
                null
            )
        )
        playButton?.setMiddleCircleColor(
            ResourcesCompat.getColor(
                resources,
                R.color.brilero_main_purple,
                null
            )
        )
        // Progress on the play button is measured against a total of 100.
        playButton?.setTotalProgress(100F)
        val config = Components.get(Config::class.java)
        // The Toggolino API config switches the play button to its Toggolino mode; any other
        // config, or no config at all, uses the Brilero mode.
        if (config?.apiConfig?.isToggolinoConfig == true) {
            playButton?.setToggolinoMode(null)
        } else {
            playButton?.setBrileroMode(null)
        }

        seekBar?.setSecondaryProgress(Color.WHITE)
        seekBar?.setSeekBarBackgroundColor(Color.WHITE)

        // close player button
        coverImage = rootView?.findViewById(R.id.player_close)
        // The close button colour is decided once, here. An audio item gets the audio colour, and
        // a missing item falls back to the video colour.
        val closeButtonColorId = if (contentItem != null && contentItem!!.isAudio) {
            R.color.audio_player_close_button_color
        } else {
            R.color.video_player_color
        }
        // The same corner radius is used for the close button and the info button backgrounds.
        val cornerRadius: Int = if (isToggolino) {
            resources.getDimensionPixelOffset(R.dimen.toggolino_close_button_corner_radius)
        } else {
            resources.getDimensionPixelOffset(R.dimen.brilero_close_button_corner_radius)
        }
        coverImage?.background = UiUtils.createRoundedBackground(
            ResourcesCompat.getColor(
                resources, closeButtonColorId, null
            ),
            cornerRadius
        )

        // close player button icon
        coverImage?.setImageResource(
            if (isToggolino) R.drawable.ic_icon_toggolino_player_close
            else R.drawable.ic_icon_brilero_player_close
        )

        // Closing the player cancels any pending next content, clears binge watching, re-enables
        // VOD playback, resets the last direct start flag and then triggers the activity's back
        // handling.
        coverImage?.setOnClickListener { setNextContentPending(false)
            Components.get(BingeWatchingHandler::class.java)?.clear()
            navigator?.setVodPlaybackEnabled(true)
            OpenVerticalDetailPageUtils.setLastDirectStart(false)
            Components.get(Navigator::class.java)?.activity?.onBackPressed() }
        AppiumTestUtils.setBackButtonContentDescription(coverImage)

        // video player more info button
        playIcon = rootView?.findViewById(R.id.player_more_info)
        val moreInfoButtonColoredId = if (contentItem != null && contentItem!!.isAudio) {
            R.color.audio_player_close_button_color
        } else {
            R.color.video_player_color
        }
        playIcon?.background = UiUtils.createRoundedBackground(
            ResourcesCompat.getColor(
                resources, moreInfoButtonColoredId, null
            ),
            cornerRadius
        )
        playIcon?.setImageResource(
            if (isToggolino) R.drawable.ic_icon_toggolino_player_information
            else R.drawable.ic_icon_brilero_player_information
        )
        // Opens the contributors dialog for the current item, if there is one. The button starts
        // out hidden (set just below).
        playIcon?.setOnClickListener {
            setNextContentPending(false)
            val currentContentItem = contentItem
            if (currentContentItem != null) navigator?.showContributorsDialog(currentContentItem)
        }

        playIcon?.visibility = View.GONE

        // video player like/dislike button
        loginIcon = rootView?.findViewById(R.id.like_button)
        muteIcon = rootView?.findViewById(R.id.dislike_button)
        // This subscribes only if contentItem already has a content id at this point.
        observeLikeStatus()
        // Each handler reads the clicked view's tag, which observeLikeStatus sets, to know whether
        // the button is selected.
        loginIcon?.setOnClickListener { view -> onLikeClicked(view) }
        muteIcon?.setOnClickListener { view -> onDislikeClicked(view) }

        // set initial contentID for analytics
        Components.get(
            AdobeAnalyticsHeartbeatManager::class.java
        )?.setContentIdForAnalytics(contentItem?.contentId ?: "")

        // The root view is returned even if the base class produced null.
        return rootView
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the callback keeps a recommendation result that arrives later from reaching the
        // destroyed views through a getUserType request made after this point.
        userTypeCallback = null
        rootView = null
    }

    public override fun onDestroy() {
        super.onDestroy()
        // The like and dislike requests are disposed separately because they are not in the shared
        // container. clear then disposes every other subscription.
        RxUtils.disposeSilently(likeDisposable, dislikeDisposable)
        disposables.clear()

        // should reveal VerticalDetailPage if it was hidden in onResume
        navigator?.showHiddenVerticalDetailPage()
        // clear contentID for analytics on exit
        Components.get(
            AdobeAnalyticsHeartbeatManager::class.java
        )?.setContentIdForAnalytics("")
    }

    public override fun onResume() {
        super.onResume()
        // The vertical detail page stays hidden while the player is resumed, and onDestroy reveals
        // it again.
        navigator?.hideVerticalDetailPage()

        // Set assetFindingMethod for analytics
        assetFindingMethod?.let {
            // The module name is put into a fixed template. For example, "Search" becomes "CTIM:
            // Search".
            Components.get(AnalyticsLogHandler::class.java)?.setAssetFindingMethod(
                "CTIM: <module_name>".replace(
                    "<module_name>", it
                )
            )
        }
    }

    public override fun onStart() {
        super.onStart()
        // Makes the activity background non-transparent while the player is shown.
        navigator?.activity?.setBackgroundTransparent(false)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            // A font colour from the layout config takes precedence; if there is none, white is
            // used.
            val fontColor = layoutConfig?.fontColor ?: ContextCompat.getColor(it, R.color.white)
            titleView?.setTextColor(fontColor)
            titleTimeView?.setTextColor(fontColor)
        }
        recyclerView?.addItemDecoration(
            RecommendationsItemDecoration(
                view.resources.getDimensionPixelOffset(R.dimen.first_item_offset_recommendation),
                view.resources.getDimensionPixelOffset(R.dimen.start_offset_recommendation),
                view.resources.getDimensionPixelOffset(R.dimen.top_offset_recommendation),
                view.resources.getDimensionPixelOffset(R.dimen.bottom_offset_recommendation)
            )
        )
        recyclerView?.setBackgroundColor(Color.BLACK)
        // Binding has to come before applyAccessibilityTexts, because the texts read the title and
        // description of the content item.
        onContentItemSet(contentItem)
        applyAccessibilityTexts()
    }

    override fun isOverlayVisible(): Boolean {
        // Besides answering the question, this override re-enables VOD playback, hides the
        // progress overlay on the UI thread, records how the page was closed and resets the last
        // direct start flag before it defers to the base class.
        navigator?.setVodPlaybackEnabled(true)
        runOnUiThreadSafely { navigator?.hideProgressOverlay() }
        markPageClosed()
        OpenVerticalDetailPageUtils.setLastDirectStart(false)
        return super.isOverlayVisible()
    }

    open fun shouldShowPlayIcon(): Boolean {
        // True only when the item has at least one contributor. A null item or a null list gives
        // false.
        return contentItem?.contributors?.isNotEmpty() == true
    }

    /**
     * The recommended-content flag follows shouldShowPlayIcon, so an item with contributors counts
     * as using recommended content.
     */
    override val isUseRecommendedContentAbstract: Boolean get() = shouldShowPlayIcon()

    fun onProfileSyncComplete(isDetailPageTrailer: Boolean) {
        // The user type, and with it the recommendations, is requested only for an item with a
        // non-empty content id that is not a detail page trailer.
        if (!contentItem?.contentId.isNullOrEmpty() && !isDetailPageTrailer) {
            navigator?.getUserType(userTypeCallback)
        }
    }

    private fun onContentItemSet(contentItem: ContentItem?) {
        // The subclass binds the item first and is then told that recommendations can be handled.
        bindContentItem(contentItem)
        onRecommendationsReady()
    }

    /**
     * Checks the playback entitlement of the current content item and, on success, builds
     * the player and starts playback.
     */
    protected fun checkPlaybackEntitlements(isPaidUser: Boolean) {
        // A missing or empty content id leaves the player at once: playback is re-enabled, the
        // back stack is popped and the error page is shown, without any network call.
        if (TextUtils.isEmpty(contentItem?.contentId)) {
            navigator?.setVodPlaybackEnabled(true)
            navigator?.popBackStack()
            navigator?.showErrorPage()
            return
        }
        Log.d(logTag, "Checking entitlements: [ProgramId = " + contentItem?.contentId)

        contentItem?.contentId?.let { id ->
            val handler = Components.get(
                EntitlementHandler::class.java
            )
            // The variant code depends on whether the item is audio and whether playback is
            // locked. A null item counts as not audio.
            handler?.checkPlaybackEntitlement(
                    id,
                    EntitlementBodyContentVariantCode.getContentVariantCode(
                        contentItem?.isAudio ?: false,
                        playbackLocked
                    )
                )
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : SingleObserver<EntitlementResponse> {
                    public override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    public override fun onSuccess(entitlementResponse: EntitlementResponse) {
                        val comp = Components.get(
                            AdobeAnalyticsHeartbeatManager::class.java
                        )
                        // The analytics content id is set only after the entitlement succeeds,
                        // replacing the initial one set in onCreateView.
                        comp?.setContentIdForAnalytics(id)
                        // The user type is derived from the recommended-content flag and the
                        // packages in the entitlement response.
                        userType = nPawUserType(
                            useRecommendedContent,
                            entitlementResponse.availablePackages?.toList()
                        )
                        buildPlayerCoreBuilder(entitlementResponse)
                    }

                    public override fun onError(throwable: Throwable) {
                        Log.e(logTag, "Entitlements getPlayback error.", throwable)
                        // An invalid content error force-stops playback and shows the error page.
                        // Any other error shows a dialog whose button re-enables playback and
                        // leaves the screen.
                        if (throwable is InvalidContentException) {
                            playbackManager?.forceStop()
                            navigator?.setVodPlaybackEnabled(true)
                            navigator?.popBackStack()
                            navigator?.showErrorPage()
                        } else {
                            // show an entitlement generic error dialog for errors other than InvalidContentException
                            navigator?.showDialog(
                                AlertDialogPreDefined.getEntitlementGenericErrorDialog(
                                    null,
                                    object : BaseButtonDialog.ButtonClickListener {
                                        override fun onClick(dialog: BaseButtonDialog?) {
                                            navigator?.setVodPlaybackEnabled(true)
                                            navigator?.popBackStack()
                                        }
                                    })
                            )
                        }
                        // The orientation is restored only while the fragment is still attached,
                        // because requireActivity would throw otherwise.
                        if (isAdded && activity != null) {
                            DeviceUtils.requestDefaultOrientation(requireActivity())
                        }
                    }
                }
                )
        }
    }

    private fun onLikeClicked(view: View) {
        contentItem?.contentId?.let { id ->
            val isSelected = view.tag as? Boolean ?: false
            // The icon is animated before the request starts, so the new image shows right away.
            // The observer then sets the final state.
            AnimationUtils.animateIconWithImmediateImageChange(
                view as ImageView, R.drawable.like_button_selected,
                R.drawable.like_button
            )
            // The selected state passed on is the one read from the tag before the click.
            processLikeAction(id, isSelected)
        }
    }

    private fun onDislikeClicked(view: View) {
        contentItem?.contentId?.let { id ->
            val isSelected = view.tag as? Boolean ?: false
            AnimationUtils.animateIconWithImmediateImageChange(
                view as ImageView, R.drawable.dislike_button_selected,
                R.drawable.dislike_button
            )
            processDislikeAction(id, isSelected)
        }
    }

    private fun observeLikeStatus() {
        contentItem?.contentId?.let {
            // Every like status emission for the item updates both buttons and their tags, so the
            // two buttons never both show as selected from this observer.
            profileManager?.isLikedDislikedObservable(it)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Observer<LikeDislikeStatus> {
                    public override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    public override fun onNext(likeDislikeStatus: LikeDislikeStatus) {
                        // For example, LIKED selects the like icon with tag true and resets the
                        // dislike icon with tag false.
                        when (likeDislikeStatus) {
                            LikeDislikeStatus.LIKED -> {
                                loginIcon?.setImageResource(R.drawable.like_button_selected)
                                loginIcon?.tag = true
                                muteIcon?.setImageResource(R.drawable.dislike_button)
                                muteIcon?.tag = false
                            }
                            LikeDislikeStatus.DISLIKED -> {
                                muteIcon?.setImageResource(R.drawable.dislike_button_selected)
                                muteIcon?.tag = true
                                loginIcon?.setImageResource(R.drawable.like_button)
                                loginIcon?.tag = false
                            }
                            LikeDislikeStatus.NONE -> {
                                loginIcon?.setImageResource(R.drawable.like_button)
                                loginIcon?.tag = false
                                muteIcon?.setImageResource(R.drawable.dislike_button)
                                muteIcon?.tag = false
                            }
                        }
                        // The last status is mirrored to analytics, which the click handlers also
                        // update on their own.
                        analyticsLogHandler?.setLastLikeDislikeStatus(likeDislikeStatus)
                    }

                    public override fun onError(e: Throwable) {
                        Log.e(logTag, "isLikedDislikedObservable error: ${e.message}")
                    }

                    public override fun onComplete() {}
                })
        }
    }

    private fun processLikeAction(assetId: String, isSelected: Boolean) {
        val dislikeBtn = muteIcon
        // The dislike state is read from its tag before the request. It is passed to processLike
        // and decides whether the dislike icon is reset at the end.
        val isDislikeSelected = dislikeBtn?.tag as? Boolean ?: false
        val disposable: Disposable?
        RxUtils.disposeSilently(likeDisposable)
        contentItem?.trackingUId?.let {
            // The interaction is logged before the request only when the item has a tracking uid.
            // The true argument marks a like, as opposed to the false sent for a dislike.
            Components.get(AnalyticsLogHandler::class.java)
                ?.logLikeContentInteraction(it, true, isSelected)
        }
        // A like that is already selected is removed and reported as NONE. Otherwise the like is
        // processed and reported as LIKED.
        if (isSelected) {
            disposable = profileManager?.removeLike(assetId)
            analyticsLogHandler?.setLastLikeDislikeStatus(LikeDislikeStatus.NONE)
        } else {
            disposable = profileManager?.processLike(
                assetId,
                isDislikeSelected
            )
            analyticsLogHandler?.setLastLikeDislikeStatus(LikeDislikeStatus.LIKED)
        }
        likeDisposable = disposable
        // Liking clears a selected dislike locally, so the buttons change without waiting for the
        // observer.
        if (isDislikeSelected) {
            muteIcon?.apply {
                setImageResource(R.drawable.dislike_button)
                tag = false
            }
        }
    }

    private fun processDislikeAction(assetId: String, isSelected: Boolean) {
        val likeBtn = loginIcon
        // This mirrors processLikeAction with the roles swapped: a selected like is passed to
        // processDislike and is reset locally afterwards.
        val isLikeSelected = likeBtn?.tag as? Boolean ?: false
        val disposable: Disposable?
        RxUtils.disposeSilently(dislikeDisposable)

        contentItem?.trackingUId?.let { trackingUID ->
            Components.get(
                AnalyticsLogHandler::class.java
            )?.logLikeContentInteraction(trackingUID, false, isSelected)
        }

        // A dislike that is already selected is removed and reported as NONE. Otherwise the
        // dislike is processed and reported as DISLIKED.
        if (isSelected) {
            disposable = profileManager?.removeDislike(assetId)
            analyticsLogHandler?.setLastLikeDislikeStatus(LikeDislikeStatus.NONE)
        } else {
            disposable = profileManager?.processDislike(
                assetId,
                isLikeSelected
            )
            analyticsLogHandler?.setLastLikeDislikeStatus(LikeDislikeStatus.DISLIKED)
        }
        dislikeDisposable = disposable
        if (isLikeSelected) {
            loginIcon?.apply {
                setImageResource(R.drawable.like_button)
                tag = false
            }
        }
    }

    private fun buildPlayerCoreBuilder(entitlementResponse: EntitlementResponse) {
        // The SRTLAuth token can be null; only whether it is present is logged. The token and the
        // login state from the current session are passed on to start playback.
        val accessToken = PlayerTokenHandler.getSRTLAuthAccessTokenForPaidUserOrNull()
        val session = Components.get(UserAccountHandler::class.java)?.session
        val isLoggedIn = getIsUserLoggedInFromSession(session)

        Log.d(logTag, "buildPlayerCoreBuilder STRLAuth accessToken present = ${accessToken != null}")
        Log.d(
            logTag,
            "buildPlayerCoreBuilder isFVODAsset: ${entitlementResponse.availablePackages?.contains("fvod")}"
        )
        Log.d(logTag, "buildPlayerCoreBuilder isLoggedIn: $isLoggedIn")

        createPlayerBuilderAndStartPlayback(entitlementResponse, accessToken, isLoggedIn)
    }

    private fun showAdsForEntitlement(entitlementResponse: EntitlementResponse): Boolean {
        return when {
            // Hiding ads takes precedence. Only when none of the hide conditions apply do the
            // recommended-content flag and the available packages decide.
            shouldHideAds() -> false
            else -> showAdsForUserByAvailablePackages(
                useRecommendedContent,
                entitlementResponse.availablePackages
            )
        }
    }

    open fun shouldHideAds(): Boolean {
        // One condition is enough to hide ads: the ZenvoTor feature is unpublished, the item has a
        // brand, the page is ad-free, no published ad detail matches, or playback is locked.
        return (isZenvoTorUnpublished() // no ads if the ZenvoTor Feature is unpublished
                || hasBrandsProperty() // no ads for brand content
                || isAdFreePage // adfree all recommendations from an AdFreePage
                || isAdsUnpublished // no ads if ads are not published
                || playbackLocked)
    }

    private fun createPlayerBuilderAndStartPlayback(entitlementResponse: EntitlementResponse, strlAuthToken: String?, isUserLoggedIn: Boolean) {
        // The ads decision is stored for the current asset before the player is built.
        val showAds = showAdsForEntitlement(entitlementResponse)
        sharedPreferencesHandler?.saveAdsExistsForCurrentAsset(showAds)
        // Autoplay is enabled only when the packages contain "fvod". A null package list disables
        // it.
        autoPlayEnabled = entitlementResponse.availablePackages?.contains("fvod") == true
        // The coroutine runs on lifecycleScope, so it is cancelled when the fragment's lifecycle
        // is destroyed.
        lifecycleScope.launch {
            try {
                // The manifest is built with the DashSd type and empty lists, and is passed to
                // getContents.
                val manifest = Manifest(ManifestType.DashSd, emptyList(), null, emptyList(), null)
                // resumePosition is computed again for each access, here and in getContents, from
                // the same bookmark and config.
                val config = createPlayerConfig(resumePosition, showAds, isUserLoggedIn)
                val contentIdentifier = getPlayerEntitlementIdentifier(entitlementResponse)

                val mediaChapterList = getContents(contentIdentifier, manifest, resumePosition, playerTitle, contentItem?.assetDurationInSeconds)
                val changeStrategy = createPlayoutConfigurator(strlAuthToken, userType)

                // onPlaybackStarted is called only after prepare has returned without throwing.
                changeStrategy.prepare(config, mediaChapterList)

                onPlaybackStarted()
            } catch (e: Throwable) {
                // Any throwable from config creation, content resolution or prepare is logged and
                // sent to handlePlaybackError.
                Log.e(logTag, "Failed to start playback!", e)

                handlePlaybackError()
            }
        }
    }

    /**
     * Called on the coroutine after the playout configurator has prepared the config and the media
     * chapters.
     */
    abstract fun onPlaybackStarted()

    /**
     * Called from onViewCreated with the current item, which may be null.
     */
    protected abstract fun bindContentItem(contentItem: ContentItem?)

    protected abstract fun onRecommendationsReady()

    /**
     * Supplies the feature type for the ad publish check; a null value makes isAdsUnpublished
     * return false.
     */
    protected abstract val featureType: FeatureType?

    private fun createSharedPreferencesHandler(): SharedPreferencesHandler? {
        // Used only as the factory for the lazy sharedPreferencesHandler delegate.
        return Components.get(
            SharedPreferencesHandler::class.java
        )
    }

    companion object
}
