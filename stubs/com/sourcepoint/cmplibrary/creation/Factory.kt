// Stand-in for the Sourcepoint CMP SDK (com.sourcepoint.cmplibrary): only what the app calls. It
// shows no consent message and sends nothing: loadMessage reports the stored consent back to the
// client as the SDK does once a user has chosen; with nothing stored that is no GDPR consent.
@file:JvmName("FactoryKt")

package com.sourcepoint.cmplibrary.creation

import android.app.Activity
import android.view.View
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.PMTab
import com.sourcepoint.cmplibrary.model.exposed.SPConsents

/**
 * A consent lib that shows nothing: loading a message (or the privacy manager) reports the current
 * consent, none, and finishes.
 */
fun makeConsentLib(spConfig: SpConfig, activity: Activity, spClient: SpClient): SpConsentLib =
    object : SpConsentLib {
        private var disposed = false

        override fun loadMessage() {
            if (disposed) return
            val consents = SPConsents()
            spClient.onConsentReady(consents)
            spClient.onSpFinished(consents)
        }

        override fun loadPrivacyManager(pmId: String, pmTab: PMTab, campaignType: CampaignType) {
            loadMessage()
        }

        override fun showView(view: View) {
        }

        override fun removeView(view: View) {
        }

        override fun dispose() {
            disposed = true
        }
    }
