/*
 * Chooses and plays character animations for the presenter of the current bottom-menu item, then
 * keeps the character returning while the screen is idle. A WELCOME through notifyAbout records
 * the menu item, clears the per-type record and plays a first or repeat welcome. Each finish
 * callback from the delegate arms a five-second timer whose tick picks a generic or info
 * animation. stop and PAGE_INTERACTION cancel the timer, and stop also blocks re-arming until the
 * next notifyAbout.
 */
package de.brilero.vod.ui.animatedCharcacter

import android.os.CountDownTimer
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuItem

class AnimationHelperImp: AnimationHelper {

    /**
     * Keyed by type, so buildAnimationList sees only how many distinct types have played since the
     * last WELCOME; a repeat of one type overwrites its entry rather than adding one.
     */
    private val lastShownTimes = hashMapOf<PresenterAnimationType, Long>()
    /**
     * Never cleared here, so a presenter gets its first-welcome entry once per helper instance.
     */
    private val welcomedPresenters = hashSetOf<FilterAnimationPresenter>()

    private var menuItem: BottomMenuItem? = null

    private var timer: CountDownTimer? = null

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    private var stopped = false
    override fun stop() {
        stopped = true
        cancelTimer()
        getDelegate()?.onStop()
    }

    private fun buildAnimationList(action: AnimationRelatedAction?): List<PresenterAnimation> {
        return when (action) {
            AnimationRelatedAction.PAGE_INTERACTION -> emptyList()

            AnimationRelatedAction.WELCOME -> {
                val presenter = FilterAnimationPresenter.fromBottomMenuItem(action.bottomMenuItem)
                if (presenter in welcomedPresenters) {
                    // Looked up by menuItem rather than presenter; notifyAbout assigns menuItem
                    // before calling this, so both name the same presenter.
                    AnimationHelper.welcomeAnimations[FilterAnimationPresenter.fromBottomMenuItem(menuItem)]
                        ?.map { PresenterAnimation(PresenterAnimationType.WELCOME, it) }
                        ?: emptyList()
                } else {
                    AnimationHelper.firstWelcomeAnimations[FilterAnimationPresenter.fromBottomMenuItem(menuItem)]
                        ?.map { PresenterAnimation(PresenterAnimationType.FIRST_WELCOME, it) }
                        ?: emptyList()
                }
            }

            null -> {
                val presenter = FilterAnimationPresenter.fromBottomMenuItem(menuItem)

                // Info animations are only offered when exactly two entries have been recorded since the last welcome
                val infoAnimations = if (lastShownTimes.count() == 2) {
                    AnimationHelper.infoAnimations[presenter]?.map { PresenterAnimation(PresenterAnimationType.INFO, it) }
                        ?: emptyList()
                } else null

                // An empty info list, as for NO_FILTERS, becomes null here so that the generic
                // table is used instead.
                infoAnimations?.let { it.ifEmpty { null } } ?: AnimationHelper.genericAnimations[presenter]
                    ?.map { PresenterAnimation(PresenterAnimationType.GENERIC, it) }
                    ?: emptyList()
            }
        }
    }


    private var delegate: AnimationHelperDelegate? = null
    fun getDelegate(): AnimationHelperDelegate? = delegate
    override fun setDelegate(value: AnimationHelperDelegate?) {
        // Detach from the old delegate first so its finishes stop arming this helper's timer.
        delegate?.setAnimationFinishListener(null)
        delegate = value
        delegate?.setAnimationFinishListener(
            object : ToggolinoAnimationDrawable.IAnimationFinishListener{
                override fun onAnimationFinished() {
                    // A finish callback arriving after stop() must not restart the idle timer;
                    // notifyAbout clears this flag again.
                    if (stopped) return
                    scheduleTimer()
                }
            }
        )
    }

    override fun notifyAbout(action: AnimationRelatedAction) {
        stopped = false
        cancelTimer()
        when (action) {
            AnimationRelatedAction.PAGE_INTERACTION -> getDelegate()?.onInteraction()
            AnimationRelatedAction.WELCOME -> {
                // Must come before buildAnimationList, which reads menuItem for the table lookup.
                menuItem = action.bottomMenuItem
                lastShownTimes.clear()

                val list = buildAnimationList(action)
                if (list.isNotEmpty()) {
                    val animation = list.random()
                    showAnimation(animation = animation, action = action)
                }
            }
        }
    }

    private fun showAnimation(animation: PresenterAnimation, action: AnimationRelatedAction?) {
        lastShownTimes[animation.type] = System.currentTimeMillis()
        // Only welcomes mark the presenter; if its table had no entry, nothing plays and the next
        // WELCOME still counts as the first.
        if (action == AnimationRelatedAction.WELCOME) {
            welcomedPresenters.add(FilterAnimationPresenter.fromBottomMenuItem(action.bottomMenuItem))
        }
        getDelegate()?.playAnimation(animation = animation)
    }

    private fun scheduleTimer() {
        cancelTimer()
        // Cancelled on its first tick, so each finish yields at most one idle pick. An empty list
        // starts nothing, so only a later finish or notifyAbout can re-arm the timer.
        timer = BrileroCountDownTimer(
            total = Long.MAX_VALUE,
            period = 5_000L,
            skipFirst = true,
            onTick = {
                cancelTimer()

                val list = buildAnimationList(action = null)
                if (list.isNotEmpty()) {
                    val animation = list.random()
                    showAnimation(animation = animation, action = null)
                }

            }
        ).apply { start() }
    }
}
