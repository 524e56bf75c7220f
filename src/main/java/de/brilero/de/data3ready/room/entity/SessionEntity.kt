/*
 * Persists a user's account session as a Room row in the user_session table, keyed by session_id,
 * with each Session property mapped to its own column. The secondary constructor copies any
 * Session into this entity, so a session from the account API can be written to the database.
 * Because the adobe target maps and the three SrtlJWTPayload columns are not types Room stores
 * natively, Room can only save them through type converters. The toString override keeps raw token
 * values out of logs and debugger output.
 */
package de.brilero.de.data3ready.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.SrtlJWTPayload

/**
 * JvmSuppressWildcards stops Kotlin from emitting wildcard generics such as Map<String, ? extends
 * Object> in the Java signatures, so the generated signatures for the map columns match the plain
 * Map types that Room's converters handle.
 */
@Entity(tableName = "user_session")
@JvmSuppressWildcards
data class SessionEntity(
        @PrimaryKey
        @ColumnInfo(name = "session_id")
        override var sessionId: String,
        @ColumnInfo(name = "user_name")
        override var userName: String?,
        @ColumnInfo(name = "profile")
        override var profile: String?,
        @ColumnInfo(name = "adobe_targets")
        override var adobeTargets: Map<String, Any?>,
        @ColumnInfo(name = "adobe_targets_overridden")
        override var adobeTargetsOverridden: Map<String, Any?>,
        @ColumnInfo(name = "x_age_range")
        override var xAgeRange: String,
        @ColumnInfo(name = "x_age")
        override var xAge: Int,
        @ColumnInfo(name = "target_age_range")
        override var targetAgeRange: String,
        @ColumnInfo(name = "refresh_token")
        override var refreshToken: String?,
        @ColumnInfo(name = "refresh_token_expires_date")
        override var refreshTokenExpiresDate: Long?,
        @ColumnInfo(name = "refresh_token_payload")
        override var refreshTokenPayload: SrtlJWTPayload?,
        @ColumnInfo(name = "access_token")
        override var accessToken: String?,
        @ColumnInfo(name = "access_token_expires_date")
        override var accessTokenExpiresDate: Long?,
        @ColumnInfo(name = "access_token_payload")
        override var accessTokenPayload: SrtlJWTPayload?,
        @ColumnInfo(name = "id_token")
        override var idToken: String?,
        @ColumnInfo(name = "id_token_payload")
        override var idTokenPayload: SrtlJWTPayload?,
        @ColumnInfo(name = "is_remembered")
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
     * Replaces the generated toString, so only these seven fields appear.
     */
    override fun toString(): String {
        // trimMargin removes each line's leading whitespace up to and including the pipe
        // character. Each token prints as *** when it is set and as null when it is absent, so a
        // log shows whether a token exists but never its value. The access token payload is still
        // printed in full.
        return """SessionEntity(
            |sessionId = $sessionId
            |userName = $userName
            |refreshToken = ${refreshToken?.let { "***" }}
            |accessTokenPayload = $accessTokenPayload
            |accessToken = ${accessToken?.let { "***" }}
            |idToken = ${idToken?.let { "***" }}
            |isRemembered = $isRemembered
            |""".trimMargin()
    }
}
