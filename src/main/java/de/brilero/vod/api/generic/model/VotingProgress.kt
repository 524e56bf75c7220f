/*
 * Tracks a voting by uuid and id together with its non-null list of answered questions.
 */
package de.brilero.vod.api.generic.model

interface VotingProgress {
    val uuid: String?
    val id: String?
    val questions: List<VotingQuestionAnswer>
}
