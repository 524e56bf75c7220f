package de.brilero.vod.api.generic.model

import android.os.Parcelable

/**
 * Body params required for sending an answer for a voting.
 */
interface SendVotingBody : Parcelable {
    /**
     * May be null, so callers must handle a missing name.
     */
    val uName: String?
}
