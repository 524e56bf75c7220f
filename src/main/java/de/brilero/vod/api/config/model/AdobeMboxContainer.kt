/*
 * Parcelable wrapper around a list of MBox entries, so the list can pass through a Bundle or
 * Intent.
 */
package de.brilero.vod.api.config.model

import android.os.Parcelable

interface AdobeMboxContainer : Parcelable {
    val mBoxes: List<MBox>
}
