/*
 * Holds a selectable option's label, integer value and optional colors, plus shared tag and color
 * constants.
 */
package de.brilero.vod.api.config.typeadapter

data class SelectorItem(val text: String, val value: Int, val color: Int?, val selectedColor: Int?)

const val TAG_PRESCHOOL = "preschool"
const val TAG_SCHOOL = "school"
const val TAG_ALLE_SERIEN = TAG_PRESCHOOL + "," + TAG_SCHOOL
const val PARENTAL_INPUT_DIGIT_COLOR: String = "#1C1C1C"
