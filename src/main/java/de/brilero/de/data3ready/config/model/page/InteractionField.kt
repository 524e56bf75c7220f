/*
 * Describes one interaction form field by its type and title. When the Kotlin constructor omits
 * mandatory, it defaults to false.
 */
package de.brilero.de.data3ready.config.model.page

import com.google.gson.annotations.SerializedName

data class InteractionField(
        @SerializedName("type")
        val type: String,

        @SerializedName("title")
        val title: String,

        @SerializedName("mandatory")
        val mandatory: Boolean = false
)
