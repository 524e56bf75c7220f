/*
 * Abstract Parcelable base giving each season a label, episodes, type and id, all nullable.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

abstract class SeasonItem : Parcelable {
    abstract val season: String?
    abstract val episodes: Array<EpisodeItem>?
    abstract val type: String?
    abstract val id: String?
}
