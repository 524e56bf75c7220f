package de.brilero.vod.api.config.model

/**
 * type holds the config key, which differs from the entry name; for example, SMART_CLIP is
 * "zenvotor".
 */
enum class FeatureType(val type: String) {

    GAME_ADS("game_ads"),
    AUDIO_ADS("audio_ads"),
    VIDEO_ADS("video_ads"),
    SHOW_DOWNLOAD_BUTTON("show_download_button"),
    SHOW_ADD_TO_WORLD_BUTTON("show_add_to_world_button"),
    LANDING_PAGE("landing_page"),
    RADIO_WIDGET("radio_widget"),
    PARENTAL_GATE("parental_gate"),
    SMART_CLIP("zenvotor"),
    SHOW_LOGIN("show_login"),
    FIREBASE_PERFORMANCE_MONITOR("firebase"),
    EXPERIENCE_PLATFORM("experience_platform"),
    NIELSEN("nielsen")
}
