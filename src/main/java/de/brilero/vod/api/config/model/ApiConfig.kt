/*
 * API config part holding the config id, the default module page size, login and registration
 * URLs, endpoint map and routes. Both theEndpointMap and routes are nullable, so callers must
 * check them.
 */
package de.brilero.vod.api.config.model

interface ApiConfig : BaseConfig {

    val configId: String
    val defaultModulePageSize: Int
    val loginPageUrlFromEndpointMap: String
    val registrationPageUrlFromEndpointMap: String
    val isToggolinoConfig: Boolean
    val theEndpointMap: HashMap<String, String>?
    fun initializeTheEndpointMap()
    fun shouldActivateHiddenFeatures(): Boolean
    /**
     * Nested string map whose outer and inner levels may both lack a key.
     */
    val routes: HashMap<String, HashMap<String, String>>?
}
