package de.brilero.vod.ui.generic

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseNavigationFragment : Fragment {
    /**
     * Navigation hook for subclasses; does nothing by default.
     */
    open fun applyNavigation() = Unit

    constructor() : super()
    /**
     * Passing a layout id lets Fragment inflate that layout itself in onCreateView.
     */
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)
}
