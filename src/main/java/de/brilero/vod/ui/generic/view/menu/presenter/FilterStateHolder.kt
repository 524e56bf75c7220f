package de.brilero.vod.ui.generic.view.menu.presenter

import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.ui.generic.view.menu.view.MenuButtonState

import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Class to map the disabled state and selected states of the [ContentType]'s while menu is open,
 * this is representing the state when the menu is closed,
 * but we should be able to retrieve the correct states while menu is still open,
 * this is possible because of this holder class
 *
 * @param filterViewHolderList:  Pass the list of [FilterListAdapter.ViewHolder], ViewHolder has elevation,
 * disabled state and its ContentType to compute the mapping
 */
class FilterStateHolder(filterViewHolderList: ArrayList<FilterListAdapter.ViewHolder>) {

    /**
     * LinkedHashMap keeps the order in which the view holders were passed.
     */
    private var filterStateList: LinkedHashMap<ContentType, FilterState> = linkedMapOf()

    /**
     * This is a snapshot; later changes to the view holders are not reflected here.
     */
    init {
        // Holders without a content type are skipped, and for a repeated content type the last
        // holder wins. Any elevation above zero counts as selected.
        filterViewHolderList.forEach {
            it.contentType?.let { contentType ->
                filterStateList[contentType] = FilterState(
                    it.buttonState != MenuButtonState.DISABLED,
                    it.itemView.elevation > 0
                )
            }
        }
    }

    /**
     * @return Returns the [FilterState] from the map list if found,
     * else null
     */
    fun getState(contentType: ContentType?): FilterState? {
        return contentType?.let {
            // Gives null both for a null content type and for one absent from the snapshot.
            filterStateList[it]
        }
    }

    /**
     * Class to maintain the enabled and selected state
     */
    class FilterState(val isEnabled: Boolean, val isSelected: Boolean)
}
