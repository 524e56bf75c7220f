/*
 * Pairs a failedText with the list of Censor entries in byCensors.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

interface CensorFailedName : Parcelable {
    val failedText: String?
    val byCensors: List<Censor>?
}
