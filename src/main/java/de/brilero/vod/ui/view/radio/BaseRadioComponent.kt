/*
 * A radio stripe view that starts a default web channel stream through the playback manager and
 * keeps a now-playing display refreshed from channel metadata. requestFocusAndLoadDefault asks for
 * audio focus, fetches the default channel, stores it as the last played item and starts playback,
 * with a thumbnail bitmap when one loads. Playback callbacks switch the subclass display between
 * playing, paused and error, and a radio Playing event starts a metadata fetch. Each fetch result
 * or failure schedules the next fetch, so fetching keeps itself going as a loop. Every pending
 * request and timer sits in radioDisposable.
 */
package de.brilero.vod.ui.view.radio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Bundle
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.model.WebChannelItem
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.radio.RadioHandler
import de.brilero.vod.api.radio.RadioMetadataElement
import de.brilero.vod.api.utils.AppLifecycleTracker
import de.brilero.vod.api.vod.WebChannelHandler
import de.brilero.vod.playback.generic.IPlaybackCallback
import de.brilero.vod.playback.generic.PlaybackManager
import de.brilero.vod.playback.generic.commands.PlaybackCommand
import de.brilero.vod.playback.generic.contract.FailureReason
import de.brilero.vod.playback.generic.contract.PlaybackDomain
import de.brilero.vod.playback.generic.contract.PlaybackEvent
import de.brilero.vod.playback.generic.contract.PlaybackState
import de.brilero.vod.playback.generic.model.PlaybackDetails
import de.brilero.vod.playback.generic.player.RadioPlayerData
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.utils.WebUtils

import io.reactivex.Observable
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

abstract class BaseRadioComponent : ConstraintLayout, IPlaybackCallback {

    protected companion object {
        val TAG = "BaseRadioComponent"
    }

    /**
     * Nullable lookup; when it is null, fetchMetadata does nothing and schedules no further fetch,
     * so the refresh loop stops.
     */
    private val radioHandler: RadioHandler? = Components.get(RadioHandler::class.java)
    private val webChannelHandler: WebChannelHandler = Components.get(WebChannelHandler::class.java)
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Holds in-flight channel loads, metadata requests and timers; each removes itself once
     * finished, and clearing this composite cancels the refresh loop.
     */
    protected val radioDisposable = CompositeDisposable()

    /**
     * Looked up lazily and retried on every access while the lookup returns null; callers skip the
     * call in that case through ?.
     */
    protected var playbackManager: PlaybackManager? = null
        get() {
            if (field == null)
                field = Components.get(PlaybackManager::class.java)
            return field
        }
    /**
     * Set true when a start command succeeds in a radio domain and false once the Playing event
     * arrives, so it marks the gap between the two.
     */
    protected var isBuffering: Boolean = true
    protected var isStarted = false
    protected var callbackID: Int = -1
    /**
     * Set only after requestFocusAndLoadDefault fetched the channel; the next radio Playing event
     * consumes it to take the resume path and resets it.
     */
    private var defaultChannelLoaded = false

    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener {
        pauseOnFocusLoss(it)
    }

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        setupViews()
    }

    /**
     * Value is in seconds; a missing config gives 0, which makes a scheduled fetch run with no
     * delay.
     */
    private fun getMetadataRefreshTime(): Int {
        return Components.get(Config::class.java)?.appConfig?.radioStripeMetadataRefreshTime ?: 0
    }

    /**
     * Runs from the timer callback, which Observable.timer delivers on a background scheduler, so
     * display updates are posted to the view's thread. With no last played item it shows the base
     * display and reloads the default channel only to read its metadata.
     */
    private fun fetchRadioMetadata() {
        Log.i(TAG, "Radio Metadata - fetching")
        val webChannel = webChannelHandler.lastPlayedWebChannelItem
        if (webChannel != null) {
            post { setTitleFromItem(webChannel) }
            fetchMetadata(webChannel.channelKey)
        } else {
            post { updateDisplay() }
            loadDefaultChannel()
        }
    }

    /**
     * Returns the AudioManager result code; the same listener object is attached to every request.
     */
    fun requestAudioFocus(): Int {
        val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setOnAudioFocusChangeListener(audioFocusListener)
            .build()
        return audioManager.requestAudioFocus(focusRequest)
    }

    /**
     * Only a granted request loads anything. The empty error consumer in subscribe keeps RxJava
     * from treating the error as unhandled after doOnError has already reported it.
     */
    fun requestFocusAndLoadDefault() {
        val res = requestAudioFocus()
        if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d("${TAG}Radio Default Web Channel - audio focus request granted.")
            webChannelHandler.loadDefaultWebChannel()
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeOn(Schedulers.io())
                ?.doOnSubscribe { disposable: Disposable -> addToDisposables(disposable) }
                ?.doOnSuccess { webChannelItem: WebChannelItem? -> onDefaultChannelFetched(webChannelItem) }
                ?.doOnError { throwable: Throwable -> onDefaultChannelFailed(throwable) }
                ?.subscribe({ }, { })
        }
    }

    /**
     * Started in a radio domain marks buffering and shows playing; Started in any other domain
     * changes nothing; every other state, including a null details object, shows paused.
     */
    override fun onCommandSuccess(cmd: PlaybackCommand?, details: PlaybackDetails?) {
        when(details?.state) {
            PlaybackState.Started -> {
                if (isRadioDomain(details?.domain)) {
                    isBuffering = true
                    showPlaying()
                }
                return
            }
            else -> showPaused()
        }
    }

    /**
     * Any failed command resets the view to paused and not started, whatever the command or
     * reason.
     */
    override fun onCommandFailure(
        cmd: PlaybackCommand?,
        details: PlaybackDetails?,
        reason: FailureReason?,
        throwable: Throwable?
    ) {
        showPaused()
        isStarted = false
    }

    override fun onPlaybackEvent(
        event: PlaybackEvent?,
        details: PlaybackDetails?,
        reason: Throwable?
    ) {
        // Events other than pause, suspend and Playing leave the display unchanged.
        when(event) {
            PlaybackEvent.PlaybackPaused, PlaybackEvent.PlaybackSuspended -> showPaused()
            PlaybackEvent.Playing -> {
                // Playing outside the radio, audio and web channel domains is ignored.
                if (isRadioDomain(details?.domain)) {
                    isBuffering = false
                    showPlaying()
                    webChannelHandler.lastPlayedWebChannelItem?.let { item ->
                        if (!defaultChannelLoaded)
                            post { applyDefaultChannel(item) }
                        else {
                            post { resumeDefaultChannel(item) }
                            defaultChannelLoaded = false
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Unlike requestFocusAndLoadDefault this neither starts playback nor records the item; it only
     * fetches metadata. A null item schedules nothing, which ends the refresh loop. The local
     * request reference lets doFinally remove exactly this subscription from the composite.
     */
    private fun loadDefaultChannel() {
        var request: Disposable? = null
        webChannelHandler.loadDefaultWebChannel()
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.doOnSubscribe { disposable: Disposable -> request = disposable; trackDisposable(disposable) }
            ?.doOnSuccess { webChannelItem: WebChannelItem? -> loadMetadataForItem(webChannelItem) }
            ?.doOnError { throwable: Throwable -> onChannelLoadFailed(throwable) }
            ?.doFinally { request?.let { radioDisposable.delete(it) } }
            ?.subscribe({ }, { })
    }

    private fun trackDisposable(disposable: Disposable) {
        radioDisposable.add(disposable)
    }

    /**
     * Clearing the last played item makes later timed fetches in fetchRadioMetadata reload the
     * default channel instead of reusing this item.
     */
    private fun resumeDefaultChannel(item: WebChannelItem) {
        refreshUi()
        fetchMetadata(item.channelKey)
        webChannelHandler.lastPlayedWebChannelItem = null
    }

    private fun applyDefaultChannel(item: WebChannelItem) {
        setRadioTitleText(item.title)
        fetchMetadata(item.channelKey)
    }

    private fun setTitleFromItem(item: WebChannelItem) {
        setRadioTitleText(item.title)
    }

    private fun updateDisplay() {
        refreshUi()
    }

    private fun loadMetadataForItem(item: WebChannelItem?) {
        if (item != null) {
            fetchMetadata(item.channelKey)
        }
    }

    /**
     * Failure shows the error and retries the whole metadata fetch after the configured refresh
     * time.
     */
    private fun onChannelLoadFailed(e: Throwable) {
        Log.d("${TAG}Radio Default Web Channel - fetching failed. Err: " + e.message)
        showError()
        scheduleMetadataFetch(getMetadataRefreshTime())
    }

    /**
     * The flag is set before playback starts so that the Playing event which follows takes the
     * resume path.
     */
    private fun onDefaultChannelFetched(webChannelItem: WebChannelItem?) {
        Log.d("${TAG}Radio Default Web Channel - fetching successful.")
        defaultChannelLoaded = true
        webChannelHandler.lastPlayedWebChannelItem = webChannelItem
        playStream(webChannelItem?.streamUrl, webChannelItem?.thumbnail)
    }

    private fun onDefaultChannelFailed(e: Throwable) {
        Log.d("${TAG}Radio Default Web Channel - fetching failed. Err: " + e.message)
        showError()
        scheduleMetadataFetch(getMetadataRefreshTime())
    }

    fun showBackground(
        backgroundImage: String?,
        repeaterImageView: ImageView,
        backgroundImageView: ImageView
    ) {
        setRepeaterBackground(repeaterImageView)
        UiUtils.loadImage(backgroundImage, backgroundImageView)
    }

    /**
     * The resource is redrawn into a bitmap because tiling with setTileModeXY works on a
     * BitmapDrawable; the bitmap repeats in both directions to fill the view.
     */
    private fun setRepeaterBackground(repeaterImageView: ImageView) {
        val getResDrawable: Drawable? = ResourcesCompat.getDrawable(
            resources, R.drawable.radio_player_repeater_bg, null
        )
        val bitmap = getResDrawable?.let { UiUtils.drawableToBitmap(it) }
        val bitmapDrawable = BitmapDrawable(resources, bitmap)
        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        repeaterImageView.setImageDrawable(bitmapDrawable)
    }

    /**
     * The timer emits once after the delay; doOnSubscribe and doFinally keep the composite holding
     * only timers that have not fired yet.
     */
    fun scheduleMetadataFetch(delayInSeconds: Int) {
        Log.i(TAG, "Radio Metadata - plan fetching in $delayInSeconds seconds")
        var timer: Disposable? = null
        Observable.timer(delayInSeconds.toLong(), TimeUnit.SECONDS)
            .doOnSubscribe { disposable: Disposable -> timer = disposable; radioDisposable.add(disposable) }
            .doFinally { timer?.let { radioDisposable.delete(it) } }
            .doOnNext { l: Long -> fetchRadioMetadata() }
            .subscribe()
    }

    /**
     * A null URL still reaches the player as RadioPlayerData(null).
     */
    private fun playStream(url: String?, thumbnailImageUrl: String?) {
        val streamUrl = url?.let { WebUtils.tryToAppendCStringToUrl(it) }
        val data =
            RadioPlayerData(streamUrl)
        val mBundle = Bundle()
        if (thumbnailImageUrl != null) {
            loadBitmap(mBundle, data, thumbnailImageUrl)
        } else
            startRadio(mBundle, data)
    }

    /**
     * A failed thumbnail load still starts playback, just without the bitmap.
     */
    private fun loadBitmap(mBundle: Bundle, data: RadioPlayerData, thumbnailImageUrl: String) {
        UiUtils.loadBitmap(context, thumbnailImageUrl, object : UiUtils.BitmapLoadListener {
            override fun onBitmapLoaded(bitmap: Bitmap?) {
                startRadioWithThumbnail(mBundle, data, bitmap)
            }

            override fun onBitmapFailed(e: Exception?) {
                startRadio(mBundle, data)
                Log.d(TAG, "onBitmapFailed: $e")
            }
        })
    }

    /**
     * The player reads the stream data from the Bundle under the "playback_extra_radio" key.
     */
    fun startRadio(mBundle: Bundle, data: RadioPlayerData) {
        mBundle.putParcelable(
            "playback_extra_radio", data
        )
        playbackManager?.startRadio(mBundle)
    }

    /**
     * The bitmap goes under "RADIO_THUMBNAIL" next to the stream data in the same Bundle.
     */
    fun startRadioWithThumbnail(
        mBundle: Bundle,
        data: RadioPlayerData,
        bitmap: Bitmap?
    ) {
        mBundle.putParcelable(
            "RADIO_THUMBNAIL",
            bitmap
        )
        mBundle.putParcelable(
            "playback_extra_radio",
            data
        )
        playbackManager?.startRadio(mBundle)
    }

    /**
     * These three domains count as radio playback for the callbacks above.
     */
    private fun isRadioDomain(domain: PlaybackDomain?) =
        domain == PlaybackDomain.Radio || domain == PlaybackDomain.Audio
                    || domain == PlaybackDomain.WebChannels

    private fun fetchMetadata(channelKey: String?) {
        radioHandler?.getMetadata(channelKey)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : SingleObserver<RadioMetadataElement> {
                private var request: Disposable? = null

                override fun onSubscribe(d: Disposable) {
                    request = d
                    radioDisposable.add(d)
                }

                override fun onSuccess(metadata: RadioMetadataElement) {
                    request?.let { radioDisposable.delete(it) }
                    // Seconds left until the current item ends
                    val timeDiff = (metadata.startTimestamp + metadata.duration -
                            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))
                    // Truncated to whole seconds; the timestamp must be in epoch seconds for this
                    // difference to mean anything.
                    val diffRes = timeDiff.toInt()
                    val refreshTime = getMetadataRefreshTime()

                    // Example: start 1000, duration 300, now 1100 gives 200 seconds left; with
                    // refresh 30 the next fetch waits 200. At now 1290 only 10 remain, and 10 is
                    // not above 30, so it waits 30. A negative value (item already over) or one
                    // above duration (start in the future) also falls back to the refresh time.
                    if (diffRes > refreshTime && diffRes <= metadata.duration)
                        scheduleMetadataFetch(diffRes)
                    else
                        scheduleMetadataFetch(refreshTime)

                    setRadioAssetText(metadata)
                }

                // Errors keep the loop alive by rescheduling after the refresh time.
                override fun onError(e: Throwable) {
                    request?.let { radioDisposable.delete(it) }
                    Log.d("${TAG}Radio Metadata - fetching failed. Err: " + e.message)
                    showError()
                    scheduleMetadataFetch(getMetadataRefreshTime())
                }
            })
    }

    private fun addToDisposables(disposable: Disposable) {
        radioDisposable.add(disposable)
    }

    /**
     * Both permanent and transient loss pause playback, but only while the app is in the
     * background; other focus changes are ignored.
     */
    private fun pauseOnFocusLoss(focusChange: Int) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS ||
            focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
        ) {
            val appLifecycleTracker =
                Components.get(AppLifecycleTracker::class.java)
            if (appLifecycleTracker.isAppInBackground)
                playbackManager?.pause()
        }
    }

    /**
     * Called on every channel or metadata failure before the retry is scheduled.
     */
    abstract fun showError()

    abstract fun showPaused()

    abstract fun showPlaying()

    /**
     * Called from each constructor, which runs before the subclass's own property initializers, so
     * an override must not rely on subclass fields being set.
     */
    abstract fun setupViews()

    abstract fun refreshUi()

    /**
     * Called on the main thread after each successful metadata fetch, once the next fetch is
     * already scheduled.
     */
    abstract fun setRadioAssetText(metadata: RadioMetadataElement)

    abstract fun setRadioTitleText(title: String?)
}
