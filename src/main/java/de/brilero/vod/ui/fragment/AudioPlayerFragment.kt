/*
 * Drives an audio player screen on top of a generic content player fragment, supplying audio
 * styling, bumpers, cover handling and ad tags. newInstance packs the content item and flags into
 * the argument Bundle, and onCreate reads them back into base-class fields under the same keys.
 * Playback starts only after a checked session arrives. Playback state events then show or hide
 * the cover, and seek ticks load the cover image lazily. The coverLoaded flag is reset in
 * onCreate, onRecommendationsReady and onDestroy, so each of those points makes the next
 * qualifying seek request the cover again.
 */
package de.brilero.vod.ui.fragment

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import de.cyletra.vp2gen.model.advertising.Bumper
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.getUserType
import de.brilero.vod.api.account.model.isSVODUser
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.FeatureType
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.EpisodeItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.playback.player.PlayerData
import de.brilero.vod.playback.generic.contract.PlaybackEvent
import de.brilero.vod.playback.generic.contract.VideoContentType
import de.brilero.vod.playback.generic.model.PlaybackDetails
import de.brilero.vod.playback.generic.player.AdCallComposer
import de.brilero.vod.ui.cbc.CbcContentProvider
import de.brilero.vod.ui.generic.fragment.ContentPlayerFragment
import de.brilero.vod.ui.generic.helper.UiUtils
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Locale

class AudioPlayerFragment : ContentPlayerFragment<ContentItem>() {

    override val featureType: FeatureType = FeatureType.AUDIO_ADS

    // Whether the audio cover image has been loaded successfully
    private var coverLoaded = false

    fun getPreschoolerIcon(): Int =
        de.brilero.vod.ui.R.drawable.atom_navigation_preschooler_icon_audio

    override val playBrileroIcon: Int =
        de.brilero.vod.ui.R.drawable.atom_navigation_icon_music_hover

    /**
     * Only auto-play SVOD users get the promotional bumper from player settings in place of the
     * base bumpers; if that setting is null they get an empty list and no start bumper at all, not
     * the base ones.
     */
    override fun getStartBumpers(): List<Bumper?> {
        if (autoPlayEnabled && isSvodUser) {
            val promotionalStartBumper: String? = playerSettings?.promotionalStartBumper
            return if (promotionalStartBumper != null) {
                Log.d(logTag, "Promotional start bumper is: $promotionalStartBumper")
                listOf(Bumper(promotionalStartBumper))
            } else {
                Log.d(logTag, "Promotional start bumper is empty!")
                emptyList()
            }
        } else {
            return super.getStartBumpers()
        }
    }

    /**
     * Mirrors getStartBumpers for the end of playback: an auto-play SVOD user with no promotional
     * end bumper configured gets no end bumper.
     */
    override fun getEndBumpers(): List<Bumper?> {
        if (autoPlayEnabled && isSvodUser) {
            val promotionalEndBumper: String? = playerSettings?.promotionalEndBumper
            return if (promotionalEndBumper != null) {
                Log.d(logTag, "Promotional end bumper is: $promotionalEndBumper")
                listOf(Bumper(promotionalEndBumper))
            } else {
                Log.d(logTag, "Promotional end bumper is empty!")
                emptyList()
            }
        } else {
            return super.getEndBumpers()
        }
    }

    override fun isDismissEnabled(): Boolean = false

    /**
     * A null content item or null contributors become an empty list, so the result is false.
     */
    override fun shouldShowPlayIcon(): Boolean = contentItem?.contributors.orEmpty().isNotEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        coverLoaded = false

        arguments?.let {
            contentItem = try {
                // API 33 and later use the typed getParcelable overload; older versions fall back
                // to the deprecated untyped call.
                if (Build.VERSION.SDK_INT >= 33) {
                    requireArguments()
                        .getParcelable("EXTRA_VOD", ContentItem::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    requireArguments()
                        .getParcelable("EXTRA_VOD")
                }
            } catch (_: Exception) {
                null
            }
            // These keys must match the ones written in newInstance; the flag stored under
            // IS_SVOD_USER goes into useRecommendedContent, which the ad tag methods pass to
            // PlayerData.
            useRecommendedContent = requireArguments().getBoolean("IS_SVOD_USER", false)
            moduleTitleId = requireArguments().getString("CTIM_MODULE_TITLE_ID", null)
            // newInstance writes this key only for a non-null flag, so an absent key reads as
            // false here.
            fromVerticalDetailPage = requireArguments().getBoolean("FROM_VERTICAL_DETAIL_PAGE", false)
        }

        // Audio page view fields are added to the tracker only when a content item was read from
        // the arguments.
        contentItem?.let {
            Components.get(AnalyticsLogHandler::class.java)
                ?.addAudioPageViewFieldsToTracker(it, fromVerticalDetailPage)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        playerCover?.visibility = View.VISIBLE
        // -0x1 is the ARGB int 0xFFFFFFFF, opaque white, used for the play button and seek bar
        // backgrounds.
        playButton?.setProgressBackgroundColor(-0x1)
        seekBar?.setSecondaryProgress(-0x1)
        seekBar?.setSeekBarBackgroundColor(-0x1)
        // One radius, chosen by isToggolino, is shared by the cover background and the play icon
        // background so both corners match.
        val cornerRadius =
            if (isToggolino) {
                resources.getDimensionPixelOffset(de.brilero.vod.ui.R.dimen.toggolino_close_button_corner_radius)
            } else {
                resources.getDimensionPixelOffset(de.brilero.vod.ui.R.dimen.brilero_close_button_corner_radius)
            }

        // Colour lookups need a context; when the fragment has none this styling block is skipped
        // and only the resource-based steps below run.
        context?.let {
            val normalColor = ContextCompat.getColor(requireContext(), de.brilero.vod.ui.R.color.audio_player_color)
            playButton?.setMiddleCircleColor(normalColor)
            seekBar?.setPrimaryProgress(normalColor)

            // Rounded background in the close button colour
            val closeButtonBackground =
                ContextCompat.getColor(requireContext(), de.brilero.vod.ui.R.color.audio_player_close_button_color)
            coverImage?.background =
                UiUtils.createRoundedBackground(closeButtonBackground, cornerRadius)
        }

        // Rounded background in the close button colour
        playIcon?.background =
            UiUtils.createRoundedBackground(
                (ResourcesCompat.getColor(
                    resources, de.brilero.vod.ui.R.color.audio_player_close_button_color, null
                )),
                cornerRadius
            )

        // The same dot drawable is passed for both seek bar thumbs.
        val seekbarThumb = ResourcesCompat.getDrawable(
            resources, de.brilero.vod.ui.R.drawable.ic_atom_stage_audio_player_ui_progressbar_dot, null
        )
        seekBar?.setThumbs(seekbarThumb, seekbarThumb)
        playIcon?.visibility = View.GONE
        return view
    }

    /**
     * Episodes show their series title and everything else shows its own title; a null item takes
     * the else branch and clears the text.
     */
    override fun bindContentItem(contentItem: ContentItem?) {
        if (contentItem is EpisodeItem) {
            val seriesTitle = titleView
            seriesTitle?.let {
                it.text = contentItem.seriesTitle
            }
        } else {
            val programOrMovieTitle = titleView
            programOrMovieTitle?.let {
                it.text = contentItem?.title
            }
        }
    }

    /**
     * Clearing coverLoaded here makes the next qualifying seek tick load the cover for the current
     * item again.
     */
    override fun onRecommendationsReady() {
        coverLoaded = false

        val isEpisode = contentItem is EpisodeItem
        if (isEpisode) {
            this.titleTimeView?.let {
                val currentLocale = Locale.getDefault()
                val season = this.translator?.get("PLAYER_SEASON") ?: ""
                val seasonNr = (contentItem as EpisodeItem).seasonNr
                val episode =
                    this.translator?.get("PLAYER_EPISODE") ?: ""
                val episodeNr = (contentItem as EpisodeItem).episodeNr
                val title = contentItem?.title

                // With labels "Season" and "Episode", season 2, episode 5 and title "Pilot" this
                // gives "Season 2 | Episode 5 | Pilot"; a missing translator leaves the labels
                // empty.
                it.text = String.format(
                    currentLocale, "%s %d | %s %d | %s", season, seasonNr, episode, episodeNr, title
                )
            }
        } else {
            this.titleTimeView?.let {
                it.text = contentItem?.title
            }
        }
    }

    override fun onPlaybackStateChanged(
        playbackEvent: PlaybackEvent?,
        playbackDetails: PlaybackDetails?
    ) {
        // Null details give a null type, which falls into the else branch and shows the cover.
        val videoContentType = playbackDetails?.videoContentType

        // Hide the cover image during ads and bumpers, show it otherwise
        val coverView: View? = playerCover

        // Visibility changes are posted to the cover view's message queue, so they run on its UI
        // thread after the current callback.
        when (videoContentType) {
            VideoContentType.AD, VideoContentType.CLOSER_BUMPER, VideoContentType.OPENER_BUMPER ->
                coverView?.post { hideCover() }
            else -> coverView?.post { showCover() }
        }
    }

    private fun hideCover() {
        val coverView: View? = playerCover
        coverView?.visibility = View.INVISIBLE
    }

    /**
     * Visibility is changed only when the cover is not already visible.
     */
    private fun showCover() {
        val coverView: View? = playerCover
        if (coverView != null && coverView.visibility != View.VISIBLE) {
            coverView.visibility = View.VISIBLE
        }
    }

    override fun onSeekPosition(seekPositionInSeconds: Int) {
        // With a start position of 0, a tick at 1 second loads nothing and a tick at 2 loads the
        // cover; a tick equal to the resume position is skipped as well.
        if (!coverLoaded && seekPositionInSeconds > 1 && startPositionSeconds != seekPositionInSeconds) {
            loadAudioCover()
        }
    }

    /**
     * Audio starts only after a checked session arrives. On error nothing is started and the
     * failure is only logged. The subscription is held in disposables, which onDestroy
     * disposes.
     */
    override fun onPlaybackStarted() {
        Components.get(UserAccountHandler::class.java)
            .getCheckedSession()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Session> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(session: Session) {
                    playbackManager?.startAudio(createPlayerBundle())
                }

                override fun onError(e: Throwable) {
                    Log.d(logTag, "Failed to get checked session")
                }
            })
    }

    /**
     * The cover is made visible before the image arrives; with no images or an empty thumbnail, no
     * request is made and the view keeps its current drawable.
     */
    private fun loadAudioCover() {
        val playerCoverImage = playerCover
        if (playerCoverImage != null) {
            playerCoverImage.visibility = View.VISIBLE

            if (contentItem != null && contentItem?.images != null) {
                val thumbnailUrl = contentItem?.images?.thumbnail
                if (!TextUtils.isEmpty(thumbnailUrl)) {
                    // The query string is dropped before loading, for example "cover.jpg?w=200"
                    // becomes "cover.jpg".
                    val finalThumbnailUrl = thumbnailUrl?.substringBefore("?")
                    // Glide.with(this) binds the request to the fragment lifecycle, so it is
                    // cancelled when the fragment stops.
                    Glide.with(this).load(finalThumbnailUrl)
                        .into(object : CustomTarget<Drawable?>() {
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable?>?
                            ) {
                                coverLoaded = true

                                playerCoverImage.setImageDrawable(resource)
                                Log.d(
                                    logTag,
                                    "loadAudioCover() " + "onResourceReady setting playerCoverImage from url: " + finalThumbnailUrl
                                )
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)

                                // On failure the cover is removed from layout and coverLoaded
                                // stays false, so a later seek tick can retry.
                                playerCoverImage.visibility = View.GONE
                                coverLoaded = false
                                Log.e(logTag, "loadAudioCover() onLoadFailed")
                            }

                            // Nothing is cleared here, so the last drawable stays on the view when
                            // Glide clears the target.
                            override fun onLoadCleared(placeholder: Drawable?) {}
                        })
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        coverLoaded = false
        // Disposing here stops a pending session check from starting audio after the fragment is
        // gone.
        RxUtils.disposeSilently(disposables)
    }

    override fun getBackgroundView(): View? = playerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Preloading puts the thumbnail into Glide's cache before the view needs it.
        Glide.with(this).load(contentItem?.images?.thumbnail).preload()

        checkPlaybackEntitlements(isSvodUser)

        // Reports the current playbackLocked state to the base class once the view exists.
        onProfileSyncComplete(playbackLocked)
    }

    /**
     * A null or zero start position requests a pre-roll while the fragment is added; a positive
     * one, for example 45, returns an empty tag, which means no pre-roll.
     */
    override fun getPreRollAdTag(playbackStartPosition: Int?): String {
        var adTag = ""
        if (playbackStartPosition != null && playbackStartPosition > 0) {
            Log.v(
                "DEBUG_AD_TEST",
                "AUDIO startPosition " + playbackStartPosition + "  DONT SHOW PREROLL"
            )
        } else if (isAdded) {
            Log.v("DEBUG_AD_TEST", "AUDIO startPosition " + playbackStartPosition + "  SHOW PREROLL")
            val playerData = PlayerData(contentItem, useRecommendedContent)
            // The second argument is true only for the pre-roll; both mid-roll calls pass false.
            adTag = AdCallComposer.createVodAdCall(
                playerData,
                true,
                playerUuid,
                isAdded && context != null && DeviceUtils.isTablet(requireContext()),
                autoPlayEnabled
            )
        }
        return adTag
    }

    /**
     * A start position past firstMidrollOffsetMillis skips the first mid-roll; otherwise a tag is
     * built only when the program duration reaches midrollThresholdMillis, else the empty string
     * is returned.
     */
    override fun getFirstMidRollAdTag(playbackStartPosition: Int?): String {
        var adTag = ""
        val playerData = PlayerData(contentItem, useRecommendedContent)
        // A null start position counts as a fresh start and goes on to the duration check.
        if (playbackStartPosition != null &&
            playbackStartPosition > CbcContentProvider.firstMidrollOffsetMillis
        ) {
            Log.v(
                "DEBUG_AD_TEST",
                "AUDIO startPosition " + playbackStartPosition + " > FIRST_MIDROLL_OFFSET_MILLISECONDS:" + CbcContentProvider.firstMidrollOffsetMillis + " DONT SHOW FIRST MIDROLL"
            )
        } else {
            Log.v(
                "DEBUG_AD_TEST",
                "AUDIO startPosition " + playbackStartPosition + " > FIRST_MIDROLL_OFFSET_MILLISECONDS:" + CbcContentProvider.firstMidrollOffsetMillis + " SHOW FIRST MIDROLL"
            )
            if (isAdded && playerData.programDuration >= CbcContentProvider.midrollThresholdMillis) {
                adTag = AdCallComposer.createVodAdCall(
                    playerData,
                    false,
                    playerUuid,
                    isAdded && context != null && DeviceUtils.isTablet(requireContext()),
                    autoPlayEnabled
                )
            }
        }
        return adTag
    }

    /**
     * Same rule as the first mid-roll, but it uses secondMidrollOffsetMillis for the position and
     * doubleMidrollThresholdMillis for the duration, so shorter programs get at most one mid-roll.
     */
    override fun getSecondMidRollAdTag(startPositionRestore: Int?): String {
        val playerData = PlayerData(contentItem, useRecommendedContent)
        if (startPositionRestore != null && startPositionRestore > CbcContentProvider.secondMidrollOffsetMillis) {
            Log.v(
                "DEBUG_AD_TEST",
                "AUDIO startPosition " + startPositionRestore + " > TWO_MIDROLL_THRESHOLD_DURATION_MS:" + CbcContentProvider.doubleMidrollThresholdMillis
                        + " DONT SHOW SECOND MIDROLL"
            )
        } else {
            Log.v(
                "DEBUG_AD_TEST",
                "AUDIO startPosition " + startPositionRestore + " > TWO_MIDROLL_THRESHOLD_DURATION_MS:" + CbcContentProvider.doubleMidrollThresholdMillis
                        + " SHOW SECOND MIDROLL"
            )
            if (isAdded && playerData.programDuration >= CbcContentProvider.doubleMidrollThresholdMillis) {
                return AdCallComposer.createVodAdCall(
                    playerData,
                    false,
                    playerUuid,
                    isAdded && context != null && DeviceUtils.isTablet(requireContext()),
                    autoPlayEnabled
                )
            }
        }
        return ""
    }

    /**
     * Recomputed on each read from the current session; a missing handler or session yields false.
     */
    private val isSvodUser: Boolean
        get() {
            val userAccountHandler =
                Components.get(UserAccountHandler::class.java)
            userAccountHandler?.session?.let { it ->
                val userType = getUserType(it)
                // True when the user type's subscription packages qualify as SVOD.
                return isSVODUser(userType.subscriptionPackages)
            } ?: return false
        }

    companion object {
        private val tag: String? = AudioPlayerFragment::class.java.canonicalName

        /**
         * Builds the fragment with an argument Bundle whose keys onCreate reads back; a null
         * fromVerticalDetailPage leaves that key out.
         */
        fun newInstance(
            contentItem: ContentItem?,
            isSvodUser: Boolean,
            moduleTitleId: String?,
            fromVerticalDetailPage: Boolean?
        ): AudioPlayerFragment {
            val fragment = AudioPlayerFragment()
            val args = Bundle()
            args.putParcelable("EXTRA_VOD", contentItem)
            args.putBoolean("IS_SVOD_USER", isSvodUser)
            args.putString("CTIM_MODULE_TITLE_ID", moduleTitleId)
            fromVerticalDetailPage?.let {
                args.putBoolean("FROM_VERTICAL_DETAIL_PAGE", it)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
