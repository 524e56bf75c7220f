package de.brilero.vod.api.generic.model

import android.os.Parcelable

/**
 * Placeholder item interface.
 */
interface PlaceholderItem : ContentItem, Parcelable
