/*
 * Common contract for Firebase events: each one reports its FirebaseEventType.
 */
package de.brilero.vod.api.logger.firebase.event

interface FirebaseEvent {
    val firebaseEventType: FirebaseEventType
}
