/*
 * Gson model of the reply to a sent voting answer, holding only the uuid.
 */
package de.brilero.de.data3ready.vod.model

import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.generic.model.SentVotingAnswerResponse

data class SentVotingAnswerResponseImpl(
    @SerializedName("uuid")
    override val uuid: String?
) : SentVotingAnswerResponse
