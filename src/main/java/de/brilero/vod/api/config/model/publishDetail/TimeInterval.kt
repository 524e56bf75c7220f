/*
 * Mutable start and end Long bounds; as a data class it gets value equality and copy.
 */
package de.brilero.vod.api.config.model.publishDetail

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TimeInterval(var startDate: Long, var endDate: Long) : Parcelable
