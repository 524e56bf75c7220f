/*
 * Single-method callback, usable as a lambda, that receives the chosen body part category layer.
 */
package de.brilero.vod.ui.generic.helper

import de.brilero.vod.ui.profile.ui.avatarCreator.BodyPartCategoryLayerDisplayModel

fun interface BodyPartCategoryLayerSelectionListener {
    fun onCategoryLayerSelected(categoryDM: BodyPartCategoryLayerDisplayModel)
}
