/*
 * Parcelable reference to a short-video season through its series program id, season number and
 * episode number.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

interface ShortVideoSeasonItem : Parcelable {
    val seriesProgramId: String?
    val seasonNumber: String?
    val episodeNumber: String?
}
