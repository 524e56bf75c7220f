package de.brilero.vod.api.account.model

/**
 * General definition for guest login response
 */
interface GuestResponse {
    val isSuccess: Boolean
    /**
     * Nullable: callers must handle a response that carries no token.
     */
    var token: String?
}
