/*
 * Holds a censor's text, type and id, read by Gson from JSON keys with the same names, and can be
 * parcelled.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.Censor

import kotlinx.parcelize.Parcelize

/**
 * As a data class, two censors count as equal only when text, type and id all match, and any
 * missing key stays null.
 */
@Parcelize
data class CensorImpl(
    @SerializedName("text")
    override val text:String?=null,
    @SerializedName("type")
    override val type:String?=null,
    @SerializedName("id")
    override val id:String?=null
): Censor, Parcelable
