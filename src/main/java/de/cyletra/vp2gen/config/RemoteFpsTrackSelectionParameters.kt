/*
 * Holds settings for frame-rate based track selection, read from JSON by Gson under keys equal to
 * the property names.
 */
package de.cyletra.vp2gen.config

import com.google.gson.annotations.SerializedName

/**
 * Defaults give a 1280x720 minimum bound, 10 fps values and windows of 12 and 20 seconds.
 */
data class RemoteFpsTrackSelectionParameters (

    @SerializedName("enableFpsTrackSelection")
    val enableFpsTrackSelection: Boolean = true,

    @SerializedName("numOfFpsValues")
    val numOfFpsValues: Int = 10,

    @SerializedName("widthMinBound")
    val widthMinBound: Int = 1280,

    @SerializedName("heightMinBound")
    val heightMinBound: Int = 720,

    @SerializedName("timeBetweenDropMs")
    val timeBetweenDropMs: Long = 12000,

    @SerializedName("timeBetweenOldestFpsMs")
    val timeBetweenOldestFpsMs: Long = 20000,

    @SerializedName("fpsAverageMin")
    val fpsAverageMin: Int = 15
)
