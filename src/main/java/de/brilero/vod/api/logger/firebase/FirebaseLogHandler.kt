/*
 * Sends two one-time app milestone events to Firebase Analytics, each with a Bundle of string
 * parameters. Both log overloads build their Bundle and pass it to send, which writes a debug line
 * and then calls logEvent with the event type's name. The first-asset event is held back by a
 * guard that checks an in-memory flag and a value kept in the shared preferences, so it is sent at
 * most once across runs. The first-config event has no such guard.
 */
package de.brilero.vod.api.logger.firebase

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.firebase.event.FirebaseEvent
import de.brilero.vod.api.logger.firebase.event.FirstAssetConsumedFirebaseEvent
import de.brilero.vod.api.logger.firebase.event.FirstConfigLoadedFirebaseEvent

class FirebaseLogHandler : Component {
    companion object {
        val TAG = "FirebaseLogHandler"
        const val CONTENT_TYPE_VIDEO = "video"
        const val CONTENT_TYPE_AUDIO = "audio"
        const val CONTENT_TYPE_GAME = "game"
        const val CONTENT_TYPE_WEB_CHANNEL = "web_channel"
        const val CONTENT_TYPE_RADIO = "radio"
        private const val CONTENT_TYPE = "content_type"
        private const val AGE_GROUP = "age_group"
        private const val TOGGOLINO_CONFIGURATION = "toggolino"
        private const val BRILERO_CONFIGURATION = "brilero"
        private const val PROPERTY_ID = "property_id"
        private const val DYNAMIC_LINK = "dynamic_link"
        private const val DYNAMIC_LINK_NONE = "none"
    }

    private val firebaseAnalytics = Firebase.analytics
    private val sharedPreferencesHandler by lazy {
        Components.get(SharedPreferencesHandler::class.java)
    }
    private var isFirstAssetConsumedFirebaseEventEmitted: Boolean = false
    var dynamicLink: String = DYNAMIC_LINK_NONE

    /**
     * The age_group parameter is "toggolino" when the event reports a Toggolino config and
     * "brilero" otherwise.
     */
    fun log(firebaseEvent: FirstConfigLoadedFirebaseEvent) {
        val params = Bundle()

        params.putString(
            AGE_GROUP, if (firebaseEvent.isToggolinoConfig) {
                TOGGOLINO_CONFIGURATION
            } else {
                BRILERO_CONFIGURATION
            }
        )
        params.putString(DYNAMIC_LINK, firebaseEvent.dynamicLink)
        send(firebaseEvent, params)
    }

    /**
     * The Bundle is built and sent only if the guard lets the event through.
     */
    fun log(firebaseEvent: FirstAssetConsumedFirebaseEvent) =
        logFirstAssetConsumedFirebaseEvent {
            val params = Bundle()
            params.putString(CONTENT_TYPE, firebaseEvent.contentType)
            params.putString(PROPERTY_ID, firebaseEvent.propertyUName)
            params.putString(DYNAMIC_LINK, firebaseEvent.dynamicLink)

            send(firebaseEvent, params)
        }

    // Runs [log] only once; the emitted flag is persisted in the shared preferences
    private fun logFirstAssetConsumedFirebaseEvent(log: () -> Unit) {
        // Once the flag is true, later calls skip reading the preferences.
        if (!isFirstAssetConsumedFirebaseEventEmitted) {
            isFirstAssetConsumedFirebaseEventEmitted =
                sharedPreferencesHandler?.isFirstAssetConsumedFirebaseEventEmitted ?: false
            if (!isFirstAssetConsumedFirebaseEventEmitted) {
                // The flag is set before log runs, so a nested call cannot send the event twice.
                // The value is saved to the preferences only after log returns.
                isFirstAssetConsumedFirebaseEventEmitted = true
                log()
                sharedPreferencesHandler?.saveFirstAssetConsumedFirebaseEventEmitted(true)
            }
        }
    }

    private fun send(firebaseEvent: FirebaseEvent, params: Bundle) {
        Log.d(TAG, "${firebaseEvent.firebaseEventType.eventName} $params")
        firebaseAnalytics.logEvent(firebaseEvent.firebaseEventType.eventName, params)
    }
}
