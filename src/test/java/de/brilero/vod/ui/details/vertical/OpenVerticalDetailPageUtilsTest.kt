/*
 * Opens a detail page with no components registered and null for both leading arguments, then
 * checks that the direct-start state reads true; the @After clears that static state so later
 * tests in the same sandbox start without it.
 */
package de.brilero.vod.ui.details.vertical

import android.app.Application
import de.brilero.de.data3ready.DataTestRig
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpenVerticalDetailPageUtilsTest {

    @After
    fun resetDirectStart() {
        OpenVerticalDetailPageUtils.setLastDirectStart(false)
    }

    @Test
    fun aDirectStartWithoutAnAccountHandlerIsCheckedWithoutASession() {
        // no UserAccountHandler registered: an item without packages is available to anyone
        DataTestRig.resetComponents()

        OpenVerticalDetailPageUtils.openDetailPageWithModule(null, null, true)

        assertTrue(OpenVerticalDetailPageUtils.isDirectStart())
    }
}
