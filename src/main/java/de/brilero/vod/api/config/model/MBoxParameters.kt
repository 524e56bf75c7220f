/*
 * Parcelable mbox parameters holding a single atProperty string.
 */
package de.brilero.vod.api.config.model

import android.os.Parcelable

interface MBoxParameters : Parcelable {
    val atProperty: String
}
