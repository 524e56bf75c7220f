/*
 * Parcelable record of one censor: id, text and type, all nullable.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

interface Censor : Parcelable {
    val id: String?
    val text: String?
    val type: String?
}
