/*
 * Lets a holder be handed the Intent used for deep link handling.
 */
package de.brilero.vod.ui.startup.step

import android.content.Intent

interface DeepLinkIntentHolder {
    fun setDeepLinkIntent(intent: Intent)
}
