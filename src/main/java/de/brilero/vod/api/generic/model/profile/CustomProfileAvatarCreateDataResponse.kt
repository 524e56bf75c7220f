/*
 * Response, kept from code shrinking, that pairs an id with the resulting ProfileAvatar.
 */
package de.brilero.vod.api.generic.model.profile

import androidx.annotation.Keep

@Keep
interface CustomProfileAvatarCreateDataResponse {
    val id: String
    val avatar: ProfileAvatar
}
