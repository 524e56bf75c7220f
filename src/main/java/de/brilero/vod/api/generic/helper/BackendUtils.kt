/*
 * Holds a fixed JSON description of a related-content request using the liesel algorithm, and
 * turns it into a ModuleDataSource with Gson whenever the property is read.
 */
package de.brilero.vod.api.generic.helper

import com.google.gson.Gson
import de.brilero.vod.api.modular.model.ModuleDataSource

@Suppress("unused")
object BackendUtils {

    /**
     * The target_age_group filter carries the literal :target_age_group token, and nothing here
     * substitutes it.
     */
    private const val RECOMMENDATION_LIESEL_DATA_SOURCE = """
        {
            "Service": "Vod",
            "request": {
                "method": "vod_asset_related_vertical_page"
            },
            "params": {
                "expand": ["false"],
                "filters": {
                    "and": [
                        "type[series,audio_series,gamecollection,audio_item,movie,audiobook]",
                        "rootParentTypes[character]",
                        "target_age_group[:target_age_group]"
                    ]
                },
                "alg": "liesel"
              }
        }
    """

    /**
     * The getter builds a new Gson and parses the string on every access, so each read returns a
     * freshly built ModuleDataSource.
     */
    val recommendationLieselDataSource: ModuleDataSource
        get() = Gson().fromJson(RECOMMENDATION_LIESEL_DATA_SOURCE, ModuleDataSource::class.java)

}
