/*
 * Pairs an optional benefit description text with its Int icon resource.
 */
package de.brilero.de.data3ready.generic.model

data class UserBenefitItem(
        val benefitDescription: String?,
        val benefitIconResource: Int
)
