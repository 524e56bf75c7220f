/*
 * Fixed data for a parental gate keypad: the keys to show, and a German word for each digit value
 * a key can carry.
 */
package de.brilero.vod.api.config.typeadapter

import de.brilero.vod.api.generic.helper.ColorUtils

object SelectorItems {
    /**
     * Entries are in keypad row order, so a three-column layout gives rows 7-8-9, 4-5-6 and 1-2-3,
     * then the delete key and 0; the delete key carries -1, a value with no entry in
     * parental_outputs.
     */
    val parental_inputs = listOf(
        SelectorItem("7", 7, ColorUtils.parseColor("#1C1C1C"), ColorUtils.parseColor("#1C1C1C")),
        SelectorItem("8", 8, ColorUtils.parseColor("#1C1C1C"), ColorUtils.parseColor("#1C1C1C")),
        SelectorItem("9", 9, ColorUtils.parseColor("#1C1C1C"), ColorUtils.parseColor("#1C1C1C")),
        SelectorItem("4", 4, ColorUtils.parseColor("#1C1C1C"), ColorUtils.parseColor("#1C1C1C")),
        SelectorItem("5", 5, ColorUtils.parseColor("#1C1C1C"), ColorUtils.parseColor("#1C1C1C")),
        SelectorItem("6", 6, ColorUtils.parseColor("#1C1C1C"), ColorUtils.parseColor("#1C1C1C")),
        SelectorItem("1", 1, ColorUtils.parseColor("#1C1C1C"), ColorUtils.parseColor("#1C1C1C")),
        SelectorItem("2", 2, ColorUtils.parseColor("#1C1C1C"), ColorUtils.parseColor("#1C1C1C")),
        SelectorItem("3", 3, ColorUtils.parseColor("#1C1C1C"), ColorUtils.parseColor("#1C1C1C")),
        SelectorItem("PARENTAL_GATE_DELETE_BUTTON", -1, ColorUtils.parseColor("#1C1C1C"), ColorUtils.parseColor("#1C1C1C")),
        SelectorItem("0", 0, ColorUtils.parseColor("#1C1C1C"), ColorUtils.parseColor("#1C1C1C"))
    )
    /**
     * Maps each digit 0 to 9 to its German word, so a lookup with the delete key's -1 returns
     * null.
     */
    val parental_outputs: Map<Int, String> = mapOf(
        Pair(0, "Null"),
        Pair(1, "Eins"),
        Pair(2, "Zwei"),
        Pair(3, "Drei"),
        Pair(4, "Vier"),
        Pair(5, "Fünf"),
        Pair(6, "Sechs"),
        Pair(7, "Sieben"),
        Pair(8, "Acht"),
        Pair(9, "Neun"),
    )
}
