/*
 * Keeps offline licenses in memory, loading them from preferences on first use and writing the
 * whole list back after each change, and finds a license by exact URL match. Suspend methods
 * switch to the IO dispatcher. The add, remove and clear methods hold the mutex while they read,
 * change and store the list. getLicenseBlocking reads the cache without locking.
 */
package de.cyletra.vp2gen.offline

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.offline.model.RenewableLicense
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class PlayerOfflineLicenseController(
    private val preferences: PlayerPreferences,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : PlayerOfflineLicenseProvider, PlayerCoreContextAwareKoinComponent {

    /**
     * Null until the list is first loaded or written; an empty list instead means licenses were
     * loaded and none exist.
     */
    private var licenses: List<RenewableLicense>? = null

    private val mutex = Mutex()

    override suspend fun getLicense(videoUrl: String): RenewableLicense? {
        return withContext(ioDispatcher) {
            findLicense(licenses = getLicenses(), videoUrl = videoUrl)
        }
    }

    override fun getLicenseBlocking(videoUrl: String): RenewableLicense? {
        // The field is read once, so the null check and the lookup use the same list even if a
        // coroutine replaces the field in between.
        val localLicenses = this.licenses

        if (localLicenses == null) {
            errorReportingProvider.leaveBreadcrumb("PlayerOfflineLicenseController licenses not yet initialised.")
            // This fallback reads preferences directly and does not fill the cache, so later calls
            // still see null until a suspend method loads it.
            return findLicense(licenses = preferences.getOfflineLicenses(), videoUrl = videoUrl)
        }

        return findLicense(licenses = localLicenses, videoUrl = videoUrl)
    }

    override suspend fun addLicense(license: RenewableLicense) {
        withContext(ioDispatcher) {

            mutex.withLock {

                val licenses = getLicensesBlocking().toMutableList()

                // Dropping entries with the same URL first keeps one license per URL, so [a, b]
                // plus a new b gives [a, new b].
                licenses.removeAll { it.url == license.url }
                licenses.add(license)

                setLicensesBlocking(licenses)
            }
        }
    }

    override suspend fun getLicenses(): List<RenewableLicense> {
        return withContext(ioDispatcher) {
            // A loaded cache is returned without taking the mutex; only the first load locks.
            licenses ?: run {

                mutex.withLock {

                    getLicensesBlocking()
                }
            }
        }
    }

    override suspend fun removeLicense(contentUrl: String) {
        withContext(ioDispatcher) {

            mutex.withLock {

                val licenses = getLicensesBlocking().toMutableList()

                // Storage is written only when an entry matched, so removing an unknown URL leaves
                // preferences untouched.
                if (licenses.removeAll { it.url == contentUrl }) {
                    setLicensesBlocking(licenses)
                }
            }
        }
    }

    override suspend fun clearLicenses() {
        withContext(ioDispatcher) {

            mutex.withLock {

                setLicensesBlocking(emptyList())
            }
        }
    }

    private fun getLicensesBlocking(): List<RenewableLicense> {
        // Every caller holds the mutex, so concurrent first calls load preferences one at a time.
        return licenses ?: run {
            val allLicenses = preferences.getOfflineLicenses()
            licenses = allLicenses
            allLicenses
        }
    }

    private fun setLicensesBlocking(licenses: List<RenewableLicense>) {

        // The cache is updated before the write to preferences, so lookups see the new list even
        // while storing is still in progress.
        this.licenses = licenses

        preferences.setOfflineLicenses(licenses)
    }

    private fun findLicense(licenses: List<RenewableLicense>, videoUrl: String): RenewableLicense? {
        return licenses.firstOrNull { it.url == videoUrl }
    }
}
