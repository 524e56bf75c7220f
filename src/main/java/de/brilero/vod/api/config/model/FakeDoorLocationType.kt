package de.brilero.vod.api.config.model

/**
 * Different FakeDoor locations; sidebar, ctim.etc*/
enum class FakeDoorLocationType(val locationName: String) {
    /**
     * Match against locationName, which differs from the entry names.
     */
    SIDEBAR("sidebar"),
    HOME_SCREEN_PILL("pill"),
    CTIM("ctim"),
}
