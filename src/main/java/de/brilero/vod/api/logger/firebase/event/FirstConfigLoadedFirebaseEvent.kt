/*
 * Holds the data of the first loaded config (isToggolinoConfig flag, dynamicLink) and always
 * reports FIRST_CONFIG_LOADED as its type.
 */
package de.brilero.vod.api.logger.firebase.event

data class FirstConfigLoadedFirebaseEvent(
    val isToggolinoConfig: Boolean,
    val dynamicLink: String
) : FirebaseEvent {
    override val firebaseEventType: FirebaseEventType
        get() = FirebaseEventType.FIRST_CONFIG_LOADED
}
