/*
 * Serializable deployment stage of a client; Client uses PROD unless another stage is given.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
enum class ClientEnvironment {
    DEV,
    PREPROD,
    PROD,
}
