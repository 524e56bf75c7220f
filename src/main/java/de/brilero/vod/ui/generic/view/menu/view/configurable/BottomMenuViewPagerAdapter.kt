/*
 * Turns configurable bottom-menu definitions into pages of menu buttons for a RecyclerView-backed
 * pager, and routes taps on those buttons to navigation, analytics and colour callbacks. During
 * construction the adapter picks the first menu whose publish rule passes for the user and keeps
 * that menu's passing items. It then downloads their icons and only afterwards splits the items
 * into pages. Each page's ViewHolder hosts a nested BottomMenuLevelAdapter, and clicks from it
 * come back through handleItemClick and itemSelectionCallback. Selection state lives on the shared
 * BottomMenuItemUi objects in pages, so the public select and clear methods change those objects
 * and then notify the affected pages to redraw.
 */
package de.brilero.vod.ui.generic.view.menu.view.configurable

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

import de.brilero.de.data3ready.generic.resolver.resolvePublishing
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.bottom_menu.BottomMenu
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuDirection
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuFilter
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuItem
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuItemType
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuItemUi
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuSection
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.ui.databinding.BottomMenuViewPagerPageBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.ImageDownloadUtils
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.view.menu.callback.BottomMenuClickCallback
import de.brilero.vod.ui.utils.BottomMenuUtils
import kotlin.math.max
import kotlin.math.min

/**
 * context is only handed to the icon download, and bottomMenuItems and userType are used only
 * during construction. None of the three is kept as a property.
 */
class BottomMenuViewPagerAdapter(
    context: Context?,
    bottomMenuItems: List<BottomMenu>?,
    userType: UserType,
    private val selectorCallback: BottomMenuClickCallback
) : RecyclerView.Adapter<BottomMenuViewPagerAdapter.ViewHolder>() {
    /**
     * Inner so that each page can read the adapter's images map and call handleItemClick and
     * itemSelectionCallback of the adapter that created it.
     */
    inner class ViewHolder(binding: BottomMenuViewPagerPageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Backing list for this page's nested adapter; bindItems refills it in place, so the
         * instance handed to levelAdapter as data never changes.
         */
        private val items = ArrayList<BottomMenuItemUi>()
        private val levelAdapter: BottomMenuLevelAdapter

        init {
            binding.bottomMenuRecyclerView.run {
                // spanCount is not a column count here: it is assigned to justifyContent below, so
                // tablets and phones get different Flexbox justification values, and only tablets
                // get a 15 dp gap between entries.
                val spanCount = if (DeviceUtils.isTablet(context)) {
                    addItemDecoration(
                        BottomListItemSpaceDecoration(
                            UiUtils.dpToPx(
                                context = binding.bottomMenuRecyclerView.context,
                                dp = 15f
                            )
                        )
                    )

                    2
                } else {
                    3
                }

                // NOWRAP with ROW keeps every entry of a page on one horizontal line, however many
                // entries the page chunk holds.
                layoutManager = FlexboxLayoutManager(itemView.context).apply {
                    flexWrap = FlexWrap.NOWRAP
                    flexDirection = FlexDirection.ROW
                    justifyContent = spanCount
                }

                levelAdapter = BottomMenuLevelAdapter(
                    data = items,
                    imageCacheMap = images,
                    clickCallback = { bottomMenuItem: BottomMenuItemUi, position: Int, isInSelectedState: Boolean ->
                        onLevelItemClicked(bottomMenuItem, position, isInSelectedState)
                    }
                )

                // Called before the adapter is attached, because RecyclerView refuses to change
                // stable ids once observers are registered; stable ids let the nested list keep
                // item views across the notifyDataSetChanged in bindItems.
                levelAdapter.setHasStableIds(true)
                adapter = levelAdapter
            }
        }

        /**
         * handleItemClick gets the item's own current isSelected rather than the flag passed in,
         * so re-tapping an already selected Favourites, All Characters or Audio entry does not
         * navigate again. The passed flag only decides whether itemSelectionCallback runs
         * afterwards to update selection across pages.
         */
        private fun onLevelItemClicked(
            bottomMenuItem: BottomMenuItemUi,
            position: Int,
            isInSelectedState: Boolean
        ) {
            handleItemClick(
                bottomMenuItem = bottomMenuItem,
                clickedPosition = position,
                isInSelectedState = bottomMenuItem.isSelected
            )

            if (isInSelectedState) {
                itemSelectionCallback.invoke(
                    bottomMenuItem,
                    bottomMenuItem.isSelected
                )
            }
        }

        /**
         * Runs on every bind from onBindViewHolder, so a recycled holder drops the previous page's
         * entries before showing the new page.
         */
        fun bindItems(newPageData: List<BottomMenuItemUi>) {
            items.clear()
            items.addAll(newPageData)
            levelAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Icon cache filled by ImageDownloadUtils from the icon URLs collected in init and read by
     * every page's level adapter.
     */
    private val images = mutableMapOf<String, android.graphics.drawable.Drawable>()
    /**
     * These components are resolved lazily and may be null; every use goes through ?., so a
     * missing Navigator, tracker or analytics handler silently skips that step.
     */
    private val navigator: Navigator? by LazyComponentDelegate {
        Components.get(Navigator::class.java)
    }

    private val timeMeasurementManager: TimeMeasurementManager? by LazyComponentDelegate {
        Components.get(TimeMeasurementManager::class.java)
    }

    private val analyticsLogHandler: AnalyticsLogHandler? by LazyComponentDelegate {
        Components.get(AnalyticsLogHandler::class.java)
    }

    private val contentTypeTracker: ContentTypeTracker? by LazyComponentDelegate {
        Components.get(ContentTypeTracker::class.java)
    }

    /**
     * One list per pager page, in menu order; it stays empty until the icon download callback has
     * run showPages.
     */
    private val pages = mutableListOf<List<BottomMenuItemUi>>()
    /**
     * Zero-based page index, moved only by NEXT and PREVIOUS items and reported to analytics as
     * bottomNavigationLevel after adding one.
     */
    private var selectedPosition = 0

    /**
     * Set at the end of init; onLevelItemClicked calls it with the tapped item and that item's
     * current isSelected.
     */
    private val itemSelectionCallback: (BottomMenuItem, Boolean) -> Unit

    /**
     * Read once at construction straight from Components, not through the lazy navigator; it is
     * false when no Navigator is registered. It must be declared above init, because Kotlin runs
     * initialisers in order and init passes it to resolvePublishing as previewMode.
     */
    private val publishingEnabled = Components.get(Navigator::class.java)
        ?.isBackgroundPlayback()
        ?: false

    /**
     * False until the icons are downloaded and showPages has filled pages; it stays false when no
     * menu or item passes its publish rule.
     */
    val hasItems: Boolean
        get() = pages.isNotEmpty()

    init {
        // Only the first BottomMenu whose publishRule passes is used, and foundSection makes every
        // later menu skip the check. For menus A (fails), B (passes) and C (passes), only B's
        // items are kept.
        var foundBottomMenu: BottomMenu? = null
        var foundSection = false
        val bottomMenuItemsForThisUser: MutableList<BottomMenuItem> = mutableListOf()
        bottomMenuItems?.forEach { bottomMenu: BottomMenu ->
            if (!foundSection) {
                val ruleMatched = resolvePublishing(
                    published = bottomMenu.publishRule,
                    previewMode = publishingEnabled,
                    userType = userType
                )

                if (ruleMatched) {
                    foundSection = true
                    foundBottomMenu = bottomMenu
                    Log.d(
                        TAG,
                        "foundBottomMenu = ${bottomMenu.itemList?.map { bottomMenuItem ->
                            bottomMenuItem.id
                        }}"
                    )
                    // Items of the chosen menu get their own publish check with the same preview
                    // mode and user type; items that fail are dropped, not shown in some other
                    // state.
                    bottomMenu.itemList?.forEach { bottomMenuItem ->
                        if (
                            resolvePublishing(
                                published = bottomMenuItem.publishRule,
                                previewMode = publishingEnabled,
                                userType = userType
                            )
                        ) {
                            bottomMenuItemsForThisUser.add(bottomMenuItem)
                            Log.v(
                                TAG,
                                "Bottom menu resolvePublishing passed, " +
                                        "add bottomMenuItem with title ${bottomMenuItem.title}"
                            )
                        }
                    }
                } else {
                    Log.w(
                        TAG,
                        "resolvePublishing failed for bottomMenu item with " +
                                "${bottomMenu.itemList?.map { bottomMenuItem ->
                                    bottomMenuItem.id
                                }}"
                    )
                }
            }
        }

        // LinkedHashSet drops repeated URLs, such as one file used for both default and selected
        // icons, while keeping first-seen order.
        val iconUrls = LinkedHashSet<String>()
        if (bottomMenuItemsForThisUser.isNotEmpty()) {
            val bottomMenuItemUis = ArrayList<BottomMenuItemUi>()
            bottomMenuItemsForThisUser.forEach { bottomMenuItem ->
                bottomMenuItemUis.add(
                    BottomMenuItemUi(
                        bottomMenuItem = bottomMenuItem,
                        isSelected = false
                    ).apply {
                        // Every home item starts selected here; showPages may override this
                        // through selectContentType when the tracker already holds a non-default
                        // content type.
                        this.isSelected = isHomeItem()
                    }
                )

                bottomMenuItem.defaultIcon?.let(iconUrls::add)
                bottomMenuItem.selectedIcon?.let(iconUrls::add)
            }

            // Pages are created only once the download reports ready, so the pager stays empty
            // until then. When no item passes for this user, no download starts and pages stay
            // empty for good.
            ImageDownloadUtils.downloadImages(
                context = context,
                imageSet = iconUrls,
                resultMap = images,
                downloadReadyCallback = {
                    showPages(
                        bottomMenuItemUis = bottomMenuItemUis,
                        bottomMenu = foundBottomMenu
                    )
                }
            )
        }

        // When isSelected is false, the tapped item toggles and every other item on every page is
        // cleared. When it is true, selection resets to the home item and that item's click is
        // replayed.
        itemSelectionCallback = { bottomMenuItem, isSelected ->
            if (!isSelected) {
                pages.forEachIndexed { position, bottomMenuUis ->
                    var somethingChanged = false
                    bottomMenuUis.forEach { bottomMenuItemUi ->
                        val newSelectedState = bottomMenuItemUi.id == bottomMenuItem.id
                        if (bottomMenuItemUi.isSelected != newSelectedState) {
                            somethingChanged = true
                        }

                        // Tapping unselected item X gives newSelectedState true and !isSelected
                        // true, so X becomes selected; tapping X while selected gives true &&
                        // false, which clears it.
                        bottomMenuItemUi.isSelected = newSelectedState && !bottomMenuItemUi.isSelected
                    }

                    if (somethingChanged) {
                        notifyItemChanged(position)
                    }
                }

                // Nothing selected any more: fall back to the home item of each page
                if (pages.find { list -> list.any { bottomMenuItem -> bottomMenuItem.isSelected } } == null) {
                    // return@forEach only ends the current page's lambda, so the content fragment
                    // ends up pointing at the home item of the last page that has one.
                    pages.forEach { list ->
                        list.find { bottomMenuItem -> bottomMenuItem.isHomeItem() }?.let { bottomMenuItem ->
                            navigator?.getContentFragment()?.bottomMenuItem = bottomMenuItem
                            bottomMenuItem.isSelected = true
                            return@forEach
                        }
                    }

                    // Every page redraws here, because the fallback may have changed pages that
                    // the loop above did not notify.
                    pages.forEachIndexed { position, _ ->
                        notifyItemChanged(position)
                    }
                }
            } else {
                selectHomeItem(
                    triggerClickEvent = true
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return pages.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            binding = BottomMenuViewPagerPageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(newPageData = pages[position])
    }

    /**
     * Only the first home item across all pages ends up selected, because homeItemSelected flips
     * after it. The if block still runs for each home item found: it sets the fragment's item and,
     * when triggerClickEvent is true, replays that item's click with a null position, so no tap
     * analytics are recorded.
     */
    fun selectHomeItem(triggerClickEvent: Boolean) {
        var homeItemSelected = false
        pages.forEach { list ->
            list.forEach { bottomMenuItem: BottomMenuItemUi ->
                val isHomeItem = bottomMenuItem.isHomeItem()
                bottomMenuItem.isSelected = !homeItemSelected && isHomeItem
                if (isHomeItem) {
                    navigator?.getContentFragment()?.bottomMenuItem = bottomMenuItem

                    if (triggerClickEvent) {
                        handleItemClick(
                            bottomMenuItem = bottomMenuItem,
                            clickedPosition = null,
                            isInSelectedState = true
                        )
                    }

                    homeItemSelected = true
                }
            }
        }

        // Every page is notified, because any page may have gained or lost a selection.
        pages.forEachIndexed { position, _ ->
            notifyItemChanged(position)
        }
    }

    /**
     * Resets the content type to DEFAULT first, then selects every item on any page whose section
     * matches and clears all others. Only pages with a match or a cleared selection are redrawn.
     */
    fun selectSection(section: BottomMenuSection) {
        contentTypeTracker?.contentType = ContentType.DEFAULT
        pages.forEachIndexed { position, pageItems: List<BottomMenuItemUi> ->
            var somethingChanged = false
            pageItems.forEach { bottomMenuItemUi ->
                if (bottomMenuItemUi.metadata?.section == section) {
                    bottomMenuItemUi.isSelected = true
                    somethingChanged = true
                } else {
                    if (bottomMenuItemUi.isSelected) {
                        somethingChanged = true
                    }

                    bottomMenuItemUi.isSelected = false
                }
            }

            if (somethingChanged) {
                notifyItemChanged(position)
            }
        }
    }

    /**
     * At most one item across all pages ends up selected, because foundSelectedIcon is shared by
     * both branches and is set by the first match.
     */
    fun selectContentType(contentType: ContentType) {
        var foundSelectedIcon = false

        var colorToSet: Int? = null
        pages.forEach { list ->
            list.forEach { bottomMenuItemUi ->
                when (bottomMenuItemUi.metadata?.filter ?: BottomMenuFilter.NONE) {
                    BottomMenuFilter.NONE -> {
                        if (contentType == ContentType.DEFAULT) {
                            bottomMenuItemUi.isSelected = !foundSelectedIcon && bottomMenuItemUi.isHomeItem()
                            if (bottomMenuItemUi.isSelected) {
                                colorToSet = bottomMenuItemUi.selectedBackgroundColor
                                foundSelectedIcon = true
                            }
                        } else {
                            bottomMenuItemUi.isSelected = false
                        }
                    }
                    else -> {
                        // If filter items A on page one and B on page two both match the content
                        // type, A is selected and B stays cleared.
                        bottomMenuItemUi.isSelected = !foundSelectedIcon && bottomMenuItemUi.contentType == contentType
                        if (bottomMenuItemUi.isSelected) {
                            colorToSet = bottomMenuItemUi.selectedBackgroundColor
                            navigator?.getContentFragment()?.bottomMenuItem = bottomMenuItemUi
                            foundSelectedIcon = true
                        }
                    }
                }
            }
        }

        // Nothing matched means no colour callback, so the previous selection colour stays.
        colorToSet?.let { selectorCallback.onColorSelected(selectionColor = it) }

        pages.indices.forEach {
            notifyItemChanged(it)
        }
    }

    /**
     * Unlike clearFilterSelection, this clears every item and redraws every page, even when
     * nothing was selected.
     */
    fun clearSelection() {
        contentTypeTracker?.contentType = ContentType.DEFAULT
        pages.forEachIndexed { position, list: List<BottomMenuItemUi> ->
            list.forEach { it.isSelected = false }
            notifyItemChanged(position)
        }
    }

    /**
     * Only selected filter items are cleared; home and section items keep their state, while the
     * content type still resets to DEFAULT.
     */
    fun clearFilterSelection() {
        contentTypeTracker?.contentType = ContentType.DEFAULT
        pages.forEachIndexed { position, list: List<BottomMenuItemUi> ->
            var somethingChanged = false
            list.forEach { bottomMenuItemUi ->
                if (bottomMenuItemUi.isFilter() && bottomMenuItemUi.isSelected) {
                    bottomMenuItemUi.isSelected = false
                    somethingChanged = true
                }
            }
            if (somethingChanged) {
                notifyItemChanged(position)
            }
        }
    }

    /**
     * Checks run in a fixed priority: a NEXT or PREVIOUS direction wins over any section, any
     * section wins over the ACTION_LIKE type, and an item matching none of them only gets logged.
     * clickedPosition is null for clicks replayed by selectHomeItem, which skips the tap analytics
     * fields in every branch.
     */
    private fun handleItemClick(bottomMenuItem: BottomMenuItem, clickedPosition: Int?, isInSelectedState: Boolean) {
        Log.d(TAG, "onItemClicked with id = ${bottomMenuItem.id}, " +
                "clickedPosition = $clickedPosition, isInSelectedState = $isInSelectedState")
        val bottomMenuSection = bottomMenuItem.metadata?.section ?: BottomMenuSection.NONE
        val bottomMenuDirection = bottomMenuItem.metadata?.direction ?: BottomMenuDirection.NONE
        val bottomMenuItemType = bottomMenuItem.type ?: BottomMenuItemType.NONE

        if (bottomMenuDirection == BottomMenuDirection.NEXT) {
            // Clamped to the last page: with three pages and selectedPosition 2, NEXT keeps it at
            // 2 and still reports position 2.
            selectedPosition = min(selectedPosition + 1, pages.size - 1)
            selectorCallback.onItemClicked(position = selectedPosition)
        } else if (bottomMenuDirection == BottomMenuDirection.PREVIOUS) {
            selectedPosition = max(selectedPosition - 1, 0)
            selectorCallback.onItemClicked(position = selectedPosition)
        } else if (bottomMenuSection == BottomMenuSection.HOME) {
            // A content type different from the tracker's means switching to that filtered home.
            // The same type means the active home entry was tapped again, which returns to the
            // default landing page.
            val contentType = bottomMenuItem.contentType
            analyticsLogHandler?.homePageOpenedFromBottomNavigation = true
            if (clickedPosition != null) {
                analyticsLogHandler?.assetPosition = clickedPosition
                analyticsLogHandler?.bottomNavigationLevel = selectedPosition + 1
            }

            if (contentTypeTracker?.contentType != contentType) {
                selectorCallback.onColorSelected(selectionColor = bottomMenuItem.selectedBackgroundColor)
                contentTypeTracker?.contentType = contentType

                if (contentType == ContentType.DEFAULT) {
                    analyticsLogHandler?.homePageTracked = false
                }
                navigator?.showFilteredHome(
                    openedFromDeeplink = false,
                    contentType = contentType,
                    bottomMenuItem = bottomMenuItem
                )

                navigator?.applyCurrentContentType()
            } else {
                selectorCallback.onBackClicked()
                analyticsLogHandler?.homePageTracked = false
                // A null clickedPosition also differs from 0, so clicks replayed by selectHomeItem
                // set this flag too.
                if (clickedPosition != 0) {
                    analyticsLogHandler?.notHomeSelectedBottomMenuItemClicked = true
                }
                navigator?.loadDefaultLandingPage(
                    resetFilter = false,
                    forceReloadMenu = false
                )
                navigator?.applyCurrentContentType()
            }
        } else if (bottomMenuSection == BottomMenuSection.FAVOURITES) {
            // Acts only when the item was not already selected, so tapping the section that is
            // already open leaves navigation alone.
            if (!isInSelectedState) {
                if (clickedPosition != null) {
                    analyticsLogHandler?.homePageOpenedFromBottomNavigation = true
                    analyticsLogHandler?.pageFindingMethod = "Footer Navigation"
                    analyticsLogHandler?.assetPosition = clickedPosition
                    analyticsLogHandler?.bottomNavigationLevel = selectedPosition + 1
                }
                navigator?.showFavoritesPageWithMenu(bottomMenuItem = bottomMenuItem)
            }
        } else if (bottomMenuSection == BottomMenuSection.ALL_CHARACTERS) {
            if (!isInSelectedState) {
                timeMeasurementManager?.startMeasuring("CHARACTER_COLLECTION_PAGE")
                if (clickedPosition != null) {
                    analyticsLogHandler?.homePageOpenedFromBottomNavigation = true
                    analyticsLogHandler?.pageFindingMethod = "Footer Navigation"
                    analyticsLogHandler?.assetPosition = clickedPosition
                    analyticsLogHandler?.bottomNavigationLevel = selectedPosition + 1
                }
                navigator?.showAllFormatsCollection(bottomMenuItem = bottomMenuItem)
            }
        } else if (bottomMenuSection == BottomMenuSection.AUDIO) {
            if (!isInSelectedState) {
                selectorCallback.onColorSelected(selectionColor = bottomMenuItem.selectedBackgroundColor)
                // Audio resets the content type to DEFAULT, so the next HOME tap is compared
                // against DEFAULT.
                contentTypeTracker?.contentType = ContentType.DEFAULT
                if (clickedPosition != null) {
                    analyticsLogHandler?.homePageOpenedFromBottomNavigation = true
                    analyticsLogHandler?.pageFindingMethod = "Footer Navigation"
                    analyticsLogHandler?.assetPosition = clickedPosition
                    analyticsLogHandler?.bottomNavigationLevel = selectedPosition + 1
                }
                navigator?.showAudioWorldPageFromMenu(bottomMenuItem = bottomMenuItem)
            }
        } else if (bottomMenuItemType == BottomMenuItemType.ACTION_LIKE) {
            BottomMenuUtils.handleActionLikeMenuItem(
                bottomMenuItem = bottomMenuItem,
                navigator = navigator
            )
        }
    }

    private fun showPages(bottomMenuItemUis: List<BottomMenuItemUi>, bottomMenu: BottomMenu?) {
        // Falls back to five items per page; chunked throws IllegalArgumentException when pageSize
        // is zero or less. For example, 12 items with pageSize 5 give pages of 5, 5 and 2.
        val pageSize = bottomMenu?.pageSize ?: 5
        pages.addAll(bottomMenuItemUis.chunked(size = pageSize))
        notifyDataSetChanged()

        // Re-applies a content type the tracker already holds, so the menu highlights that filter
        // instead of the home item preselected in init.
        contentTypeTracker?.let { tracker ->
            tracker.contentType?.let { contentType ->
                if (contentType != ContentType.DEFAULT) {
                    selectContentType(contentType = contentType)
                }
            }
        }
    }

    companion object {
        /**
         * Log tag taken from the class's canonical name.
         */
        private val TAG = BottomMenuViewPagerAdapter::class.java.canonicalName
    }
}
