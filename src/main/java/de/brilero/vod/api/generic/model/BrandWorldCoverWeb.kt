/*
 * Parcelable cover with a url and nullable Boolean image and HTML checks, so callers must handle
 * null.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

interface BrandWorldCoverWeb : Parcelable {
    val url: String?;
    fun getIsImage(): Boolean?
    fun getIsHtml(): Boolean?

}
