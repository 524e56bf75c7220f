/*
 * Holds the checked strings and the failed entries, with each failed entry nesting its own censor
 * list.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.CensorName

import kotlinx.parcelize.Parcelize

/**
 * Parcelling works because String lists and CensorFailedNameImpl are both parcelable, and either
 * list is null when its key is absent.
 */
@Parcelize
data class CensorNameImpl(
    @SerializedName("checked")
    override val checked:List<String>?=null,
    @SerializedName("failed")
    override val failed:List<CensorFailedNameImpl>?=null
): CensorName,Parcelable
