package de.brilero.vod.ui.tabs.ui

import androidx.fragment.app.FragmentActivity

import com.oblanor.webview_sdk.Oblanor

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.logger.oblanor.OblanorHandler
import de.brilero.vod.ui.generic.BaseNavigationFragment

open class OblanorProfileFragment : BaseNavigationFragment() {
    protected val oblanorHandler: OblanorHandler? by LazyComponentDelegate {
        Components.get(OblanorHandler::class.java)
    }

    /**
     * Returns null when the fragment is not attached to an activity or no OblanorHandler
     * component is available.
     */
    protected fun createOblanor() : Oblanor? =
        activity?.let { activity: FragmentActivity -> oblanorHandler?.createOblanorInstance(activity) }
}
