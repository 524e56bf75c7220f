/*
 * Holds the data of the first consumed asset (contentType, propertyUName, dynamicLink) and always
 * reports FIRST_ASSET_CONSUMED as its type.
 */
package de.brilero.vod.api.logger.firebase.event

data class FirstAssetConsumedFirebaseEvent(
    val contentType: String,
    val propertyUName: String,
    val dynamicLink: String
) : FirebaseEvent {
    override val firebaseEventType: FirebaseEventType
        get() = FirebaseEventType.FIRST_ASSET_CONSUMED
}
