/*
 * Robolectric tests of Oblanor.initialise and of the rules refresh against a local SurveyBackend,
 * reading the stored rules back through OblanorSurveyRepository. The file also holds waitFor,
 * which the other tests of the package use to poll for asynchronous results.
 */
package com.oblanor.webview_sdk

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.oblanor.domain.repos.network.OblanorSurveyRepository
import com.oblanor.sword.Sword
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OblanorInitialiseTest {

    @After
    fun tearDown() {
        Oblanor.cancelFetchingRulesIntervalJob()
    }

    @Test
    fun initialiseFetchesTheDeploymentRulesOfTheKeyAndStoresThemInRoom() {
        SurveyBackend(SurveyBackend.rulesFor("APP_START", "FORM-1", "survey.local")).use { backend ->
            Oblanor.initialise(ApplicationProvider.getApplicationContext(), "deployment-key")

            val repository: OblanorSurveyRepository = Sword.provide()
            // getFormRules is suspending, so runBlocking calls it; takeIf keeps waitFor polling
            // while the fetch has stored nothing yet.
            val rules = waitFor { runBlocking { repository.getFormRules() }.takeIf { it.isNotEmpty() } }

            // The loop asks for the rules of the stored key, so the key was stored before it ran.
            assertEquals("/config/mobile/deployment-key", backend.requests.first())
            // The single rule of rulesFor comes back with its formKey, webview flag and events.
            assertEquals(listOf("FORM-1"), rules.map { it.formKey })
            assertEquals(true, rules.single().isWebView)
            assertEquals(listOf("APP_START"), rules.single().events)
            val sync = runBlocking { repository.getLastDeploymentSync() }
            // The sync record counts the one rule that was stored.
            assertEquals(1, sync?.rulesCount)
        }
    }

    @Test
    fun rulesThatTheBackendNoLongerSendsAreRemovedOnTheNextFetch() {
        // The first backend only seeds the database with one rule.
        SurveyBackend(SurveyBackend.rulesFor("APP_START", "FORM-1", "survey.local")).use {
            Oblanor.initialise(ApplicationProvider.getApplicationContext(), "deployment-key")
            val repository: OblanorSurveyRepository = Sword.provide()
            waitFor { runBlocking { repository.getFormRules() }.takeIf { it.isNotEmpty() } }
        }
        // With the job stopped, only the forced call below reaches the second backend, which keeps
        // the request count exact.
        Oblanor.cancelFetchingRulesIntervalJob()
        // An empty deployment list is the answer under test.
        SurveyBackend("""{"code": 200, "server_side": false, "deployment": []}""").use { backend ->
            val repository: OblanorSurveyRepository = Sword.provide()
            // A forced refresh fetches again at once, whatever the last sync time.
            runBlocking { Oblanor.getRulesDeploymentOnTimeInterval("deployment-key", true) }

            // Exactly one request shows that the forced refresh fetched once and no other job ran.
            assertEquals(1, backend.requests.size)
            // The rule from the first fetch is gone after a fetch that no longer contains it.
            assertTrue(runBlocking { repository.getFormRules() }.isEmpty())
        }
    }
}

/** Polls [value] until it gives non-null, for at most thirty seconds (the build machine may be busy). */
fun <T : Any> waitFor(value: () -> T?): T {
    // The limit is thirty seconds, 30_000 ms from now.
    val end = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < end) {
        value()?.let { return it }
        // Main-thread tasks due within 20 ms run here, then the sleep gives background threads
        // time; with at least 70 ms a try, that makes at most about 430 tries.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS)
        Thread.sleep(50)
    }
    // The loop ends without a value only once the time is up.
    throw AssertionError("Nothing came within thirty seconds")
}
