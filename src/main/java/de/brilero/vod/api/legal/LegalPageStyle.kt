/*
 * Parcelable text styling for a legal page item: font, sizes, margins, spacing and color.
 */
package de.brilero.vod.api.legal

import android.os.Parcelable

interface LegalPageStyle: Parcelable {
    val font: String
    val fontSize: Int
    val marginTop: Int
    val marginBottom: Int
    val lineSpacing: Float
    val letterSpacing: Float
    val color: Int
}
