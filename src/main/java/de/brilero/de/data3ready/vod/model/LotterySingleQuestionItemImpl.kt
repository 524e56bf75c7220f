package de.brilero.de.data3ready.vod.model

import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.generic.model.LotterySingleQuestionItem

/**
 * One answered question of a lottery entry, as sent to the backend.
 */
data class LotterySingleQuestionItemImpl(
    @SerializedName("question")
    override val question: String?,
    @SerializedName("answer")
    override val answer: Any?
) : LotterySingleQuestionItem
