package de.brilero.de.data3ready.config.model

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.config.model.ThirdPartyIntegrations

/**
 * Gson fills this from the "oblanor_id" key; it stays null when that key is missing.
 */
data class ThirdPartyIntegrationsImpl(
                @SerializedName("oblanor_id")
                override val oblanorId: String
) : ThirdPartyIntegrations
