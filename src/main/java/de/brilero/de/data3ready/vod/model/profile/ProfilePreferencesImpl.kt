/*
 * Holds a profile's liked and disliked ids as nullable mutable sets, parcelable through @Parcelize
 * and serialized by Gson under "dislikes" and "likes".
 */
package de.brilero.de.data3ready.vod.model.profile

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.generic.model.profile.ProfilePreferences
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProfilePreferencesImpl(
    @SerializedName("dislikes")
    override var dislikes: MutableSet<String>?,
    @SerializedName("likes")
    override var likes: MutableSet<String>?
) : ProfilePreferences, Parcelable
