/*
 * Parcelable person credit with mutable, nullable role and name.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

interface Contributor : Parcelable {
    var role: String?
    var name: String?
}
