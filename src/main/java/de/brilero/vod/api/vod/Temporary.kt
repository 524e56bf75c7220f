/*
 * Builds the data source for shorts by parsing a fixed JSON string with Gson.
 */
package de.brilero.vod.api.vod

import com.google.gson.Gson

import de.brilero.vod.api.modular.model.ModuleDataSource

object Temporary {
    /**
     * A new Gson and a new ModuleDataSource are created on every call, so one caller's changes to
     * the result never reach another caller.
     */
    fun getShortsDataSource(): ModuleDataSource =
        Gson().fromJson(SHORTS_DATA_SOURCE, ModuleDataSource::class.java)

    /**
     * Requests the vod_shorts method, filtered to short video and audio types whose root parent
     * type is audioworld, marketing or character. The JSON keys must match ModuleDataSource's
     * fields for Gson to fill them.
     */
    private const val SHORTS_DATA_SOURCE = """
        {
            "Service": "Vod",
            "request": {
                "method": "vod_shorts"
            },
            "params": {
                "expand": ["false"],
                "filters": {
                    "and": [
                        "type[short_video,short_video_series,short_video_episode,short_video_season,short_audio_video_series,short_audio_video_episode]",
                        "rootParentTypes[audioworld,marketing,character]"
                    ]
                },
                "alg": ""
              }
        }
    """
}
