/*
 * Contract for legal page content: ordered items plus their per-type styles.
 */
package de.brilero.vod.api.legal

import android.os.Parcelable

interface LegalPageData : Parcelable {
    val legalPageItems: List<LegalPageItem>
    val legalPageItemStyles: List<LegalPageItemStyle>
}
