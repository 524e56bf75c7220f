/*
 * Holds four string lists, one each for character, brand, audio and marketing world age groups.
 */
package de.brilero.vod.api.config.model

interface DeeplinkAgeGroup {
    val characterAgeGroup: List<String>
    val brandWorldAgeGroup: List<String>
    val audioWorldAgeGroup: List<String>
    val marketingWorldAgeGroup: List<String>
}
