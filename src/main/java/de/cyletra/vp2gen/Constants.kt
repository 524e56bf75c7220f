/*
 * Serves HTTP header name constants and two tab names, plus deprecated accessors for the base URL
 * and the PlayerEnvironment. Both accessors resolve PlayerEnvironmentProvider from the Koin root
 * scope held by PlayerCoreKoinContext. If that lookup throws a missing definition, closed scope or
 * uninitialized property error, they fall back to production values. The first fallback of each
 * kind goes to the PlayerErrorReportingProvider; later ones of that kind only go to Timber. Two
 * flags on this object track this for the life of the process, one for base URLs and one for
 * environments.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package de.cyletra.vp2gen

import de.cyletra.player.core.internal.environment.PlayerEnvironmentController
import de.cyletra.player.core.internal.environment.PlayerEnvironmentProvider
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.player.core.model.config.PlayerEnvironment
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import org.koin.core.error.ClosedScopeException
import org.koin.core.error.NoBeanDefFoundException
import timber.log.Timber

object Constants {
    const val HEADER_NAME_X_AUTH = "x-auth-token"
    const val HEADER_NAME_X_DEVICE_ID = "x-device-id"
    const val HEADER_NAME_X_DEVICE_NAME = "x-device-name"
    const val HEADER_NAME_X_DEVICE_TYPE = "x-device-type"

    internal const val BUGSNAG_PLAYER_TAB = "Player"
    internal const val BUGSNAG_FPS_TAB = "FPS"

    /**
     * Set by defaultBaseUrl after its first report, so each later base-URL fallback only logs;
     * isErrorEnvironmentReported does the same for environments.
     */
    private var isErrorBaseUrlReported: Boolean = false
    private var isErrorEnvironmentReported: Boolean = false

    /**
     * Will be player internal in one of the next releases.
     */
    @Deprecated(
        "Will be player internal in one of the next releases."
    )
    /**
     * Delegates to the Koin-registered provider; only the three caught Koin or lateinit failures
     * switch to the production URL for the same forSubdomain, while any other exception reaches
     * the caller.
     */
    fun baseUrl(forSubdomain: String? = null): String {
        return try {
            PlayerCoreKoinContext.koin.scopeRegistry.rootScope
                .get<PlayerEnvironmentProvider>()
                .baseUrl(forSubdomain)
        } catch (throwable: NoBeanDefFoundException) {
            defaultBaseUrl(forSubdomain)
        } catch (throwable: ClosedScopeException) {
            defaultBaseUrl(forSubdomain)
        } catch (throwable: UninitializedPropertyAccessException) {
            defaultBaseUrl(forSubdomain)
        }
    }

    @Deprecated("Will be dropped in future. Use PlayerApi.configuration.environment instead.")
    val ENVIRONMENT: PlayerEnvironment
        get() {
            return try {
                PlayerCoreKoinContext.koin.scopeRegistry.rootScope
                    .get<PlayerEnvironmentProvider>()
                    .environment
            } catch (throwable: NoBeanDefFoundException) {
                defaultEnvironment()
            } catch (throwable: ClosedScopeException) {
                defaultEnvironment()
            } catch (throwable: UninitializedPropertyAccessException) {
                defaultEnvironment()
            }
        }

    private fun defaultBaseUrl(forSubdomain: String?): String {
        if (isErrorBaseUrlReported) {
            Timber.e(PlayerConstantBaseUrlException())
        } else {
            report(PlayerConstantBaseUrlException())
            isErrorBaseUrlReported = true
        }
        return PlayerEnvironmentController.baseUrl(forSubdomain, PlayerEnvironment.PRODUCTION)
    }

    private fun defaultEnvironment(): PlayerEnvironment {
        if (isErrorEnvironmentReported) {
            Timber.e(PlayerConstantEnvironmentException())
        } else {
            report(PlayerConstantEnvironmentException())
            isErrorEnvironmentReported = true
        }
        return PlayerEnvironment.PRODUCTION
    }

    private class PlayerConstantBaseUrlException :
        IllegalStateException("Error while retrieving PlayerEnvironmentProvider with Koin in defaultBaseUrl.This should only happen during tests.")

    private class PlayerConstantEnvironmentException :
        IllegalStateException("Error while retrieving PlayerEnvironmentProvider with Koin in defaultEnvironment.This should only happen during tests.")

    /**
     * Resolved on first use inside report; if the Koin lookup throws, lazy stays uninitialized and
     * the next report tries again.
     */
    private val errorReportingProvider: PlayerErrorReportingProvider by lazy {
        PlayerCoreKoinContext.koin.scopeRegistry.rootScope
            .get<PlayerErrorReportingProvider>()
    }

    /**
     * Catches every Throwable, including a failed lazy lookup, and then logs both the original
     * exception and the reporting failure.
     */
    private fun report(exception: Throwable) {
        try {
            errorReportingProvider.report(exception)
        } catch (reportThrowable: Throwable) {
            Timber.e(exception)
            Timber.e(reportThrowable)
        }
    }
}
