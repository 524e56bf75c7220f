/*
 * Request body, kept from code shrinking, that wraps the ordered list of AvatarLayerCreate entries
 * for a custom avatar.
 */
package de.brilero.vod.api.generic.model.profile

import androidx.annotation.Keep

@Keep
interface CustomProfileAvatarCreateBody {
    val layers: List<AvatarLayerCreate>
}
