/*
 * Parcelable contract for footer entries, exposing every attribute as a non-null string.
 */
package de.brilero.vod.api.config.model.page

import android.os.Parcelable

interface FooterItem : Parcelable {
    val id: String
    val title: String
    val type: String
    val href: String
    val fontColor: String
    val target: String
    val contentUrl: String
}
