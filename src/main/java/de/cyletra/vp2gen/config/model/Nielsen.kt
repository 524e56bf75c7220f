/*
 * Nielsen measurement settings mapped by Gson; missing keys fall back to an empty key and client
 * id, no enabled content types, and an endpoint chosen by the build environment.
 */
package de.cyletra.vp2gen.config.model

import com.google.gson.annotations.SerializedName
import de.cyletra.player.core.model.config.PlayerEnvironment
import de.cyletra.vp2gen.Constants

data class Nielsen(
	@SerializedName("licenseKey")
	val licenseKey: String = "",
	@SerializedName("clientId")
	val clientId: String = "",
	@SerializedName("enabledContentTypesForService")
	val enabledContentTypesForService: List<String> = emptyList(),
	@SerializedName("endpoint")
	val endpoint: String = when (Constants.ENVIRONMENT) {
		/**
		 * This when is an expression, so it must cover every PlayerEnvironment value; a new
		 * environment needs its own endpoint branch here.
		 */
		PlayerEnvironment.PRODUCTION -> "https://playerbff.player.streaming.example/nielsen/bypass"
		PlayerEnvironment.PREPROD -> "https://playerbff.player-preprod.streaming.example/nielsen/bypass"
		PlayerEnvironment.DEVELOPMENT -> "https://playerbff.player-dev.streaming.example/nielsen/bypass"
	},
	@SerializedName("maxEventWithoutVideoConfig")
	val eventsWithoutVideoConfigLimit: Int = 5
)
