/*
 * Four outcomes of a profile change, split by whether profile and configuration changed.
 */
package de.brilero.de.data3ready.room

enum class ChangeSelectedProfileResult {
    // Profile change request results:
    SAME_PROFILE_APPLIED,
    SAME_PROFILE_APPLIED_ANOTHER_CONFIG,
    NEW_PROFILE_BUT_SAME_CONFIG,
    NEW_PROFILE_AND_ANOTHER_CONFIG,
}
