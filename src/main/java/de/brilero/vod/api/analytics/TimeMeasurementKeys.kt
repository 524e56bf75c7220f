/*
 * Enumerates the pages and events used as time-measurement keys, although TimeMeasurementManager
 * takes plain String keys rather than this enum.
 */
package de.brilero.vod.api.analytics

enum class TimeMeasurementKeys {
    HOME_PAGE,
    MODULAR_PAGE_BATCH_LOAD,
    WELCOME_SCREEN,
    SIDEBAR_VIEW,
    LEGAL_PAGE,
    CHARACTER_PAGE,
    VERTICAL_DETAIL_PAGE,
    FAVORITE_PAGE,
    BRAND_WORLD_PAGE,
    MARKETING_WORLD_PAGE,
    AUDIO_WORLD_PAGE,
    COLLECTION_PAGE,
    CHARACTER_COLLECTION_PAGE,
    MEDIA,
    AD,
    LOTTERY_PAGE,
    BACK_PRESSED
}
