/*
 * Serializable license record needing an address and type, with a certificate that is optional and
 * defaults to null.
 */
package de.gartenia.player.api

import kotlinx.serialization.Serializable

@Serializable
data class PlayerContentLicense (
    val address: String,
    val type: LicenseType,
    val certificate: String? = null
)
