/*
 * Two Int color values for a content marker: one for the background and one named color.
 */
package de.brilero.vod.api.config

interface ContentMarker {
    val backgroundColor:Int
    val color:Int
}
