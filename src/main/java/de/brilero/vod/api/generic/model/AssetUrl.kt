/*
 * Abstracts a single nullable url; AudioItem.assets holds a list of these.
 */
package de.brilero.vod.api.generic.model

interface AssetUrl {
    val url: String?

}
