package de.brilero.vod.ui.utils

/**
 * Text checks of the app's own input fields.
 */
object TextUtils {

    /**
     * The local rules for a profile name, checked before the backend's name check: not blank, at
     * most [maxLength] characters, and only letters, digits, spaces and hyphens.
     */
    @JvmStatic
    fun isProfileNameInputValid(name: String?, maxLength: Int): Boolean {
        if (name.isNullOrBlank() || name.length > maxLength) return false
        return name.all { it.isLetterOrDigit() || it == ' ' || it == '-' }
    }
}
