/*
 * Marks a ContentItemImpl as a PlaceholderItem and makes it Parcelable, adding no fields of its
 * own.
 */
package de.brilero.de.data3ready.generic.model

import android.os.Parcelable

import de.brilero.de.data3ready.vod.model.ContentItemImpl
import de.brilero.vod.api.generic.model.PlaceholderItem

import kotlinx.parcelize.Parcelize

@Parcelize
class PlaceholderItemImpl : ContentItemImpl(), PlaceholderItem, Parcelable
