/*
 * Tests the two handlers behind the game bridge against a local BackendServer:
 * CensorUsernameHandlerImpl's name check and HighScoreHandlerImpl's score list. The server is
 * started and registered, and the config is loaded, before either handler is built. Each high
 * score call takes a new token from getOneTimeToken, which is fetched right before the call that
 * uses it. Two scores are posted for the same game and the list is then read back with a smaller
 * limit.
 */
package de.brilero.vod.handler

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.brilero.de.data3ready.DataTestRig
import de.brilero.de.data3ready.DataTestRig.offMain
import de.brilero.de.data3ready.vod.model.HighScoreItemImpl
import de.brilero.de.data3ready.vod.proxy.CensorUsernameProxyImpl
import de.brilero.de.data3ready.vod.proxy.HighScoreProxyImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The handlers behind the game bridge: the name check and the high scores, each call on a one-time token. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GameHandlersTest {

    @get:Rule
    val temp = TemporaryFolder()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var backend: BackendServer

    @After
    fun tearDown() {
        backend.stop()
        DataTestRig.clearProxy()
    }

    @Test
    fun nameIsCheckedAndAScoreIsPostedAndReadBack() {
        backend = BackendServer.start(0, temp.newFolder())
        backend.useAsHttpProxy()
        DataTestRig.registerServices(app, backend.configUrl(false))
        DataTestRig.loadRemoteConfig()
        val censor = CensorUsernameHandlerImpl(CensorUsernameProxyImpl())
        val highScores = HighScoreHandlerImpl(HighScoreProxyImpl())

        // One name passes the check and the next one is refused, so a handler that always answered
        // true or always false would fail.
        assertTrue(offMain { censor.validateNameRx("Kiki").blockingGet() })
        assertFalse(offMain { censor.validateNameRx("Doofi").blockingGet() })

        // The first entry scores 30.0. Its returned list is not checked, only that the call
        // succeeds.
        offMain { highScores.sendUpdatedHighScoreList(highScores.getOneTimeToken().blockingGet(), "g1", 10, "desc", 30.0, "Kiki").blockingGet() }
        // Each post returns the game's current list. With "desc", the new 42.0 entry comes before
        // the earlier 30.0 one.
        val posted = offMain { highScores.sendUpdatedHighScoreList(highScores.getOneTimeToken().blockingGet(), "g1", 10, "desc", 42.0, "Lotta").blockingGet() }
        assertEquals(listOf("Lotta", "Kiki"), posted.map { (it as HighScoreItemImpl).name })

        // The same game is read with 1 where the posts passed 10, and under "desc" only the top
        // entry, 42.0, remains.
        val read = offMain { highScores.getAllHighScores(highScores.getOneTimeToken().blockingGet(), "g1", 1, "desc").blockingGet() }
        assertEquals(listOf(42.0), read.map { (it as HighScoreItemImpl).score })
    }
}
