/*
 * Declares lookup and editing of offline licenses by content URL, with suspend methods and one
 * blocking lookup for non-coroutine callers.
 */
package de.cyletra.vp2gen.offline

import de.cyletra.vp2gen.offline.model.RenewableLicense

interface PlayerOfflineLicenseProvider {

    suspend fun getLicense(videoUrl: String): RenewableLicense?

    fun getLicenseBlocking(videoUrl: String): RenewableLicense?

    suspend fun addLicense(license: RenewableLicense)

    suspend fun getLicenses(): List<RenewableLicense>

    suspend fun removeLicense(contentUrl: String)

    suspend fun clearLicenses()
}
