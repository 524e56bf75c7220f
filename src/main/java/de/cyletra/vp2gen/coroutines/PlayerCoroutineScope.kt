package de.cyletra.vp2gen.coroutines

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.config.PlayerRemoteConfigController
import de.cyletra.vp2gen.di.PlayerCoreKoinContext

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import timber.log.Timber

/**
 * Simple coroutine scope with playback-specific exception handling.
 *
 * Default exception handler reports exceptions to the error reporting provider, unless Bugsnag
 * is disabled in the remote config.
 *
 * With exception handling is wired up, individual functions can avoid redundant steps:
 *  - catching errors
 *  - redundant usage of [withContext] (switching to the Dispatcher that was provided at the
 *  creation of the CoroutineScope), e.g.
 *
 *  instead of this:
 *  ```
 *  private val scope = CoroutineScope(Dispatchers.Main)
 *  fun getSomething() {
 *      scope.launch {
 *          try {
 *              val data = withContext(scope.coroutineContext) {
 *                  // building something that needs to be done on Main
 *              }
 *          } catch (e: Exception) {
 *              GlobalScope.launch(Dispatchers.Main) {}
 *          }
 *      }
 *  }
 *  ```
 *  one can write this:
 *  ```
 *  private val scope = PlayerCoroutineScope(Dispatchers.Main)
 *  fun getSomething() {
 *      val data = scope.launch() {
 *          // building something that needs to be done on Main
 *      }
 *  }
 *  ```
 *
 * Protected by [SupervisorJob], i.e. exceptions thrown by one child coroutines do not impact
 * sibling coroutines.
 *
 */
class PlayerCoroutineScope(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        @Suppress("TooGenericExceptionCaught")
        try {
            // Cancellation is logged as a warning and never reported.
            // kotlinx.coroutines.CancellationException is an alias of this type.
            if (throwable is CancellationException) {
                Timber.w(throwable)
            } else {
                // These are resolved from Koin when a failure occurs, not when the scope is
                // created.
                val remoteConfigController =
                    PlayerCoreKoinContext.koin.get<PlayerRemoteConfigController>()
                val playerErrorReportingProvider =
                    PlayerCoreKoinContext.koin.get<PlayerErrorReportingProvider>()
                // Reporting defaults to on when the remote config, its bugsnag section or the flag
                // is null.
                if (remoteConfigController.getCurrentRemoteConfig()
                        ?.bugsnag
                        ?.enable
                        ?: true
                ) {
                    playerErrorReportingProvider.report(throwable)
                } else {
                    Timber.d(throwable)
                }
            }
        } catch (bugException: Throwable) {
            // If lookup or reporting fails, log both exceptions. If logging also fails, print the
            // stack traces, so the handler itself never throws.
            try {
                Timber.e(throwable)
                Timber.e(bugException)
            } catch (loggingException: Throwable) {
                throwable.printStackTrace()
                bugException.printStackTrace()
            }
        }
    },
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher + exceptionHandler),
) : CoroutineScope by scope
