/*
 * Gson model of a typed message that can check the action nested inside it.
 */
package de.brilero.vod.ui.game

import com.google.gson.annotations.SerializedName

data class JavaScriptResponse(
    @SerializedName("type") val type: String?,
    @SerializedName("message") val message: JavaScriptMessage?
) {
    fun containsMessage(messageString: String): Boolean {
        // If message, detail, contents or the action is null, the result is false rather than an
        // exception.
        val customContentAction = message?.detail?.contents?.getCustomContentAction()
        return customContentAction != null && customContentAction.contains(messageString)
    }
}
