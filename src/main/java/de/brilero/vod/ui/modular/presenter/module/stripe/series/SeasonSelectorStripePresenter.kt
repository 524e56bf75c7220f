/*
 * Shows a row of episode cards with a spinner of season tabs that picks which slice of the episode
 * list is on screen. setupModuleAdapter wires the loader's EpisodesForSeasonSelectorArrayAdapter
 * into the RecyclerView through the card presenters built in init. When every episode is an
 * EpisodeItem, it passes the full episode list and the currently shown items to the holder's
 * bindEpisodes. The holder builds tabs, preselects the season of the shown items when they are
 * only part of the list, and on each spinner selection replaces the adapter's items with the
 * chosen tab's index range. isSelectionArmed separates the first, restoring callback after a bind
 * from user picks.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.series

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.brilero.de.data3ready.vod.model.AudioEpisodeItemImpl
import de.brilero.de.data3ready.vod.model.EpisodeItemImpl
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.EpisodeItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.SeriesSelectorStripeBinding
import de.brilero.vod.ui.generic.adapter.ItemBridgeAdapter
import de.brilero.vod.ui.generic.adapter.ModularItemBridgeAdapter
import de.brilero.vod.ui.generic.helper.SeasonSelectorUtils
import de.brilero.vod.ui.generic.helper.SelectorTabItem
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.ClassPresenterSelector
import de.brilero.vod.ui.generic.presenter.PresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.presenter.card.episode.EdgeAudioEpisodeCardPresenter
import de.brilero.vod.ui.modular.presenter.card.episode.EdgeEpisodeBrileroCardPresenter
import de.brilero.vod.ui.modular.presenter.module.stripe.StripeModulePresenter
import de.brilero.vod.ui.utils.AppiumTestUtils

class SeasonSelectorStripePresenter(context: Context?, dataSourceLoader: DataSourceLoader?, isSimpleView: Boolean, private val isRepeaterStripe:Boolean) :
    StripeModulePresenter<SeasonSelectorStripePresenter.ViewHolder>(context, dataSourceLoader) {

    /**
     * Built once in init and shared by every binding; its two card presenters get their viewType
     * overwritten on each setupModuleAdapter call.
     */
    private var presenterSelector: ClassPresenterSelector
    /**
     * Resolved at the end of each setupModuleAdapter call and read by the spinner listener when it
     * logs an interaction.
     */
    var findingMethodTitle:String? = null
        private set

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val cardView =
            LayoutInflater.from(context).inflate(R.layout.series_selector_stripe, parent, false)
        return ViewHolder(cardView)
    }

    override fun bindViewHolder(viewHolder: ViewHolder?, item: ModuleConfig?, adapterPosition :Int) {
        super.bindViewHolder(viewHolder, item, adapterPosition)
        // Runs after the base binding, giving the spinner a content description keyed by this
        // stripe's adapter position.
        AppiumTestUtils.setSeasonSelectorStripeSpinnerContentDescription(viewHolder?.getSpinner(), adapterPosition)
    }


    override fun setupModuleAdapter(holder: ViewHolder?, moduleConfig: ModuleConfig?, adapterPosition: Int) {
        // A non-null adapter of another type makes this cast throw. With null, the RecyclerView
        // still gets a bridge adapter but no episodes are bound.
        val seasonSelectorArrayAdapter: EpisodesForSeasonSelectorArrayAdapter? =
            dataSourceLoader?.getAdapter(moduleConfig) as EpisodesForSeasonSelectorArrayAdapter?

        holder?.getRecyclerView()?.let { recyclerView->
            val adapter: ItemBridgeAdapter = ModularItemBridgeAdapter(moduleConfig, seasonSelectorArrayAdapter, presenterSelector, adapterPosition )
            adapter.presenterSelector?.presenters?.let{presenterArray->
                presenterArray.forEach{presenter->presenter.viewType = adapterPosition}
            }
            recyclerView.adapter = adapter
        }

        seasonSelectorArrayAdapter?.let{ adapter->
            adapter.setAvailable(true)
            // getEpisodes is checked to hold only EpisodeItems, but getItems is cast unchecked.
            // setupSeasonSelector reads element 0 of getItems, so getItems must not be empty.
            if(adapter.getEpisodes().isNotEmpty() && adapter.getEpisodes().filterIsInstance<EpisodeItem>().size == adapter.getEpisodes().size ) {
                holder?.bindEpisodes( adapter.getEpisodes() as List<EpisodeItem>, adapter.getItems() as List<EpisodeItem>, adapter, moduleConfig )
            }
        }
        findingMethodTitle = Components.get(AnalyticsLogHandler::class.java).getFindingMethodTitle(moduleConfig)

    }

    override fun createPresenterSelector(moduleConfig: ModuleConfig?): PresenterSelector {
        return presenterSelector
    }

    inner class ViewHolder(itemView: View) : StripeModulePresenter.ViewHolder(itemView) {
        private var binding: SeriesSelectorStripeBinding = SeriesSelectorStripeBinding.bind(itemView)
        private val spinnerTabs: Spinner = binding.spinnerTabs
        private val title: TextView = binding.title
        private val content: RecyclerView = binding.content
        private var moduleConfig: ModuleConfig? = null
        /**
         * False from bindEpisodes until the spinner listener finishes its first callback; while
         * false, that callback reapplies the preselected season tab instead of treating the pick
         * as a user choice.
         */
        private var isSelectionArmed: Boolean = false

        override fun getRecyclerView(): RecyclerView {
            return content
        }

        override fun getTitleView(): TextView {
            return title
        }

        fun getModuleConfig(): ModuleConfig? {
            return moduleConfig
        }

        fun getSpinner(): Spinner {
            return spinnerTabs
        }

        fun isSelectionArmed(): Boolean {
            return isSelectionArmed
        }

        fun setSelectionArmed(selectionArmed: Boolean) {
            isSelectionArmed = selectionArmed
        }

        fun bindEpisodes(
            allEpisodes: List<EpisodeItem?>,
            selectedEpisodes: List<EpisodeItem>,
            adapter: EpisodesForSeasonSelectorArrayAdapter,
            moduleConfig: ModuleConfig?
        ) {
            this.isSelectionArmed = false
            this.moduleConfig = moduleConfig
            UiUtils.setupTitle(binding.title)
            setupSeasonSelector(allEpisodes, selectedEpisodes, adapter)
        }

        private fun setupSeasonSelector(
            allEpisodes: List<EpisodeItem?>,
            selectedEpisodes: List<EpisodeItem>,
            selectorArrayAdapter: EpisodesForSeasonSelectorArrayAdapter
        ) {
            val tabs = SeasonSelectorUtils.createEpisodeSeasonTabs(allEpisodes.filterNotNull()).toMutableList()
            // The first shown episode supplies the character title used in analytics and, through
            // createSelectorTab, the preselected season.
            val characterTitle = selectedEpisodes[0].characterItem?.title
            val selectorTab = createSelectorTab(allEpisodes, selectedEpisodes)

            this@SeasonSelectorStripePresenter.context?.let {
                // With a single season the spinner shows just that tab and is disabled, so no
                // listener is attached and no all-seasons tab is added.
                if (tabs.size == 1) {
                    val adapter = SeasonSelectorUtils.StripeSeasonSelectorAdapter(
                        it,
                        R.layout.simple_grey_item_single,
                        R.id.season_selector_spinner_text_single, tabs
                    )
                    binding?.let {binding->
                        binding.spinnerTabs.adapter = adapter
                        binding.spinnerTabs.isEnabled = false
                    }
                } else if (tabs.size > 1) {
                    // If a season is preselected, its tab is moved to the front without touching
                    // the spinner, so position 0 shows it once the adapter is set. indexOf gives
                    // -1 when no equal tab exists.
                    SeasonSelectorUtils.addAllSeasonsTab(tabs, allEpisodes.size)
                    selectorTab?.let {selectorTab->selectSeasonTab(tabs, tabs.indexOf(selectorTab), false)}
                    val adapter: ArrayAdapter<SelectorTabItem> = SeasonSelectorUtils.StripeSeasonSelectorAdapter(
                        it,
                        R.layout.simple_spinner_grey_item,
                        R.id.season_selector_spinner_text, tabs
                    )
                    adapter.setDropDownViewResource(R.layout.spinner_grey_dropdown_item)
                    binding?.let {binding->
                        binding.spinnerTabs.isEnabled = true
                        binding?.spinnerTabs?.adapter = adapter
                        binding.spinnerTabs.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                var currentPage =  ""
                                // The first callback after binding restores the preselected season tab.
                                if (!isSelectionArmed && selectorTab != null) {
                                    // The preselected tab is already at index 0, so its range is
                                    // shown without reordering.
                                    currentPage = applyTabSelection(selectorTab, tabs.indexOf(selectorTab), allEpisodes, tabs, selectorArrayAdapter, false)
                                } else {
                                    // Here tabs[0] is the tab currently at the front. If another
                                    // position was picked, that tab is moved to the front and the
                                    // spinner is reset to 0. This changes the selection again and
                                    // brings a further callback at position 0, which loads the
                                    // moved tab's range.
                                    currentPage = applyTabSelection(tabs[0], position, allEpisodes, tabs, selectorArrayAdapter, true)
                                }

                                // Logging happens only on armed callbacks at position 0, where
                                // each user pick settles, and never on the first restoring
                                // callback. Without a character title an empty string is logged.
                                if (isSelectionArmed && position == 0) {
                                    if (characterTitle != null) {
                                        Components.get(AnalyticsLogHandler::class.java)?.logSeasonSelectorInteraction(currentPage, this@SeasonSelectorStripePresenter.findingMethodTitle,
                                            characterTitle, moduleConfig?.id, false)
                                        this@ViewHolder.setSelectionArmed(true)
                                    } else {
                                        Components.get(AnalyticsLogHandler::class.java)?.logSeasonSelectorInteraction(currentPage, this@SeasonSelectorStripePresenter.findingMethodTitle,
                                            "", moduleConfig?.id, false)
                                    }
                                }
                                // Arming after every callback means only the first callback after
                                // a bind counts as a restore.
                                this@ViewHolder.setSelectionArmed(true)
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) { }
                        }

                    }
                }
            }
        }

        private fun applyTabSelection(
            selectedTab: SelectorTabItem,
            position: Int,
            allEpisodes: List<EpisodeItem?>,
            tabList: MutableList<SelectorTabItem>,
            listAdapter: EpisodesForSeasonSelectorArrayAdapter,
            needSwapTabs: Boolean
        ): String {
            var season = ""
            // Both bounds are clamped to the last index and the end is made exclusive by +1. With
            // 10 episodes and a tab spanning 8..12, the list becomes items 8 and 9; a tab starting
            // at 12 shows only item 9. setupModuleAdapter binds only non-empty lists, so the last
            // index is at least 0.
            listAdapter.replaceAll(
                allEpisodes.subList(
                    if (allEpisodes.size - 1 < selectedTab.beginIndex) allEpisodes.size - 1 else selectedTab.beginIndex,
                    (if (allEpisodes.size - 1 < selectedTab.endIndex) allEpisodes.size - 1 else selectedTab.endIndex) + 1
                )
            )
            if (needSwapTabs) {
                selectSeasonTab(tabList, position, true)
            }
            season = selectedTab.seasonNumber.toString()

            // The label returned for logging is the season number, such as "3", or the translated
            // all-seasons text when the tab's title equals it.
            if (selectedTab.title == this@SeasonSelectorStripePresenter.translator?.get("SCREEN_DETAIL_ALL_SEASONS_BUTTON")) {
                season =
                    this@SeasonSelectorStripePresenter.translator?.get("SCREEN_DETAIL_ALL_SEASONS_BUTTON") ?: season
            }
            return season
        }

        private fun selectSeasonTab(
            tabList: MutableList<SelectorTabItem>,
            position: Int,
            setSelection: Boolean
        ) {
            // The tab list is reordered in place; with setSelection set, setSelection(0, false)
            // then selects the new front tab without animation.
            SeasonSelectorUtils.moveTabToFront(tabList, position)
            if (setSelection) {
                binding?.spinnerTabs?.setSelection(0, false)
            }
        }

        private fun createSelectorTab(
            allEpisodes: List<EpisodeItem?>,
            selectedEpisodes: List<EpisodeItem>
        ): SelectorTabItem? {
            // Equal sizes mean the whole list is on screen, so no single season is preselected.
            if (allEpisodes.size == selectedEpisodes.size) {
                return null
            }
            val seasonNumber = selectedEpisodes[0].seasonNr
            // The range spans as many items as are shown, starting where the first shown episode
            // sits: 8 shown items starting at index 10 give 10..17.
            val beginIndex = allEpisodes.indexOf(selectedEpisodes[0])
            val endIndex = (selectedEpisodes.lastIndex) + beginIndex
            val title = Components.get(Translator::class.java)
                .get("SCREEN_DETAIL_SEASON_BUTTON") + " " + seasonNumber
            return SelectorTabItem(title, seasonNumber, beginIndex, endIndex)
        }

    }

    companion object {
        private val TAG = SeasonSelectorStripePresenter::class.java.canonicalName
    }

    init {
        // requireNotNull throws if the presenter was built with a null context. Episode and
        // audio-episode items get separate card presenters, and both receive the inverse of
        // isSimpleView as their second argument.
        presenterSelector = ClassPresenterSelector()
            .addPresenter(EpisodeItemImpl::class.java, EdgeEpisodeBrileroCardPresenter(requireNotNull(context), !isSimpleView, false,false, false))
            .addPresenter(AudioEpisodeItemImpl::class.java, EdgeAudioEpisodeCardPresenter(requireNotNull(context), !isSimpleView, false,false, false))
    }
}
