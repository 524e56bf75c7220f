package de.brilero.vod.api.account.model

abstract class Session {

    abstract var sessionId: String
    abstract var userName: String?
    abstract var profile: String?
    abstract var adobeTargets: Map<String, Any?>
    abstract var adobeTargetsOverridden: Map<String, Any?>
    abstract var xAgeRange: String
    abstract var xAge: Int
    abstract var targetAgeRange: String
    abstract var refreshToken: String?
    abstract var refreshTokenExpiresDate: Long?
    abstract var refreshTokenPayload: SrtlJWTPayload?
    abstract var accessToken: String?
    abstract var accessTokenExpiresDate: Long?
    abstract var accessTokenPayload: SrtlJWTPayload?
    abstract var idToken: String?
    abstract var idTokenPayload: SrtlJWTPayload?
    abstract var isRemembered: Boolean

    /**
     * toggolino is checked before contains, because it also contains brilero. For example, brilero
     * gives school, and any other value passes through unchanged.
     */
    val ageRange: String get() {
        return when {
            xAgeRange == "toggolino" -> "preschool"
            xAgeRange.contains("brilero") -> "school"
            else -> xAgeRange
        }
    }

    companion object {

        /** [Session.userName] of a session without a logged-in user. */
        const val GUEST_USER_NAME = "guest"

        /** [Session.userName] of a session with a logged-in user. */
        const val LOGGED_USER_NAME = "logged"

        /** Starting [xAge] for toggolino. */
        const val TOGGOLINO_STARTING_AGE = 2
        /** Starting [xAge] for brilero. */
        const val BRILERO_STARTING_AGE     = 6

        /**
         * Comma-separated list of the paid user packages
         */
        fun getPaidUserPackagesString(): String {
            // Keeps the list order, giving svod,fvod,catchup.
            return PAID_USER_PACKAGES.joinToString(",")
        }

    }

}
