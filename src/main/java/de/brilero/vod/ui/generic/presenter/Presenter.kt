/*
 * Root type for presenters that pairs a view type with holder attach and detach hooks. Detaching
 * cancels animations that are still running on the holder's view tree, and the holder can play a
 * short scale pulse.
 */
package de.brilero.vod.ui.generic.presenter

import android.animation.AnimatorSet
import android.view.View
import android.view.ViewGroup
import de.brilero.vod.ui.utils.AnimationUtils

abstract class Presenter<THolder : Presenter.ViewHolder?, TItem> {
    /**
     * View type of this presenter.
     */
    var viewType: Int = 0

    /**
     * Cancels running animations on the holder's view.
     */
    open fun onViewDetached(holder: THolder?) {
        cancelAnimations(holder?.itemView)
    }

    open fun onViewAttached(holder: THolder?) {

    }

    open class ViewHolder(val itemView: View) {
        val view: View get() = itemView
        /**
         * Builds a new AnimatorSet on each call and plays two scaleAnimator steps one after the
         * other: first with 1.05f and 400L, then back with 1.0f and 400L.
         */
        fun pulseScale() {
            val setPulseScale = AnimatorSet()
            val firstAnimator = AnimationUtils.scaleAnimator(
                itemView,
                1.05f,
                1.05f,
                400L
            )
            val lastAnimator = AnimationUtils.scaleAnimator(
                itemView,
                1.0f,
                1.0f,
                400L
            )

            setPulseScale.playSequentially(firstAnimator, lastAnimator)

            setPulseScale.start()
        }
    }

    companion object {
        /**
         * Cancels running animations of the view and, while it has transient state, of its children.
         */
        protected fun cancelAnimations(view: View?) {
            // Descends only into views with transient state; the loop stops early once the
            // parent's transient state clears.
            if (view != null && view.hasTransientState()) {
                view.animate().cancel()
                if (view is ViewGroup) {
                    var i = 0
                    val count: Int = view.getChildCount()
                    while (view.hasTransientState() && i < count) {
                        cancelAnimations(view.getChildAt(i))
                        i++
                    }
                }
            }
        }
    }
}
