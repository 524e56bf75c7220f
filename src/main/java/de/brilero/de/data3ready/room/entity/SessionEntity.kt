package de.brilero.de.data3ready.room.entity

import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.SrtlJWTPayload

/**
 * equals and hashCode cover all seventeen mutable properties, so changing one after storing the
 * entity in a hash-based collection breaks lookups. The secondary constructor shares the source's
 * maps and payload objects rather than copying them.
 */
data class SessionEntity(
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
    // Copies every field of the given session.
    constructor(session: Session) : this(
            sessionId = session.sessionId,
            userName = session.userName,
            profile = session.profile,
            adobeTargets = session.adobeTargets,
            adobeTargetsOverridden = session.adobeTargetsOverridden,
            xAgeRange = session.xAgeRange,
            xAge = session.xAge,
            targetAgeRange = session.targetAgeRange,
            refreshToken = session.refreshToken,
            refreshTokenExpiresDate = session.refreshTokenExpiresDate,
            refreshTokenPayload = session.refreshTokenPayload,
            accessToken = session.accessToken,
            accessTokenExpiresDate = session.accessTokenExpiresDate,
            accessTokenPayload = session.accessTokenPayload,
            idToken = session.idToken,
            idTokenPayload = session.idTokenPayload,
            isRemembered = session.isRemembered
    )

    /**
     * Replaces the generated toString, so only these seven fields appear. accessTokenPayload is
     * printed under the label subscription.
     */
    override fun toString(): String {
        // trimMargin strips each line's leading whitespace through the pipe, leaving one field per
        // line.
        return """SessionEntity(
            |sessionId = $sessionId
            |userName = $userName
            |refreshToken = $refreshToken
            |subscription = $accessTokenPayload
            |accessToken = $accessToken
            |idToken = $idToken
            |isRemembered = $isRemembered
            |""".trimMargin()
    }
}
