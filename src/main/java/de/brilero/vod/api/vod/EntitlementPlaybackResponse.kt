/*
 * Parcelable entitlement result that exposes a nullable list of available package strings.
 */
package de.brilero.vod.api.vod

import android.os.Parcelable

interface EntitlementPlaybackResponse : Parcelable {
    val availablePackages: List<String>?
}
