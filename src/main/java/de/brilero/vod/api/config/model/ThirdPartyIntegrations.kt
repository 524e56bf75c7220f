package de.brilero.vod.api.config.model

/**
 * Identifiers handed to external integrations; oblanorId is the only one declared.
 */
interface ThirdPartyIntegrations {
    val oblanorId: String
}
