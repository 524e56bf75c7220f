/*
 * Hosts the video surface and builds the playback stack when the view is created. It finds the
 * player view and a container, then creates one CbcControl per domain (Vod, Audio, GameAd). All
 * three share a listener that opens, clicks or pops a CbcPlayerCoreFragment in that container, and
 * they reach a new PlaybackManager through ControlFactoryImp. The manager, two heartbeat managers
 * and a BingeWatchingHandler are registered in Components, and the heartbeat managers and this
 * fragment receive the manager's callbacks. onDestroyView shuts the manager down, while onDestroy
 * drops the controls and clears the listener reference.
 */
package de.brilero.vod.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.ui.PlayerView
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.logger.Log
import de.brilero.vod.playback.generic.IPlaybackCallback
import de.brilero.vod.playback.generic.PlaybackManager
import de.brilero.vod.playback.generic.commands.PlaybackCommand
import de.brilero.vod.playback.generic.contract.FailureReason
import de.brilero.vod.playback.generic.contract.PlaybackDomain
import de.brilero.vod.playback.generic.contract.PlaybackEvent
import de.brilero.vod.playback.generic.model.PlaybackDetails
import de.brilero.vod.playback.specific.controls.CbcControl
import de.brilero.vod.playback.specific.factory.CommandFactoryImp
import de.brilero.vod.playback.specific.factory.ControlFactoryImp
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.BaseFragment
import de.brilero.vod.ui.generic.MainActivity
import de.brilero.vod.ui.player.CbcPlayerCoreFragment
import de.brilero.vod.ui.utils.AdobeAnalyticsHeartbeatManager
import de.brilero.vod.ui.utils.BingeWatchingHandler
import de.brilero.vod.ui.utils.HeartbeatManager
import java.lang.ref.WeakReference

class PlayerSurfaceFragment : BaseFragment(R.layout.video_surface), IPlaybackCallback {

    private lateinit var playerView: PlayerView
    private lateinit var cbcContainer: FrameLayout
    private lateinit var playbackManager: PlaybackManager
    /**
     * These stay null if the fragment was not added or had no activity when the view was created,
     * and ControlFactoryImp then receives the nulls.
     */
    private var vodCbcControl: CbcControl? = null
    private var audioCbcControl: CbcControl? = null
    private var gameCbcControl: CbcControl? = null

    /**
     * Each control receives the object read from this reference at construction time; onDestroy
     * clears the reference.
     */
    private var listenerReference: WeakReference<CbcControl.CbcPlaybackFragmentListener>? = null

    companion object {
        private val tag: String = PlayerSurfaceFragment::class.java.canonicalName

        fun getTag(): String {
            return tag
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView must be set before createPlaybackManager runs, because that method reads it and
        // does nothing when it is null.
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        Log.d(logTag, "onCreateView")
        createPlaybackManager()
        return rootView
    }

    private fun createPlaybackManager() {
        // With a null rootView, playbackManager stays uninitialized, which is why onDestroyView
        // checks isInitialized.
        rootView?.let { parentView ->
            Log.d(logTag, "createPlaybackManager")
            // The !! makes a layout without these ids fail here with an exception.
            playerView = parentView.findViewById<PlayerView>(R.id.radio_player_exoview)!!
            cbcContainer = parentView.findViewById<FrameLayout>(R.id.cbcContainer)!!

            val playerFragmentListener = object : CbcControl.CbcPlaybackFragmentListener {
                override suspend fun onAdClickTrigger() {
                    Log.d(
                        logTag,
                        "createPlaybackManager playerFragmentListener onAdClickTrigger"
                    )
                    // The tag "CbcPlayerCoreFragment" must match the one used in replace,
                    // addToBackStack and popBackStack, or lookups and removal stop finding the
                    // fragment.
                    val cbcFragment =
                        childFragmentManager.findFragmentByTag("CbcPlayerCoreFragment")
                    if (cbcFragment is CbcPlayerCoreFragment) {
                        cbcFragment.clickExoPlayerView()
                    }
                }

                override suspend fun startPlayerFragmentTransaction(domain: PlaybackDomain) {
                    Log.d(
                        logTag,
                        "createPlaybackManager playerFragmentListener startPlayerFragmentTransaction"
                    )
                    cbcContainer.visibility = View.VISIBLE
                    val newPlayerCoreFragment = CbcPlayerCoreFragment.newInstance(domain)
                    // replace keeps at most one core fragment in the container.
                    // commitAllowingStateLoss lets the commit run even after state is saved, at
                    // the cost that it may be lost on restore.
                    childFragmentManager.beginTransaction()
                        .replace(R.id.cbcContainer, newPlayerCoreFragment, "CbcPlayerCoreFragment")
                        .addToBackStack("CbcPlayerCoreFragment")
                        .commitAllowingStateLoss()
                }

                override suspend fun removePlayerFragment() {
                    Log.d(
                        logTag,
                        "createPlaybackManager playerFragmentListener removePlayerFragment"
                    )
                    // Popping after state is saved would throw IllegalStateException, so the
                    // removal is skipped then. POP_BACK_STACK_INCLUSIVE also pops the named entry
                    // itself; cbcContainer stays VISIBLE.
                    if (childFragmentManager.findFragmentByTag("CbcPlayerCoreFragment") != null &&
                        childFragmentManager.isStateSaved == false) {
                        childFragmentManager.popBackStack("CbcPlayerCoreFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }
                }
            }

            listenerReference = WeakReference(playerFragmentListener)

            // requireActivity throws when no activity is attached, so each control is built only
            // behind this check.
            if (isAdded && activity != null) {
                vodCbcControl = CbcControl(
                    requireActivity(),
                    PlaybackDomain.Vod,
                    lifecycleScope,
                    listenerReference?.get()
                )

                audioCbcControl = CbcControl(
                    requireActivity(),
                    PlaybackDomain.Audio,
                    lifecycleScope,
                    listenerReference?.get()
                )

                gameCbcControl = CbcControl(
                    requireActivity(),
                    PlaybackDomain.GameAd,
                    lifecycleScope,
                    listenerReference?.get()
                )

            } else {
                Log.e(
                    logTag,
                    "createPlaybackManager: vodCbcControl, audioCbcControl, gameCbcControl failed to initialize. Fragment is not added or activity is null"
                )
            }

            val controlFactory =
                ControlFactoryImp(playerView, vodCbcControl, audioCbcControl, gameCbcControl)
            val factory = CommandFactoryImp()

            // On the else path playbackManager is never assigned, and onDestroyView skips
            // onDestroy for it.
            if (isAdded && activity != null) {
                playbackManager = PlaybackManager(
                    WeakReference(requireActivity()),
                    controlFactory,
                    factory
                )
                // The manager is started with onCreate before it is registered and given
                // callbacks; its matching onDestroy call comes from onDestroyView.
                playbackManager.onCreate()
                Components.register(playbackManager)
                Components.register(HeartbeatManager())
                Components.register(AdobeAnalyticsHeartbeatManager())
                // Components.get returns the instances registered just above. Three callbacks are
                // added in total: HeartbeatManager, AdobeAnalyticsHeartbeatManager, then this
                // fragment.
                playbackManager.registerCallback(Components.get(HeartbeatManager::class.java))
                playbackManager.registerCallback(Components.get(AdobeAnalyticsHeartbeatManager::class.java))
                playbackManager.registerCallback(this@PlayerSurfaceFragment)
                Components.register(BingeWatchingHandler())
            } else {
                Log.e(
                    logTag,
                    "createPlaybackManager: Failed to initialize PlaybackManager. Fragment is not added or activity is null."
                )
            }
            // The radio widget refresh runs on the UI thread and is skipped if navigator or its
            // activity is null.
            navigator?.activity?.let { mainActivity ->
                mainActivity.runOnUiThread { refreshNavigation(mainActivity) }
            }
        }
    }

    private fun refreshNavigation(activity: MainActivity) {
        activity.getTopNavigationView()?.refreshRadioWidget()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(logTag, "onDestroyView")
        // The manager built for this view is shut down with it (its threads end, its controls are
        // destroyed); the next onCreateView builds and registers a new one.
        if (::playbackManager.isInitialized) {
            playbackManager.onDestroy()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(logTag, "onDestroy")
        // By this point onDestroyView has already destroyed the manager, so only the references to
        // the controls remain to drop.
        vodCbcControl = null
        audioCbcControl = null
        gameCbcControl = null
        listenerReference?.clear()
    }

    /**
     * This fragment is registered as a callback but ignores events and command results; these
     * three methods are intentionally empty.
     */
    override fun onPlaybackEvent(
        event: PlaybackEvent?,
        details: PlaybackDetails?,
        reason: Throwable?
    ) {
    }

    override fun onCommandSuccess(cmd: PlaybackCommand?, details: PlaybackDetails?) {
    }

    override fun onCommandFailure(
        cmd: PlaybackCommand?,
        details: PlaybackDetails?,
        reason: FailureReason?,
        throwable: Throwable?
    ) {
    }
}
