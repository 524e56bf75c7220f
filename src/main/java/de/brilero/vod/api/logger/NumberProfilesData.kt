/*
 * Holds two profile counts; sum is fixed at construction as all plus preSchool.
 */
package de.brilero.vod.api.logger

data class NumberProfilesData(val all: Int, val preSchool: Int) {
    val sum: Int = all + preSchool
}
