/*
 * Checks resolvePublishing, which decides for one PublishDetail, a preview flag and a UserType
 * whether a module is shown. setUp gives a fresh component registry with shared preferences and a
 * faked account handler. published builds a detail that starts out published and then applies the
 * test's own changes. shownTo runs the resolver once per UserType and keeps the types it shows the
 * module to, so the single test reads each rule as a list of user types.
 */
package de.brilero.de.data3ready.generic.resolver

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.brilero.de.data3ready.DataTestRig
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.publishDetail.PublishDetail
import de.brilero.vod.api.config.model.publishDetail.TimeInterval
import de.brilero.vod.api.fakeOf
import de.brilero.vod.handler.sharedpref.SharedPreferencesHandlerImpl
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataSourcePublishingResolverTest {

    @Before
    fun setUp() {
        // Clears the components registered by earlier tests, so the resolver finds only the ones
        // registered below.
        DataTestRig.resetComponents()
        Components.register(SharedPreferencesHandlerImpl(ApplicationProvider.getApplicationContext<Application>()))
        // a guest: no session, so no Adobe targets
        Components.register(fakeOf(UserAccountHandler::class.java))
    }

    /**
     * Sets isPublishedRule before the block runs, so each case changes only the field it tests; a
     * block can still turn it off again, as the unpublished cases do.
     */
    private fun published(block: PublishDetail.() -> Unit) = PublishDetail().apply { isPublishedRule = true }.apply(block)

    /**
     * The result keeps the order of UserType.values(), so every expected list must be written in
     * enum order.
     */
    private fun shownTo(detail: PublishDetail, previewMode: Boolean = false) =
        UserType.values().filter { resolvePublishing(detail, previewMode, it) }

    @Test
    fun packagesTimeWindowAndHidingDecideWhoSeesAModule() {
        assertEquals(UserType.values().toList(), shownTo(published { }))
        // With "svod" as the only available package, only PAID passes; excluding the same package
        // leaves GUEST and FREE.
        assertEquals(listOf(UserType.PAID), shownTo(published { availableForRule = arrayOf("svod") }))
        assertEquals(listOf(UserType.GUEST, UserType.FREE), shownTo(published { excludedForRule = arrayOf("svod") }))
        // A time window with bounds 1 and 2 hides the module from every user type, because the
        // current time falls outside it.
        assertEquals(emptyList<UserType>(), shownTo(published { publishTimeIntervalRule = TimeInterval(1, 2) }))
        assertEquals(emptyList<UserType>(), shownTo(published { isPublishedRule = false }))
        // preview mode shows unpublished modules, but never a forcefully hidden one
        assertEquals(UserType.values().toList(), shownTo(published { isPublishedRule = false }, previewMode = true))
        assertEquals(emptyList<UserType>(), shownTo(published { forcefullyHide = true }, previewMode = true))
    }
}
