package de.brilero.vod.ui.profile.ui.avatarCreator

/**
 * Equality and hash use only the category, so changing selection keeps the model equal to its
 * unselected copy.
 */
class BodyPartCategoryLayerDisplayModel(private val category: BodyPartCategoryLayer,
                                        private var selected: Boolean
) {
    fun getCategory(): BodyPartCategoryLayer {
        return category
    }

    fun isSelected(): Boolean {
        return selected
    }

    override fun equals(other: Any?): Boolean {
        if(other !is BodyPartCategoryLayerDisplayModel) {
            return false
        }

        return category == other.category
    }

    override fun hashCode(): Int {
        return category.hashCode() * 31
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun toString(): String {
        return "BodyPartCategoryLayerDisplayModel(category=$category, selected=$selected)"
    }
}
