/*
 * Tests LotteryHandlerImpl. The first test runs against a local BackendServer: it loads a voting,
 * sends one answer, and checks that the returned uuid was stored in SharedPreferencesHandler under
 * the voting's name. Reading the progress through the same LotteryProxyImpl with that stored uuid
 * shows the server accepts it. The other two tests give the handler a proxy built with fakeOf,
 * with no answers set, and expect both lookup methods to end in NoSuchElementException.
 */
package de.brilero.vod.handler

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import de.brilero.de.data3ready.DataTestRig
import de.brilero.de.data3ready.DataTestRig.offMain
import de.brilero.de.data3ready.vod.model.SendVotingBodyImpl
import de.brilero.de.data3ready.vod.model.VotingAnswerBodyImpl
import de.brilero.de.data3ready.vod.model.VotingQuestionAnswerImpl
import de.brilero.de.data3ready.vod.proxy.LotteryProxyImpl
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.fakeOf
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.vod.LotteryProxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LotteryHandlerImplTest {

    @get:Rule
    val temp = TemporaryFolder()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var backend: BackendServer

    @After
    fun tearDown() {
        // Only the first test starts a server. Reading an uninitialized lateinit would throw, so
        // the check guards tearDown for the other two tests.
        if (::backend.isInitialized) backend.stop()
        DataTestRig.clearProxy()
    }

    @Test
    fun votingIsLoadedAnsweredAndItsUuidKeptForTheProgress() {
        backend = BackendServer.start(0, temp.newFolder())
        backend.useAsHttpProxy()
        DataTestRig.registerServices(app, backend.configUrl(false))
        DataTestRig.loadRemoteConfig()
        val proxy = LotteryProxyImpl()
        // The proxy is kept in its own variable because the progress is later read through it
        // directly, not through the handler.
        val handler = LotteryHandlerImpl(proxy)

        // getLotteryById returns a nullable Single, and its result is nullable too, so both are
        // asserted non-null.
        val voting = offMain { handler.getLotteryById("v1")!!.blockingGet()!! }
        assertEquals("lieblingsfigur", voting.uName)

        // Pairs the question id vq1 with the answer id vq1a2, and the progress check below expects
        // exactly that question.
        val answer = VotingQuestionAnswerImpl("vq1", VotingAnswerBodyImpl("vq1a2"))
        val sent = offMain { handler.sendVotingAnswer(SendVotingBodyImpl(null, voting.uName, listOf(answer))).blockingGet() }

        // The uuid is read from SharedPreferencesHandler, not from the send result, so the
        // assertion below proves that sending stored it.
        val uuid = Components.get(SharedPreferencesHandler::class.java)!!.getVotingUuid("lieblingsfigur")
        assertEquals(sent.uuid, uuid)
        // Asking the server for progress with the stored uuid shows it is a uuid the server knows
        // and has recorded the answer under.
        val progress = offMain { proxy.getVotingProgress("lieblingsfigur", uuid) }
        assertEquals(listOf("vq1"), progress.questions!!.map { it.question })
    }

    @Test
    fun aLotteryTheProxyDoesNotReturnEndsInAnError() {
        val handler = LotteryHandlerImpl(fakeOf(LotteryProxy::class.java))

        // With no answers set on the proxy, no lottery is found and the handler must end in
        // NoSuchElementException rather than emit nothing.
        handler.getLotteryById("no-such-lottery")!!.test()
            .assertError(NoSuchElementException::class.java)
    }

    @Test
    fun aNotBrandLotteryTheProxyDoesNotReturnEndsInAnError() {
        val handler = LotteryHandlerImpl(fakeOf(LotteryProxy::class.java))

        // The not-brand lookup must report a missing lottery in the same way as getLotteryById.
        handler.getLotteryByIdFilterNotBrand("no-such-lottery")!!.test()
            .assertError(NoSuchElementException::class.java)
    }
}
