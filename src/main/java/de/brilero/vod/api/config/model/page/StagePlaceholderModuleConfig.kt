/*
 * Module config contract that adds an image and its alternative text.
 */
package de.brilero.vod.api.config.model.page

interface StagePlaceholderModuleConfig : ModuleConfig {
    val image: String
    val imageAlt: String
}
