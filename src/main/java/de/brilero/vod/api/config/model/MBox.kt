/*
 * One named Parcelable mbox entry with its parameters and an optional index.
 */
package de.brilero.vod.api.config.model

import android.os.Parcelable

interface MBox :Parcelable {
    val name: String
    val parameters: MBoxParameters
    val index:Int?
}
