/*
 * Configures the vertical detail page for a game item, which has no playback: the no-progress path
 * hides the play button and the progress path changes nothing. resetLayout labels the items tab
 * with the games key. newInstance stores the item and a page config, falling back to the game
 * collection page when no config is given.
 */
package de.brilero.vod.ui.details.vertical

import android.os.Bundle
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.ContentConfig
import de.brilero.vod.api.config.model.page.PageConfig
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.ui.databinding.FragmentVerticalDetailPageBinding
import de.brilero.vod.ui.extension.hide

class GameVerticalDetailPageFragment : VerticalDetailPageFragment<GameItem>() {

    override fun showWithoutProgress(binding: FragmentVerticalDetailPageBinding) {
        binding.verticalDetailPagePlayButton.hide()
    }

    override fun resetLayout(binding: FragmentVerticalDetailPageBinding) {
        binding.verticalDetailPageItemsButtonText.text = translator?.get("VERTICAL_DETAIL_PAGE_TAB1_GAMES")
    }

    /**
     * Progress leaves the layout untouched, so only showWithoutProgress hides the play button.
     */
    override fun showWithProgress(binding: FragmentVerticalDetailPageBinding, progress: Double?) {
        // Leave this empty
    }

    companion object {

        fun newInstance(gameItem: GameItem, templatePageConfig: PageConfig?): GameVerticalDetailPageFragment {
            return GameVerticalDetailPageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("PAGE_CONFIG", templatePageConfig ?: Components.get(ContentConfig::class.java).getPageById("game_collection_main_page"))
                    putParcelable("EXTRA_ITEM", gameItem)
                }
            }
        }
    }
}
