/*
 * Holds the id, title and u_name of an audio world property as read by Gson, with parceling
 * generated by the Parcelize plugin.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.AudioWorldProperty

import kotlinx.parcelize.Parcelize

@Parcelize
data class AudioWorldPropertyImpl(@SerializedName("id") override val id: String?,
                                  @SerializedName("title") override val title: String?,
                                  @SerializedName("u_name") override val uName: String?) : AudioWorldProperty, Parcelable
