/*
 * Firebase event types, each with a fixed snake_case eventName string.
 */
package de.brilero.vod.api.logger.firebase.event

enum class FirebaseEventType(val eventName: String) {
    FIRST_CONFIG_LOADED("first_config_loaded"),
    FIRST_ASSET_CONSUMED("first_asset_consumed")
}
