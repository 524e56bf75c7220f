/*
 * Tracks the screen size in pixels and exposes it as a state flow. The size comes from an injected
 * callback, which by default reads the context's display metrics. Each width or height read, or
 * each call to updateScreenSize, queries it again. When the result differs from the flow's current
 * value, a breadcrumb is logged and the new size is published.
 */
package de.cyletra.vp2gen.util

import android.content.Context
import android.util.DisplayMetrics
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.model.meta.PlayerScreenSize
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PlayerScreenSizeController(
    private val context: Context,
    private val screenSizeCallback: (context: Context) -> PlayerScreenSize = {
        context.resources.displayMetrics.toPlayerScreenSize()
    },
    private val errorReportingProvider: PlayerErrorReportingProvider
) : PlayerScreenSizeProvider {

    // The first size is computed eagerly during construction, so the flow always holds a value.
    private val _screenSizeFlow: MutableStateFlow<PlayerScreenSize> = MutableStateFlow(screenSizeCallback(context))
    override val screenSizeFlow: StateFlow<PlayerScreenSize> = _screenSizeFlow.asStateFlow()

    // This getter has a side effect: every read may update the flow.
    override val screenWidth: Int
        get() = mayUpdateScreenSize().widthPixels

    override val screenHeight: Int
        get() = mayUpdateScreenSize().heightPixels

    fun updateScreenSize() {
        mayUpdateScreenSize()
    }

    private fun mayUpdateScreenSize(): PlayerScreenSize {
        return screenSizeCallback(context).also { updatedDisplay ->
            if (updatedDisplay != screenSizeFlow.value) {
                updateFlow(updatedDisplay)
            }
        }
    }

    // The breadcrumb is logged before the new value becomes visible to collectors.
    private fun updateFlow(screenSize: PlayerScreenSize) {
        errorReportingProvider.leaveBreadcrumb(
            "PlayerScreenSizeController screen size changed to ${screenSize.widthPixels} x ${screenSize.heightPixels}."
        )
        _screenSizeFlow.value = screenSize
    }

    companion object {
        private fun DisplayMetrics.toPlayerScreenSize(): PlayerScreenSize {
            return PlayerScreenSize(
                widthPixels = widthPixels,
                heightPixels = heightPixels
            )
        }
    }
}
