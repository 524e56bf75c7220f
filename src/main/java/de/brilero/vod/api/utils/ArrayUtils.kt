/*
 * Holds two string helpers for comparing collections.
 */
package de.brilero.vod.api.utils

class ArrayUtils {

    companion object {
        /**
         * Tries every pair and returns at the first comparator match; returns false when either
         * array is empty or other is null.
         */
        fun Array<String>.hasIntersection(other: Array<String>?, comparator: Comparator<in String>): Boolean {
            if (this.isNotEmpty() && other?.isNotEmpty() == true) {
                this.forEach { thisArrayElement ->
                    other.forEach { otherArrayElement ->
                        if (comparator.compare(thisArrayElement, otherArrayElement) == 0) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        /**
         * This method returns the list of item which are present both in [targetAgeGroupFromContentItem] and [targetAgeGroupFromConfig]
         */
        fun getIntersection(
                targetAgeGroupFromContentItem: List<String>?,
                targetAgeGroupFromConfig: List<String>?
        ): List<String> {
            if (targetAgeGroupFromContentItem == null || targetAgeGroupFromConfig == null) return emptyList()

            // Both sides are trimmed and lowercased first, so [" Kids "] and ["kids"] give
            // ["kids"]; duplicates are removed and null lists give an empty list.
            return targetAgeGroupFromContentItem.map { it.trim().lowercase() }.toSet().intersect(
                    targetAgeGroupFromConfig.map { it.trim().lowercase() }.toSet()
            ).toList()
        }
    }

}
