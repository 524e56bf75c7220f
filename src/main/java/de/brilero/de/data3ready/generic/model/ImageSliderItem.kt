/*
 * Pairs a mutable list of image strings with a ModuleConfig.
 */
package de.brilero.de.data3ready.generic.model

import de.brilero.vod.api.config.model.page.ModuleConfig

data class ImageSliderItem(
    var images: List<String>,
    var moduleConfig: ModuleConfig
)
