package de.brilero.vod.api.vod

import de.brilero.vod.api.generic.model.HighScoreItem

import java.io.IOException

/**
 * Every call may throw IOException. The post call returns the score list, not a success flag.
 */
interface HighScoreProxy {
    @Throws(IOException::class)
    fun getOneTimeToken(): String
    @Throws(IOException::class)
    fun getHighScoreArray(token: String, highScoreId: String, size: Int, sort: String): List<HighScoreItem>
    @Throws(IOException::class)
    fun postHighScoreArray(
        token: String,
        highScoreId: String,
        size: Int,
        sort: String,
        score: Double,
        name: String
    ): List<HighScoreItem>
}
