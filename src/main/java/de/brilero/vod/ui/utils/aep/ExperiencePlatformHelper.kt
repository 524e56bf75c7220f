package de.brilero.vod.ui.utils.aep

import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.FeatureType
import de.brilero.vod.api.utils.PublishDetailUtils

/**
 * Tells whether the Adobe Experience Platform path (Edge, Optimize) is switched on in the config's
 * feature control; otherwise the classic Target and Analytics calls are used.
 */
object ExperiencePlatformHelper {

    @JvmStatic
    fun isExperiencePlatform(config: Config?): Boolean =
        PublishDetailUtils.isFeaturePublished(config?.featureControl, FeatureType.EXPERIENCE_PLATFORM)
}
