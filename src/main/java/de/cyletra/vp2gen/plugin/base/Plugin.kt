/*
 * Base for plugins whose work runs through internalExecute. That method serialises calls with a
 * mutex, skips calls inside the throttle window, records the start time and then calls onExecute.
 * Cancellation is rethrown, and any other failure is swallowed. The first throwable with a given
 * class and message is reported through the injected provider, and repeats are only logged.
 */
package de.cyletra.vp2gen.plugin.base

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.PlayerEvent
import de.cyletra.vp2gen.config.PlayerTimeProvider
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import java.util.concurrent.CancellationException
import kotlin.reflect.KClass
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.inject
import timber.log.Timber

abstract class Plugin : PlayerCoreContextAwareKoinComponent {

    abstract val name: String

    open val allowedEvents: Set<KClass<out PlayerEvent>>? = null

    internal var lastExecutionTimestampMs: Long = 0

    internal var throttleTimeBetweenExecutionsMs: Long = 0

    private val timeProvider: PlayerTimeProvider by inject()

    private val errorReportingProvider: PlayerErrorReportingProvider by inject()

    private val caughtThrowables: MutableCollection<Throwable> = mutableListOf()

    fun setExecutionThrottling(throttleTimeBetweenExecutionsMs: Long) {
        this.throttleTimeBetweenExecutionsMs = throttleTimeBetweenExecutionsMs
    }

    abstract suspend fun onExecute(event: PlayerEvent, reasons: List<Any>)

    open suspend fun terminate() {
        // override to prepare for disposing
    }

    /**
     * Never throttled before the first run, while the timestamp is still 0. Example: a last run at
     * 1000 ms with a 500 ms throttle blocks calls until the time reaches 1500 ms.
     */
    internal fun isThrottled(): Boolean =
        lastExecutionTimestampMs != 0L &&
                lastExecutionTimestampMs + throttleTimeBetweenExecutionsMs > timeProvider.getCurrentTimeInMs()

    private val internalExecuteMutex = Mutex()

    internal suspend fun internalExecute(event: PlayerEvent, reasons: List<Any>): Boolean {
        return internalExecuteMutex.withLock {
            if (isThrottled()) {
                Timber.w("Skipping $this because it is throttled...")
                // Returns from internalExecute out of withLock, which releases the mutex. False
                // tells the caller that the plugin did not run.
                return false
            } else {
                // Set before onExecute, so the throttle window counts from the start of a run,
                // even one that fails.
                lastExecutionTimestampMs = timeProvider.getCurrentTimeInMs()
            }
            try {
                onExecute(event, reasons)
            } catch (e: CancellationException) {
                throw e // rethrow CancellationException to ensure coroutine cancellation
            } catch (throwable: Throwable) {
                // an error that was already reported is only logged
                if (caughtThrowables.any { it.message == throwable.message && it::class == throwable::class }) {
                    Timber.e(throwable)
                } else {
                    caughtThrowables.add(throwable)
                    errorReportingProvider.report(throwable, "Execution of $this gone wrong...")
                }
            }
            // True means onExecute was attempted, even if it threw.
            true
        }
    }
}
