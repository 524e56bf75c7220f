package de.brilero.vod.ui.generic.helper

/**
 * One entry of a season selector: its label, the season number and the range of episode indices
 * (inclusive) that the entry shows. The label is what the spinner adapters display.
 */
data class SelectorTabItem(
    val title: String?,
    val seasonNumber: Int,
    val beginIndex: Int,
    val endIndex: Int
) {
    override fun toString(): String = title ?: ""
}
