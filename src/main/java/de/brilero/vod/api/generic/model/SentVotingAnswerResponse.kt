package de.brilero.vod.api.generic.model

/**
 * Response for answered voting question.
 */
interface SentVotingAnswerResponse {
    /**
     * Nullable, so a response may arrive without a uuid.
     */
    val uuid: String?
}
