/*
 * Layers to add, plus a flag (false by default) asking for default layers too.
 */
package de.brilero.vod.ui.profile.ui.viewModel

import de.brilero.vod.api.generic.model.profile.AvatarLayer

data class AddLayerEvent(
    val avatarLayers: List<AvatarLayer>,
    val includeDefaultLayers: Boolean = false,
)
