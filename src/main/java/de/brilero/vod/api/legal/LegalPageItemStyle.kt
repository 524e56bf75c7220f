/*
 * Pairs a type string with the LegalPageStyle applied to that type.
 */
package de.brilero.vod.api.legal

import android.os.Parcelable

interface LegalPageItemStyle : Parcelable {

    val type: String
    val style: LegalPageStyle
}
