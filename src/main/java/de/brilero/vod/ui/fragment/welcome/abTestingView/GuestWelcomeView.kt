package de.brilero.vod.ui.fragment.welcome.abTestingView

import android.view.ViewGroup

/**
 * A welcome view variant that can be shown inside a root view.
 */
interface GuestWelcomeView {
    /**
     * Shows this variant in [root].
     */
    fun show(root: ViewGroup)
}
