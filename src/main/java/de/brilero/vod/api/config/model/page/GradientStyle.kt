/*
 * Parcelable contract holding a gradient's from and to colors as int values.
 */
package de.brilero.vod.api.config.model.page

import android.os.Parcelable

interface GradientStyle : Parcelable {
    val fromColor: Int
    val toColor: Int
}
