package de.brilero.vod.ui.generic

import de.brilero.vod.ui.AppStartRig
import de.brilero.vod.ui.AppStartRig.settle
import de.brilero.vod.ui.AppStartRig.shown
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.cleverpush.CleverPush
import de.brilero.vod.R
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.ui.MainActivityBrilero
import de.brilero.vod.ui.collection.CollectionFragment
import de.brilero.vod.ui.generic.dialog.BaseButtonDialog
import de.brilero.vod.ui.details.vertical.SeriesVerticalDetailPageFragment
import de.brilero.vod.ui.fragment.welcome.GuestWelcomeScreenFragment
import de.brilero.vod.ui.home.HomeFragment
import de.brilero.vod.ui.fragment.VodPlayerFragment
import de.brilero.vod.ui.search.universal.UniversalSearchHandlerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * A link given at a first start waits behind the welcome page and opens its page once the startup completes (the
 * character c1, which the config maps to no page of its own, opens its series page);
 * an opened push notification (a link to the games) and the universal search hand-over (the movie m1, which plays)
 * reach the same handler. A collection's link (`/sammlung/alle-serien`, a module's nested collection) opens its
 * collection page; a guest's link to a paid-only episode (`/folge/sternenflug-folge-1`) shows the subscription dialog
 * and plays nothing.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class DeeplinkJobTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = AppStartRig.startApp(folder)
    }

    @After
    fun stopBackend() {
        backend.stop()
        org.koin.core.context.stopKoin()
    }

    @Test
    fun linkAtStartIsHeldUntilTheStartupCompletesAndPushAndSearchReachTheHandler() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("kidsapp://www.brilero.de/c1")).setPackage(app.packageName)
        val controller = Robolectric.buildActivity(MainActivityBrilero::class.java, link).setup()
        val activity = controller.get()
        // a new user's link waits behind the welcome page; App's state, kept between tests of this sandbox, may skip it
        settle { shown(activity).any { it is GuestWelcomeScreenFragment || it is SeriesVerticalDetailPageFragment } }
        if (shown(activity).any { it is GuestWelcomeScreenFragment }) {
            assertFalse(shown(activity).any { it is SeriesVerticalDetailPageFragment })
            activity.findViewById<View>(R.id.iv_school_config)!!.performClick()
        }
        settle { shown(activity).any { it is SeriesVerticalDetailPageFragment } }
        assertTrue(shown(activity).any { it is SeriesVerticalDetailPageFragment })

        CleverPush.getInstance(app).openNotification("Spiele", "kidsapp://www.brilero.de/spiele")
        settle { shown(activity).any { it is HomeFragment && it.contentType == ContentType.GAME } }
        assertTrue(shown(activity).any { it is HomeFragment && it.contentType == ContentType.GAME })
        assertEquals(ContentType.GAME, Components.get(ContentTypeTracker::class.java)!!.contentType)

        val search = Robolectric.buildActivity(UniversalSearchHandlerActivity::class.java,
            Intent(app, UniversalSearchHandlerActivity::class.java).putExtra("idextra", "m1")).setup()
        val handOver = shadowOf(search.get()).nextStartedActivity
        assertTrue(search.get().isFinishing)
        controller.newIntent(handOver)
        settle { shown(activity).any { it is VodPlayerFragment } }
        assertTrue(shown(activity).any { it is VodPlayerFragment })
        controller.pause().stop().destroy()
    }

    @Test
    fun aSecondNotificationOpenedDuringTheStartupOpensItsPage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // a new user, whom the welcome page holds: App's state, kept between tests of this sandbox, would skip it
        Components.get(SharedPreferencesHandler::class.java)!!.saveFirstTimeSetupDone(false).blockingAwait()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("kidsapp://www.brilero.de/sammlung/alle-serien")).setPackage(app.packageName)
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java, link).setup().also { controller = it }.get()
        settle { shown(activity).any { it is GuestWelcomeScreenFragment } }
        // both notifications are opened while the welcome page holds the startup; the later one is the link followed
        val pending = { url: String -> { activity.startupFlow.getPendingIntent()?.dataString == url } }
        CleverPush.getInstance(app).openNotification("Spiele", "kidsapp://www.brilero.de/spiele")
        settle(pending("kidsapp://www.brilero.de/spiele"))
        CleverPush.getInstance(app).openNotification("Kiki und Kalle", "kidsapp://www.brilero.de/c1")
        settle(pending("kidsapp://www.brilero.de/c1"))
        activity.findViewById<View>(R.id.iv_school_config)!!.performClick()
        settle { shown(activity).any { it is SeriesVerticalDetailPageFragment } }
        assertTrue(shown(activity).any { it is SeriesVerticalDetailPageFragment })
    }

    /** Starts the app with [link]; a new user's link waits behind the welcome page, passed as a guest. */
    private fun startWithLink(link: String): MainActivityBrilero {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
        val activity = Robolectric.buildActivity(MainActivityBrilero::class.java, intent).setup().also { controller = it }.get()
        AppStartRig.passWelcome(activity)
        return activity
    }

    private var controller: org.robolectric.android.controller.ActivityController<MainActivityBrilero>? = null

    @After
    fun endActivity() {
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun collectionLinkOpensTheCollectionPage() {
        val activity = startWithLink("kidsapp://www.brilero.de/sammlung/alle-serien")
        // the collection lists the stand-in's series
        val series = { item: Any? -> (item as? ContentItem)?.title == "Kiki und Kalle" }
        settle { shown(activity).filterIsInstance<CollectionFragment>().any { it.view?.let { v -> AppStartRig.card(v, series) } != null } }
        assertTrue(shown(activity).filterIsInstance<CollectionFragment>().any { it.view?.let { v -> AppStartRig.card(v, series) } != null })
    }

    @Test
    fun guestLinkToAPaidOnlyEpisodeShowsTheSubscriptionDialog() {
        val activity = startWithLink("kidsapp://www.brilero.de/folge/sternenflug-folge-1")
        // the subscription dialog for guests, by its text
        val subscriptionDialog = {
            shown(activity).filterIsInstance<BaseButtonDialog>().any { d -> d.dialog?.window?.decorView?.let { AppStartRig.textView(it, "Diese Folge gibt es nur im Abo.") } != null }
        }
        settle(subscriptionDialog)
        assertTrue(subscriptionDialog())
        assertFalse(shown(activity).any { it is VodPlayerFragment })
    }
}
