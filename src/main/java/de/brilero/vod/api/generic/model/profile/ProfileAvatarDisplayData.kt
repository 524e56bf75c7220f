/*
 * Parcelable minimum needed to show an avatar: an id and a settable image URL; ProfileAvatar
 * extends it.
 */
package de.brilero.vod.api.generic.model.profile

import android.os.Parcelable

interface ProfileAvatarDisplayData : Parcelable {
    var imageUrl: String

    val id: String
}
