package de.brilero.vod.ui.profile.ui.avatarCreator

/**
 * Holds the fixed category list and every avatar layer. Selection state lives on the contained
 * models, not on this class.
 */
data class AvatarCreatorDisplayModel(
    private val bodyPartCategoryLayers: List<BodyPartCategoryLayerDisplayModel>,
    private val avatarLayers: List<AvatarLayerDisplayModel>
) {
    fun getAvatarLayers(): List<AvatarLayerDisplayModel> {
        return avatarLayers
    }

    fun getBodyPartCategoryLayers(): List<BodyPartCategoryLayerDisplayModel> {
        return bodyPartCategoryLayers
    }

    /**
     * Returns null when the category is absent from the list. Each call builds new sub-category
     * models with nothing selected, so no selection carries over between calls.
     */
    fun getLayerSubCategoryModels(category: BodyPartCategoryLayer): List<LayerSubCategoryDisplayModel>? {
        val model = bodyPartCategoryLayers.firstOrNull {
            it.getCategory() == category
        } ?: return null
        return model.getCategory().getSubCategories().map {
            LayerSubCategoryDisplayModel(it, false)
        }

    }

    fun getAvatarLayersForSubCategory(layerSubCategory: LayerSubCategory): List<AvatarLayerDisplayModel> {
        return avatarLayers.filter {
            // Matches ignoring case, unlike resolveTranslationKey, which needs an exact match.
            it.getAvatarLayer().type.equals(layerSubCategory.getType(), true)
        }
    }

}
