/*
 * Holds an account's audiobook permissions: credit redemption, two access flags, a credit count
 * and a parallel-stream limit. Gson fills it by key, @Parcelize makes it Parcelable, and every
 * field may be null.
 */
package de.brilero.vod.api.account.model.permissions

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class SrtlAudiobooks(
    @SerializedName("canRedeemCredit")          val canRedeemCredit: Boolean?,
    @SerializedName("accessDeezerAudiobooks")   val accessDeezerAudiobooks: Boolean?,
    @SerializedName("accessPrhAudiobooks")      val accessPrhAudiobooks: Boolean?,
    @SerializedName("prhCredits")               val prhCredits: Int?,
    @SerializedName("prhMaxParallelStreams")    val prhMaxParallelStreams: Int?
) : Parcelable
