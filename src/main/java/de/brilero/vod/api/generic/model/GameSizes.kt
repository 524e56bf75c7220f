/*
 * Parcelable wrapper around one nullable Size for web dimensions.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

interface GameSizes : Parcelable {
    val webSizes: Size?
}
