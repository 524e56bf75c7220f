// Stand-in for the Sourcepoint CMP SDK (com.sourcepoint.cmplibrary): only what the app calls. It
// shows no consent message and sends nothing: loadMessage reports the stored consent back to the
// client as the SDK does once a user has chosen; with nothing stored that is no GDPR consent.
package com.sourcepoint.cmplibrary

import android.view.View
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import org.json.JSONObject

interface SpClient {
    fun onUIReady(view: View)
    fun onUIFinished(view: View)
    fun onNativeMessageReady(message: MessageStructure, messageController: NativeMessageController)
    fun onAction(view: View, consentAction: ConsentAction): ConsentAction
    fun onNoIntentActivitiesFound(url: String)
    fun onError(error: Throwable)
    fun onConsentReady(consent: SPConsents)
    fun onSpFinished(sPConsents: SPConsents)
    fun onMessageReady(message: JSONObject)
}
