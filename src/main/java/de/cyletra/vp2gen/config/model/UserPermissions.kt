/*
 * Carries one flag saying whether language selection is allowed.
 */
package de.cyletra.vp2gen.config.model

data class UserPermissions(
    val isLanguageSelectionAllowed: Boolean,
)
