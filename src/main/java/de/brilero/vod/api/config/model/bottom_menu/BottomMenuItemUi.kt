package de.brilero.vod.api.config.model.bottom_menu

import android.os.Parcel
import android.os.Parcelable
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.publishDetail.PublishDetail

/**
 * Holds a [BottomMenuItem] and a [isSelected]. Used as an UI object to handle the different
 * selected states of an item.
 */
data class BottomMenuItemUi(
    var isSelected: Boolean,
    private val bottomMenuItem: BottomMenuItem
) : BottomMenuItem, Parcelable {

    /**
     * These values are copied from bottomMenuItem once, at construction. Being body properties,
     * they do not take part in the data class equals, hashCode or copy; only isSelected and
     * bottomMenuItem do.
     */
    override val id: String = bottomMenuItem.id
    override val title: String = bottomMenuItem.title
    override val type: BottomMenuItemType = bottomMenuItem.type
    override val defaultIcon: String = bottomMenuItem.defaultIcon
    override val selectedIcon: String = bottomMenuItem.selectedIcon
    override val defaultBackgroundColor: Int = bottomMenuItem.defaultBackgroundColor
    override val selectedBackgroundColor: Int = bottomMenuItem.selectedBackgroundColor
    override val contentType: ContentType = bottomMenuItem.contentType
    override val metadata: BottomMenuItemMetadata = bottomMenuItem.metadata
    override val publishRule: PublishDetail = bottomMenuItem.publishRule

    /**
     * Checks, if an item should change it's state when clicking on it or not.
     *
     * @return True, if item should have a selected state.
     */
    fun shouldShowSelectedState() =
        metadata?.direction != BottomMenuDirection.NEXT
            && metadata?.direction != BottomMenuDirection.PREVIOUS
            && type != BottomMenuItemType.ACTION_LIKE

    /**
     * Checks if an item should be used as a placeholder for other actions.
     *
     * @return True, if item is not a valid menu item.
     */
    fun isPlaceHolderItem() =
        type == BottomMenuItemType.PLACEHOLDER
            || metadata == null
            || if(type == BottomMenuItemType.ACTION_LIKE) metadata?.actionType == null
                else metadata?.section == null
                    && bottomMenuItem.metadata?.filter == null
                    && bottomMenuItem.metadata?.direction == null

    /**
     * Checks if an item should display the home and all episodes menu items.
     *
     * @return True, if home item should be used.
     */
    fun isHomeItem() =
        bottomMenuItem.metadata?.section == BottomMenuSection.HOME
            && (bottomMenuItem.metadata?.filter ?: BottomMenuFilter.NONE) == BottomMenuFilter.NONE

    /**
     * Checks if an item should display a filter to another menu.
     *
     * @return True, if filter should be used.
     */
    fun isFilter() =
        bottomMenuItem.metadata?.section == BottomMenuSection.HOME
            && (bottomMenuItem.metadata?.filter ?: BottomMenuFilter.NONE) != BottomMenuFilter.NONE

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it reads this type back from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<BottomMenuItemUi> {
        override fun createFromParcel(parcel: Parcel): BottomMenuItemUi {
            // Reads in the same order writeToParcel writes. The cast throws if the stored item is
            // null or of another type.
            return BottomMenuItemUi(
                parcel.readInt() != 0,
                parcel.readParcelable<BottomMenuItem>(BottomMenuItemUi::class.java.classLoader) as BottomMenuItem
            )
        }

        override fun newArray(size: Int): Array<BottomMenuItemUi?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Keep this order in step with createFromParcel: the selected flag comes first as 1 or 0, then
     * the wrapped item.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 0 read back means not selected, and any other value means selected.
        dest.writeInt(if(isSelected) 1 else 0)
        dest.writeParcelable(bottomMenuItem, flags)
    }
}
