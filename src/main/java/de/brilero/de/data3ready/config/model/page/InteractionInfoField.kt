/*
 * Describes a form entry whose title is a LocalizedTitleType constant rather than free text,
 * together with a type and a mandatory flag.
 */
package de.brilero.de.data3ready.config.model.page

import com.google.gson.annotations.SerializedName

data class InteractionInfoField(
        @SerializedName("type")
        val type: String,

        @SerializedName("localizedTitle")
        val localizedTitle: LocalizedTitleType,

        @SerializedName("mandatory")
        val mandatory: Boolean
)
