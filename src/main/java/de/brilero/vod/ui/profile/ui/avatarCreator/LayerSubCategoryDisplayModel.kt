package de.brilero.vod.ui.profile.ui.avatarCreator

/**
 * Equality and hash use only the sub-category, so selection can change without affecting set or
 * map membership.
 */
class LayerSubCategoryDisplayModel(private val subcategory: LayerSubCategory,
                                   private var selected: Boolean
) {
    fun isSelected(): Boolean {
        return selected
    }

    fun getSubcategory(): LayerSubCategory {
        return subcategory
    }

    override fun equals(other: Any?): Boolean {
        if(other !is LayerSubCategoryDisplayModel) {
            return false
        }

        return subcategory == other.subcategory
    }

    override fun hashCode(): Int {
        return subcategory.hashCode() * 31
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun toString(): String {
        return "LayerSubCategoryDisplayModel(subcategory=$subcategory, selected=$selected)"
    }
}
