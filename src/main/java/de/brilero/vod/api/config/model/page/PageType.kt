/*
 * Two page kinds, made parcelable with Parcelize for Android bundles.
 */
package de.brilero.vod.api.config.model.page

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class PageType : Parcelable {
    Dynamic,
    Static;
}
