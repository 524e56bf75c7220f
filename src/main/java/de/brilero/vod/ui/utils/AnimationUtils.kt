/*
 * Builds and runs Android view animations: property animators (ObjectAnimator, ValueAnimator,
 * ViewPropertyAnimator), AnimatorSets that combine them, and older view Animations with listeners
 * that change visibility. Some helpers start their animation at once (click bounces, card
 * resizing, fades, tint changes, the icon toggle, the bouncy scale and the image scale-downs).
 * Others return an unstarted animator or Animation that the caller must configure and start. The
 * composite helpers build on scaleAnimator, animateBackgroundTintColorFromColorTo and
 * animateAlphaFromAlphaTo, timed by the shared millisecond constants. The only state kept between
 * calls is the Boolean that animateIconWithImmediateImageChange stores in an ImageView's tag.
 */
package de.brilero.vod.ui.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView

import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener

object AnimationUtils {

    /**
     * Start offset in milliseconds given to the loaded slide-down animation; it replaces whatever
     * offset the animation resource declares.
     */
    private const val SLIDE_DOWN_WITH_FADING_START_OFFSET: Long = 250
    /**
     * Each half of the icon pulse lasts 200 ms, growing from 1.0 to 1.5 times and then shrinking
     * back, so one pulse lasts 400 ms.
     */
    private const val ANIMATE_ICON_DURATION = 200L
    private const val ANIMATE_ICON_SCALE_START = 1.0f
    private const val ANIMATE_ICON_SCALE_END = 1.5f

    /**
     * ObjectAnimator resolves this property name to the view's rotation setter, whose values are
     * in degrees.
     */
    const val ROTATION = "rotation"

    /**
     * Durations and delays below are in milliseconds, the unit expected by the animator duration
     * setters.
     */
    const val XL_ANIM_DURATION = 300L
    const val LONG_ANIM_DURATION = 200L
    const val ANIM_DURATION = 150L
    const val LONG_HALF_ANIM_DURATION = 100L
    const val SUBMIT_ANIM_DURATION = 250L

    const val START_ANIM_DELAY_DURATION = 1000L
    const val GENERIC_ANIM_DURATION = 400L
    /**
     * Scale of a raised card relative to DEFAULT_SCALE_VALUE: 1.05 draws it 5% larger on each
     * axis.
     */
    const val GENERIC_CARD_SCALE_UP_VALUE = 1.05f
    const val DEFAULT_SCALE_VALUE = 1.0f
    const val VOTING_SELECTION_ANIM_DURATION = 250L
    const val INFO_ANIM_DURATION = 300L
    const val ZERO_ANIM_DURATION = 0L

    const val START_INFO_ANIM_DELAY_DURATION = 0L

    /**
     * Applies a 0.05f bounce effect on the view (card) when user clicks it.
     */
    fun animateBrileroOnClickCards(
        view: View?,
        listener: AnimatorListener,
        duration: Long = ANIM_DURATION,
    ) {
        // A null view returns at once, so nothing is animated and the listener is never called.
        view ?: return
        // Each animator is given only an end value per axis, so it starts from the view's current
        // scale; played in sequence with the default 150 ms, the card grows to 1.05 and returns to
        // 1.0 over 300 ms.
        val scaleUpAnimator =
            scaleAnimator(view, GENERIC_CARD_SCALE_UP_VALUE, GENERIC_CARD_SCALE_UP_VALUE, duration = duration)
        val scaleDownAnimator = scaleAnimator(view, DEFAULT_SCALE_VALUE, DEFAULT_SCALE_VALUE, duration = duration)
        val scalingAnimator = AnimatorSet()
        scalingAnimator.playSequentially(
            scaleUpAnimator,
            scaleDownAnimator,
        )
        // The listener is attached to the set, so it reports the start and end of the whole bounce
        // rather than of each half.
        scalingAnimator.addListener(listener)
        scalingAnimator.start()
    }

    fun fadeAnimation(
        view: View,
        alpha: Float,
        delay: Int,
    ) {
        // The delay is added to the duration, not used as a start delay: delay 50 gives one 200 ms
        // fade that begins at once, starting from the view's current alpha.
        view
            .animate()
            .alpha(alpha)
            .setDuration((ANIM_DURATION + delay))
            .start()
    }

    /**
     * Scales the card back to its default size.
     */
    fun animateAllCardSizeDecrease(view: View?) {
        // A null view turns the chain into a no-op; otherwise the scale eases from its current
        // value to 1.0 over 200 ms, so a card already at 1.0 shows no change.
        view
            ?.animate()
            ?.scaleX(DEFAULT_SCALE_VALUE)
            ?.scaleY(DEFAULT_SCALE_VALUE)
            ?.setDuration(LONG_ANIM_DURATION)
            ?.start()
    }

    /**
     * Scales the card up by 0.05f.
     */
    fun animateAllCardSizeIncrease(view: View?) {
        // Mirrors animateAllCardSizeDecrease toward 1.05; a new ViewPropertyAnimator scale on the
        // same view cancels a running one, so alternating calls continue from wherever the card
        // is.
        view
            ?.animate()
            ?.scaleX(GENERIC_CARD_SCALE_UP_VALUE)
            ?.scaleY(GENERIC_CARD_SCALE_UP_VALUE)
            ?.setDuration(LONG_ANIM_DURATION)
            ?.start()
    }

    /**
     * Applies a 1.1f bounce effect on the view (icon) when user clicks it.
     */
    fun animateButtonOnClick(
        view: View,
        listener: AnimatorListener,
        defaultColor: Int,
        selectedColor: Int,
    ) {
        // All four animators play together in one set, and start delays stagger them: from 0 to
        // 100 ms the view grows to 1.1 and tints to selectedColor, and from 100 to 200 ms it
        // shrinks to 1.0 and tints back to defaultColor.
        val scaleUp = scaleAnimator(view, 1.1f, 1.1f, duration = LONG_HALF_ANIM_DURATION)
        val scaleDown = scaleAnimator(view, 1.0f, 1.0f, duration = LONG_HALF_ANIM_DURATION)
        scaleDown.startDelay = LONG_HALF_ANIM_DURATION

        // The tint is applied through view.background, so the view must have a background
        // drawable.
        val selectColor = animateBackgroundTintColorFromColorTo(view, defaultColor, selectedColor, LONG_HALF_ANIM_DURATION)
        val unselectColor = animateBackgroundTintColorFromColorTo(view, selectedColor, defaultColor, LONG_HALF_ANIM_DURATION)

        unselectColor.startDelay = LONG_HALF_ANIM_DURATION
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            scaleUp,
            scaleDown,
            selectColor,
            unselectColor,
        )
        // The set ends, and notifies the listener, only after the delayed animators finish at
        // about 200 ms.
        animatorSet.addListener(listener)
        animatorSet.start()
    }

    /**
     * Scale to exact width/height.
     */
    fun widthAnimator(
        interpolator: TimeInterpolator,
        view: View,
        width: Float,
        duration: Long,
    ): ValueAnimator =
        ValueAnimator
            .ofInt(view.measuredWidth, width.toInt())
            .setDuration(duration)
            .apply {
                // The animation starts from measuredWidth, so the view should already be measured,
                // and the target is truncated (120.7f becomes 120 px). Each frame writes the width
                // and then reassigns the params, because setLayoutParams requests a new layout and
                // changing the field alone would not resize the view. The returned animator is not
                // started.
                addUpdateListener {
                    view.layoutParams.width = it.animatedValue as Int
                    view.layoutParams = view.layoutParams
                }
                this.interpolator = interpolator
            }

    /**
     * Scale to exact width/height in reverse.
     */
    fun widthReverseAnimator(
        interpolator: TimeInterpolator,
        view: View,
        width: Float,
        fromWidth: Float,
        duration: Long,
    ): ValueAnimator =
        ValueAnimator
            .ofInt(fromWidth.toInt(), width.toInt())
            .setDuration(duration)
            .apply {
                // Same per-frame layout update as widthAnimator, but the start width comes from
                // fromWidth instead of the measurement, so it can run on a view whose size is not
                // yet measured.
                addUpdateListener {
                    view.layoutParams.width = it.animatedValue as Int
                    view.layoutParams = view.layoutParams
                }
                this.interpolator = interpolator
            }

    /**
     * Moves translationX between two explicit pixel offsets; the animator is returned unstarted,
     * with the given duration and interpolator.
     */
    fun animateLeftRight(
        timeInterpolator: TimeInterpolator,
        view: View,
        propertyStart: Float,
        propertyEnd: Float,
        duration: Long,
    ): ObjectAnimator =
        ObjectAnimator
            .ofFloat(view, "translationX", propertyStart, propertyEnd)
            .apply {
                this.duration = duration
                this.interpolator = timeInterpolator
            }

    /**
     * animateUp and animateDown build the same translationY animator, so the direction comes only
     * from the values: 100f to 0f moves up and 0f to 100f moves down.
     */
    fun animateUp(
        timeInterpolator: TimeInterpolator,
        view: View,
        propertyStart: Float,
        propertyEnd: Float,
        duration: Long,
    ): ObjectAnimator =
        ObjectAnimator
            .ofFloat(view, "translationY", propertyStart, propertyEnd)
            .apply {
                this.duration = duration
                this.interpolator = timeInterpolator
            }

    fun animateDown(
        timeInterpolator: TimeInterpolator,
        view: View,
        propertyStart: Float,
        propertyEnd: Float,
        duration: Long,
    ): ObjectAnimator =
        ObjectAnimator
            .ofFloat(view, "translationY", propertyStart, propertyEnd)
            .apply {
                this.duration = duration
                this.interpolator = timeInterpolator
            }

    /**
     * Scale to exact width/height in reverse.
     */
    fun heightReverseAnimator(
        interpolator: TimeInterpolator,
        view: View,
        height: Float,
        fromHeight: Float,
        duration: Long,
    ): ValueAnimator =
        ValueAnimator
            .ofInt(fromHeight.toInt(), height.toInt())
            .setDuration(duration)
            .apply {
                // Height version of widthReverseAnimator: the start value is explicit, the target
                // is truncated to whole pixels, and the params are reassigned each frame to
                // trigger layout.
                addUpdateListener {
                    view.layoutParams.height = it.animatedValue as Int
                    view.layoutParams = view.layoutParams
                }
                this.interpolator = interpolator
            }

    /**
     * Scale to exact width/height.
     */
    fun heightAnimator(
        interpolator: TimeInterpolator,
        view: View,
        height: Float,
        duration: Long,
    ): ValueAnimator =
        ValueAnimator
            .ofInt(view.measuredHeight, height.toInt())
            .setDuration(duration)
            .apply {
                // Height version of widthAnimator: it starts from measuredHeight and resizes
                // through the layout params on every frame.
                addUpdateListener {
                    view.layoutParams.height = it.animatedValue as Int
                    view.layoutParams = view.layoutParams
                }
                this.interpolator = interpolator
            }

    /**
     * Each PropertyValuesHolder gets one value, which ObjectAnimator treats as the end value and
     * animates toward from the view's current scale.
     */
    fun scaleAnimator(
        view: View,
        scaleX: Float,
        scaleY: Float,
        duration: Long,
        interpolator: TimeInterpolator,
    ): ObjectAnimator =
        ObjectAnimator
            .ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("scaleX", scaleX),
                PropertyValuesHolder.ofFloat("scaleY", scaleY),
            ).setDuration(duration)
            .apply { this.interpolator = interpolator }

    /**
     * With no interpolator passed, the animator keeps the ValueAnimator default, which accelerates
     * and then decelerates.
     */
    fun scaleAnimator(
        view: View,
        scaleX: Float,
        scaleY: Float,
        duration: Long,
    ): ObjectAnimator =
        ObjectAnimator
            .ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("scaleX", scaleX),
                PropertyValuesHolder.ofFloat("scaleY", scaleY),
            ).setDuration(duration)

    /**
     * Besides the scale, it animates pivotX toward 1 and pivotY toward 0.5; pivot properties are
     * offsets in pixels within the view, and with one value each they start from the current
     * pivot.
     */
    fun scalePivotYAnimator(
        view: View,
        scaleX: Float,
        scaleY: Float,
        duration: Long,
    ): ObjectAnimator =
        ObjectAnimator
            .ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("scaleX", scaleX),
                PropertyValuesHolder.ofFloat("scaleY", scaleY),
                PropertyValuesHolder.ofFloat("pivotX", 1.0f),
                PropertyValuesHolder.ofFloat("pivotY", 0.5f),
            ).setDuration(duration)

    /**
     * Unlike the scale helpers, both alpha ends are explicit, so the view jumps to fromAlpha when
     * the animation starts.
     */
    fun alphaAnimator(
        view: View,
        fromAlpha: Float,
        toAlpha: Float,
        duration: Long,
    ): ObjectAnimator =
        ObjectAnimator
            .ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("alpha", fromAlpha, toAlpha),
            ).setDuration(duration)

    /**
     * A single target value, so translationY moves from its current offset, and repeated calls can
     * continue a partial move.
     */
    fun translationYAnimator(
        view: View,
        translationY: Float,
        duration: Long,
        interpolator: TimeInterpolator,
    ): ObjectAnimator =
        ObjectAnimator
            .ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("translationY", translationY),
            ).apply {
                this.duration = duration
                this.interpolator = interpolator
            }

    /**
     * ArgbEvaluator interpolates each colour channel, and every frame tints the background
     * drawable; the animator is returned unstarted.
     */
    fun animateBackgroundTintColorFromColorTo(
        view: View,
        colorFrom: Int,
        colorTo: Int,
        duration: Long,
    ): ValueAnimator =
        ValueAnimator()
            .apply {
                setIntValues(colorFrom, colorTo)
                setEvaluator(ArgbEvaluator())
                addUpdateListener { valueAnimator ->
                    view.background.setTint(valueAnimator.animatedValue as Int)
                }
                this.duration = duration
            }

    /**
     * setColorFilter with an int colour uses SRC_ATOP mode, so the image's pixels take the
     * animated colour while keeping their own alpha.
     */
    fun animateTintColorFromColorTo(
        imageView: ImageView,
        colorFrom: Int,
        colorTo: Int,
        duration: Long,
    ): ValueAnimator =
        ValueAnimator()
            .apply {
                setIntValues(colorFrom, colorTo)
                setEvaluator(ArgbEvaluator())
                addUpdateListener { valueAnimator ->
                    imageView.setColorFilter(valueAnimator.animatedValue as Int)
                }
                this.duration = duration
            }

    /**
     * Writes alpha in an update listener rather than through an ObjectAnimator property; the
     * caller must start it.
     */
    fun animateAlphaFromAlphaTo(
        imageView: ImageView,
        alphaFrom: Float,
        alphaTo: Float,
        duration: Long,
    ): ValueAnimator =
        ValueAnimator()
            .apply {
                setFloatValues(alphaFrom, alphaTo)
                addUpdateListener {
                    val value = it.animatedValue as Float
                    imageView.alpha = value
                }
                this.duration = duration
            }

    /**
     * Tints the drawable from one color to another and starts right away.
     */
    fun animateBetweenTwoColors(
        drawable: Drawable?,
        colorStart: Int,
        colorEnd: Int,
        duration: Long,
    ) {
        // ofArgb installs the ARGB evaluator itself, and the animator starts here without being
        // returned, so the caller cannot cancel it; a null drawable lets it run without tinting
        // anything.
        ValueAnimator
            .ofArgb(colorStart, colorEnd)
            .apply {
                this.duration = duration
                addUpdateListener {
                    drawable?.setTint(animatedValue as Int)
                }
                start()
            }
    }

    fun animateIconWithImmediateImageChange(
        imageView: ImageView,
        selectedImageResId: Int,
        deselectedImageResId: Int,
    ) {
        // The tag acts as the selected flag: only Boolean true counts as selected, while null,
        // false or any other type leads to the animated branch.
        val isImageToBeChanged = imageView.tag as? Boolean

        if (isImageToBeChanged != true) {
            // If 'isImageToBeChanged' is not true, increase and decrease scale values
            val scaleAnimatorStartUp = ObjectAnimator.ofFloat(imageView, View.SCALE_X, ANIMATE_ICON_SCALE_START, ANIMATE_ICON_SCALE_END)
            // Each leg gives both ends explicitly, so every pulse starts from 1.0 even if a
            // previous pulse left the view mid-scale.
            val scaleAnimatorStartDown = ObjectAnimator.ofFloat(imageView, View.SCALE_Y, ANIMATE_ICON_SCALE_START, ANIMATE_ICON_SCALE_END)
            val scaleAnimatorEndUp = ObjectAnimator.ofFloat(imageView, View.SCALE_X, ANIMATE_ICON_SCALE_END, ANIMATE_ICON_SCALE_START)
            val scaleAnimatorEndDown = ObjectAnimator.ofFloat(imageView, View.SCALE_Y, ANIMATE_ICON_SCALE_END, ANIMATE_ICON_SCALE_START)

            scaleAnimatorStartUp.duration = ANIMATE_ICON_DURATION
            scaleAnimatorStartDown.duration = ANIMATE_ICON_DURATION
            scaleAnimatorEndUp.duration = ANIMATE_ICON_DURATION
            scaleAnimatorEndDown.duration = ANIMATE_ICON_DURATION

            val animatorSet = AnimatorSet()

            // The X and Y grow animators play together, and the shrink pair plays after the grow,
            // for 400 ms in total.
            animatorSet.play(scaleAnimatorStartUp).with(scaleAnimatorStartDown)
            animatorSet.play(scaleAnimatorEndUp).with(scaleAnimatorEndDown).after(scaleAnimatorStartDown)

            // The selected image appears when the pulse starts, but the flag is set only when it
            // ends, so a call during those 400 ms still sees the flag unset and starts another
            // pulse.
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(
                    animation: Animator,
                    isReverse: Boolean,
                ) {
                    // A forward start reports isReverse false, so only a reversed run would skip
                    // swapping in the selected image.
                    if (!isReverse) {
                        imageView.setImageResource(selectedImageResId)
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    imageView.tag = true
                }
            })

            animatorSet.start()
        } else {
            // Deselecting swaps the image at once without animation and clears the flag, so the
            // next call animates again.
            imageView.setImageResource(deselectedImageResId)
            imageView.tag = false
        }
    }

    fun scaleUpWithBouncyAnimation(imageView: ImageView) {
        // The view is made visible before the fade starts, so the fade from alpha 0 is seen.
        imageView.visibility = View.VISIBLE
        val bouncyAnimation1 = scaleAnimator(imageView, 1.2f, 1.2f, 100L)
        val bouncyAnimation2 = scaleAnimator(imageView, 0.8f, 0.8f, 100L)
        val bouncyAnimation3 = scaleAnimator(imageView, 1.0f, 1.0f, 100L)

        // Create an AnimatorSet to play the animations sequentially
        val bouncyAnimatorSet = AnimatorSet()
        // In sequence, the alpha goes from 0 to 1 over 100 ms, then the scale goes to 1.2, 0.8 and
        // 1.0 for 100 ms each, so the whole effect lasts 400 ms.
        val alphaAnim = animateAlphaFromAlphaTo(imageView, 0f, 1f, 100L)

        bouncyAnimatorSet.playSequentially(
            alphaAnim,
            bouncyAnimation1,
            bouncyAnimation2,
            bouncyAnimation3,
        )
        bouncyAnimatorSet.start()
    }

    fun slideDownViewWithFading(view: View?): Animation? {
        // A null view returns null, and no animation is loaded.
        view?.context ?: return null
        // The loaded animation is returned unstarted; once the caller passes it to startAnimation,
        // the listener shows the view at the start and sets it to GONE at the end.
        val slideDownWithFadingAnimation = android.view.animation.AnimationUtils.loadAnimation(view.context, R.anim.slide_down_with_fading)
        slideDownWithFadingAnimation.startOffset = SLIDE_DOWN_WITH_FADING_START_OFFSET
        val slideAndFadeAnimationListener =
            object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    view.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animation) {
                    view.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {
                    // Nothing needed
                }
            }
        slideDownWithFadingAnimation.setAnimationListener(slideAndFadeAnimationListener)
        return slideDownWithFadingAnimation
    }

    fun slideUpViewWithFading(view: View?): Animation? {
        // Null handling is the same as slideDownViewWithFading, but there is no offset override,
        // and the listener only makes the view visible, leaving its visibility unchanged after the
        // end.
        view?.context ?: return null
        val slideUpWithFadingAnimation = android.view.animation.AnimationUtils.loadAnimation(view.context, R.anim.slide_up_with_fading)
        val slideAndFadeAnimationListener =
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    view.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {
                    // Nothing needed
                }

                override fun onAnimationRepeat(animation: Animation) {
                    // Nothing needed
                }
            }
        slideUpWithFadingAnimation.setAnimationListener(slideAndFadeAnimationListener)
        return slideUpWithFadingAnimation
    }

    fun getAnimatorMoveWithFading(
        view: View?,
        startDistance: Float,
        endDistance: Float,
        moveDuration: Long,
        moveStartDelay: Long,
        fromAlpha: Float,
        toAlpha: Float,
        alphaDuration: Long,
        alphaStartDelay: Long,
        interpolator: TimeInterpolator,
    ): AnimatorSet {
        // Each child keeps its own duration and delay, so the set ends at the longest delay plus
        // duration: a 300 ms move with no delay and a 200 ms fade delayed by 150 ms finish at 350
        // ms.
        val moveUpAnimator =
            ObjectAnimator.ofFloat(
                view,
                "translationY",
                startDistance,
                endDistance,
            )
        moveUpAnimator.duration = moveDuration
        moveUpAnimator.startDelay = moveStartDelay
        val fadeInAnimator = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha)
        fadeInAnimator.duration = alphaDuration
        fadeInAnimator.startDelay = alphaStartDelay
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            moveUpAnimator,
            fadeInAnimator,
        )
        // An interpolator set on the AnimatorSet is passed to every child, so both the move and
        // the fade use it; the set is returned unstarted.
        animatorSet.interpolator = interpolator
        return animatorSet
    }

    fun scaleDownImageView(
        imageView: ImageView,
        duration: Int,
    ) {
        // This is a view Animation that shrinks both axes from 1 to 0 around the centre, because
        // 0.5 is relative to the view's own size; the Int duration is widened to Long.
        val scaleDownAnimation = ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

        scaleDownAnimation.duration = duration.toLong()
        val listener =
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    // Nothing needed
                }

                override fun onAnimationEnd(animation: Animation) {
                    // Hide the imageView after the scale animation
                    imageView.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {
                    // Nothing needed
                }
            }
        // View animations only change how the view is drawn, and without fillAfter the icon would
        // be drawn at full size again after the end, so hiding it in onAnimationEnd keeps it gone.
        scaleDownAnimation.setAnimationListener(listener)

        imageView.startAnimation(scaleDownAnimation)
    }

    fun scaleDownAndUpImageView(
        imageView: ImageView?,
        drawableEnd: Drawable?,
        scaleDownDuration: Int,
        scaleUpDuration: Int,
    ) {
        // Both steps pivot on the centre, scaling down to 80% and then back to 100%.
        val scaleDownAnimation = ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

        val scaleUpAnimation = ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

        scaleDownAnimation.duration = scaleDownDuration.toLong()
        scaleUpAnimation.duration = scaleUpDuration.toLong()

        scaleDownAnimation.setAnimationListener(
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    // Nothing needed
                }

                // The drawable is swapped while the view is shrunk, and then the scale-up is
                // chained, so the whole pulse takes scaleDownDuration plus scaleUpDuration, for
                // example 100 + 150 = 250 ms.
                override fun onAnimationEnd(animation: Animation) {
                    imageView?.setImageDrawable(drawableEnd)
                    imageView?.startAnimation(scaleUpAnimation)
                }

                override fun onAnimationRepeat(animation: Animation) {
                    // Nothing needed
                }
            },
        )
        // A null imageView starts nothing, so the listener and the drawable swap never run.
        imageView?.startAnimation(scaleDownAnimation)
    }

    fun getRotationAnimation(
        target: View,
        from: Float,
        to: Float,
        animDuration: Long,
    ): ObjectAnimator {
        val rotationAnimator = ObjectAnimator.ofFloat(target, ROTATION, from, to)
        rotationAnimator.duration = animDuration
        // Linear timing keeps the rotation speed constant with no easing at the ends: 0 to 360
        // degrees over 1000 ms turns 0.36 degrees per millisecond throughout.
        rotationAnimator.interpolator = LinearInterpolator()
        return rotationAnimator
    }
}
