package de.brilero.vod.api.generic.model

import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import de.cyletra.vp2gen.model.source.SourcePriority
import de.brilero.vod.api.utils.SourcePriorityTypeAdapter
import kotlinx.parcelize.Parcelize

/**
 * Playback source model class
 */
@Parcelize
data class Sources(
    @SerializedName("url")
    var url: String?,
    @JsonAdapter(SourcePriorityTypeAdapter::class)
    @SerializedName("priority")
    var priority: SourcePriority,
    @SerializedName("isYospace")
    var isYospace: Boolean?
): Parcelable
