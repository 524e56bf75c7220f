/*
 * Maps profile codes to enum constants. Gson uses the SerializedName names DEFAULT and CUSTOM,
 * while valueOfProfileType matches the profileType codes.
 */
package de.brilero.vod.api.account.model

import com.google.gson.annotations.SerializedName

/**
 * User profile types. Unknown profile type values map to UNDEFINED.
 */
enum class UserProfileType( val profileType: String) {
    UNDEFINED("1.1.1"),
    @SerializedName("DEFAULT") PROFILE_1("0.0.1"),
    @SerializedName("CUSTOM") PROFILE_2("0.0.2");

    companion object {
        /**
         * This is a case-insensitive linear search, so null or an unmatched code such as "0.0.3"
         * returns UNDEFINED.
         */
        fun valueOfProfileType( profileType: String? ): UserProfileType {
            UserProfileType.values().iterator().forEach{
                if( it.profileType.equals( profileType, ignoreCase = true )) {
                    return it
                }
            }
            return UNDEFINED
        }
    }
}
