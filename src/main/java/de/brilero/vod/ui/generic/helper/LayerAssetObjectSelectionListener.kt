/*
 * Single-method callback, usable as a lambda, that receives the chosen avatar layer.
 */
package de.brilero.vod.ui.generic.helper

import de.brilero.vod.ui.profile.ui.avatarCreator.AvatarLayerDisplayModel

fun interface LayerAssetObjectSelectionListener {
    fun onAvatarLayerSelected(avatarLayerDM: AvatarLayerDisplayModel)
}
