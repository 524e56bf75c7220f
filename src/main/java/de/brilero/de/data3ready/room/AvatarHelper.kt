/*
 * Declares the avatar binding to an image view and the reaction to a profile switch.
 */
package de.brilero.de.data3ready.room

import android.widget.ImageView
import de.brilero.vod.api.component.Component

interface AvatarHelper : Component {

    fun bindImageView(avatarImageView: ImageView)
    fun selectedProfileChanged()
}
