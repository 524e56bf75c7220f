/*
 * One parcelable legal page entry with its texts, action and type string.
 */
package de.brilero.vod.api.legal

import android.os.Parcelable

interface LegalPageItem : Parcelable {

    val text: String
    val activeText: String
    val inactiveText: String
    val action: String
    val type: String
}
