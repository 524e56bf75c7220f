/*
 * Wraps the offline license provider and loads its store lazily on the first call to any of its
 * methods, then passes lookups, listing and additions straight to it.
 */
package de.cyletra.vp2gen.offline

import de.cyletra.vp2gen.offline.model.RenewableLicense

class GlobalOfflineLicenseProvider(private val offlineLicenseProvider: PlayerOfflineLicenseProvider) {
    /**
     * Set only after load() returns, so a load that throws is tried again on the next call.
     */
    private var isLoaded: Boolean = false

    suspend fun getLicense(videoUrl: String): RenewableLicense? {
        if (!isLoaded) {
            offlineLicenseProvider.load()
            isLoaded = true
        }

        return offlineLicenseProvider.getLicense(videoUrl)
    }

    suspend fun getLicenses(): List<RenewableLicense> {
        if (!isLoaded) {
            offlineLicenseProvider.load()
            isLoaded = true
        }

        return offlineLicenseProvider.getLicenses()
    }

    suspend fun addLicense(license: RenewableLicense) {
        if (!isLoaded) {
            offlineLicenseProvider.load()
            isLoaded = true
        }

        offlineLicenseProvider.addLicense(license)
    }
}
