/*
 * Holds an account's advertising permissions, which Gson fills from the JSON keys given in
 * SerializedName. @Parcelize generates the Parcelable code, and all fields are nullable, so absent
 * values can be null.
 */
package de.brilero.vod.api.account.model.permissions

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class SrtlAdvertising(
    @SerializedName("maxPreRolls")  val maxPreRolls: Int?,
    @SerializedName("midRolls")     val midRolls: Boolean?,
    @SerializedName("postRolls")    val postRolls: Boolean?,
    @SerializedName("chapters")     val chapters: Boolean?,
    @SerializedName("specialAds")   val specialAds: Boolean?,
    @SerializedName("breakAds")     val breakAds: Boolean?,
    @SerializedName("adScheme")     val adScheme: String?
) : Parcelable
