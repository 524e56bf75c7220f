/*
 * Response tokens that name the profile percent group and the experience, and give the activity by
 * both id and name.
 */
package de.brilero.vod.api.generic.model.recommendation.mbox

interface RecommendationMBoxResponseTokens {
    val profilePercentGroup: String

    val experienceName: String
    val activityId: String
    val activityName: String
}
