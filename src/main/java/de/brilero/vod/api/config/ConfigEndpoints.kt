/*
 * Holds the staging and production config URLs and tells whether a URL is exactly one of them.
 */
package de.brilero.vod.api.config

class ConfigEndpoints {

    companion object {
        const val STAGING_CONFIG = "https://staging-api.example/api/config"
        const val PRODUCTION_CONFIG = "https://production-api.example/api/config"

        /**
         * Only an exact string match counts, so a trailing slash or query makes this false.
         */
        fun isConfigEndpoint(url:String): Boolean =
            url == STAGING_CONFIG || url == PRODUCTION_CONFIG
    }
}
