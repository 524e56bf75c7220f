/*
 * Converts scores into rounded percentages of their sum.
 */
package de.brilero.vod.ui.utils

import kotlin.math.roundToInt

object CalculationUtils {

    fun calculatePercentages(values: List<Int>?): List<Int>? {
        return if (values != null) {
            val scoreSum = values.sum()
            // Each share is rounded on its own, so [1, 1, 1] gives 33 each, totalling 99; a sum of
            // 0 or -1 gives all zeros.
            values.map { value ->
                if (scoreSum != -1 && scoreSum != 0) {
                    ((value / scoreSum.toDouble()) * 100).roundToInt()
                } else 0
            }
        } else {
            null
        }
    }
}
