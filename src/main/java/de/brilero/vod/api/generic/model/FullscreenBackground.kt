/*
 * Parcelable background with a url and a nullable image check.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

interface FullscreenBackground : Parcelable {
    val url: String?
    fun getIsImage(): Boolean?
}
