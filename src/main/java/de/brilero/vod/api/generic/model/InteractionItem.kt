/*
 * Parcelable marker interface with no members of its own.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

interface InteractionItem:
    Parcelable {}
