/*
 * Pairs each user type name with its subscription packages, and GUEST and FREE share one list.
 */
package de.brilero.vod.api.account.model

/**
 * Possible user types.
 */
enum class UserType(val type: String, val subscriptionPackages: List<String>){
    GUEST("guest", FREE_USER_PACKAGES),
    FREE("free",FREE_USER_PACKAGES),
    PAID("paid", PAID_USER_PACKAGES);
}
