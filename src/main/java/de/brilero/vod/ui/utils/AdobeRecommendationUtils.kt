/*
 * Builds random letter and digit session ids for recommendation requests.
 */
package de.brilero.vod.ui.utils

import kotlin.random.Random

object AdobeRecommendationUtils {
    /**
     * Generate a random AdobeRecommendationSessionId
     */
    fun generateAdobeRecommendationSessionId(): String {
        val alphaNum = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        // The upper bound is exclusive, so ids are 1 to 128 characters long, each drawn from 62
        // symbols.
        val length = Random.nextInt(1, 129)
        return List(length) { alphaNum.random() }.joinToString("")
    }
}
