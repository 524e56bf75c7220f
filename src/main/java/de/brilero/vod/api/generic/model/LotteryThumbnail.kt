/*
 * Parcelable thumbnail with a url and nullable image and video flags.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

interface LotteryThumbnail : Parcelable {
    val url: String?
    val isImage: Boolean?
    val isVideo: Boolean?
}
