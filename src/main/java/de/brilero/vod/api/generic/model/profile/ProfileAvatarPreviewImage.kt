/*
 * Wrapper, kept from code shrinking, around a single string field named base64Image.
 */
package de.brilero.vod.api.generic.model.profile

import androidx.annotation.Keep

@Keep
interface ProfileAvatarPreviewImage {
    val base64Image: String
}
