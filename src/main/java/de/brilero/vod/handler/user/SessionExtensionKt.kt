/*
 * Adds checks on a session. The user name guest marks it as anonymous, and a token is valid while
 * it is non-empty and the clock is before its expiry millis.
 */
@file:JvmName("SessionExtensionKt")

package de.brilero.vod.handler.user

import de.brilero.vod.api.account.model.Session

internal fun Session.isAnonymous(): Boolean {
    return "guest" == userName
}

internal fun Session.accessTokenIsValid(): Boolean {
    // A null expiry counts as 0, so the check then fails.
    return (!accessToken.isNullOrEmpty() && System.currentTimeMillis() < (accessTokenExpiresDate ?: 0))
}

internal fun Session.refreshTokenIsValid(): Boolean {
    return (!refreshToken.isNullOrEmpty() && System.currentTimeMillis() < (refreshTokenExpiresDate ?: 0))
}
