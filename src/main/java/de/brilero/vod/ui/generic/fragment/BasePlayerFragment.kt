/*
 * Base fragment for a landscape video player: it builds the ad and bumper video list and the
 * player configuration for the player library, drives the shared PlaybackManager, and shows or
 * hides the overlay controls, progress bar and error views as playback events arrive.
 * onViewCreated registers one playback callback and onDestroyView unregisters it, while an
 * inactivity detector fades the controls after idle time. When a VOD item starts, the fragment
 * asks the content handler for the next item. If that fails, it walks Adobe recommendation
 * tracking ids one at a time, with an entitlement check, until an item is stored in the
 * binge-watching handler or the list runs out.
 */
package de.brilero.vod.ui.generic.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import de.cyletra.player.core.model.config.PlayerEnvironment
import de.cyletra.vp2gen.config.model.PlayerSession
import de.cyletra.vp2gen.model.advertising.Bumper
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.model.source.Manifest
import de.cyletra.vp2gen.model.source.StreamType
import de.cyletra.vp2gen.ui.PlayerPlayoutConfigurator
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.isUserLoggedInFromSession
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.ConfigHandler
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.LayoutConfig
import de.brilero.vod.api.config.model.local.PlayerSettings
import de.brilero.vod.api.generic.exception.PlaybackException
import de.brilero.vod.api.generic.exception.PlaybackGeoBlockingException
import de.brilero.vod.api.generic.exception.PlaybackMaxDevicesException
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.helper.TimeUtils
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.EntitlementResponse
import de.brilero.vod.api.generic.model.EpisodeItem
import de.brilero.vod.api.generic.model.recommendation.RecommendationResponse
import de.brilero.vod.api.generic.model.recommendation.payload.RecommendationRequestPayload
import de.brilero.vod.api.helpers.FilterParameterCalculator
import de.brilero.vod.api.helpers.FilterReplacements
import de.brilero.vod.api.helpers.FilterValuesPull
import de.brilero.vod.api.logger.AdobeAnalyticsHandler
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.firebase.traces.FirebaseTraceHandler
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.api.vod.ContentHandler
import de.brilero.vod.api.vod.EntitlementBodyContentVariantCode
import de.brilero.vod.api.vod.EntitlementHandler
import de.brilero.vod.playback.generic.IPlaybackCallback
import de.brilero.vod.playback.generic.PlaybackManager
import de.brilero.vod.playback.generic.commands.PlaybackCommand
import de.brilero.vod.playback.generic.commands.StartCommand
import de.brilero.vod.playback.generic.contract.FailureReason
import de.brilero.vod.playback.generic.contract.PlaybackDomain
import de.brilero.vod.playback.generic.contract.PlaybackEvent
import de.brilero.vod.playback.generic.contract.PlaybackState
import de.brilero.vod.playback.generic.contract.VideoContentType
import de.brilero.vod.playback.generic.contract.isBumper
import de.brilero.vod.playback.generic.model.PlaybackDetails
import de.brilero.vod.playback.generic.player.PlayerErrorCode
import de.brilero.vod.playback.specific.controls.CbcControl
import de.brilero.vod.playback.specific.factory.CbcNpawConfigFactory
import de.brilero.vod.ui.R
import de.brilero.vod.ui.cbc.CbcContentProvider
import de.brilero.vod.ui.cbc.Client
import de.brilero.vod.ui.generic.BaseFragment
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.generic.dialog.BaseButtonDialog
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.helper.UserInactivityDetector
import de.brilero.vod.ui.generic.view.CircularProgressIndicatorView
import de.brilero.vod.ui.generic.view.SeekBarView
import de.brilero.vod.ui.utils.AdobeAnalyticsHeartbeatManager
import de.brilero.vod.ui.utils.AdobeRecommendationUtils
import de.brilero.vod.ui.utils.AppiumTestUtils
import de.brilero.vod.ui.utils.BingeWatchingHandler
import de.brilero.vod.ui.utils.StatusBarUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Subclasses pass their layout id and supply every abstract view, ad tag and hook. Each view may
 * be null, and every use of these view properties goes through a safe call.
 */
abstract class BasePlayerFragment(contentLayoutId: Int) : BaseFragment(contentLayoutId) {

    /**
     * Set only by createPlayerConfig from a millisecond start position and truncated to whole
     * seconds. For example, 90500 ms gives 90.
     */
    protected var startPositionSeconds = 0
        private set
    /**
     * Id returned by registerCallback in onViewCreated, or 0 when there is no PlaybackManager.
     * onDestroyView passes it to unregisterCallback.
     */
    private var playbackCallbackId = 0
    /**
     * Guard that lets loadNextContent start only one lookup at a time. It is cleared when a next
     * item is stored, when the recommendation chain gives up, when the direct lookup fails (before
     * the Adobe fallback starts), and in onStop.
     */
    private var nextContentPending: Boolean = false
    protected var autoPlayEnabled = false
    /**
     * When true, resolveAdobeRecommendation accepts the first recommended item without the
     * entitlement check.
     */
    protected var useRecommendedContent = false
    /**
     * When true, no next content is requested on StartingVideo, and showLoggedInIcons leaves the
     * login and mute icons hidden.
     */
    protected var playbackLocked = false

    /**
     * The three handlers are looked up once, when the fragment is constructed, and may be null.
     * Code that reads these fields uses safe calls or checks for null first.
     */
    protected val playbackManager: PlaybackManager? = Components.get(PlaybackManager::class.java)
    protected val contentHandler: ContentHandler? = Components.get(ContentHandler::class.java)
    protected val bingeWatchingHandler: BingeWatchingHandler? = Components.get(BingeWatchingHandler::class.java)

    /**
     * Holds the next-content, recommendation and entitlement requests. clear() in onStop disposes
     * them and leaves the container usable.
     */
    private val subscriptions = CompositeDisposable()
    private val viewSubscriptions = CompositeDisposable()

    protected abstract var titleView: TextView?
    protected abstract var playIcon: ImageView?
    protected abstract var playButton: CircularProgressIndicatorView?
    protected abstract var coverImage: ImageView?
    protected abstract var loginIcon: ImageView?
    protected abstract var muteIcon: ImageView?
    protected abstract var timeView: TextView?
    protected abstract var titleTimeView: TextView?
    protected abstract var seekBar: SeekBarView?
    protected abstract var playerView: View?
    protected abstract var recyclerView: RecyclerView?
    protected abstract var playerCover: ImageView?
    protected abstract var progressBar: ProgressBar?
    protected abstract var errorLayout: ConstraintLayout?
    protected abstract var errorTextView: TextView?
    protected abstract var errorTitle: TextView?
    protected abstract var errorDescription: TextView?
    protected abstract var errorImage: ImageView?

    // decides whether the play icon is shown for content videos
    protected abstract val isUseRecommendedContentAbstract: Boolean

    /**
     * Subclasses may override these drawables. updatePlayIcon and updatePlayIconForEvent choose
     * the play or pause drawable pair by isToggolino.
     */
    open val playBrileroIcon: Int = R.drawable.ic_player_btn_play_brilero
    open val playToggolinoIcon: Int = R.drawable.ic_player_btn_play_toggolino
    open val pauseBrileroIcon: Int = R.drawable.ic_player_btn_pause_brilero
    open val pauseToggolinoIcon: Int = R.drawable.ic_player_btn_pause_toggolino

    /**
     * Read once at construction. layoutConfig and playerSettings are derived from it and are null
     * when the config or its parts are absent.
     */
    protected val config: Config? = Components.get(Config::class.java)
    protected val layoutConfig: LayoutConfig? = config?.layoutConfig
    protected val playerSettings: PlayerSettings? = config?.appConfig?.playerSettings
    /**
     * True only when the API config flag is exactly true. A missing config or a null flag gives
     * false.
     */
    protected val isToggolino: Boolean =
        Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig == true

    /**
     * The idle timeout is converted from seconds to milliseconds: a null hideControlsAfter gives 3
     * s, which is 3000 ms. On timeout the controls fade out. The detector starts on the first
     * content Playing event, is toggled by onNavigationHidden, is restarted by
     * handlePlaybackDetails, and stops updating in onStop and when the error overlay is shown.
     */
    private val inactivityDetector = UserInactivityDetector(
        TimeUnit.SECONDS.toMillis(playerSettings?.hideControlsAfter?.toLong() ?: 3L),
        UserInactivityDetector.InteractionListener { fadeOutControls() },
    )

    /**
     * Created on first use by getContents or createPlayerConfig.
     */
    val contentProvider: CbcContentProvider by lazy { CbcContentProvider() }
    /**
     * True while the controls overlay is faded or hidden. fadeOutControls, the first tap and
     * CloseToEnd set it. restoreControls and the error overlay reset it. onTouch uses getAndSet,
     * so only the first finger-up after a reset acts.
     */
    protected val touchConsumed = AtomicBoolean(false)

    override fun isTrackingEnabled(): Boolean = false

    /**
     * Defaults to the root view. It is made transparent in onViewCreated and again for ads and
     * bumpers.
     */
    protected open fun getBackgroundView(): View? = rootView

    /**
     * Each ad tag getter receives the start position in milliseconds. createPlayerConfig treats a
     * null or empty tag as "no slot".
     */
    abstract fun getPreRollAdTag(startPosition: Int?): String?

    abstract fun getFirstMidRollAdTag(startPosition: Int?): String?

    abstract fun getSecondMidRollAdTag(startPosition: Int?): String?

    fun getContents(id: String?, manifest: Manifest?, startPosition: Int, title: String?, duration: Long?): List<VideoConfig> {
        // The three tags are fetched with the raw millisecond start. The log records only whether
        // each tag is non-empty, not the tag text.
        val preRoll = getPreRollAdTag(startPosition)
        val firstMidRoll = getFirstMidRollAdTag(startPosition)
        val secondMidRoll = getSecondMidRollAdTag(startPosition)

        Log.d(logTag, "getContents() id = $id; startPosition = $startPosition; isPreroll = " + !preRoll.isNullOrEmpty() +
                "; firstMidRoll = " + !firstMidRoll.isNullOrEmpty() + "; secondMidRoll = " + !secondMidRoll.isNullOrEmpty())

        // The start is passed in whole seconds: 125000 ms becomes 125. The bumpers come from the
        // two open getters, and the stream type is always VOD.
        return this.contentProvider.buildVideoConfigs(id, preRoll, firstMidRoll, secondMidRoll, getStartBumpers(), getEndBumpers(), manifest,
            TimeUnit.MILLISECONDS.toSeconds(startPosition.toLong()), title, StreamType.VOD, duration)
    }

    /**
     * Returns a one-element list when the player settings carry an end bumper, and an empty list
     * otherwise, including when the settings are missing.
     */
    open fun getEndBumpers(): List<Bumper?> {
        val endBumper = playerSettings?.endBumper

        if (endBumper != null) {
            Log.d(logTag, "End bumper is: $endBumper")
            return listOf(Bumper(endBumper))
        }
        Log.d(logTag, "End bumper is empty!")
        return emptyList<Bumper>()
    }

    /**
     * Same rule as getEndBumpers, applied to the configured start bumper.
     */
    open fun getStartBumpers(): List<Bumper?> {
        val startBumper = playerSettings?.startBumper

        if (startBumper != null) {
            Log.d(logTag, "Start bumper is: $startBumper")
            return listOf(Bumper(startBumper))
        }
        Log.d(logTag, "Start bumper is empty!")
        return emptyList<Bumper>()
    }

    /**
     * Stores startPositionSeconds first, then enables each ad slot only when ads are allowed and
     * its tag is non-empty. The pre-roll also needs a start of exactly 0. For example, a start of
     * 30000 ms with all three tags set gives pre-roll false and both mid-rolls true. The fifth
     * flag is always false.
     */
    fun createPlayerConfig(startPosition: Int, shouldShowAds: Boolean, isLoggedIn: Boolean): PlayerConfig {
        startPositionSeconds = TimeUnit.MILLISECONDS.toSeconds(startPosition.toLong()).toInt()
        val preRollAdTag = getPreRollAdTag(startPosition)
        val firstMidRollAdTag = getFirstMidRollAdTag(startPosition)
        val secondMidRollAdTag = getSecondMidRollAdTag(startPosition)

        Log.d(logTag, "getPlayerConfig isLoggedIn = $isLoggedIn" + "; startPosition = " + startPosition +
                "; preRoll = " + preRollAdTag + "; firstMidRoll = " + firstMidRollAdTag + ", secondMidRoll = " + secondMidRollAdTag)

        return contentProvider.buildPlayerConfig(
            Client.SUPER_RTL_BRILERO,
            shouldShowAds && startPosition == 0 && preRollAdTag != null && preRollAdTag.isNotEmpty(),
            shouldShowAds && firstMidRollAdTag != null && firstMidRollAdTag.isNotEmpty(),
            shouldShowAds && secondMidRollAdTag != null && secondMidRollAdTag.isNotEmpty(),
            false,
            isLoggedIn
        )
    }

    /**
     * The environment is always production, and the NPAW config is built for the given client. A
     * session is attached only for a non-null, non-empty token; otherwise the configurator has no
     * session.
     */
    fun createPlayoutConfigurator(token: String?, client: String): PlayerPlayoutConfigurator {
        val creator = PlayerPlayoutConfigurator()
        creator.withEnvironment(getPlayerEnvironment())
        creator.withNpawConfig(CbcNpawConfigFactory(client).create())

        if (token != null && token.isNotEmpty()) {
            creator.withSession(PlayerSession(token))
        }
        return creator
    }

    /**
     * Returns the identifier of the first playerData entry. It returns null when the playerData
     * list is null or when its first entry is null.
     */
    fun getPlayerEntitlementIdentifier(entitlement: EntitlementResponse): String? {
        val data = entitlement.playerData

        if (data != null) {
            val playerData = data[0]
            if (playerData != null) {
                return playerData.identifier
            }
        }
        return null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The status bar is hidden as soon as the fragment is attached. onDestroyView and onStop
        // restore it only during background playback.
        activity?.let { StatusBarUtils.hideStatusBar(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = this.activity
        if (activity != null) {
            // Landscape orientation and keep-screen-on are set once per fragment instance.
            // onDestroyView clears the screen-on flag again.
            DeviceUtils.requestLandscapeOrientation(activity)
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onDestroyView() {
        // Playback is stopped before the callback is unregistered. Stopping first means the view
        // teardown happens with no running player.
        playbackManager?.stop()

        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        playbackManager?.unregisterCallback(playbackCallbackId)

        // The status bar is restored only when the navigator reports background playback.
        if (navigator != null && navigator!!.isBackgroundPlayback()) {
            activity?.let { StatusBarUtils.resetStatusBar(it) }
        }

        // Clears the last Nielsen media id kept by the analytics handler, so the next player
        // starts without it.
        AdobeAnalyticsHandler.resetLastNielsenMediaId()

        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Every pause stops the player. No resume happens on resume; only onStart restarts an ad
        // or bumper.
        playbackManager?.pause()
    }

    override fun onStart() {
        super.onStart()

        // A radio item left in the manager is stopped first. The details are then read again for
        // the ad and bumper check that follows.
        var isBumper = playbackManager?.currentDetails?.videoContentType === VideoContentType.RADIO
        if (isBumper) {
            playbackManager?.stop()
        }
        // resume an ad or bumper unless a button dialog is shown
        isBumper = playbackManager?.currentDetails?.videoContentType === VideoContentType.AD ||
                playbackManager?.currentDetails?.videoContentType.isBumper()

        // False when there is no navigator. A shown button dialog, such as the ad-click dialog,
        // keeps the player paused.
        val dialogShown = navigator != null && navigator!!.isDialogOfClassShown(BaseButtonDialog::class.java)
        if (isBumper && !dialogShown) {
            // Resume is sent only to a player that has not already started.
            if (playbackManager != null && !playbackManager!!.isPlayerStarted) {
                playbackManager?.resume()
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Restores a transparent activity background and stops the inactivity timer, so no fade
        // fires while the fragment is stopped.
        navigator?.activity?.setBackgroundTransparent(true)
        inactivityDetector.stopUpdates()

        // clear() disposes the running requests but keeps the containers usable after the next
        // onStart. A next-content request cut off here no longer counts as pending.
        subscriptions.clear()
        viewSubscriptions.clear()
        nextContentPending = false

        if (navigator != null && navigator!!.isBackgroundPlayback()) {
            activity?.let { StatusBarUtils.resetStatusBar(it) }
        }
    }

    /**
     * Always production. createPlayoutConfigurator passes it to the configurator.
     */
    fun getPlayerEnvironment(): PlayerEnvironment {
        return PlayerEnvironment.PRODUCTION
    }

    /**
     * Styles text and fonts, wires the play button, seek bar and touch listeners, registers the
     * playback callback, and then puts the views in their loading state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = context
        if (context != null) {
            // Uses the configured layout font colour when present and falls back to white. This
            // colour goes to the time view and all three error texts.
            val liveTextColor =
                layoutConfig?.fontColor ?: ContextCompat.getColor(context, R.color.white)

            timeView?.setTextColor(liveTextColor)
            applyTextColor(errorTextView, liveTextColor)
            applyTextColor(errorTitle, liveTextColor)
            errorTitle?.typeface =
                ResourcesCompat.getFont(context, R.font.gibson_bold)
            applyTextColor(errorDescription, liveTextColor)
            errorDescription?.typeface =
                ResourcesCompat.getFont(context, R.font.gibson)

            //apply fonts depending on api configuration
            if (Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig == true) {
                titleView?.typeface = ResourcesCompat.getFont(
                    context,
                    R.font.mohr_rounded_alt_bold
                )
                titleTimeView?.typeface = ResourcesCompat.getFont(
                    context,
                    R.font.mohr_rounded_alt_regular
                )
                timeView?.typeface = ResourcesCompat.getFont(
                    context,
                    R.font.mohr_rounded_alt_heavy
                )
            } else {
                titleView?.typeface =
                    ResourcesCompat.getFont(context, R.font.gibson_semibold)
                titleTimeView?.typeface =
                    ResourcesCompat.getFont(context, R.font.gibson)
                timeView?.typeface =
                    ResourcesCompat.getFont(context, R.font.gibson_bold)
            }
        }

        // Each tap pauses when the state is Started and resumes when it is Paused; any other state
        // is ignored.
        playButton?.setOnClickListener(View.OnClickListener { v: View? -> togglePlayback() })
        seekBar?.setProgressBarListener(seekBarListener)

        // Registered after the listeners are wired. Events from this point on can update the views
        // set up above.
        playbackCallbackId = playbackManager?.registerCallback(this.playbackCallback) ?: 0

        // tapping the controls overlay fades it out
        playerView?.setOnTouchListener { v, event -> onTouch(view, v, event) }

        // The player surface shows through a transparent background.
        getBackgroundView()?.setBackgroundColor(Color.TRANSPARENT)

        // Cover and play icon start hidden. resetPlayerViews then leaves only the progress bar
        // visible.
        coverImage?.visibility = View.GONE
        playIcon?.visibility = View.GONE

        resetPlayerViews()
    }

    /**
     * Walks the back stack from newest to oldest. The first entry whose name loads as a class that
     * this fragment is not an instance of causes a stop, marks analytics as manually ended, pops
     * down to that entry (flag 0 keeps it), restores the default orientation and returns true.
     * Entries for this fragment's own class are passed over, and names that are not class names
     * throw and are skipped. For example, with another fragment's class below this player's, the
     * player entry is skipped and the stack returns to the other fragment.
     */
    override fun isOverlayVisible(): Boolean {
        val fragment: AppCompatActivity? = navigator?.activity
        val fm = fragment?.supportFragmentManager
        if (fm != null) {
            for (i in fm.backStackEntryCount - 1 downTo 0) {
                try {
                    val entryName = fm.getBackStackEntryAt(i).name
                    if (entryName != null) {
                        val link = Class.forName(entryName)
                        if (!link.isInstance(this)) {
                            playbackManager?.stop()
                            Components.get(AnalyticsLogHandler::class.java)?.setAddManuallyEnded(true)
                            fm.popBackStack(fm.getBackStackEntryAt(i).name, 0)
                            activity?.let { DeviceUtils.requestDefaultOrientation(it) }
                            return true
                        }
                    }
                } catch (e: Exception) {
                    //skip
                }
            }
        }

        return false
    }

    /**
     * Toggles the inactivity detector: stops it when running, otherwise starts it. The posted
     * restoreControls runs after the work already queued on the player view.
     */
    override fun onNavigationHidden() {
        super.onNavigationHidden()

        if (inactivityDetector.isRunning()) {
            inactivityDetector.stop()
        } else {
            inactivityDetector.start()
        }

        playerView?.post { restoreControls() }
    }

    /**
     * Does nothing once the fragment is detached. The title time fades in only if the overlay had
     * been hidden, and the overlay is then made fully visible and re-laid out for the current
     * content type.
     */
    private fun restoreControls() {
        if (isAdded) {
            if (touchConsumed.get()) {
                UiUtils.fadeIn(titleTimeView, 1250L)
            }
            touchConsumed.set(false)
            playerView?.visibility = View.VISIBLE
            playerView?.alpha = 1.0f

            playbackManager?.currentDetails?.videoContentType?.let { updateViewsForContentType(it) }
        }
    }

    /**
     * Ignored while a lookup is pending or when the item is null. Success passes the result to
     * requestNextLoaded. Failure clears the guard and falls back to Adobe recommendations for the
     * same item.
     */
    fun loadNextContent(contentItem: ContentItem?) {
        if (!nextContentPending && contentItem != null) {
            Log.d("BasePlayerFragment", "Load next program, current program id: " + contentItem.contentId)
            nextContentPending = true
            contentHandler?.let { handler ->
                subscriptions.add(handler
                    .getNextContent(contentItem)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        requestNextLoaded(it)
                    }, { throwable ->
                        nextContentPending = false;
                        Log.e("BasePlayerFragment", "Next Program failed to load " + throwable?.message)
                        Log.i("BasePlayerFragment", "loadNextProgram() Trying to get next program from Adobe")
                        requestAdobeNextContent(contentItem)
                    },)
                )
            }
        }
    }

    /**
     * The result is stored even when it is null, which replaces any earlier next item. The guard
     * is then cleared.
     */
    private fun requestNextLoaded(nextContentItem: ContentItem?) {
        if (nextContentItem != null) {
            if (nextContentItem is EpisodeItem) {
                Log.d(
                    "BasePlayerFragment", "Next program: EpisodeItem " + nextContentItem.contentId
                            + ", Title = " + nextContentItem.title + ", seasonNr = = " + nextContentItem.seasonNumber
                            + ", episodeNr = " + nextContentItem.episodeNumber
                )
            } else {
                Log.d(
                    "BasePlayerFragment", "Next program: " + nextContentItem.contentId
                            + ", Title = " + nextContentItem.title
                )
            }
        }

        bingeWatchingHandler?.nextContentItem = nextContentItem

        nextContentPending = false
    }

    /**
     * Lets subclasses set or clear the single-lookup guard directly.
     */
    protected fun setNextContentPending(enabled: Boolean) {
        this.nextContentPending = enabled
    }

    /**
     * Ends the next-content search: it clears the guard and the binge-watching handler's stored
     * state.
     */
    private fun resetBingeWatching() {
        nextContentPending = false
        bingeWatchingHandler?.clear()
    }

    /**
     * On the UI thread, hides both the fragment's progress bar and the navigator's progress
     * overlay.
     */
    private fun hideContentDeferred() {
        runOnUiThreadSafely {
            progressBar?.visibility = View.GONE

            navigator?.hideProgressOverlay()
        }
    }

    /**
     * IllegalStateException from scheduling is caught and only logged, so the views may stay
     * visible in that case.
     */
    private fun hideCoverViewsDeferred() {
        try {
            runOnUiThreadSafely {
                seekBar?.visibility = View.GONE
                timeView?.visibility = View.GONE
                loginIcon?.visibility = View.GONE
                muteIcon?.visibility = View.GONE
            }
        } catch (e: IllegalStateException) {
            Log.e(logTag, "" + e)
        }
    }

    /**
     * The seek bar and time are always shown. The login and mute icons appear only under the
     * conditions in showLoggedInIcons.
     */
    private fun showCoverViewsDeferred() {
        runOnUiThreadSafely {
            seekBar?.visibility = View.VISIBLE
            timeView?.visibility = View.VISIBLE
            showLoggedInIcons()
        }
    }

    /**
     * Two-step defer: first onto the UI thread, then onto the play button's queue, so the icon is
     * read from the playback state after pending view work.
     */
    private fun updatePlayIconDeferred() {
        runOnUiThreadSafely {
            playButton?.post { updatePlayIcon() }
        }
    }

    /**
     * Loading state used at view creation and on buffering. The cover views are hidden deferred,
     * the other views directly, and only the progress bar is shown.
     */
    private fun resetPlayerViews() {
        hideCoverViewsDeferred()
        progressBar?.visibility = View.VISIBLE
        titleView?.visibility = View.GONE
        titleTimeView?.visibility = View.GONE
        playButton?.visibility = View.GONE
        recyclerView?.visibility = View.GONE
    }

    /**
     * Only ever shows the icons and never hides them. It needs a logged-in session and an unlocked
     * playback.
     */
    private fun showLoggedInIcons() {
        val session = Components.get(UserAccountHandler::class.java)?.session
        if (session != null && session.isUserLoggedInFromSession && !playbackLocked) {
            loginIcon?.visibility = View.VISIBLE
            muteIcon?.visibility = View.VISIBLE
        }
    }

    /**
     * Fades out the controls overlay.
     */
    protected fun fadeOutControls() {
        // The overlay animates to alpha 0 and becomes GONE when the animation ends. touchConsumed
        // is set at once, not at the end of the animation. The inactivity detector and the
        // ad-click dialog's confirm button call this.
        playerView?.animate()?.alpha(0.0f)?.withEndAction {
            try {
                playerView?.visibility = View.GONE
            } catch (e: Exception) {
                Log.e(logTag, "" + e)
            }
        }

        touchConsumed.set(true)
    }

    /**
     * No-op hook. It receives the seek bar progress through onProgressChanged.
     */
    open fun onSeekPosition(position: Int) {
    }

    /**
     * No-op hook. It is called both on a content Playing event and when the content layout is
     * applied, so it can run more than once per item.
     */
    open fun onContentVideoStarted() {
    }

    open fun onGameMidrollStarted() {
    }

    open fun onGameAdsFinished() {
    }

    /**
     * No-op hook. It also runs when playback fails in the GameAd domain.
     */
    open fun onNoGameAd() {
    }

    /**
     * Called first for every playback event, before the built-in handling.
     */
    protected open fun onPlaybackStateChanged(event: PlaybackEvent?, details: PlaybackDetails?) {
    }

    private val seekBarListener: SeekBarView.SeekBarListener = object : SeekBarView.SeekBarListener {
        public override fun onSeekPositionChanged(position: Long, start: Long, end: Long, fromUser: Boolean) {
            // elapsedMillis and millisLeft hold milliseconds converted from the seek bar's second
            // values. For example, position = 75, start = 0, end = 600 gives 75000 ms
            // elapsed and 525000 ms left. Both are under an hour, so the minute:second format is
            // used for each half of "elapsed / left".
            val elapsedMillis: Long = TimeUnit.SECONDS.toMillis(position - start)
            val millisLeft: Long = TimeUnit.SECONDS.toMillis(end - position)
            val hours: Long = TimeUnit.MILLISECONDS.toHours(elapsedMillis)
            if (hours == 0L) {
                timeView?.text = TimeUtils.TIME_FORMAT_M_S.format(elapsedMillis)
            } else {
                timeView?.text = TimeUtils.TIME_FORMAT_H_M_S.format(elapsedMillis)
            }

            // The time view is rewritten as "elapsed / left", reusing the elapsed text just set.
            // For example, 3725 s left gives hoursLeft 1, so the hour format is used for that
            // half.
            val hoursLeft: Long = TimeUnit.MILLISECONDS.toHours(millisLeft)
            timeView?.let {
                it.text = String.format(
                    "%s / %s", timeView?.text,
                    if (hoursLeft == 0L) TimeUtils.TIME_FORMAT_M_S.format(millisLeft) else TimeUtils.TIME_FORMAT_H_M_S.format(millisLeft)
                )
            }

            if (fromUser) {
                // Only user drags seek, as a relative jump. With position = 120 and a current position of
                // 90 this calls jump(30). A missing position is treated as 0, so the jump equals
                // position.
                playbackManager?.jump(position.toInt() - (playbackManager?.currentDetails?.position ?: 0))
            }
        }

        // Finishing a drag toggles the inactivity detector and restores the controls, the same way
        // hidden navigation does.
        public override fun onSeekFinished() {
            onNavigationHidden()
        }

        public override fun onProgressChanged(progress: Int) {
            onSeekPosition(progress)
        }
    }

    /**
     * Registered with the playback manager in onViewCreated. View work here goes through
     * runOnUiThreadSafely or view posts.
     */
    private val playbackCallback: IPlaybackCallback = object : IPlaybackCallback {
        override fun onCommandFailure(command: PlaybackCommand?, details: PlaybackDetails?, reason: FailureReason?, exception: Throwable?) {
            // The icon is refreshed only when details are known. Only a failed StartCommand shows
            // the error overlay.
            if (details != null) {
                updatePlayIconDeferred()
            }

            if (command is StartCommand) {
                showPlaybackError(exception)
            }
        }

        override fun onCommandSuccess(command: PlaybackCommand?, details: PlaybackDetails?) {
            // A successful start restarts the inactivity timer and hides the play icon for
            // non-content types.
            if (command is StartCommand && details != null) {
                runOnUiThreadSafely {
                    handlePlaybackDetails(details)
                }
            }

            // Any command that leaves the player Paused or Started refreshes the icon.
            if (details != null && (details.state === PlaybackState.Paused || details.state === PlaybackState.Started)) {
                updatePlayIconDeferred()
            }
        }

        override fun onPlaybackEvent(event: PlaybackEvent?, details: PlaybackDetails?, exception: Throwable?) {
            onPlaybackStateChanged(event, details)

            when (event) {
                // A failed game ad also fires onNoGameAd before the progress overlays are hidden
                // and the error is shown.
                PlaybackEvent.PlaybackFailed -> {
                    if (details?.domain == PlaybackDomain.GameAd) {
                        onNoGameAd()
                    }

                    hideContentDeferred()

                    showPlaybackError(exception)
                }

                // The previous next item is cleared, then a new lookup starts for the item now
                // playing. This happens only in the VOD player and when playback is not locked.
                PlaybackEvent.StartingVideo -> {
                    bingeWatchingHandler?.clear()

                    if (playbackManager?.isVodPlayer == true && !playbackLocked) {
                        loadNextContent(playbackManager?.nowPlayingItem)
                    }
                }
                PlaybackEvent.PlaybackBuffering -> {
                    runOnUiThreadSafely {
                        resetPlayerViews()
                    }
                }
                // The hooks, the pause icon and the inactivity start apply only to CONTENT. Ads
                // and bumpers only hide the progress bar.
                PlaybackEvent.Playing -> {
                    runOnUiThreadSafely {
                        progressBar?.visibility = View.GONE
                        if (details?.videoContentType == VideoContentType.CONTENT) {
                            onContentVideoStarted()
                            dispatchPlaybackEvent(event)
                            if (!inactivityDetector.isRunning()) {
                                inactivityDetector.start()
                            }
                        }
                    }
                }
                PlaybackEvent.PlaybackStartedAfterError -> {
                    // Playback that starts again after an error is stopped immediately.
                    playbackManager?.stop()
                }
                PlaybackEvent.LoadingStarted -> runOnUiThreadSafely { progressBar?.visibility = View.VISIBLE }
                PlaybackEvent.LoadingFinished, PlaybackEvent.AfterAdSlotsFinished -> runOnUiThreadSafely {
                    progressBar?.visibility = View.GONE
                }
                // Reads the manager from Components instead of the field. The overlay turns
                // INVISIBLE, which keeps its layout space, and is marked consumed before the
                // binge-watching handler is told the end is near.
                PlaybackEvent.CloseToEnd -> {
                    if (Components.get(PlaybackManager::class.java).isPlayerStarted) {
                        runOnUiThreadSafely {
                            playerView?.visibility = View.INVISIBLE
                            touchConsumed.set(true)
                        }
                        bingeWatchingHandler?.closeToEndEvent(activity)
                    }
                }

                PlaybackEvent.EndReached -> {
                    // A game ad ending is ignored. The return leaves only onPlaybackEvent, so the
                    // binge-watching handler is not called.
                    if (details?.domain == PlaybackDomain.GameAd) {
                        return
                    }

                    bingeWatchingHandler?.endReachedEvent(activity, details?.domain)
                }

                PlaybackEvent.GameMidrollAdsStarted -> onGameMidrollStarted()
                PlaybackEvent.GameAdsFinished -> onGameAdsFinished()
                PlaybackEvent.NoGameAd -> onNoGameAd()
                PlaybackEvent.BeforeVideoContentStart -> {
                    hideContentDeferred()
                    Log.i(logTag, "onPlaybackEvent: BeforeVideoContentStart")
                }

                PlaybackEvent.OnAdMetadataPlayingOpenerBumper -> {
                    Log.i(logTag, "onPlaybackEvent: OnAdMetadataPlayingOpenerBumper: $event")
                    hideContentDeferred()
                }

                PlaybackEvent.OnAdMetadataPlayingCloserBumper -> {
                    Log.i(logTag, "onPlaybackEvent: OnAdMetadataPlayingCloserBumper: $event")
                    // Remove alert dialogs while the closer bumper is playing
                    navigator?.dismissDialogs()

                    // The trace starts 3.5 s after the closer bumper begins. With no player view,
                    // nothing is scheduled.
                    playerView?.postDelayed({ logCloserBumperAnalytics() }, 3500L)
                }

                else -> {}
            }
        }
    }

    /**
     * Starts the Firebase trace only when the analytics handler exists and has tracked at least
     * one ad.
     */
    private fun logCloserBumperAnalytics() {
        // start the ad-to-video trace if ads were tracked
        val analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)
        if (analyticsLogHandler != null) {
            val adNumberTacker = analyticsLogHandler.adNumberTacker
            if (adNumberTacker != null && adNumberTacker.isNotEmpty()) {
                val firebaseTraceHandler =
                    Components.get(FirebaseTraceHandler::class.java)
                if (firebaseTraceHandler != null) {
                    firebaseTraceHandler.startFirebaseTrace("custom_ad_to_video_start_trace")
                }
            }
        }
    }

    /**
     * Pauses first, then shows a leave-app dialog. Confirm fades the controls, opens the ad window
     * and logs a click interaction when details exist. Cancel only resumes.
     */
    protected open fun showAdClickDialog(details: PlaybackDetails?) {
        playbackManager?.pause()

        navigator?.showDialog(
            AlertDialogPreDefined.getLeaveAppAlertDialog(
                (object : BaseButtonDialog.ButtonClickListener {
                    override fun onClick(dialog: BaseButtonDialog?) {
                        fadeOutControls()
                        playbackManager?.openVodAdWindow()

                        if (details != null) {
                            val domain = details.domain
                            var mediaType = ""
                            when (domain) {
                                // Domains not listed here leave the media type as an empty string.
                                PlaybackDomain.Vod -> mediaType = "VIDEO"
                                PlaybackDomain.Audio -> mediaType = "AUDIO"
                                PlaybackDomain.GameAd -> mediaType = "GAME"
                                PlaybackDomain.Radio -> mediaType = "RADIO"
                                PlaybackDomain.WebChannels -> mediaType = "WEB_CHANNELS"
                                else -> {}
                            }

                            val position = details.position
                            // Percentage watched. For example, position 300 with duration 1200
                            // gives 25. A duration of 0 or less gives 0, which avoids division by
                            // zero.
                            val playbackRate = if (details.duration > 0) (position * 100) / details.duration else 0

                            var isFavorite = false

                            // Any exception while reading the favourite leaves isFavorite false,
                            // and logging continues.
                            if (details.vodPlayerData != null) {
                                try {
                                    if (details.vodPlayerData?.item != null) {
                                        val characterItemId =
                                            details.vodPlayerData?.item?.characterItem?.id
                                        val profileManager = Components.get(BrileroProfileManager::class.java)

                                        if (characterItemId != null && profileManager != null) {
                                            isFavorite = profileManager.isFavorite(characterItemId) == true
                                        }
                                    }
                                } catch (ex: Exception) {
                                    //do nothing
                                }
                            }

                            val contentId = details.vodPlayerData?.item?.contentId
                            // A missing profile manager or bookmark gives 0.0. The value is
                            // truncated to Long for the log call.
                            val bookmarkPosition = Components.get(BrileroProfileManager::class.java)?.getBookmarkPosition(contentId) ?: 0.0

                            Components.get(AnalyticsLogHandler::class.java)?.logMediaInteraction(
                                mediaType, false, details.vodPlayerData, playbackRate, isFavorite,
                                "click", null, Components.get(ContentTypeTracker::class.java).contentType,
                                bookmarkPosition.toLong(), null
                            )
                        }
                    }
                }),
                object : BaseButtonDialog.ButtonClickListener {
                    override fun onClick(dialog: BaseButtonDialog?) {
                        playbackManager?.resume()
                    }
                }
            )
        )
    }

    /**
     * Acts only on finger-up, and only on the first one since the last reset. During an ad with
     * clickable ads, it opens the ad-click dialog, then fades the overlay to INVISIBLE. The result
     * is always that of performClick on the fragment view.
     */
    private fun onTouch(fragmentView: View, v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            if (!touchConsumed.getAndSet(true)) {
                if (playbackManager?.currentDetails?.videoContentType === VideoContentType.AD) {
                    if (playerSettings?.isAdClickable == true) {
                        showAdClickDialog(playbackManager?.currentDetails)
                    }
                }
                playerView?.animate()?.alpha(0.0f)?.withEndAction {
                    try {
                        playerView?.visibility = View.INVISIBLE
                    } catch (e: Exception) {
                        Log.e(logTag, "" + e)
                    }
                }
            }
        }
        return fragmentView.performClick()
    }

    /**
     * The heartbeat flag is set on a manual pause and cleared on resume. States other than Started
     * and Paused do nothing.
     */
    private fun togglePlayback() {
        if (playbackManager?.currentStatus?.state == PlaybackState.Started) {
            playbackManager?.pause()
            Components.get(AdobeAnalyticsHeartbeatManager::class.java)
                ?.setManuallyPausedPlaybackAndShouldTrackPauseAction(true)
        } else if (playbackManager?.currentStatus?.state == PlaybackState.Paused) {
            playbackManager?.resume()
            Components.get(AdobeAnalyticsHeartbeatManager::class.java)
                ?.setManuallyPausedPlaybackAndShouldTrackPauseAction(false)
        }
    }

    /**
     * Logs on the player control tag, then defers to the UI thread and the player view queue
     * before the overlay is built.
     */
    protected fun showPlaybackError(exception: Throwable?) {
        Log.e(CbcControl.TAG, "BasePlayerFragment onPlaybackError", exception)

        runOnUiThreadSafely {
            playerView?.post { showPlaybackErrorOverlay(exception) }
        }
    }

    private fun showPlaybackErrorOverlay(exception: Throwable?) {
        // The inactivity updates stop before the isAdded check, so they stop even when the
        // fragment is detached.
        inactivityDetector.stopUpdates()
        if (!isAdded) return
        seekBar?.stopUpdates()
        touchConsumed.set(false)
        playerView?.visibility = View.VISIBLE
        playerView?.alpha = 1.0f
        progressBar?.visibility = View.GONE
        playButton?.visibility = View.GONE
        recyclerView?.visibility = View.GONE
        playerCover?.visibility = View.GONE
        coverImage?.visibility = View.VISIBLE
        // The VPN case is tested first because the plain geo-blocking check below would also match
        // it. Error codes are compared as strings.
        if (exception is PlaybackGeoBlockingException &&
            PlayerErrorCode.ANONYMOUS_PROXY_OR_VPN.errorCode.toString() == exception.errorCode) {
            showPlayerError("VPN_ERROR_MESSAGE_PLAYER_TITLE", "VPN_ERROR_MESSAGE_PLAYER", false)
            return
        }
        if (exception is PlaybackGeoBlockingException) {
            // Geo-blocking and concurrent-stream errors show the player cover; the VPN error does
            // not.
            showPlayerError("GEOBLOCKING_ERROR_MESSAGE_PLAYER_TITLE", "GEOBLOCKING_ERROR_MESSAGE_PLAYER", true)
            return
        }
        if (exception is PlaybackMaxDevicesException) {
            showPlayerError("HEAD_CONCURRENT_STREAM", "BODY_CONCURRENT_STREAM", true)
            return
        }
        // Other playback errors show one inline line instead of the error layout.
        if (exception is PlaybackException) {
            errorLayout?.visibility = View.GONE
            errorTextView?.visibility = View.VISIBLE
            val errorMessageString = exception.message ?: ""
            errorTextView?.let {
                // The line has the form "<translated ERR_CODE> <code> <translated message>".
                // Without a translator, the translated parts are empty and only the spaces and
                // code remain.
                it.text = String.format(
                    "%1\$s %2\$s %3\$s", translator?.get("ERR_CODE") ?: "", exception.errorCode,
                    translator?.get(errorMessageString) ?: ""
                )
            }
            // The content description mirrors the text just set, so accessibility reads the same
            // line.
            errorTextView
                ?.let { it.contentDescription = errorTextView?.text }
            return
        }
        // Same as above but without a code. A null exception leaves only the reset views from
        // above.
        if (exception != null) {
            errorLayout?.visibility = View.GONE
            errorTextView?.visibility = View.VISIBLE
            val errorMessageString = exception.message ?: ""
            errorTextView?.let {
                it.text = String.format(
                    "%1\$s %2\$s", translator?.get("ERR_CODE") ?: "",
                    translator?.get(errorMessageString) ?: ""
                )
            }
            errorTextView
                ?.let { it.contentDescription = errorTextView?.text }
        }
    }

    /**
     * Restarts the inactivity timer whenever a start succeeds. It hides the play icon for ad, none
     * and bumper types and leaves it unchanged for any other type.
     */
    protected fun handlePlaybackDetails(details: PlaybackDetails?) {
        inactivityDetector.restart()

        val videoContentType = details?.videoContentType

        // hide the play icon for ads, bumpers and when nothing is playing
        if (videoContentType == VideoContentType.AD ||
            videoContentType == VideoContentType.NONE ||
            videoContentType == VideoContentType.OPENER_BUMPER ||
            videoContentType == VideoContentType.CLOSER_BUMPER) {
            playIcon?.visibility = View.GONE
        }
    }

    /**
     * Shows the translated error title and description.
     */
    private fun showPlayerError(errorTitle: String, errorDescription: String, showCover: Boolean) {
        // Switches from the inline error line to the error layout. A missing translator gives
        // empty title and description.
        errorTextView?.visibility = View.GONE
        errorLayout?.visibility = View.VISIBLE

        val errorTitleTranslated = translator?.get(errorTitle) ?: ""
        this.errorTitle?.text = errorTitleTranslated
        AppiumTestUtils.setErrorTitleContentDescription(this.errorTitle, errorTitleTranslated)

        val errorTextTranslated = translator?.get(errorDescription) ?: ""
        this.errorDescription?.text = errorTextTranslated
        AppiumTestUtils.setErrorDescriptionContentDescription(
            this.errorDescription,
            errorTextTranslated
        )

        AppiumTestUtils.setErrorImageContentDescription(errorImage)

        // The player cover follows the flag, for example true for geo-blocking and false for the
        // VPN error.
        playerCover?.visibility = if (showCover) View.VISIBLE else View.GONE
    }

    /**
     * Returns early without a play button. Paused shows the play drawable and Started the pause
     * drawable; other states keep the current drawable.
     */
    private fun updatePlayIcon() {
        val resources = playButton?.resources ?: return

        val playIcon = if (isToggolino) playToggolinoIcon else playBrileroIcon
        val playDrawable = ResourcesCompat.getDrawable(resources, playIcon, null)

        val pauseIcon = if (isToggolino) pauseToggolinoIcon else pauseBrileroIcon
        val pauseDrawable = ResourcesCompat.getDrawable(resources, pauseIcon, null)

        val state = playbackManager?.currentStatus?.state
        if (state === PlaybackState.Paused) {
            playButton?.setDrawable(playDrawable)
        } else if (state === PlaybackState.Started) {
            playButton?.setDrawable(pauseDrawable)
        }
    }

    /**
     * Sets the given text colour, while the link colour always comes from the fixed link_color
     * resource.
     */
    private fun applyTextColor(textView: TextView?, textColor: Int) {
        textView?.setTextColor(textColor)
        val context = context
        if (context != null && textView != null) {
            textView.setLinkTextColor(ContextCompat.getColor(context, R.color.link_color))
        }
    }

    /**
     * Called from the content Playing branch, so the button switches to the pause drawable.
     */
    private fun dispatchPlaybackEvent(event: PlaybackEvent?) {
        runOnUiThreadSafely { updatePlayIconForEvent(event) }
    }

    /**
     * Only PlaybackPaused and Playing change the drawable. Other events are ignored.
     */
    private fun updatePlayIconForEvent(event: PlaybackEvent?) {
        val resources = playButton?.resources ?: return
        if (event == PlaybackEvent.PlaybackPaused) {
            val playIcon = if (isToggolino) playToggolinoIcon else playBrileroIcon
            val playDrawable = ResourcesCompat.getDrawable(resources, playIcon, null)
            playButton?.setDrawable(playDrawable)
        } else if (event == PlaybackEvent.Playing) {
            val pauseIcon = if (isToggolino) pauseToggolinoIcon else pauseBrileroIcon
            val pauseDrawable = ResourcesCompat.getDrawable(resources, pauseIcon, null)
            playButton?.setDrawable(pauseDrawable)
        }
    }

    /**
     * Refreshes the icon for every type. Ads and both bumpers hide every control and show the
     * cover image; content shows the controls. PLAYBACK_FAILED only stops the inactivity updates,
     * and any other type changes nothing else.
     */
    private fun updateViewsForContentType(videoContentType: VideoContentType) {
        updatePlayIconDeferred()
        when (videoContentType) {
            VideoContentType.AD -> {
                getBackgroundView()?.setBackgroundColor(Color.TRANSPARENT)
                hideCoverViewsDeferred()
                titleView?.visibility = View.GONE
                titleTimeView?.visibility = View.GONE
                playButton?.visibility = View.GONE
                recyclerView?.visibility = View.GONE
                playIcon?.visibility = View.GONE
                coverImage?.visibility = View.VISIBLE
            }
            VideoContentType.OPENER_BUMPER, VideoContentType.CLOSER_BUMPER -> {
                getBackgroundView()?.setBackgroundColor(Color.TRANSPARENT)
                hideCoverViewsDeferred()
                titleView?.visibility = View.GONE
                titleTimeView?.visibility = View.GONE
                playButton?.visibility = View.GONE
                recyclerView?.visibility = View.GONE
                coverImage?.visibility = View.VISIBLE
                playIcon?.visibility = View.GONE
            }
            VideoContentType.CONTENT -> {
                showCoverViewsDeferred()
                titleView?.visibility = View.VISIBLE
                titleTimeView?.visibility = View.VISIBLE
                playButton?.visibility = View.VISIBLE
                try {
                    // The recommendation row is shown only when its adapter has items. A missing
                    // adapter counts as 0.
                    val itemCount = recyclerView?.adapter?.itemCount ?: 0
                    if (itemCount > 0) {
                        recyclerView?.visibility = View.VISIBLE
                    } else {
                        recyclerView?.visibility = View.GONE
                    }
                } catch (e: NullPointerException) {
                    // A NullPointerException while reading the adapter also hides the row.
                    recyclerView?.visibility = View.GONE
                }
                coverImage?.visibility = View.VISIBLE
                // The play icon appears for content only when the subclass flag is true.
                playIcon?.visibility = if (!isUseRecommendedContentAbstract) View.GONE else View.VISIBLE
                onContentVideoStarted()
            }
            VideoContentType.PLAYBACK_FAILED -> {
                inactivityDetector.stopUpdates()
            }
            else -> {}
        }
    }

    /**
     * Drives the recommendation chain. The next index is called from request callbacks, so the
     * recursion does not grow the stack. An index past the end stops the chain and resets binge
     * watching; for a list of 3, indices 0 to 2 are tried and 3 ends it. A null list returns with
     * no change.
     */
    private fun fetchAdobeRecommendation(adobeRecommendedContentItemList: List<String>?, index: Int) {
        Log.d("BasePlayerFragment", "getAdobeRecommendationContentItem with index = $index")

        if (adobeRecommendedContentItemList != null) {
            if (index > adobeRecommendedContentItemList.size - 1) {
                Log.d("BasePlayerFragment", "getAdobeRecommendationContentItem recursion base case, return")
                resetBingeWatching()
                return
            }
            try {
                // Exceptions thrown while starting the request, not later stream errors, are
                // caught here and end the chain.
                requestAdobeRecommendation(adobeRecommendedContentItemList, index)
            } catch (exception: Exception) {
                Log.e("BasePlayerFragment", "getAdobeRecommendationContentItem", exception)
                resetBingeWatching()
            }
        }
    }

    private fun requestAdobeRecommendation(adobeRecommendedContentItemList: List<String>, futureIndex: Int) {
        // Strips the literal prefix before the lookup, so "ooyalaID=abc" becomes "abc". A string
        // without the prefix is used as is.
        val formattedTrackingUid = adobeRecommendedContentItemList[futureIndex].removePrefix("ooyalaID=")
        Log.w(
            "BasePlayerFragment",
            "getAdobeRecommendationContentItem() adobeRecommendedContentItemList[$futureIndex] = $formattedTrackingUid"
        )

        val contentItemListByTrackingUid =
            contentHandler?.getContentItemListByTrackingUid(formattedTrackingUid)
        // Without a content handler, nothing is subscribed and the chain does not move on. Success
        // passes the list to resolveAdobeRecommendation; failure tries the next index.
        contentItemListByTrackingUid?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.let {
            subscriptions.add(it.subscribe({ contentItemList ->
                resolveAdobeRecommendation(contentItemList, adobeRecommendedContentItemList, futureIndex)
            }, { throwable ->
                Log.e(
                    "BasePlayerFragment",
                    "handleGetContentItemListByTrackingUid Failed to get Adobe Recommendation ContentItem throwable = $throwable"
                )
                fetchAdobeRecommendation(adobeRecommendedContentItemList, futureIndex + 1)
            }))
        }
    }

    /**
     * Returns null when no payload is configured. Otherwise it returns the configured payload
     * object itself, after writing the recalculated entity id into its first mbox.
     */
    private fun buildRecommendationPayload(contentItem: ContentItem?): RecommendationRequestPayload? {
        val config = Components.get(Config::class.java)
        var filterReplacements: FilterReplacements? = null

        val recommendationRequestPayload = config?.appConfig?.recommendationRequestPayload

        if (recommendationRequestPayload != null) {
            val filterValuesPull = Components.get(FilterValuesPull::class.java)

            if (contentItem != null) {
                // The tracking id is set on the shared filter values before the filters are
                // calculated, and cleared again before returning.
                contentItem.trackingUId?.let { filterValuesPull.updateTrackingUid(it) }
            }

            // Only the first mbox is read and updated. Without an entity id, no filters are parsed
            // and the payload goes out unchanged.
            val mBoxParametersEntityId: String? = recommendationRequestPayload.execute.mboxes.firstOrNull()?.parameters?.entityId
            if (mBoxParametersEntityId != null) {
                filterReplacements = FilterReplacements.parseFilters(mBoxParametersEntityId)
            }

            if (filterReplacements != null) {
                val replacements = filterReplacements.replacements
                if (replacements != null) {
                    FilterParameterCalculator.calculate(replacements)
                    val replacedEntityId = filterReplacements.apply()
                    recommendationRequestPayload.execute.mboxes.firstOrNull()?.parameters?.entityId = replacedEntityId
                }
            }

            filterValuesPull.clearTrackingUid()

            return recommendationRequestPayload
        } else {
            return null
        }
    }

    private fun requestAdobeNextContent(contentItem: ContentItem?) {

        // Each request gets a fresh recommendation session id.
        val sessionId = AdobeRecommendationUtils.generateAdobeRecommendationSessionId()
        val recommendationRequestPayload = buildRecommendationPayload(contentItem)

        // A null payload only logs a warning. Binge watching is not reset, and nothing else is
        // requested.
        if (recommendationRequestPayload != null) {
            val nextProgramFromAdobeRecommendations = Components.get(ConfigHandler::class.java)
                .getNextProgramFromAdobeRecommendations(sessionId, recommendationRequestPayload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            subscriptions.add(nextProgramFromAdobeRecommendations
                .subscribe({ recommendationResponse: RecommendationResponse? ->
                    //Get mboxes trackingUid array(adobeRecommendedContentItemList)
                    val recommendedItems = recommendationResponse?.execute
                        ?.mBoxes
                        ?.firstOrNull()
                        ?.options
                        ?.firstOrNull()
                        ?.content
                        ?.adobeRecommendations
                        ?.recommendedItems

                    // Only the recommended item values are used, in the map's iteration order.
                    // That order is the order in which they are tried.
                    val adobeRecommendedContentItemList: List<String>? = recommendedItems?.values?.toList()

                    // Any empty result, and any request error, resets binge watching.
                    if (adobeRecommendedContentItemList != null && adobeRecommendedContentItemList.isNotEmpty()) {
                        fetchAdobeRecommendation(adobeRecommendedContentItemList, 0)
                    } else {
                        Log.w(
                            "BasePlayerFragment",
                            "getNextProgramFromAdobeRecommendations() adobeRecommendedContentItemList was " + "null or empty - > cancel binge functionality, player will be closed when playback ends"
                        )
                        resetBingeWatching()
                    }
                }, { throwable ->
                    Log.e(
                        "BasePlayerFragment",
                        "getNextProgramFromAdobeRecommendations() failed throwable = $throwable"
                    )
                    resetBingeWatching()
                }))
        } else {
            Log.w(
                "BasePlayerFragment",
                "getNextProgramFromAdobeRecommendations() recommendationRequestPayload was null, " +
                        "sending getRecommendations() was not possible -> cancel binge functionality, player will be closed when playback ends"
            )
        }
    }

    private fun resolveAdobeRecommendation(contentItemList: List<ContentItem>, adobeRecommendedContentItemList: List<String>?, index: Int) {
        // An empty lookup result moves on to the next tracking id.
        if (contentItemList.isEmpty()) {
            fetchAdobeRecommendation(adobeRecommendedContentItemList, index + 1)
            return
        }

        val nextContentItem = contentItemList.firstOrNull()

        // Without recommended content, the first item must pass an entitlement check. An item with
        // a null content id stops here without storing an item or moving on.
        if (!useRecommendedContent) {
            if (nextContentItem != null) {
                val contentId = nextContentItem.contentId
                if (contentId != null) {
                    val contentVariantCode =
                        EntitlementBodyContentVariantCode.getContentVariantCode(nextContentItem.isAudio, false)
                    val entitlementHandler = Components.get(EntitlementHandler::class.java)
                    entitlementHandler
                        ?.checkPlaybackEntitlement(contentId, contentVariantCode)
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({
                            val availablePackages = it.availablePackages

                            // An item is skipped when its available packages contain "svod". A
                            // null list, or a list without it, accepts the item.
                            val containsSVOD = (availablePackages != null) && availablePackages.contains("svod")
                            val isSVODPackagesNotEmpty = (availablePackages != null) && availablePackages.isNotEmpty()

                            if (isSVODPackagesNotEmpty && containsSVOD) {
                                Log.e(
                                    "BasePlayerFragment",
                                    "getAdobeRecommendationContentItem() Failed to get Adobe Recommendation ContentItem "
                                            + "error = S_VOD asset not allowed for non subscribed user!")
                                // A rejected item tries the next tracking id, and so does an
                                // entitlement error.
                                fetchAdobeRecommendation(adobeRecommendedContentItemList, index + 1)
                            } else {
                                Log.i(
                                    "BasePlayerFragment",
                                    "getAdobeRecommendationContentItem() Next program from Adobe recommendations: [contentId = "
                                            + nextContentItem.contentId + ", trackingUId = " + nextContentItem.trackingUId + "]"
                                )
                                // An accepted item becomes the binge-watching next item, and the
                                // guard is cleared.
                                bingeWatchingHandler?.nextContentItem = nextContentItem
                                nextContentPending = false
                            }
                        },
                            { throwable: Throwable? ->
                                Log.e(
                                    "BasePlayerFragment",
                                    "getAdobeRecommendationContentItem Failed to get Adobe Recommendation ContentItem " + "throwable = " + throwable
                                )
                                fetchAdobeRecommendation(adobeRecommendedContentItemList, index + 1)
                            }
                        )
                        ?.let { subscriptions.add(it) }
                }
            }
        } else {
            Log.i(
                "BasePlayerFragment",
                "getAdobeRecommendationContentItem() Next program from Adobe recommendations: [contentId = " +
                        nextContentItem?.contentId + ", trackingUId = " + nextContentItem?.trackingUId + "]")
            // With recommended content enabled, the first item is stored without an entitlement
            // check.
            bingeWatchingHandler?.nextContentItem = nextContentItem
            nextContentPending = false
        }
    }

    companion object
}
