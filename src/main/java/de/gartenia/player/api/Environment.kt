/*
 * Serializable stage set with the same constants as ClientEnvironment, but as a separate type.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
enum class Environment {
    DEV,
    PREPROD,
    PROD,
}
