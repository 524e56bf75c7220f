/*
 * Parcelable response, kept from code shrinking, that pairs an id with a ProfileAvatarModelImage.
 */
package de.brilero.vod.api.generic.model.profile

import android.os.Parcelable
import androidx.annotation.Keep

@Keep
interface AvatarModelImageResponse : Parcelable {
    val id: String

    val avatar: ProfileAvatarModelImage
}
