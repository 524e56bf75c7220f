/*
 * Maps module kinds to their intent type strings. CLICKABLE_IMAGE uses a space rather than an
 * underscore.
 */
package de.brilero.vod.ui.utils

enum class ModuleIntentType(val intentType: String) {
    PAGE("GALLERY_PAGE"),
    MARKETING("GALLERY_MARKETING"),
    CHARACTER("GALLERY_CHARACTER"),
    VIDEO("GALLERY_VIDEO"),
    GAME("GALLERY_GAME"),
    AUDIO("GALLERY_AUDIO"),
    LOTTERY("GALLERY_LOTTERY"),
    CLICKABLE_IMAGE("CLICKABLE IMAGE"),
    VERTICAL_PAGE_AND_ASSET("GALLERY_VERTICAL_AND_ASSET")
}
