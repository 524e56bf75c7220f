/*
 * Parcelable holding only an id; AvatarModelImageResponse carries it as its avatar.
 */
package de.brilero.vod.api.generic.model.profile

import android.os.Parcelable

interface ProfileAvatarModelImage : Parcelable {
    val id: String
}
