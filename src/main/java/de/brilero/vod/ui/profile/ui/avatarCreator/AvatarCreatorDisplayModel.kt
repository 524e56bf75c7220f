/*
 * Holds the category list and every layer model, and answers two lookups: the sub-categories of
 * one category and the layers of one sub-category.
 */
package de.brilero.vod.ui.profile.ui.avatarCreator

data class AvatarCreatorDisplayModel(
    val bodyPartCategoryLayers: List<BodyPartCategoryLayerDisplayModel>,
    val avatarLayers: List<AvatarLayerDisplayModel>
) {

    fun getLayerSubCategoryModels(category: BodyPartCategoryLayer): List<LayerSubCategoryDisplayModel>? {
        val model = bodyPartCategoryLayers.firstOrNull {
            it.category == category
        } ?: return null
        return model.category.getSubCategories().map {
            LayerSubCategoryDisplayModel(it, false)
        }

    }

    fun getAvatarLayersForSubCategory(layerSubCategory: LayerSubCategory): List<AvatarLayerDisplayModel> {
        return avatarLayers.filter {
            // This match ignores case, unlike the exact match in resolveTranslationKey, so a layer
            // typed "EYES" is listed under HEAD_EYES here but keeps "EYES" as its translation key.
            it.avatarLayer.type.equals(layerSubCategory.type, true)
        }
    }

}
