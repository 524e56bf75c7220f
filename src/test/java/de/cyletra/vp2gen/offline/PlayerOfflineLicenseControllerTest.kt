/*
 * Stores licences through the PlayerOfflineLicenseProvider from Koin and reads them back,
 * including through a new PlayerOfflineLicenseController built on the same PlayerPreferences.
 * Licences are keyed by content URL, so a second add for the same URL replaces the first.
 */
package de.cyletra.vp2gen.offline

import androidx.test.core.app.ApplicationProvider
import de.cyletra.vp2gen.PlayerTestApp
import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.offline.model.RenewableLicense
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Offline licences: the licences of downloads are stored per content URL in the player's
 * preferences, replaced on renewal and survive a new controller (app restart).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlayerTestApp::class)
class PlayerOfflineLicenseControllerTest {

    /**
     * keySetId is a single chosen byte, so after a reload single() tells which licence was kept.
     * Both remaining durations get the same value.
     */
    private fun license(url: String, keySetId: Byte, remaining: Long) =
        RenewableLicense(
            id = "id-$url",
            keySetId = byteArrayOf(keySetId),
            url = url,
            remainingPlaybackDurationSeconds = remaining,
            remainingLicenseDurationSeconds = remaining,
        )

    @Test
    fun licencesAreStoredPerUrlReplacedAndKeptAcrossRestarts() = runBlocking {
        PlayerCoreKoinContext.init(ApplicationProvider.getApplicationContext())
        val koin = PlayerCoreKoinContext.koin
        val controller = koin.get<PlayerOfflineLicenseProvider>()
        // Cleared first so licences left in the preferences do not change the counts below.
        controller.clearLicenses()

        controller.addLicense(license("https://cdn/a.mpd", 1, 100))
        controller.addLicense(license("https://cdn/b.mpd", 2, 100))
        // A renewed licence for the same URL replaces the old one.
        controller.addLicense(license("https://cdn/a.mpd", 3, 500))

        // Three adds for two URLs leave 2 licences, and a.mpd holds the renewed one with 500.
        assertEquals(2, controller.getLicenses().size)
        assertEquals(500L, controller.getLicense("https://cdn/a.mpd")?.remainingLicenseDurationSeconds)

        // The new controller reads the same preferences, so it sees key set id 3 from the renewal
        // and not 1.
        val restarted = PlayerOfflineLicenseController(koin.get<PlayerPreferences>(), koin.get())
        assertEquals(3.toByte(), restarted.getLicenseBlocking("https://cdn/a.mpd")?.keySetId?.single())

        // Removing b.mpd leaves only a.mpd in the list.
        controller.removeLicense("https://cdn/b.mpd")
        assertNull(controller.getLicense("https://cdn/b.mpd"))
        assertEquals(listOf("https://cdn/a.mpd"), controller.getLicenses().map { it.url })
    }
}
