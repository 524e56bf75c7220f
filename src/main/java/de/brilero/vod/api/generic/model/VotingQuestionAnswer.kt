package de.brilero.vod.api.generic.model

import android.os.Parcelable

/**
 * Answer to a voting question body.
 */
interface VotingQuestionAnswer : Parcelable {
    /**
     * Both question and answer may be null; check each before use.
     */
    val question: String?
    val answer: VotingAnswerBody?
}
