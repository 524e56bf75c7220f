package de.cyletra.vp2gen.util

import de.cyletra.vp2gen.model.meta.PlayerScreenSize
import kotlinx.coroutines.flow.StateFlow

/**
 * Sizes are in pixels. The flow holds the latest size and replays it to new collectors.
 */
interface PlayerScreenSizeProvider {

    /**
     * Provides a flow that triggers when the screen size changes.
     */
    val screenSizeFlow: StateFlow<PlayerScreenSize>

    /**
     * Provides the current screen width in pixel.
     */
    val screenWidth: Int

    /**
     * Provides the current screen height in pixel.
     */
    val screenHeight: Int
}
