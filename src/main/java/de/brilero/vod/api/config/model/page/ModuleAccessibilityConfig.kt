/*
 * Parcelable contract for three mutable labels; isNullOrEmpty is true only when all three are null
 * or empty.
 */
package de.brilero.vod.api.config.model.page

import android.os.Parcelable

interface ModuleAccessibilityConfig : Parcelable {
    var buttonLabel: String?
    var imageLabel: String?
    var textLabel: String?
    fun isNullOrEmpty(): Boolean = buttonLabel.isNullOrEmpty() && imageLabel.isNullOrEmpty() && textLabel.isNullOrEmpty()
}
