/*
 * Name check result: a checked string list plus failed CensorFailedName entries.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

interface CensorName : Parcelable {
    val checked: List<String>?
    val failed: List<CensorFailedName>?
}
