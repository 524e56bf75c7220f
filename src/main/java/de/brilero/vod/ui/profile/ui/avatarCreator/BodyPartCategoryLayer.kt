/*
 * Groups the eighteen layer sub-categories into five body-part categories, and each
 * LayerSubCategory appears in exactly one list.
 */
package de.brilero.vod.ui.profile.ui.avatarCreator

enum class BodyPartCategoryLayer (
    val typeName: String,
    private val layerSubCategory: List<LayerSubCategory>) {

    SKIN("skin", listOf(
        LayerSubCategory.SKIN_COLOUR,
        LayerSubCategory.SKIN_FUR,
        LayerSubCategory.SKIN_MATERIAL,
    )),
    HEAD("head", listOf(
        LayerSubCategory.HEAD_EYES,
        LayerSubCategory.HEAD_MOUTH,
        LayerSubCategory.HEAD_NOSE,
        LayerSubCategory.HEAD_GLASSES,
        LayerSubCategory.HEAD_HAIR,
        LayerSubCategory.HEAD_CAP,
    )),
    BODY("upper_body", listOf(
        LayerSubCategory.BODY_SHIRTS,
        LayerSubCategory.BODY_DRESS,
        LayerSubCategory.BODY_SUIT,
        LayerSubCategory.BODY_JACKET,
        LayerSubCategory.BODY_ACCESSORY,
    )),
    FEET("lower_body", listOf(
        LayerSubCategory.FEET_PANTS,
        LayerSubCategory.FEET_SHOES,
    )),
    BACKGROUND("background", listOf(
        LayerSubCategory.BACKGROUND_COLOUR,
        LayerSubCategory.BACKGROUND_TEXTURE,
    ));

    /**
     * Returns the list in declared order. getLayerSubCategoryModels shows sub-categories in this
     * order and resolveTranslationKey searches them in it. Every caller gets the same read-only
     * list.
     */
    fun getSubCategories(): List<LayerSubCategory> {
        return layerSubCategory
    }
}
