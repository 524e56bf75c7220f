/*
 * Checks that one tab page view from AnalyticsLogHandler reaches the Adobe handler, CleverPush and
 * the analytics endpoint, and that PageNavigationTracker drops its newest page on popPage.
 * Collaborators are fakeOf proxies registered in Components before the handler is built and
 * registered. The endpoint post runs inside a Single, so the test waits on a latch and idles the
 * main looper before reading what was posted.
 */
package de.brilero.vod.api.logger

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.adobe.marketing.mobile.MobileCore
import com.cleverpush.CleverPush
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.analytics.AnalyticsHandler
import de.brilero.vod.api.analytics.DataKitten
import de.brilero.vod.api.analytics.aep.AdobeExperienceEventType
import de.brilero.vod.api.analytics.aep.AdobeExperiencePlatformHandler
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.fakeOf
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsLogHandlerTest {

    @Test
    fun pageViewReachesAdobeCleverPushAndTheAnalyticsEndpoint() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        // Gives the Adobe SDK's MobileCore the application before anything in the test uses it.
        MobileCore.setApplication(application)
        // Plain fakes: every call answers false, 0, an empty string, a completed Completable or
        // null.
        Components.register(fakeOf(SharedPreferencesHandler::class.java))
        Components.register(fakeOf(UserAccountHandler::class.java))
        val adobeCalls = mutableListOf<List<Any?>>()
        // Each sendEvent call appends its argument list, so indexes 0 to 3 below are the action,
        // the page name, the context data and the event type.
        Components.register(fakeOf(AdobeExperiencePlatformHandler::class.java, mapOf(
            "sendEvent" to { args -> adobeCalls.add(args.toList()) }
        )))
        val posted = mutableListOf<Pair<String, DataKitten>>()
        val postDone = CountDownLatch(1)
        // The Single records the URL and payload and counts down the latch only when subscribed,
        // so a successful await shows that the handler subscribed to it.
        Components.register(fakeOf(AnalyticsHandler::class.java, mapOf(
            "postDataKitten" to { args ->
                Single.fromCallable {
                    posted.add(Pair(args[0] as String, args[1] as DataKitten))
                    postDone.countDown()
                }
            }
        )))
        val analyticsLogHandler = AnalyticsLogHandler()
        Components.register(analyticsLogHandler)

        analyticsLogHandler.logTabScreenPageView("settings/index", true)

        // Adobe: a track-state page view named after the page.
        assertEquals(1, adobeCalls.size)
        assertEquals(ActionName.TRACK_STATE, adobeCalls[0][0])
        assertEquals("settings/index", adobeCalls[0][1])
        @Suppress("UNCHECKED_CAST")
        val contextData = adobeCalls[0][2] as Map<String, String?>
        assertEquals("settings/index", contextData[ContextData.Constants.PAGE_NAME])
        assertEquals("Direct", contextData[ContextData.Constants.CONTENT_FINDINGMETHOD])
        assertEquals(AdobeExperienceEventType.PAGE_VIEW, adobeCalls[0][3])
        // CleverPush: the page view event with the page name.
        val cleverPushEvent = CleverPush.getInstance(application).trackedEvents.last()
        assertEquals("Page_View", cleverPushEvent[0])
        assertEquals(mapOf("Page_Name" to "settings/index"), cleverPushEvent[1])
        // Analytics endpoint: the page view posted to the configured URL on this machine.
        assertTrue(postDone.await(10, TimeUnit.SECONDS))
        shadowOf(Looper.getMainLooper()).idle()
        // The fake records the URL instead of sending to it, so nothing has to listen on that
        // port.
        assertEquals("http://127.0.0.1:9/api/InputMobile", posted.single().first)
        assertEquals("settings/index", posted.single().second.pageName)
    }

    @Test
    fun goingBackDropsTheNewestPageAndRestoresThePreviousOne() {
        val tracker = PageNavigationTracker()
        // Each setCurrentPageFindingMethod(...).trackThis() pushes one page, giving Home, Search
        // and Detail in that order.
        tracker.setCurrentPageFindingMethod("Home").trackThis()
        tracker.setCurrentPageFindingMethod("Search").trackThis()
        tracker.setCurrentPageFindingMethod("Detail").trackThis()

        tracker.popPage()

        // Detail, the last page pushed, is gone, and the tracker, iterated as a collection, lists
        // the rest oldest first.
        assertEquals(listOf("Home", "Search"), tracker.map { it.pageFindingMethod })
        assertEquals("Search", tracker.currentPageFindingMethod)
    }
}
