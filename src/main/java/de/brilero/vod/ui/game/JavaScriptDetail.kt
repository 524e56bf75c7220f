/*
 * Gson model for the detail object; its contents key may be absent.
 */
package de.brilero.vod.ui.game

import com.google.gson.annotations.SerializedName

data class JavaScriptDetail(
    @SerializedName("contents") val contents: JavaScriptContents?
)
