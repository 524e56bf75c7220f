/*
 * Serializable user record where only userId is required; consent and userType default to null.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val userId: String,
    val consent: String? = null,
    val userType: UserType? = null
)
