/*
 * One answer option of a lottery question, with a non-null Boolean right.
 */
package de.brilero.vod.api.generic.model

import android.os.Parcelable

interface LotteryAnswerItem : Parcelable {
    val id: String?
    val title: String?
    val image: String?
    val pluralName: String?
    val right: Boolean
}
