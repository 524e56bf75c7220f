/*
 * Parcelize data class that Gson fills from the JSON keys player_data, available_packages and
 * token; every field is nullable and var, and the player data list also allows null entries.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class EntitlementResponse(
    @SerializedName("player_data") var playerData: ArrayList<PlayerEntitlementData?>?,
    @SerializedName("available_packages") var availablePackages: ArrayList<String> ?,
    @SerializedName("token") var token: String?
) : Parcelable
