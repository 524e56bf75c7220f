/*
 * Gson model for the message object, whose detail key may be absent.
 */
package de.brilero.vod.ui.game

import com.google.gson.annotations.SerializedName

data class JavaScriptMessage(
    @SerializedName("detail") val detail: JavaScriptDetail?
)
