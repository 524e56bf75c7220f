/*
 * Builds season selector tabs from an episode list or a season list, reorders them, and supplies
 * two drop-down adapters and a comparator. Episode tabs come from grouping episodes by seasonNr
 * and recording the first and last list index of each season, so a tab points at a slice of the
 * episode list. addAllSeasonsTab can prepend a tab covering the whole list. moveTabToFront puts a
 * chosen tab first and sorts the rest with SelectorTabItemComparator.
 */
package de.brilero.vod.ui.generic.helper

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.model.EpisodeItem
import de.brilero.vod.api.generic.model.SeasonItem
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import java.util.Collections

object SeasonSelectorUtils {

    private val TAG = SeasonSelectorUtils::class.java.canonicalName
    /**
     * Resolved from Components when the object is first used; if it is null, addAllSeasonsTab adds
     * nothing.
     */
    private val translator = Components.get(Translator::class.java)

    private fun groupEpisodesBySeason(episodes: List<EpisodeItem>): List<SeasonEpisodeInfo> {
        // groupBy keeps seasons in order of first appearance and each group's episodes in list
        // order with their original indices, e.g. seasonNr [1,1,2,2,2] gives season 1 at 0..1 and
        // season 2 at 2..4. If a season's episodes are not contiguous, its range also spans other
        // seasons' episodes.
        val indexedEpisodes = episodes.withIndex().groupBy { it.value.seasonNr }

        val seasonInfos = indexedEpisodes.mapNotNull { entry ->
            val firstIndex = entry.value.firstOrNull()
            val lastIndex = entry.value.lastOrNull()
            if (firstIndex != null && lastIndex != null) {
                SeasonEpisodeInfo(firstEpisode = firstIndex.value, firstIndex.index, lastIndex.index)
            } else {
                null
            }
        }
        return seasonInfos
    }

    /**
     * Makes one tab per season in order of first appearance, labelled with the translated season
     * text plus seasonNr.
     */
    fun createEpisodeSeasonTabs(episodes: List<EpisodeItem>): List<SelectorTabItem> {
        return groupEpisodesBySeason(episodes).map { episodeSeason ->
            SelectorTabItem(
                "${translator?.get("SCREEN_DETAIL_SEASON_BUTTON")} ${episodeSeason.firstEpisode.seasonNr}",
                episodeSeason.firstEpisode.seasonNr,
                episodeSeason.firstIndex,
                episodeSeason.lastIndex
            )
        }
    }

    /**
     * A null list yields an empty list; these tabs have an index range of 0, 0, and a null entry
     * gets season number 0.
     */
    fun createSeasonTabs(seasons: List<SeasonItem?>?): List<SelectorTabItem> {
        val tabSeasons: MutableList<SelectorTabItem> = mutableListOf()
        seasons?.let { allSeasons ->
            allSeasons.forEach { season ->
                tabSeasons.add(
                    SelectorTabItem(
                        "${translator?.get("SCREEN_DETAIL_SEASON_BUTTON")} ${season?.season}",
                        season?.season?.toInt() ?: 0,
                        0, 0
                    )
                )
            }
        }
        return tabSeasons
    }

    /**
     * position must be a valid index of a non-empty list. Example: with seasons [1,2,3,4] and
     * position 2, the swap gives [3,2,1,4], removing 3 and sorting gives [1,2,4], and reinserting
     * gives [3,1,2,4]; a tab with season number 0 sorts first among the rest.
     */
    fun moveTabToFront(tabList: MutableList<SelectorTabItem>, position: Int) {
        Collections.swap(tabList, 0, position)
        val zero = tabList[0]
        tabList.removeAt(0)
        tabList.sortWith(
            SelectorTabItemComparator()
        )
        tabList.add(0, zero)

    }

    /**
     * Inserts at index 0 a tab with season number 0 spanning 0 to episodesSize - 1, e.g. 12
     * episodes give 0..11.
     */
    fun addAllSeasonsTab(tabList: MutableList<SelectorTabItem>, episodesSize: Int) {
        translator?.get("SCREEN_DETAIL_ALL_SEASONS_BUTTON")
            ?.let { allSeasonsTitle ->
                tabList.add(
                    0, SelectorTabItem(
                        allSeasonsTitle,
                        0,
                        0,
                        episodesSize - 1
                    )
                )
            }
    }

    class SelectorAdapterVerticalDetailPage(
        context: Context,
        resource: Int,
        textViewResourceId: Int,
        objects: List<SelectorTabItem>
    ) :
        ArrayAdapter<SelectorTabItem>(context, resource, textViewResourceId, objects) {

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View = super.getDropDownView(position, convertView, parent);
            val arrow = view.findViewById<ImageView>(R.id.arrow)
            val containerSpinner = view.findViewById<ConstraintLayout>(R.id.container_spinner)
            // Both branches set the background and the arrow, so a reused row view loses the first
            // row's styling; INVISIBLE keeps the arrow's space.
            if (position == 0) {
                containerSpinner?.setBackgroundResource(R.drawable.spinner_light_gray_background)

                arrow?.let {
                    it.visibility = View.VISIBLE
                }
            } else {
                containerSpinner?.setBackgroundResource(0)
                arrow?.let {
                    it.visibility = View.INVISIBLE
                }
            }
            return view
        }
    }


    class StripeSeasonSelectorAdapter(
        context: Context,
        resource: Int,
        textViewResourceId: Int,
        objects: List<SelectorTabItem>
    ) :
        ArrayAdapter<SelectorTabItem>(context, resource, textViewResourceId, objects) {

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View = super.getDropDownView(position, convertView, parent)
            val arrowImage = view.findViewById<ImageView>(R.id.season_selector_spinner_arrow)
            val textView = view.findViewById<TextView>(R.id.season_selector_spinner_text)

            // Row 0 shows the grey arrow in the semibold font; other rows use GONE so the arrow
            // takes no space.
            if (position == 0) {
                arrowImage?.visibility = View.VISIBLE
                arrowImage?.setImageResource(R.drawable.ic_arrow_down_grey)

                textView?.setTextColor(ContextCompat.getColor(view.context, R.color.edge_card_text_color))
                textView?.setTypeface(ResourcesCompat.getFont(context, R.font.gibson_semibold))
            } else {
                arrowImage?.visibility = View.GONE

                textView?.setTypeface(ResourcesCompat.getFont(context, R.font.gibson))
                textView?.setTextColor(ContextCompat.getColor(view.context, R.color.edge_card_text_color))
            }

            return view;
        }
    }

    /**
     * Orders by seasonNumber ascending; a null on either side counts as equal.
     */
    class SelectorTabItemComparator : Comparator<SelectorTabItem> {
        override fun compare(o1: SelectorTabItem?, o2: SelectorTabItem?): Int {
            if (o1 != null && o2 != null) {
                return o1.seasonNumber.compareTo(o2.seasonNumber)
            }
            return 0
        }
    }
}
