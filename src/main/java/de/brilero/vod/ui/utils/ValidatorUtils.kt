/*
 * Checks whether a string is an email address, accepting an optional mailto: prefix.
 */
package de.brilero.vod.ui.utils

import android.util.Patterns

object ValidatorUtils {

    fun isValidEmail(emailAddress: String): Boolean {
        var emailAddressTemp = emailAddress
        if(emailAddressTemp.startsWith("mailto:")) {
            emailAddressTemp = emailAddressTemp.replace("mailto:","")
        }
        // A bare "mailto:" becomes empty here and is rejected before the pattern runs.
        if(emailAddressTemp.isEmpty()) {
            return false
        }
        return Patterns.EMAIL_ADDRESS.matcher(emailAddressTemp).matches()
    }

}
