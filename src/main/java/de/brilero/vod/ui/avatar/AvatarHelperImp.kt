/*
 * Shows the current profile's active avatar in one bound ImageView. Binding a view and changing
 * the selected profile both lead to updateAvatar, which looks up the profile and its active avatar
 * through Components. It then either loads the avatar's image URL with a fallback drawable or,
 * when no avatar is found, sets the fallback drawable directly. The view is held weakly so this
 * helper does not keep it alive, and a refresh is skipped when the activity it checks is finishing
 * or destroyed.
 */
package de.brilero.vod.ui.avatar

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Color
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import de.brilero.de.data3ready.room.AvatarHelper
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.model.profile.ProfileAvatarDisplayData
import de.brilero.vod.api.generic.model.profile.ProfileData
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.UiUtils
import java.lang.ref.WeakReference

class AvatarHelperImp : AvatarHelper {
    /**
     * Null until bindImageView runs; before that, or once the view has been collected,
     * updateAvatar only logs.
     */
    private var avatarView: WeakReference<ImageView>? = null

    override fun bindImageView(avatarImageView: ImageView) {
        Log.d(TAG, "bindImageView()")
        // Only the most recently bound view is kept, so an earlier view no longer receives
        // updates.
        avatarView = WeakReference(avatarImageView)
        updateAvatar()
    }

    override fun selectedProfileChanged() {
        Log.d(TAG, "selectedProfileChanged()")
        updateAvatar()
    }

    /**
     * Returns null when the profile manager is missing, when the current profile is not a
     * ProfileData, or when the manager reports no active avatar.
     */
    private fun findActiveAvatar(): ProfileAvatarDisplayData? {
        val brileroProfileManager = Components.get(BrileroProfileManager::class.java)
        val profile = brileroProfileManager?.currentProfile

        // A missing BrileroProfileManager makes profile null, so that case also ends here.
        if (profile !is ProfileData) {
            Log.d(TAG, "currentProfile is not of type ProfileData or it is null!")
            return null
        } else {
            return brileroProfileManager?.getProfileActiveAvatar(profile) ?: run {
                Log.d(TAG, "currentProfile is not of type ProfileData or it is null!")
                null
            }
        }

    }

    private fun getFallbackImageId(): Int = R.drawable.ic_profile_avatar

    /**
     * Follows baseContext through ContextWrapper layers until a context that is not a wrapper ends
     * the sequence, and returns the first Activity met, or null if there is none.
     */
    private fun activityOf(view: ImageView): Activity? =
        generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull()

    private fun updateAvatar() {
        val avatar = findActiveAvatar()

        if (avatar != null) {
            val imageUrl = avatar.imageUrl

            Log.d(TAG, "updateAvatar[imageUrl:${imageUrl}, fallbackImageId:${getFallbackImageId()}]")
            avatarView?.get()?.let { avatarImageView ->
                avatarImageView.setBackgroundColor(Color.TRANSPARENT)
                // If there is no Navigator or activity, nothing is loaded and the fallback below
                // is not applied either. The view checked is the bound one's own activity: a view
                // of an activity destroyed since (a restart) is not loaded into.
                Components.get(Navigator::class.java)?.activity?.let { activityOf(avatarImageView) ?: it }?.let { activity ->
                    if (activity.isFinishing || activity.isDestroyed) {
                        // This return leaves updateAvatar, not just the lambda, because let is
                        // inline.
                        return
                    }
                    UiUtils.loadImage(imageUrl, avatarImageView, getFallbackImageId())
                }
                // Ends updateAvatar whenever the view is still bound, even if no activity was
                // found, so the fallback block below never runs while an avatar exists.
                return
            }
        }
        // Reached when no active avatar exists or the bound view is gone
        Log.d(TAG, "Error getting active avatar")
        // Unlike the branch above, only the Navigator's activity is checked here, not the view's
        // own.
        avatarView?.get()?.let { avatarImageView ->
            Components.get(Navigator::class.java)?.activity?.let { activity ->
                if (activity.isFinishing || activity.isDestroyed) {
                    return
                }
                // Any exception from the drawable lookup or from setting it is logged rather than
                // thrown.
                avatarImageView.resources?.let { res ->
                    runCatching {
                        UiUtils.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                res,
                                getFallbackImageId(),
                                null,
                            ),
                            avatarImageView
                        )
                    }.onFailure {
                        Log.e(TAG, "Error loading fallback image", it)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG: String = "AvatarHelperImp"
    }
}
