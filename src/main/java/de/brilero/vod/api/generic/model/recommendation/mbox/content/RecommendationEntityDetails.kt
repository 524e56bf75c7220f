/*
 * Details of one recommended entity: its id, its asset type and an optional name.
 */
package de.brilero.vod.api.generic.model.recommendation.mbox.content

interface RecommendationEntityDetails {
    val id: String

    val assetType: String
    val name: String?
}
