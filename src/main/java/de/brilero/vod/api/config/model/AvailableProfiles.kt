/*
 * Name and image string for one selectable profile entry.
 */
package de.brilero.vod.api.config.model

interface AvailableProfiles {

    val name:String

    val image:String
}
