/*
 * Voting progress record that Gson builds from the _id, questions and uuid keys; the concrete
 * element type lets Gson instantiate each question entry.
 */
package de.brilero.de.data3ready.vod.model

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.generic.model.VotingProgress

@Suppress("unused")
data class VotingProgressImpl(
        @SerializedName("_id") override val id: String?,
        @SerializedName("questions") override val questions: List<VotingQuestionAnswerImpl>,
        @SerializedName("uuid") override val uuid: String?)
	: VotingProgress
