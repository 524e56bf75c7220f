/*
 * Keeps the environment used for player API calls in a state flow that is filled lazily from the
 * stored preference, and builds the API base URL for it. If nothing valid is stored, the flow
 * starts at PRODUCTION. Setting the environment stores it first and then publishes it, so
 * collectors of environmentFlow receive the new value. The companion's baseUrl can be called
 * without an instance, and the system property replaces the built host when it is set.
 */
package de.cyletra.player.core.internal.environment

import android.content.SharedPreferences
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.player.core.internal.preferences.PlayerEnvironmentPreferences
import de.cyletra.player.core.model.config.PlayerEnvironment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PlayerEnvironmentController(
    private val sharedPreferences: SharedPreferences,
    private val errorReportingProvider: PlayerErrorReportingProvider,
    private val preferences: PlayerEnvironmentPreferences = PlayerEnvironmentPreferences(
        sharedPreferences,
        errorReportingProvider
    )
) : PlayerEnvironmentProvider {

    /**
     * Lazy, so preferences are first read when environment, environmentFlow or baseUrl is first
     * used, not at construction.
     */
    private val currentEnvironment: MutableStateFlow<PlayerEnvironment> by lazy {
        MutableStateFlow(preferences.environment ?: PlayerEnvironment.PRODUCTION)
    }
    
    override var environment: PlayerEnvironment
        get() = currentEnvironment.value
        set(environment) {
            // Stores the choice, so a later controller built on the same preferences starts from
            // it rather than from PRODUCTION.
            preferences.setEnvironment(environment)
            currentEnvironment.value = environment
        }

    override val environmentFlow: StateFlow<PlayerEnvironment>
        get() = currentEnvironment.asStateFlow()

    /**
     * Reads the environment once per call, so a URL built earlier is not updated when the
     * environment later changes.
     */
    override fun baseUrl(forSubdomain: String?) =
        baseUrl(forSubdomain, currentEnvironment.value)

    companion object {

        /** Setting that points the player api at another server: its base, e.g. http://127.0.0.1:8080/player/ */
        const val BASE_URL_PROPERTY = "cyletra.player.base.url"

        /**
         * @param forSubdomain optional subdomain
         * @param environment environment the url is built for
         * @return base url to be used for the player api, depending on the given environment
         */
        fun baseUrl(
            forSubdomain: String? = null,
            environment: PlayerEnvironment
        ) = System.getProperty(BASE_URL_PROPERTY)?.let { "$it${forSubdomain ?: "default"}/" } ?: StringBuilder("https://").apply {
            forSubdomain?.let {
                append(it)
                append(".")
            }
            append("player")
            when (environment) {
                PlayerEnvironment.DEVELOPMENT -> append("-dev")
                PlayerEnvironment.PREPROD -> append("-preprod")
                else -> {}
            }
            append(".media.example/")
        }.toString()
    }

}
