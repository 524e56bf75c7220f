/*
 * Lists the three server environments a player API base URL can target.
 */
package de.cyletra.player.core.model.config

enum class PlayerEnvironment {
    DEVELOPMENT,
    PREPROD,
    PRODUCTION
}
