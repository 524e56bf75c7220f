/*
 * Turns a list of API layers into the creator's display model: five unselected categories in a
 * fixed order, plus one unselected layer model for each input layer, whose translation key is
 * looked up by its type.
 */
package de.brilero.vod.ui.profile.ui.avatarCreator

import de.brilero.vod.api.generic.model.profile.AvatarLayer

fun List<AvatarLayer>.toAvatarCreatorDisplayModel() : AvatarCreatorDisplayModel {
    // This order also sets which category is searched first in resolveTranslationKey.
    val bodyPartCategoryLayers = listOf<BodyPartCategoryLayerDisplayModel>(
        BodyPartCategoryLayerDisplayModel(BodyPartCategoryLayer.SKIN, false),
        BodyPartCategoryLayerDisplayModel(BodyPartCategoryLayer.HEAD, false),
        BodyPartCategoryLayerDisplayModel(BodyPartCategoryLayer.BODY, false),
        BodyPartCategoryLayerDisplayModel(BodyPartCategoryLayer.FEET, false),
        BodyPartCategoryLayerDisplayModel(BodyPartCategoryLayer.BACKGROUND, false),
    )

    val avatarLayers = map {
        AvatarLayerDisplayModel(it, resolveTranslationKey(it.type, bodyPartCategoryLayers), false)
    }

    return AvatarCreatorDisplayModel(
        bodyPartCategoryLayers,
        avatarLayers
    )
}

private fun resolveTranslationKey(type: String, bodyPartCategoryLayers: List<BodyPartCategoryLayerDisplayModel>): String {
    var matchedSubCategory: LayerSubCategory? = null
    bodyPartCategoryLayers.forEach { bodyPartCategoryLayerDisplayModel ->
        bodyPartCategoryLayerDisplayModel.category.getSubCategories().forEach { layerSubCategory ->
            // the first matching sub category wins
            if (matchedSubCategory == null && layerSubCategory.type == type ) {
                matchedSubCategory = layerSubCategory
                // This only ends the current inner lambda call, like continue; the null check
                // above is what keeps the first match.
                return@forEach
            }
        }
    }
    // Falls back to the raw type: "eyes" gives "AVATAR_HEAD_EYES", while an unknown "hat" stays
    // "hat".
    return matchedSubCategory?.translationKey ?: type
}
