/*
 * Derives a session's user type from its user name and the access token's skip-advertising
 * permission, then uses that type or a paid flag to decide ad display, the NPAW user type and
 * whether package-restricted content is available. Package names are matched as plain strings
 * against the constants below. The extension functions and properties at the end only delegate to
 * the top-level functions.
 */
@file:JvmName("SessionKt")

package de.brilero.vod.api.account.model

import de.brilero.vod.api.utils.ArrayUtils.Companion.hasIntersection

const val CATCHUP = "catchup"
const val F_VOD = "fvod"
const val S_VOD = "svod"

val FREE_USER_PACKAGES = listOf(F_VOD, CATCHUP)
val PAID_USER_PACKAGES = listOf(S_VOD, F_VOD, CATCHUP)

private val PAID_USER_SKIP_ADS_ENTITLEMENT_AVAILABLE_PACKAGES = listOf(S_VOD, CATCHUP)
private val PAID_USER_SHOW_ADS_ENTITLEMENT_AVAILABLE_PACKAGES = listOf(F_VOD)

/**
 * Any user name other than exactly LOGGED_USER_NAME, null included, gives GUEST; a logged user is
 * PAID only when skipAdvertising is true, so a missing payload or permissions gives FREE.
 */
fun getUserType(session: Session): UserType {
    return if (session.userName != Session.LOGGED_USER_NAME) {
        UserType.GUEST
    } else {
        // User is logged
        // Check if user is paid =============
        val permissions = session.accessTokenPayload?.permissions
        val isPaidSubscription = permissions?.brilero?.skipAdvertising == true
        if (isPaidSubscription) {
            UserType.PAID
        } else {
            UserType.FREE
        }
    }
}

fun isSVODUser(subscriptionPackages: List<String>): Boolean {
    return subscriptionPackages.contains(S_VOD)
}

/**
 * Non-paid users always get ads. A paid user gets ads only when the list is non-null, holds
 * neither svod nor catchup, and holds fvod: paid with [fvod] gives true, while [fvod, svod] or
 * null gives false.
 */
fun showAdsForUserByAvailablePackages(isPaidUser: Boolean, entitlementAvailablePackages: List<String>?): Boolean {
    if (isPaidUser) {
        entitlementAvailablePackages?.let { availablePackages ->
            if (!(PAID_USER_SKIP_ADS_ENTITLEMENT_AVAILABLE_PACKAGES.any { availablePackages.contains(it) })) {
                if (PAID_USER_SHOW_ADS_ENTITLEMENT_AVAILABLE_PACKAGES.any { availablePackages.contains(it) } == true) {
                    return true
                }
            }
        } ?: return false
    } else {
        return true
    }
    return false
}

const val USER_TYPE_FREE = "free"
const val USER_TYPE_PAID = "paid"
const val USER_TYPE_GUEST = "guest"

const val NPAW_USER_TYPE_PAY = "pay"
const val NPAW_USER_TYPE_FREE = "free"

/**
 * Null packages count as not containing svod, so they give the free value even for a paid user.
 */
fun nPawUserType(isPaidUser: Boolean, entitlementAvailablePackages: List<String>?): String {
    return if (isPaidUser && entitlementAvailablePackages?.contains(S_VOD) == true) {
        NPAW_USER_TYPE_PAY
    } else {
        NPAW_USER_TYPE_FREE
    }
}

fun getIsUserLoggedInFromSession(session: Session?): Boolean {
    return session?.userName?.let { userName -> userName == Session.LOGGED_USER_NAME } ?: false
}

/**
 * A null or empty list falls through to AVAILABLE at the end. Otherwise a null session counts as a
 * guest, and its type's packages are compared with the list; when nothing matches, the logged-in
 * check picks the free-user or guest result.
 */
fun checkAvailablePackages(availablePackages: List<String>?, session: Session?): AvailablePackagesResult {
    availablePackages?.let { packages ->
        if (packages.isNotEmpty()) {
            // Without a session the user counts as a guest.
            val userType = session?.let { getUserType(it) } ?: UserType.GUEST
            val userPackages = userType.subscriptionPackages
            val match = packages.toTypedArray().hasIntersection(
                userPackages.toTypedArray()
            ) { packageName, userPackage -> packageName.compareTo(userPackage!!) }
                        || packages.isEmpty()
            return if (match) {
                AvailablePackagesResult.AVAILABLE
            } else {
                val isUserLogged = getIsUserLoggedInFromSession(session)
                if (isUserLogged) {
                    AvailablePackagesResult.NOT_AVAILABLE_FREE_USER
                } else {
                    AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER
                }
            }
        }
    }
    return AvailablePackagesResult.AVAILABLE
}

// Extension forms of the functions above, as the Kotlin callers use them (`session.getUserType()`,
// `session.userType`, `list.isSVODUser()`, ...). The JVM names keep the plain forms for Java.
@JvmName("getUserTypeOfSession")
fun Session.getUserType(): UserType = getUserType(this)

val Session.userType: UserType
    @JvmName("userTypeOfSession") get() = getUserType(this)

@JvmName("isSVODUserList")
fun List<String>.isSVODUser(): Boolean = isSVODUser(this)

@JvmName("getIsUserLoggedInFromThisSession")
fun Session?.getIsUserLoggedInFromSession(): Boolean = getIsUserLoggedInFromSession(this)

val Session?.isUserLoggedInFromSession: Boolean
    get() = getIsUserLoggedInFromSession(this)

@JvmName("checkAvailablePackagesOfList")
fun List<String>?.checkAvailablePackages(session: Session?): AvailablePackagesResult =
    checkAvailablePackages(this, session)
