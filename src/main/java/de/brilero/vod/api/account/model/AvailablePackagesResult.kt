package de.brilero.vod.api.account.model

/**
 * Classifies a list of available packages against the current user's entitlement.
 *
 * - [AVAILABLE]: the user's packages overlap the given ones, or there is no package
 *   restriction at all.
 * - [NOT_AVAILABLE_GUEST_USER]: the content is restricted and there is no logged-in session.
 * - [NOT_AVAILABLE_FREE_USER]: the content is restricted and the logged-in user's packages do
 *   not overlap.
 */
enum class AvailablePackagesResult {
    /**
     * Also returned when the package list is null or empty, so an unrestricted item counts as
     * available.
     */
    AVAILABLE,
    NOT_AVAILABLE_GUEST_USER,
    NOT_AVAILABLE_FREE_USER
}
