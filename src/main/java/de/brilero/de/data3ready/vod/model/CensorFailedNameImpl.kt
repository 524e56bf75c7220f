/*
 * Holds one failed entry read by Gson from the JSON keys failedText and byCensors, which can also
 * be passed through Android's Parcelable mechanism.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.CensorFailedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class CensorFailedNameImpl(
    @SerializedName("failedText")
    override val failedText: String?=null,
    @SerializedName("byCensors")
    override val byCensors:List<CensorImpl>?=null
):CensorFailedName,Parcelable
