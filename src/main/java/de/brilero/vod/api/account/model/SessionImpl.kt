/*
 * Holds every Session field as a mutable constructor property, so the shared ageRange logic and
 * companion constants apply to it; the class is open for subclassing.
 */
package de.brilero.vod.api.account.model

open class SessionImpl(
    override var sessionId: String,
    override var userName: String?,
    override var profile: String?,
    override var adobeTargets: Map<String, Any?>,
    override var adobeTargetsOverridden: Map<String, Any?>,
    override var xAgeRange: String,
    override var xAge: Int,
    override var targetAgeRange: String,
    override var refreshToken: String?,
    override var refreshTokenExpiresDate: Long?,
    override var refreshTokenPayload: SrtlJWTPayload?,
    override var accessToken: String?,
    override var accessTokenExpiresDate: Long?,
    override var accessTokenPayload: SrtlJWTPayload?,
    override var idToken: String?,
    override var idTokenPayload: SrtlJWTPayload?,
    override var isRemembered: Boolean
) : Session() {

    /**
     * Lists only some fields, one per line; the subscription is read from the access token payload
     * and prints as null when that payload is null.
     */
    override fun toString(): String {
        return "SessionImpl(\n" +
                "sessionId = $sessionId\n" +
                "userName = $userName\n" +
                "refreshToken = $refreshToken\n" +
                "subscription = ${accessTokenPayload?.subscription}\n" +
                "accessToken = $accessToken\n" +
                "idToken = $idToken\n" +
                "isRemembered = $isRemembered\n\n"
    }
}
