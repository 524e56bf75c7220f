/*
 * Parcelable contract for navigation entries that expose a menu title, icon and id.
 */
package de.brilero.vod.api.config.model.page

import android.os.Parcelable

interface BaseNavigationItem : Parcelable {
    val menuTitle: String
    val menuIcon: String
    val menuId: String
}
