package de.brilero.vod.api.utils

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.config.model.page.ContentType

/**
 * Keeps the current content type and the one set before it.
 */

class ContentTypeTracker : Component {
    /**
     * Page ids used where no content-specific page applies.
     */
    companion object {
        const val DEFAULT_PAGE_ID = "HOME"
        const val AUDIO_WORLD_PAGE = "Audio_World_Page"
    }

    var prevContentType: ContentType? = null
    var contentType: ContentType? = null
        set(value) {
            prevContentType = field
            field = value
        }

}
