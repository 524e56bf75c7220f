/*
 * Gson-mapped carrier of genre and saga recommendation maps plus an optional error message, all
 * null by default.
 */
package de.brilero.vod.api.account.model

import com.google.gson.annotations.SerializedName

data class GenreAndSagaRecommendationsImpl(
    val errorMessage: String? = null,
    @SerializedName("genres")
    override val genres: Map<String, Any>? = null,
    @SerializedName("sagas")
    override val sagas: Map<String, Any>? = null
) : GenreAndSagaRecommendations
