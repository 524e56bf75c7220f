/*
 * A request to shift a layer along one axis; the other coordinate stays null.
 */
package de.brilero.vod.ui.profile.ui.viewModel

data class MoveLayerByXYEvent(
    val imageUrl: String?,
    val type: String,
    val x: Int?,
    val y: Int?,
    val avatarLayerId: String
)
