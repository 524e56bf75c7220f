/*
 * Parcelable holder for a nullable Android game URL.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

interface GameUrl : Parcelable {
    val androidUrl: String?
}
