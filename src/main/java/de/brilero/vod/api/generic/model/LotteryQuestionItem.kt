/*
 * Parcelable question with id, title, image, type and its LotteryAnswerItem options.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

interface LotteryQuestionItem: Parcelable {
    val id: String?
    val title: String?
    val image: String?
    val questionType: String?
    val answers: List<LotteryAnswerItem>?
}
