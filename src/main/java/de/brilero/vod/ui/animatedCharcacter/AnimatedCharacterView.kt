/*
 * Plays a sequence of character clips one after another, each built from assets as a one-shot
 * frame animation, together with a raw audio resource. playAnimation resets playback, builds the
 * sequence and loads the first clip. The finishListener created in initView is attached to each
 * clip, and when a clip ends it loads the next one through loadFrame, which advances index. Once
 * the clip that ended was the last, the view stops and notifies helperAnimationFinishListener.
 * With intro audio, the audio and the content callback start after the first clip; without it,
 * they start immediately.
 */
package de.brilero.vod.ui.animatedCharcacter

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.AnimatedCharacterViewBinding
import java.lang.ref.WeakReference

class AnimatedCharacterView : ConstraintLayout {

    companion object {
        private val TAG: String = javaClass.canonicalName
    }

    private lateinit var animatedCharacterViewBinding: AnimatedCharacterViewBinding
    private var finishListener: ToggolinoAnimationDrawable.IAnimationFinishListener? = null
    private var drawable: ToggolinoAnimationDrawable? = null
    private var videoSequence: List<AnimatedCharacterEnum>? = null
    /**
     * Position of the next clip to load. loadFrame post-increments it, so it is 1 while the first
     * clip plays.
     */
    private var index = 0
    /**
     * True when the model has an intro file. It decides whether audio waits for the first clip to
     * end.
     */
    private var hasAudio: Boolean = false
    var helperAnimationFinishListener: ToggolinoAnimationDrawable.IAnimationFinishListener? =
        null
    private var mediaPlayer: MediaPlayer? = MediaPlayer()
    /**
     * Cleared by stopAnimation so later finish events do not start the content.
     */
    private var contentAnimationCallback: WeakReference<(() -> Unit)?> =
        WeakReference(null)

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * After release the player is null, so the ?. calls do nothing until playAnimation creates a
     * new one.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * If the sequence is unfinished, this moves index to the last clip (size 4 gives 3), so the
     * next loadFrame plays the final clip. In that case helperAnimationFinishListener is not
     * called here.
     */
    fun onAnimationFinished() {
        if (!isSequenceComplete()) {
            // skip ahead to the last animation of the sequence
            index = (videoSequence?.size ?: 0) - 1
            return
        }

        helperAnimationFinishListener?.onAnimationFinished()
    }

    fun stopAnimation() {
        Log.d(TAG, "stopAnimation()")
        // With no sequence, the finish listener loads no further clips and isSequenceComplete
        // reports true.
        videoSequence = null
        drawable?.stop()
        mediaPlayer?.stop()
        animatedCharacterViewBinding.animatedCharacterImageview.visibility = GONE
        contentAnimationCallback.clear()
    }

    fun playAnimation(
        animation: PresenterAnimation,
        contentAnimationStarted: (() -> Unit),
    ) {
        if (drawable?.isRunning == true) {
            drawable?.stop()
        }

        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
        }

        animation.metadata?.let { characterPlayerModel ->
            val sequence = characterPlayerModel.buildSequence()
            hasAudio = characterPlayerModel.introFileName != null
            //for hasAudio == false it is the best to start the content with the first image
            contentAnimationCallback = WeakReference(contentAnimationStarted)
            // A null or empty sequence starts nothing and leaves the visibility as it was.
            if (!sequence.isNullOrEmpty()) {
                index = 0
                videoSequence = sequence

                // Loads the first clip and leaves index at 1.
                val success = loadFrame(sequence)

                if (success) {
                    // The previous player is released before a new one is created for
                    // audioFileName.
                    mediaPlayer?.release()

                    // Get audio id from enum name.
                    mediaPlayer = MediaPlayer.create(
                        context, getAudioResourceId(characterPlayerModel.audioFileName)
                    )

                    drawable?.start()
                    // Without intro audio, the audio and the content callback start together with
                    // the first clip.
                    if (!hasAudio) {
                        mediaPlayer?.start()
                        contentAnimationCallback.get()?.invoke()
                    }
                    animatedCharacterViewBinding.animatedCharacterImageview.visibility = VISIBLE
                } else {
                    animatedCharacterViewBinding.animatedCharacterImageview.visibility = GONE
                }
            }
        } ?: run {
            animatedCharacterViewBinding.animatedCharacterImageview.visibility = GONE
        }
    }

    /**
     * With 3 clips, index 3 is complete. With no sequence, index 0 counts as complete, and so does
     * the -1 that onAnimationFinished sets for an empty sequence.
     */
    private fun isSequenceComplete() = (index == -1) || (index >= (videoSequence?.size ?: 0))

    /**
     * Returns false when the sequence is complete or the loaded drawable is not a
     * ToggolinoAnimationDrawable, such as a null drawable from an empty folder. The index still
     * advances in that case.
     */
    private fun loadFrame(videoSequence: List<AnimatedCharacterEnum>): Boolean {
        if (isSequenceComplete()) return false

        val folderName = videoSequence[index++].value

        val animationDrawable = AnimatedCharacterItemHelper.loadAnimation(context, folderName)
        animatedCharacterViewBinding.animatedCharacterImageview.setImageDrawable(animationDrawable)
        drawable = animatedCharacterViewBinding.animatedCharacterImageview.drawable as? ToggolinoAnimationDrawable
            ?: return false
        drawable?.run {
            isOneShot = true
            this.finishListener = this@AnimatedCharacterView.finishListener
        }
        return true
    }

    // Resolves the raw audio resource by its file name.
    private fun getAudioResourceId(audioFileName: AudioAnimationCharacterEnum): Int {
        return context.resources.getIdentifier(audioFileName.value, "raw", context.packageName)
    }

    private fun initView() {
        inflate(context, R.layout.animated_character_view, this)
        animatedCharacterViewBinding = AnimatedCharacterViewBinding.bind(this)

        finishListener = object : ToggolinoAnimationDrawable.IAnimationFinishListener {
            override fun onAnimationFinished() {
                // Completeness is checked before loadFrame advances index. With 2 clips, the
                // second clip's end sees index 2 and is complete, so the view stops and notifies.
                val sequenceComplete = isSequenceComplete()

                videoSequence?.let { videoSequence ->
                    if (hasAudio) when (index) {
                        // audio and content start once the first animation has finished
                        1 -> {
                            mediaPlayer?.start()
                            contentAnimationCallback.get()?.invoke()
                        }

                        else -> {}
                    }
                    val success = loadFrame(videoSequence)
                    if (success) {
                        drawable?.start()
                    }
                }
                if (sequenceComplete) {
                    stopAnimation()
                    helperAnimationFinishListener?.onAnimationFinished()
                }
            }
        }
    }
}
