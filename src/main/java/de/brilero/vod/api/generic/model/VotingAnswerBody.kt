package de.brilero.vod.api.generic.model

import android.os.Parcelable

/**
 * Answer body for the "answer voting" endpoint.
 */
interface VotingAnswerBody : Parcelable {
    /**
     * Parcelable, so it can travel in a Bundle; id may be null.
     */
    val id: String?
}
