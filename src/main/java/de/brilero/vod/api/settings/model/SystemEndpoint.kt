package de.brilero.vod.api.settings.model

/**
 * A config backend that the secret settings can select: its display name and config URL. An empty
 * URL resets to the built-in endpoint.
 */
data class SystemEndpoint(
    val name: String,
    val url: String
)
