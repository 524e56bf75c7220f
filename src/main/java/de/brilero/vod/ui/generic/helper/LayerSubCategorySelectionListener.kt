/*
 * Single-method callback, usable as a lambda, that receives the chosen layer subcategory.
 */
package de.brilero.vod.ui.generic.helper

import de.brilero.vod.ui.profile.ui.avatarCreator.LayerSubCategoryDisplayModel

fun interface LayerSubCategorySelectionListener {
    fun onSubCategorySelected(layerSubCategoryDM: LayerSubCategoryDisplayModel)
}
