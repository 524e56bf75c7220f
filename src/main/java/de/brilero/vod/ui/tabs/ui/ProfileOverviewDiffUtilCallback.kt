/*
 * Tells RecyclerView's DiffUtil how two snapshots of the profile overview list differ. Item
 * identity is plain equality of the elements. Content equality handles the two display kinds:
 * create-profile placeholders always match each other, and a placeholder never matches a real
 * profile. Two real profiles are compared field by field, with avatars and preferences checked by
 * the private helpers. Both lists must hold ProfileDataDisplayModel elements, because the content
 * check casts them.
 */
package de.brilero.vod.ui.tabs.ui

import androidx.recyclerview.widget.DiffUtil
import de.brilero.vod.api.generic.model.profile.ProfileAvatarDisplayData
import de.brilero.vod.api.generic.model.profile.ProfilePreferences
import de.brilero.vod.ui.tabs.CreateProfileDisplayModel
import de.brilero.vod.ui.tabs.ProfileDataDisplayModel
import de.brilero.vod.ui.tabs.ProfileDataDisplayModelImpl

class ProfileOverviewDiffUtilCallback(
    private val old: List<*>,
    private val new: List<*>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return old.size
    }

    override fun getNewListSize(): Int {
        return new.size
    }


    /**
     * Uses the elements' equals, so whether an edited profile counts as changed in place or as
     * removed and inserted depends on how the display models define equality.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return old[oldItemPosition] == new[newItemPosition]
    }


    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        // These casts throw if either list holds anything other than a ProfileDataDisplayModel.
        val oldItem = old[oldPosition] as ProfileDataDisplayModel
        val newItem = new[newPosition] as ProfileDataDisplayModel

        return when {
            oldItem is CreateProfileDisplayModel &&
                    newItem is CreateProfileDisplayModel -> true
            oldItem is ProfileDataDisplayModelImpl &&
                    newItem is CreateProfileDisplayModel -> false
            oldItem is CreateProfileDisplayModel &&
                    newItem is ProfileDataDisplayModelImpl -> false
            oldItem is ProfileDataDisplayModelImpl &&
                    newItem is ProfileDataDisplayModelImpl -> {
                when {
                    // The same instance skips every field check. Otherwise the first differing
                    // field returns false, and only when all fields through the avatars match does
                    // the preferences comparison decide.
                    oldItem === newItem -> true
                    oldItem.profileData.profileId != newItem.profileData.profileId -> false
                    oldItem.profileData.type != newItem.profileData.type -> false
                    oldItem.profileData.userId != newItem.profileData.userId -> false
                    oldItem.profileData.platform != newItem.profileData.platform -> false
                    oldItem.profileData.timestamp != newItem.profileData.timestamp -> false
                    oldItem.profileData.name != newItem.profileData.name -> false
                    oldItem.profileData.favoriteIds != newItem.profileData.favoriteIds -> false
                    oldItem.profileData.bookmarks != newItem.profileData.bookmarks -> false
                    oldItem.profileData.activeAvatarId != newItem.profileData.activeAvatarId -> false
                    !areAvatarsTheSame(
                        oldItemAvatars = oldItem.profileData.avatar,
                        newItemAvatars = newItem.profileData.avatar
                    ) -> false
                    else -> arePreferencesTheSame(
                        oldPreferences = oldItem.profileData.preferences,
                        newPreferences = newItem.profileData.preferences
                    )
                }
            }
            else -> false
        }
    }

    private fun arePreferencesTheSame(
        oldPreferences: ProfilePreferences?,
        newPreferences: ProfilePreferences?
    ) = when {
        // Identity also covers both being null, so two null preferences count as equal.
        oldPreferences === newPreferences -> true
        // One null and one non-null give different classes, so that pair differs. Past this line
        // both are non-null and of the same class.
        oldPreferences?.javaClass != newPreferences?.javaClass -> false
        // Likes and dislikes are the only preference fields compared here.
        oldPreferences?.likes != newPreferences?.likes -> false
        oldPreferences?.dislikes != newPreferences?.dislikes -> false
        else -> true
    }

    // Same size and every old avatar has an image URL match in the new list, in any order.
    private fun areAvatarsTheSame(
        oldItemAvatars: List<ProfileAvatarDisplayData>,
        newItemAvatars: List<ProfileAvatarDisplayData>
    ): Boolean { return when {
        oldItemAvatars.size != newItemAvatars.size -> false
        oldItemAvatars.isNotEmpty() -> {
            // The lookup runs only from old to new, so repeats are not counted: old [a, a] against
            // new [a, b] passes, because both old URLs are found.
            for (oldAvatar in oldItemAvatars) {
                if (newItemAvatars.find { it.imageUrl == oldAvatar.imageUrl } == null) {
                    return false
                }
            }
            true
        }
        else -> true
    } }
}
