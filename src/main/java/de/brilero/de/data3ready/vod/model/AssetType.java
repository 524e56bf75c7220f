/*
 * Content kinds read by Gson, which accepts several spellings per constant; for example "movie",
 * "movies" and "Movies" all become MOVIE.
 */
package de.brilero.de.data3ready.vod.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum AssetType implements Serializable {
    @SerializedName(alternate = {"episode"}, value = "Episode")
    EPISODE,
    @SerializedName(alternate = {"movies", "movie"}, value = "Movies")
    MOVIE,
    @SerializedName(alternate = {"series"}, value = "Show")
    SERIES
}
