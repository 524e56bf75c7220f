/*
 * Distinguishes lottery from module votings, which Gson maps from the lowercase strings "lottery"
 * and "module".
 */
package de.brilero.vod.api.generic.model

import com.google.gson.annotations.SerializedName

/**
 * Voting type.
 */
enum class VotingType {
    @SerializedName("lottery")
    LOTTERY,

    @SerializedName("module")
    MODULE,
}
