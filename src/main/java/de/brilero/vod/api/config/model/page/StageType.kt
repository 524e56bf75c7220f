/*
 * Gson reads "stage" and "no_stage" into these two constants.
 */
package de.brilero.vod.api.config.model.page

import com.google.gson.annotations.SerializedName

enum class StageType {
    @SerializedName(value = "stage")
    STAGE,
    @SerializedName(value = "no_stage")
    NO_STAGE;
}
