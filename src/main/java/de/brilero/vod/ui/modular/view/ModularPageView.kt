/*
 * Shows a page of configurable modules as a vertical RecyclerView grid and loads them in batches
 * as the user scrolls. loadModulesForUser or resetAndLoadModules clears all state and calls
 * loadAndDisplayModules. That method takes the next modules through getNextBatch, appends
 * placeholders and starts each module's data request through its presenter or the
 * DataSourceLoader. Each result comes back in onModuleDataLoaded, which stores it in moduleDataMap
 * and merges grouped vertical modules; when pendingLoadCount reaches zero,
 * processAndDisplayModules filters, de-duplicates and shows the batch, then chains further loads
 * until TARGET_BATCH_SIZE items are shown. Ad-slot setup, teaser impression tracking and top-menu
 * updates run as side effects of this flow.
 */
package de.brilero.vod.ui.modular.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Pair
import android.util.Range
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.brilero.de.data3ready.generic.model.AllCardModelConfigImpl
import de.brilero.de.data3ready.generic.model.BrandWorldImageTextModuleItemImpl
import de.brilero.de.data3ready.generic.model.ClickableImageModuleItemImpl
import de.brilero.de.data3ready.generic.model.EnhancedGalleryModuleItemImpl
import de.brilero.de.data3ready.generic.model.ImageSliderItem
import de.brilero.de.data3ready.generic.model.PlaceholderItemImpl
import de.brilero.de.data3ready.generic.resolver.resolvePublishing
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.de.data3ready.vod.model.BrandItemImpl
import de.brilero.de.data3ready.vod.model.ContentItemImpl
import de.brilero.de.data3ready.vod.model.EpisodeItemImpl
import de.brilero.de.data3ready.vod.model.LotteryItemImpl
import de.brilero.de.data3ready.vod.model.MarketingItemImpl
import de.brilero.de.data3ready.vod.model.MovieItemImpl
import de.brilero.de.data3ready.vod.model.SeriesItemImpl
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.ApiConfig
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.Slots
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleDataType
import de.brilero.vod.api.config.model.page.ModuleType
import de.brilero.vod.api.config.model.page.ModuleVariant
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.AudioAssetItem
import de.brilero.vod.api.generic.model.BrandItem
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.FilteredItem
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.generic.model.MarketingItem
import de.brilero.vod.api.generic.model.PlaceholderItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.modular.model.ModuleDataSourceResponse
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.ui.extension.findFirstVisibleHolder
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.adapter.ArrayObjectAdapter
import de.brilero.vod.ui.generic.adapter.ItemBridgeAdapter
import de.brilero.vod.ui.generic.presenter.ClassPresenterSelector
import de.brilero.vod.ui.generic.presenter.Presenter
import de.brilero.vod.ui.generic.view.CenteredGridLayoutManager
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.presenter.module.ModulePresenter
import de.brilero.vod.ui.modular.presenter.module.ModulePresenterSelector
import de.brilero.vod.ui.modular.presenter.module.stripe.brandworld.EmsTeaserModulePresenter
import de.brilero.vod.ui.modular.presenter.module.stripe.brandworld.FullScreenBannerPresenter
import de.brilero.vod.ui.modular.presenter.module.stripe.character.CharacterStripeModulePresenter
import de.brilero.vod.ui.modular.presenter.module.stripe.editorial.EnhancedGalleryModulePresenter
import de.brilero.vod.ui.modular.presenter.module.stripe.series.SeasonSelectorStripePresenter
import de.brilero.vod.ui.utils.ModuleConfigUtils
import de.brilero.vod.ui.utils.RecyclerViewUtils
import de.brilero.vod.ui.utils.TopMenuStateHandler
import io.adalliance.androidads.AdaAds
import io.adalliance.androidads.adslots.AdSlotManagerConfig
import io.adalliance.androidads.util.AdaUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashMap

class ModularPageView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

  /**
   * Called once the first batch has been added to the adapter, or at once when the page has no
   * module configs at all.
   */
  interface CanTrackPageListener {
    fun onPageReadyToTrack()
  }

  companion object {
    /**
     * Number of items processAndDisplayModules tries to show before a load round counts as done;
     * it is also the number of placeholders added for the first batch.
     */
    private const val TARGET_BATCH_SIZE = 5
    /**
     * Divides batchSize to get how many rows before the end a downward scroll starts the next
     * load; with batchSize 5 the load starts 2 rows early.
     */
    private const val SCROLL_THRESHOLD_FACTOR = 2

    private val logTag = ModularPageView::class.java.canonicalName
    /**
     * Shared by every instance because it lives in the companion object. Displayable items are
     * collected here newest batch first; release and a reset that is not for a repeater stripe
     * clear it.
     */
    @JvmStatic val pendingNonDuplicates: MutableList<Any> = mutableListOf()
  }

  /**
   * Backing list of the grid. It holds placeholders, module configs and plain items, and the same
   * adapter is handed to the DataSourceLoader.
   */
  private var adapter: ArrayObjectAdapter? = ArrayObjectAdapter()
  /**
   * After the first load this is the same list object that was passed in, so removing hidden
   * modules from that list also shrinks this one.
   */
  private var moduleConfigs: List<ModuleConfig> = mutableListOf()
  private var moduleGroups: List<ModuleConfigDataGroup> = mutableListOf()

  private var spanCount = 1

  /**
   * Read once at construction and passed to resolvePublishing with the user type when deciding
   * whether a module is published.
   */
  private val navigatorEnabled = Components.get(Navigator::class.java).isBackgroundPlayback()
  private val analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)

  private val disposables: MutableList<Disposable> = mutableListOf()
  private val navigator = Components.get(Navigator::class.java)
  /**
   * Keeps insertion order, which collectFilteredEntries relies on to find the current batch with
   * takeLast. A null value means the module is still loading or was dropped. Otherwise data holds
   * the rows to render and loadedItems holds the items shown inside a stripe.
   */
  private val moduleDataMap = LinkedHashMap<ModuleConfig, MPVData?>()

  /**
   * Every item shown so far except EmsTeaser configs; the scroll listener measures its distance to
   * the end of the list against this size.
   */
  private var loadedValidModules = mutableListOf<Any>()
  /**
   * Upper limit on how many modules getNextBatch takes. It drops below TARGET_BATCH_SIZE when a
   * round shows too few items and a follow-up load tops it up.
   */
  private var batchTarget = TARGET_BATCH_SIZE

  /**
   * Routes every loader result to onModuleDataLoaded. The loader got this object at construction,
   * so setting the field to null later does not by itself change what the loader holds.
   */
  private var dataSourceCallback: DataSourceLoader.DataSourceCallback? =
    DataSourceLoader.DataSourceCallback { holder, _ -> onModuleDataLoaded(holder) }

  private val dataSourceLoader = DataSourceLoader(dataSourceCallback, adapter)
  private val modulePresenterSelector = ModulePresenterSelector(context, dataSourceLoader)

  private var presenterSelector: ClassPresenterSelector? = null
  /**
   * Set while a batch is in flight so that scroll events and chained calls cannot start a second
   * overlapping batch; processAndDisplayModules clears it.
   */
  private var batchLoading = false
  /**
   * Counts items added across chained load rounds until it reaches TARGET_BATCH_SIZE; it is reset
   * only when a round finishes with enough items.
   */
  private var loadedValidCount = 0
  private var canTrackPageListener: CanTrackPageListener? = null
  private var pageDisposable: Disposable? = null
  private var fullScreenBannerLast = false
  private var enhancedGalleryFirst = false
  private var fullScreenBannerFirst = false
  private var characterStripeFirst = false
  /**
   * Becomes true after the first batch is shown or when the page turns out to have no modules;
   * reset does not clear it.
   */
  var pageLoadFinished = false
    private set

  fun setCanTrackPageListener(canTrackPageListener: CanTrackPageListener?) {
    this.canTrackPageListener = canTrackPageListener
  }

  private var userType: UserType? = null
  /**
   * Number of module requests of the current batch whose result has not yet reached
   * onModuleDataLoaded; the batch is displayed when it returns to zero.
   */
  private var pendingLoadCount = 0
  /**
   * Last ad slot id passed to the ad SDK; setupAdSlot only reconfigures the SDK when the computed
   * id differs from it.
   */
  private var lastAdSlot: String? = null
  /**
   * Index into moduleConfigs of the next module getNextBatch will look at. It starts at 0 and
   * advances past skipped modules and past whole groups.
   */
  private var moduleIndex = 0
  /**
   * Size of the last batch list, counting every group member, and therefore the number of
   * moduleDataMap entries processAndDisplayModules reads.
   */
  private var batchSize = 0
  private val isModuleIndexAtEnd: Boolean
    get() = this.moduleIndex == this.moduleConfigs.size

  /**
   * Replaces the two season-selector presenters for Mixed modules: the plain variant gets true and
   * the metadata variant gets false as third argument. Called on every reset so that the
   * repeater-stripe setting follows the current page.
   */
  fun setupSeriesSelectorStripe(isRepeaterStripe: Boolean) {
    modulePresenterSelector.stripePresenterMap[Pair.create(ModuleDataType.Mixed, ModuleVariant.SEASON_SELECTOR)] =
      SeasonSelectorStripePresenter(context, dataSourceLoader, true, isRepeaterStripe)
    modulePresenterSelector.stripePresenterMap[Pair.create(ModuleDataType.Mixed, ModuleVariant.SEASON_SELECTOR_WITH_METADATA)] =
      SeasonSelectorStripePresenter(context, dataSourceLoader, false, isRepeaterStripe)
  }

  /**
   * These three flags are recomputed from the presenter of the first module of each batch, and
   * again from the first shown element on the first display; each is true only when that presenter
   * has the matching type.
   */
  fun isCharacterStripeFirst(): Boolean = characterStripeFirst

  fun isEnhancedGalleryFirst(): Boolean = enhancedGalleryFirst

  fun isFullScreenBannerFirst(): Boolean = fullScreenBannerFirst

  init {
    // Tablets start with three columns. getPresenterSelector sets the value back to 1 unless
    // isToggolinoConfig is true, so a tablet with the standard config still gets one column.
    if (DeviceUtils.isTablet(context)) {
      spanCount = 3
    }
    // Must run before the layout manager is created, because it can change spanCount, which the
    // manager takes at construction.
    presenterSelector = getPresenterSelector()
    setAdapter(ItemBridgeAdapter(adapter, presenterSelector))
    val gridLayoutManager =
      if (DeviceUtils.isTablet(context))
      getCenteredGridLayoutManager() else getGridLayoutManager()

    addOnScrollListener(createScrollListener())
    // Module rows and image sliders fill a whole row; every other item takes one cell. With
    // spanCount 3, three plain items share a row.
    gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
      override fun getSpanSize(position: Int): Int {

        if (adapter?.items?.get(position) is ImageSliderItem)
          return spanCount

        // Tested before the ModuleConfig check, so these cards take a single cell even if they
        // also match ModuleConfig.
        if (adapter?.items?.get(position) is AllCardModelConfigImpl)
          return 1

        return if (adapter?.items?.get(position) is ModuleConfig) spanCount else 1
      }
    }

    // On tablets, each child attach posts a request to re-center the rows, so it runs after the
    // current layout pass instead of during it.
    if (DeviceUtils.isTablet(context)) {
      addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
          post {
            (layoutManager as? CenteredGridLayoutManager)?.centerRows()
          }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
        }
      })
    }
    gridLayoutManager.orientation = RecyclerView.VERTICAL
    setLayoutManager(gridLayoutManager)
  }

  /**
   * Becomes null after clearLoaderState or release; add and remove then do nothing, and scrolling
   * falls back to the normal layout manager behaviour.
   */
  internal var scrollListeners: MutableList<ScrollListener>? = mutableListOf()

  /**
   * Screen y position of this view, read through getLocationOnScreen into a two-element array.
   */
  private val yLocationCoordinate
    get() =
      IntArray(2).let {
        super.getLocationOnScreen(it)
        it[1]
      }

  private fun getGridLayoutManager(): GridLayoutManager {
    return object : GridLayoutManager(context, spanCount) {

      override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
      ): Int {
        // Every listener proposes a scroll amount and the smallest one wins; Int.MAX_VALUE from
        // all of them means none objects. When a smaller value wins, super is not called, so this
        // call moves no rows and only reports the value as consumed. Example: proposals 30 and
        // Int.MAX_VALUE return 30 without scrolling.
        if (!scrollListeners.isNullOrEmpty()) {
          val dyValue: MutableList<Int> = mutableListOf()
          scrollListeners?.forEach {
            dyValue.add(it.computeScrollAmount(dy, recycler, state))
          }
          val minDyValue = Collections.min(dyValue)
          if (minDyValue != Int.MAX_VALUE) {
            return minDyValue
          }
        }
        return super.scrollVerticallyBy(dy, recycler, state)
      }
    }

  }

  fun removeScrollListener(scrollListener: ScrollListener) {
    scrollListeners?.remove(scrollListener)
  }

  fun smoothScrollVertically(dy: Int) {
    smoothScrollBy(0, dy)
  }

  fun addScrollListener(scrollListener: ScrollListener) {
    scrollListeners?.add(scrollListener)
  }

  private fun getCenteredGridLayoutManager(): CenteredGridLayoutManager {
    return object : CenteredGridLayoutManager(context, spanCount) {

      override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
      ): Int {
        // Same rule as the plain grid manager: the smallest proposal below Int.MAX_VALUE replaces
        // the real scroll.
        if (!scrollListeners.isNullOrEmpty()) {
          val dyValue: MutableList<Int> = mutableListOf()
          scrollListeners?.forEach {
            dyValue.add(it.computeScrollAmount(dy, recycler, state))
          }
          val minDyValue = Collections.min(dyValue)
          if (minDyValue != Int.MAX_VALUE) {
            return minDyValue
          }
        }
        return super.scrollVerticallyBy(dy, recycler, state)
      }
    }
  }

  fun isFullScreenBannerLast(): Boolean {
    return fullScreenBannerLast
  }

  fun pulseVisibleHolder() {
    // Looks up the first visible holder relative to the view's on-screen top edge; nothing happens
    // when none is found.
    val holder = findFirstVisibleHolder(yLocationCoordinate)
    holder?.pulseScale()
  }

  /**
   * Pauses the timers of all auto-scrolling image sliders currently shown in this page
   * (e.g. while a dialog is on top); resumeAutoScroll restarts them.
   */
  fun pauseAutoScroll() {
    forEachSliderAdapter(this) { it.pauseAutoScroll() }
  }

  /** Restarts the slider timers stopped by pauseAutoScroll. */
  fun resumeAutoScroll() {
    forEachSliderAdapter(this) { it.resumeAutoScroll() }
  }

  private fun forEachSliderAdapter(
    group: android.view.ViewGroup,
    action: (de.brilero.vod.ui.modular.presenter.module.stripe.brandworld.imageslider.AutoSliderAdapter<*, *>) -> Unit
  ) {
    // Walks the whole view tree depth first. A ViewPager2 is both checked for an AutoSliderAdapter
    // and then searched as a ViewGroup, so sliders nested inside pages are reached too.
    for (i in 0 until group.childCount) {
      val child = group.getChildAt(i)
      if (child is androidx.viewpager2.widget.ViewPager2) {
        (child.adapter as? de.brilero.vod.ui.modular.presenter.module.stripe.brandworld.imageslider.AutoSliderAdapter<*, *>)?.let(action)
      }
      if (child is android.view.ViewGroup) {
        forEachSliderAdapter(child, action)
      }
    }
  }

  /**
   * Implementations return how far a vertical scroll may go, or Int.MAX_VALUE to leave it alone;
   * the layout managers take the minimum over all listeners.
   */
  interface ScrollListener {
    fun computeScrollAmount(
      verticalScrollOffset: Int,
      recycler: RecyclerView.Recycler?,
      state: RecyclerView.State?
    ): Int
  }

  class NotRecyclableViewTypes {
    companion object
  }

  /**
   * Item classes are mapped to presenters by a list selector when isToggolinoConfig is true,
   * otherwise by the standard selector with one column. ModuleConfig items are always routed to
   * modulePresenterSelector.
   */
  private fun getPresenterSelector(): ClassPresenterSelector {
    val config = Components.get(Config::class.java)
    val presenterSelector = if (config?.apiConfig?.isToggolinoConfig == true)
      PresentersHelper.createListSelector(this.context, false)
    else {
      spanCount = 1
      PresentersHelper.createStandardSelector(context, false)
    }
    presenterSelector.addPresenterSelector(ModuleConfig::class.java, modulePresenterSelector)
    return presenterSelector
  }

  /**
   * Every module presenter may claim the event before normal RecyclerView dispatch; the first
   * presenter that reports it as consumed ends dispatch with true. All configs are asked, not only
   * the ones already on screen.
   */
  override fun dispatchTouchEvent(e: MotionEvent): Boolean {
    this.moduleConfigs.forEach { item ->
      val presenter = presenterSelector?.getPresenter(item) as ModulePresenter<*, *>?
      if (presenter != null && presenter.isMotionEventConsumed(e)) {
        return true
      }
    }
    return super.dispatchTouchEvent(e)
  }

  private fun createScrollListener(): RecyclerView.OnScrollListener {
    return object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Reacts only to downward scrolls while unread modules remain. Example: 10 loaded items
        // and batchSize 5 give the threshold 10 - 1 - 2 = 7, so the next load starts once position
        // 7 is visible.
        if (dy > 0 && moduleIndex < moduleConfigs.size) {
          val lastVisiblePosition =
            RecyclerViewUtils.findLastVisibleAdapterPosition(
              recyclerView
            )
          val isNearBottom =
            moduleConfigs.isNotEmpty() && lastVisiblePosition >= loadedValidModules.size - 1 - (batchSize / SCROLL_THRESHOLD_FACTOR)
          if (isNearBottom) {
            // Posting runs the load after the current scroll callback, because RecyclerView does
            // not allow adapter changes in the middle of a scroll pass. batchLoading then stops
            // repeated scroll events from starting duplicate loads.
            recyclerView.post {
              userType?.let { loadAndDisplayModules(moduleConfigs as MutableList<ModuleConfig>, it) }
            }
          }
        }
      }
    }
  }

  /**
   * Module types that are stored and kept even when their data source returns no items.
   */
  private fun getModuleExceptionTypes() = listOf(
    ModuleType.RadioPlayer,
    ModuleType.WerbungPresenter,
    ModuleType.LegalLinePresenter,
    ModuleType.FullscreenBanner,
    ModuleType.EmsTeaser,
    ModuleType.Interaction,
    ModuleType.StagePlaceholder,
  )

  /**
   * EmsTeaser modules are shown only when setupAdSlot finds a usable slot; that check also
   * configures the ad SDK as a side effect. Every other type passes.
   */
  private fun isModuleAllowed(
    view: ModularPageView,
    config: ModuleConfig
  ): Boolean = if (config.type == ModuleType.EmsTeaser) view.setupAdSlot(config) else true

  private fun isModuleValidForPage(
    view: ModularPageView,
    config: ModuleConfig
  ): Boolean {
    val isAdModule =
      view.isModuleAllowedForType(
        config,
        listOf(
          ModuleType.FullscreenBanner,
          ModuleType.EmsTeaser
        )
      )
    val isModuleWithNotVisibleContent =
      view.isModuleAllowedForType(
        config,
        listOf(
          ModuleType.RadioPlayer,
          ModuleType.WerbungPresenter,
          ModuleType.LegalLinePresenter,
          ModuleType.Interaction,
          ModuleType.StagePlaceholder
        )
      )
    val isValidContentTypeModule =
      view.isModuleForContentType(
        config,
        Components.get(ContentTypeTracker::class.java).contentType
      )
    // The two type lists do not overlap. Modules with invisible content are always valid; all
    // other modules, ad modules included, must pass the content-type check.
    return if (isAdModule || !isModuleWithNotVisibleContent) isValidContentTypeModule else true
  }

  // Consecutive published vertical modules form one group; the first one is its parent.
  private fun buildGroups(
    configs: List<ModuleConfig>,
    userType: UserType
  ): List<ModuleConfigDataGroup> {
    val groups = mutableListOf<ModuleConfigDataGroup>()
    var currentGroup: ModuleConfigDataGroup? = null
    // Example: [V1, V2, S, V3], all published, with only S not vertical, gives the groups V1 with
    // child V2 and V3 without children. An unpublished V between V1 and V2 would end the first
    // group as well.
    for (config in configs) {
      val published =
        resolvePublishing(config.published, navigatorEnabled, userType, config.type)
      if (!published || !config.isVertical) {
        currentGroup = null
        continue
      }
      if (currentGroup == null) {
        currentGroup = ModuleConfigDataGroup(config)
        groups.add(currentGroup)
      } else {
        currentGroup.childConfigs.add(config)
      }
    }
    return groups
  }

  /**
   * Logs the publishing result of each module and returns its negation; loadAndDisplayModules
   * removes the modules for which this is true.
   */
  private fun isModuleHidden(
    view: ModularPageView,
    userType: UserType,
    config: ModuleConfig
  ): Boolean {
    val published =
      resolvePublishing(config.published, view.navigatorEnabled, userType, config.type)
    Log.d(logTag, "[loadAndDisplayModules] Module '${config.titleId}' visible: $published")
    return !published
  }

  /**
   * Keeps only items of the selected medium plus module configs. If all that is left is a single
   * config, the result is empty, so a module header is not shown without items. Example: [config,
   * audio item] under VIDEO becomes [config] and then []. Other content types return the list
   * unchanged.
   */
  private fun filterValuesByContentType(values: List<Any>): List<Any> {
    when (Components.get(ContentTypeTracker::class.java).contentType) {
      ContentType.VIDEO -> {
        val videoList = values.filter {
          it is MovieItemImpl || it is SeriesItemImpl || it is EpisodeItemImpl || it is ModuleConfig
        }
        return if (videoList.size == 1 && videoList.first() is ModuleConfig)
          mutableListOf() else videoList
      }

      ContentType.AUDIO -> {
        val audioList = values
          .filter {
            it is AudioAssetItem || it is ModuleConfig
          }
        return if (audioList.size == 1 && audioList.first() is ModuleConfig)
          mutableListOf() else audioList
      }

      ContentType.GAME -> {
        val audioList = values
          .filter {
            it is GameItem || it is ModuleConfig
          }
        return if (audioList.size == 1 && audioList.first() is ModuleConfig)
          mutableListOf() else audioList
      }

      else -> {
        return values
      }
    }
  }

  /**
   * Copies title, titleId and variant from the module's MPVData onto each content or marketing
   * item. The items are changed in place, and every item is returned in its original order.
   */
  private fun applyParentModuleInfo(
    items: List<Any>,
    module: Map.Entry<ModuleConfig, MPVData?>
  ): List<Any> {
    val appliedModulesData = mutableListOf<Any>()
    items.forEach { item ->
      if (item is ContentItem) {
        item.parentModuleTitle = module.value?.title
        item.parentModuleTitleId = module.value?.titleId
        item.parentModuleVariant = module.value?.variant
      }
      if (item is MarketingItem) {
        item.parentModuleTitle = module.value?.title
        item.parentModuleTitleId = module.value?.titleId
        item.parentModuleVariant = module.value?.variant
      }
      appliedModulesData.add(item)
    }
    return appliedModulesData
  }

  private fun collectFilteredEntries(
    batchData: MutableList<Any>,
    filteredLoadedItems: MutableList<Any>
  ) {
    // The current batch's entries are the last batchSize keys, because loadAndDisplayModules
    // inserted them in order. Entries that are not visible, have null data or fail the ad-slot
    // check add nothing.
    for (entry in moduleDataMap.entries.toList().takeLast(batchSize)) {
      if (!isEntryVisible(this, entry)) continue
      val items = entry.value?.data ?: continue
      if (!isModuleAllowed(this, entry.key)) continue
      val isMixedStripe = entry.key.isMixedStripe()
      val isEditorialStripe = entry.key.isEditorialStripe()
      val isFilteredItemAllowed =
        isFilteredItemAllowed(
          ContentType.DEFAULT_ONLY,
          entry.key as FilteredItem
        )
      // Stripe entries store [config] as data and their items in loadedItems; vertical entries
      // store the items themselves. A config list is added only when filtering leaves items in the
      // stripe. A Mixed or Editorial stripe that fails the DEFAULT_ONLY rule matches no branch and
      // is left out.
      if (isModuleConfigList(items)) {
        when {
          isMixedStripe && isFilteredItemAllowed -> {
            addFilteredEntry(
              items,
              entry,
              batchData,
              filteredLoadedItems,
              dataSourceLoader
            )
          }

          isEditorialStripe && isFilteredItemAllowed -> {
            addVariantEntry(
              items,
              entry,
              batchData,
              filteredLoadedItems,
              dataSourceLoader
            )
          }

          (!isMixedStripe && !isEditorialStripe) -> {
            batchData.addAll(items)
          }
        }
      } else {
        // Item lists of Mixed stripes that pass the DEFAULT_ONLY rule are filtered by content type
        // and tagged with their parent module; all other item lists are added unchanged.
        when {
          isMixedStripe && isFilteredItemAllowed ->
            addEntryItems(this, items, entry, batchData)

          else ->
            batchData.addAll(items)
        }
      }
    }
  }

  /**
   * Runs when the batch's requests are done: it shows the batch's entries and decides whether
   * another round must follow.
   */
  fun processAndDisplayModules() {
    EmsTeaserModulePresenter.shouldClearAdSlots = true
    // A page without modules still counts as loaded, so the tracking listener is notified and
    // pageLoadFinished is set.
    if (moduleConfigs.isEmpty()) {
      Log.w(logTag, "[processAndDisplayFilteredModules] No modules to display. Notifying page tracker.")
      canTrackPageListener?.onPageReadyToTrack()
      pageLoadFinished = true
      return
    }
    val data = mutableListOf<Any>()
    val filteredLoadedItems = mutableListOf<Any>()
    collectFilteredEntries(data, filteredLoadedItems)
    // Duplicates are removed only within this batch; items already in the adapter are not
    // compared.
    val nonDuplicateData = removeDuplicates(data)

    // Placeholders have to go before the empty check below; otherwise the placeholders added for
    // the first batch would make the first display look like a later one.
    removeTrailingPlaceholders()

    val isFirstTimeLoaded = adapter?.items?.isEmpty() ?: true
    // Cleared before any chained loadAndDisplayModules call below, which would otherwise be
    // refused by its batchLoading guard.
    this.batchLoading = false

    if (nonDuplicateData.isNotEmpty()) {
      val validAdditions = mutableListOf<Any>()
      // EmsTeaser configs still go into the adapter but are not counted toward the batch target
      // nor kept in loadedValidModules.
      for (item in nonDuplicateData) {
        val config = item as? ModuleConfig
        if (config?.type == ModuleType.EmsTeaser) {
          continue
        }
        validAdditions.add(item)
      }

      loadedValidCount += validAdditions.size
      loadedValidModules.addAll(validAdditions)
      Log.i(logTag, "[processAndDisplayFilteredModules] Added ${validAdditions.size} items to loadedValidModules (excluding EmsTeaser)")
      validAdditions.forEachIndexed { index, item ->
        Log.v(logTag, "[processAndDisplayFilteredModules] loadedValidModule[$index]: $item")
      }

      // Presenter lookups can throw; a failure is logged and only skips the flag updates, not the
      // display.
      try {
        if (isFirstTimeLoaded) {
          val element = nonDuplicateData.first()
          presenterSelector?.getPresenter(element)?.let {
            setEnhancedGalleryFlag(it, true)
            setFullScreenFirstFlag(it, true)
            setCharacterFlag(it, true)
          }
        }
        // Once every module has been read, the presenter of the last new element decides
        // fullScreenBannerLast.
        if (isModuleIndexAtEnd) {
          val element = nonDuplicateData[nonDuplicateData.lastIndex]
          presenterSelector?.getPresenter(element)?.let { setFullScreenLastFlag(it, true) }
        }
      } catch (ex: Exception) {
        Log.e(logTag, "[processAndDisplayFilteredModules] Exception during presenter checks", ex)
      }

      // The gallery list is filled before the adapter is extended and notified.
      addToGallery(nonDuplicateData)
      this.adapter?.items?.addAll(nonDuplicateData)
      this.adapter?.notifyChanged2()

      // Teaser impressions and the page-ready callback fire only for the first displayed batch;
      // later batches are not tracked here.
      if (isFirstTimeLoaded) {
        trackTeaserImpressions(nonDuplicateData, filteredLoadedItems)
        canTrackPageListener?.onPageReadyToTrack()
        pageLoadFinished = true
      }

      Components.get(TopMenuStateHandler::class.java)
        .onDataLoaded(
          nonDuplicateData,
          null
        )

      // Too few items: the next round asks only for the difference. Example: 3 items shown give
      // batchTarget 2; if that round adds 4 more, the total 7 reaches the target and the counters
      // are reset.
      if (loadedValidCount < TARGET_BATCH_SIZE && moduleIndex < moduleConfigs.size) {
        val currentUserType = userType
        if (currentUserType != null) {
          Log.w(logTag, "[processAndDisplayFilteredModules] Not enough loaded modules ($loadedValidCount/$TARGET_BATCH_SIZE). Last loaded module index($moduleIndex), module config size(${moduleConfigs.size}) Loading more modules...")
          batchTarget = TARGET_BATCH_SIZE - loadedValidCount
          loadAndDisplayModules(moduleConfigs.toMutableList(), currentUserType)
        }
        return
      }
      Log.i(logTag, "[processAndDisplayFilteredModules] Enough loaded modules ($loadedValidCount/$TARGET_BATCH_SIZE). Last loaded module index($moduleIndex), module config size(${moduleConfigs.size}) Loading was successful!")
      loadedValidCount = 0
      batchTarget = TARGET_BATCH_SIZE
      Components.get(TimeMeasurementManager::class.java)?.endMeasuringGetMeasuredTimeAndReset("MODULAR_PAGE_BATCH_LOAD")

      // Scroll events only arrive while the user scrolls, so when the whole list already fits on
      // screen the next batch is started here.
      val lastVisiblePosition = RecyclerViewUtils.findLastVisibleAdapterPosition(this)
      val totalItems = adapter?.items?.size ?: 0
      if (moduleIndex < moduleConfigs.size && lastVisiblePosition >= totalItems - 1) {
        userType?.let {
          Log.w(logTag, "[processAndDisplayFilteredModules] Bottom reached - loading next batch. Loaded: $moduleIndex/${moduleConfigs.size}, visible: $lastVisiblePosition/$totalItems")
          loadAndDisplayModules(moduleConfigs.toMutableList(), it)
        }
      }
      return
    }
    // Nothing new survived filtering, so loading moves on to the modules after moduleIndex.
    userType?.let {
      Log.d(logTag, "[processAndDisplayFilteredModules] No unique data after filtering. Retrying module load.")
      loadAndDisplayModules(moduleConfigs.toMutableList(), it)
    }
  }

  /**
   * For each module config shown in the batch, every loaded item that also survived filtering is
   * recorded as a teaser impression under a name built from the module and a per-type referent
   * name. All other pairs only log a warning.
   */
  private fun trackTeaserImpressions(data: List<Any>, filteredLoadedItems: List<Any>) {
    data.forEach { moduleConfig ->
      val isTeaserModuleType = moduleConfig is ModuleConfig
      // Mixed or Editorial teaser modules force their brand-world image-text items and content
      // items to count as teasers, and those items are marked as teasers.
      val addTeaserImpression =
        moduleConfig is ModuleConfig && (moduleConfig.dataType == ModuleDataType.Mixed ||
          moduleConfig.dataType == ModuleDataType.Editorial) && moduleConfig.teaser()
      moduleDataMap[moduleConfig]?.loadedItems?.forEach { moduleItem ->
        if (isTeaserModuleType && filteredLoadedItems.contains(moduleItem)) {
          when (moduleItem) {
            is BrandItemImpl -> {
              moduleItem.brandWorldMappingId?.let {
                addTeaserImpressions(analyticsLogHandler.getCompleteTeaserName(
                  (moduleConfig as ModuleConfig).titleId,
                  it,
                  moduleConfig.variant?.name
                ))
              }
            }

            is MarketingItemImpl -> {
              moduleItem.marketingWorldMappingId?.let {
                addTeaserImpressions(analyticsLogHandler.getCompleteTeaserName(
                  (moduleConfig as ModuleConfig).titleId,
                  it,
                  moduleConfig.variant?.name
                ))
              }
            }

            is LotteryItemImpl -> {
              // The first non-null linked object decides the name. If that object has no name,
              // nothing is recorded and the later cases are not tried.
              when {
                moduleItem.marketingItem != null -> {
                  moduleItem.marketingItem?.marketingWorldMappingId?.let {
                    addTeaserImpressions(analyticsLogHandler.getCompleteTeaserName(
                      (moduleConfig as ModuleConfig).titleId,
                      it,
                      moduleConfig.variant?.name
                    ))
                  }
                }

                moduleItem.characterItem != null -> {
                  val referentName = moduleItem.characterItem?.uname
                  if (referentName != null) {
                    addTeaserImpressions(analyticsLogHandler.getCompleteTeaserName(
                      (moduleConfig as ModuleConfig).titleId,
                      referentName,
                      moduleConfig.variant?.name
                    ))
                  }
                }

                moduleItem.brandsProperty != null -> {
                  val referentName = moduleItem.brandsProperty?.uName
                  if (referentName != null) {
                    addTeaserImpressions(analyticsLogHandler.getCompleteTeaserName(
                      (moduleConfig as ModuleConfig).titleId,
                      referentName,
                      moduleConfig.variant?.name
                    ))
                  }
                }

                else -> {
                  val referentName = moduleItem.uName
                  if (referentName != null) {
                    addTeaserImpressions(analyticsLogHandler.getCompleteTeaserName(
                      (moduleConfig as ModuleConfig).titleId,
                      referentName,
                      moduleConfig.variant?.name
                    ))
                  }
                }
              }
            }

            is EnhancedGalleryModuleItemImpl -> {
              if (moduleItem.teaser == true) {
                // Name precedence: a non-empty action uName, then the item's own uName even if
                // empty, then a non-empty action property uName.
                val referentName = when {
                  !TextUtils.isEmpty(moduleItem.moduleNewAction?.getuName()) -> {
                    moduleItem.moduleNewAction?.getuName()
                  }

                  moduleItem.uName != null -> {
                    moduleItem.uName
                  }

                  !TextUtils.isEmpty(moduleItem.moduleNewAction?.propertyUName) -> {
                    moduleItem.moduleNewAction?.propertyUName
                  }

                  else -> {
                    null
                  }
                }
                if (referentName != null) {
                  addTeaserImpressions(analyticsLogHandler.getCompleteTeaserName(
                    (moduleConfig as ModuleConfig).titleId,
                    referentName,
                    moduleConfig.variant?.name
                  ))
                }
              }
            }

            is ClickableImageModuleItemImpl -> {
              if (moduleItem.teaser == true) {
                val referentName = when {
                  !TextUtils.isEmpty(moduleItem.moduleNewAction?.getuName()) -> {
                    moduleItem.moduleNewAction?.getuName()
                  }

                  moduleItem.uName != null -> {
                    moduleItem.uName
                  }

                  else -> {
                    null
                  }
                }
                if (referentName != null) {
                  addTeaserImpressions(analyticsLogHandler.getCompleteTeaserName(
                    (moduleConfig as ModuleConfig).titleId,
                    referentName,
                    moduleConfig.variant?.name
                  ))
                }
              }
            }

            is BrandWorldImageTextModuleItemImpl -> {
              if (moduleItem.teaser == true || addTeaserImpression) {
                moduleItem.teaser = true
                val referentName = moduleItem.uName

                // Unlike the other types, this one is named after the module title, with titleId
                // used only when the title is empty.
                var moduleConfigTitle = (moduleConfig as ModuleConfig).title

                if (moduleConfigTitle.isEmpty()) {
                  moduleConfigTitle = moduleConfig.titleId
                }

                if (referentName != null && moduleConfigTitle != null) {
                  addTeaserImpressions(analyticsLogHandler.getCompleteTeaserName(
                    moduleConfigTitle, referentName,
                    moduleConfig.variant?.name
                  ))
                }
              }
            }

            is ContentItemImpl -> {
              // Falls back to propertyUName when the item has no uName.
              if (moduleItem.teaser || addTeaserImpression) {
                moduleItem.teaser = true
                var referentName = moduleItem.uName
                if (referentName != null) {
                  addTeaserImpressions(analyticsLogHandler.getCompleteTeaserName(
                    (moduleConfig as ModuleConfig).titleId,
                    referentName,
                    moduleConfig.variant?.name
                  ))
                } else {
                  referentName = moduleItem.propertyUName
                  if (referentName != null) {
                    addTeaserImpressions(analyticsLogHandler.getCompleteTeaserName(
                      (moduleConfig as ModuleConfig).titleId,
                      referentName,
                      moduleConfig.variant?.name
                    ))
                  }
                }
              }
            }

            else -> {
            }
          }
        } else {
          Log.w(
            logTag,
            "handleTeaserImpressions: moduleConfig should be ModuleConfig type!"
          )
        }
      }
    }
  }

  /**
   * Drops everything that is not a FilteredItem, then applies the DEFAULT_ONLY rule to the rest.
   */
  private fun filterFilteredItems(values: List<Any>): List<Any> {
    return values.
    filterIsInstance<FilteredItem>().
    filter {
    isFilteredItemAllowed(
      ContentType.DEFAULT_ONLY,
      it
    )
    }
  }

  /**
   * The first occurrence wins. Content items are compared by uName and everything else by
   * equality, so items whose uName is null share one key and only the first of them stays.
   */
  private fun removeDuplicates(data: List<Any>): MutableList<Any> {
    val seen = HashSet<Any?>()
    return data.mapNotNull { item ->
      val key = if (item is ContentItemImpl) item.uName else item
      if (seen.add(key)) item else null
    }.toMutableList()
  }

  /**
   * With DEFAULT_ONLY, an item tagged DEFAULT_ONLY is kept only while DEFAULT or BRAND_WORLD is
   * selected; untagged items always pass. Example: tag [DEFAULT_ONLY] with VIDEO selected gives
   * false. Any other first argument returns true.
   */
  private fun isFilteredItemAllowed(contentType: ContentType, filteredItem: FilteredItem): Boolean {
    val selectedContentType = Components.get(ContentTypeTracker::class.java).contentType
    return when (contentType) {
      ContentType.DEFAULT_ONLY -> {
        !filteredItem
          .contentTypeList.orEmpty()
          .contains(
            contentType
          ) || selectedContentType == ContentType.DEFAULT || selectedContentType == ContentType.BRAND_WORLD
      }
      else -> true
    }
  }

  private fun isEntryVisible(
    view: ModularPageView,
    entry: Map.Entry<ModuleConfig, MPVData?>
  ): Boolean {
    val isListNullOrEmpty = entry.value?.data.isNullOrEmpty()
    val isInvalidModuleType =
      view.isModuleAllowedForType(
        entry.key,
        listOf(
          ModuleType.FullscreenBanner,
          ModuleType.EmsTeaser
        )
      )
    val isValidContentTypeModule =
      view.isModuleForContentType(
        entry.key,
        Components.get(ContentTypeTracker::class.java).contentType
      )
    val isModuleWithNotVisibleContent =
      view.isModuleAllowedForType(
        entry.key,
        listOf(
          ModuleType.RadioPlayer,
          ModuleType.WerbungPresenter,
          ModuleType.LegalLinePresenter,
          ModuleType.Interaction,
          ModuleType.StagePlaceholder
        )
      )
    // Visible means having data, or being an ad type that may stay empty, and matching the content
    // type; modules with invisible content are visible in every case.
    return ((!isListNullOrEmpty || isInvalidModuleType) &&
      isValidContentTypeModule) || isModuleWithNotVisibleContent
  }

  /**
   * Adds the filtered items with their parent module info and reports whether any item was left.
   */
  private fun addEntryItems(
    view: ModularPageView,
    items: List<Any>,
    entry: Map.Entry<ModuleConfig, MPVData?>,
    batchData: MutableList<Any>
  ): Boolean {
    val filteredByContentTypeItems = view.filterValuesByContentType(items)
    val haveAnyItem = filteredByContentTypeItems.isNotEmpty()
    if (haveAnyItem) {
      batchData.addAll(view.applyParentModuleInfo(filteredByContentTypeItems, entry))
    }
    return haveAnyItem
  }

  /**
   * True when the stored data starts with a module config other than an all-card config, which is
   * how stripe-style entries are stored.
   */
  private fun isModuleConfigList(items: List<Any>) =
    items.isNotEmpty() && items[0] !is AllCardModelConfigImpl && items[0] is ModuleConfig

  private fun addFilteredEntry(
    items: List<Any>,
    entry: Map.Entry<ModuleConfig, MPVData?>,
    batchData: MutableList<Any>,
    filteredLoadedItems: MutableList<Any>,
    loader: DataSourceLoader
  ) {
    // Fills the loader's adapter for the stripe with the filtered items, or with null when none
    // were loaded; the config reaches batchData only when items remain.
    val filteredByDataSource = loader.getLoadedAdapter(items[0] as ModuleConfig) as ArrayObjectAdapter
    val filteredByContentTypeItems =
      entry.value?.loadedItems?.let { filterValuesByContentType(it) }

    if (!filteredByContentTypeItems.isNullOrEmpty()) {
      batchData.addAll(items)
      filteredLoadedItems.addAll(filteredByContentTypeItems)
    }
    filteredByDataSource.setItems(filteredByContentTypeItems)
  }

  private fun addVariantEntry(
    items: List<Any>,
    entry: Map.Entry<ModuleConfig, MPVData?>,
    batchData: MutableList<Any>,
    filteredLoadedItems: MutableList<Any>,
    loader: DataSourceLoader
  ) {
    val filteredByDataSource = loader.getLoadedAdapter(items[0] as ModuleConfig) as ArrayObjectAdapter
    val filteredByContentTypeItems =
      if (entry.key.variant == ModuleVariant.GALLERY) {
        entry.value?.loadedItems?.let { filterFilteredItems(filterGalleryByContentType(it)) }
      } else {
        entry.value?.loadedItems?.let { filterFilteredItems(it) }
      }

    if (!filteredByContentTypeItems.isNullOrEmpty()) {
      batchData.addAll(items)
      filteredLoadedItems.addAll(filteredByContentTypeItems)
    }

    filteredByDataSource.setItems(filteredByContentTypeItems)
  }

  private fun addToGallery(nonDuplicateData: List<Any>) {
    // Only with isToggolinoConfig does each batch's displayable items go to the front of the
    // shared list.
    if (Components.get(ApiConfig::class.java)?.isToggolinoConfig == true) {
      pendingNonDuplicates.addAll(0, filterDisplayableItems(nonDuplicateData))
    }
  }


  private fun addTeaserImpressions(name: String?) {
    // A null name returns before anything is recorded; otherwise an impression and its event are
    // added together.
    analyticsLogHandler.addTeaserImpressionToTracker(name ?: return, "event7=1.0")
    analyticsLogHandler.addTeaserEventToTracker("event7")
  }

  private fun loadAndDisplayModules(modules: MutableList<ModuleConfig>?, userType: UserType) {
    if (modules != null) {
      // Empty input or a batch already in flight is ignored.
      if (modules.isNotEmpty() && !batchLoading) {
        batchLoading = true
        // First call after a reset: the list is stored and grouped, then hidden modules are
        // removed from it. Grouping sees only published modules, so after removal each group's
        // members still sit next to each other in the list.
        if (moduleIndex == 0) {
          this.moduleConfigs = modules
          this.moduleGroups = buildGroups(modules, userType)
          // Mutates the list that was passed in, so callers must pass a list that supports
          // removal.
          modules.removeAll { isModuleHidden(this, userType, it) }
        }
        Components.get(TimeMeasurementManager::class.java)?.startMeasuring("MODULAR_PAGE_BATCH_LOAD")
        // Read before getNextBatch, which advances moduleIndex.
        val isFirstBatch = moduleIndex == 0
        val batchList = getNextBatch(modules)
        // Five placeholders for the first batch and one for each later batch;
        // processAndDisplayModules removes them from the end of the list.
        val placeholderCount = if (isFirstBatch) TARGET_BATCH_SIZE else 1
        if (batchList.isNotEmpty()) {
          for (i in 0 until placeholderCount) adapter?.add(PlaceholderItemImpl())
        }
        batchSize = batchList.size
        dataSourceLoader.setModuleConfigs(batchList)
        batchList.forEachIndexed { index, moduleConfig ->
          val isLastModule = index == batchList.lastIndex
          val isFirstModule = index == 0
          // Reserves each module's position in moduleDataMap in batch order before any result can
          // arrive.
          moduleDataMap.putIfAbsent(moduleConfig, null)
          Log.d(logTag, "[loadAndDisplayModules] Module titleId= ${moduleConfig.titleId} ;content type = ${moduleConfig.contentTypeList} ;Module type: ${moduleConfig.type} is initiated for loading.")
          if (moduleConfig.isVertical) {
            presentVerticalModule(moduleConfig, isLastModule, isFirstModule)
          } else {
            // The two bookmark stripes are built from profile data before their content is loaded.
            if (moduleConfig.titleId == "module-stripe-continue-watching" || moduleConfig.titleId == "module-stripe-watch-again") {
              subscribeBookmarkStripe(moduleConfig, isLastModule, isFirstModule)
            } else {
              presentStripeModule(moduleConfig, isLastModule, isFirstModule)
            }
          }
        }
      }
    }
  }

  private fun getNextBatch(modules: List<ModuleConfig>): MutableList<ModuleConfig> {
    val result = mutableListOf<ModuleConfig>()
    // Stops at batchTarget modules or at the end of the list. Invalid modules are skipped, and
    // moduleIndex advances in both cases.
    while (result.size < batchTarget && moduleIndex < modules.size) {
      val config = modules[moduleIndex]
      if (isModuleValidForPage(this, config)) {
        // A group parent brings its valid children along and moduleIndex jumps past the whole
        // group, so a group can overshoot batchTarget. Example: 4 modules taken and a parent with
        // 3 children gives a batch of 8.
        val group = moduleGroups.firstOrNull { it.parentModuleConfig == config }
        if (group != null) {
          if (isModuleValidForPage(this, group.parentModuleConfig)) {
            result.add(group.parentModuleConfig)
            group.childConfigs.forEach { child ->
              if (isModuleValidForPage(this, child)) result.add(child)
              else Log.v(logTag, "[getNextBatchWithGroups] - excluded: ${config.titleId} - content type: ${config.contentTypeList} ")
            }
          } else {
            Log.v(logTag, "[getNextBatchWithGroups] - excluded: ${config.titleId} - content type: ${config.contentTypeList} ")
          }
          moduleIndex += group.childConfigs.size + 1
          continue
        } else {
          result.add(config)
        }
        moduleIndex++
      } else {
        Log.v(logTag, "[getNextBatchWithGroups] - excluded: ${config.titleId} - content type: ${config.contentTypeList} ")
        moduleIndex++
      }
    }
    return result
  }

  /**
   * Finds the group a config belongs to, whether as parent or as child.
   */
  private fun findGroupFor(config: ModuleConfig) =
    moduleGroups.firstOrNull { it.parentModuleConfig == config || it.childConfigs.contains(config) }

  /**
   * Concatenates the members' items in holder order and records where each member's items sit.
   * Example: 4 parent items and 3 child items give the ranges 0..3 and 4..6. The request range
   * always starts at 0 and its end is the sum of the members' range widths; the totals are added
   * up.
   */
  private fun combineGroupResponses(group: ModuleConfigDataGroup): Pair<ModuleDataSourceResponse<Any>, List<ModulePresenter.ModuleConfigData>> {
    val data = mutableListOf<Any>()
    val ranges = mutableListOf<ModulePresenter.ModuleConfigData>()
    var range = Range(0, 0)
    var total = 0
    for (pair in group.dataSourceHolders) {
      val holder = pair.second
      val config = group.findConfigById(pair.first)
      // A holder whose id matches no member still adds its items, but without a range entry.
      if (config != null) {
        val vStart = data.size
        ranges.add(
          ModulePresenter.ModuleConfigData(
            vStart,
            data.size + holder.response.items.lastIndex,
            config
          )
        )
      }
      data.addAll(holder.response.items)
      val extent = range.upper - range.lower + (holder.response.requestRange.upper - holder.response.requestRange.lower)
      range = Range(0, extent)
      total += holder.response.totalItemsCount
    }
    val response = ModuleDataSourceResponse(data, range, total)
    return Pair(response, ranges)
  }

  /**
   * Flat list of all member items in holder order.
   */
  private fun getGroupItems(group: ModuleConfigDataGroup): List<Any> {
    val items = mutableListOf<Any>()
    group.dataSourceHolders.forEach { pair ->
      val groupItems = pair.second.response.items ?: emptyList()
      items.addAll(groupItems)
    }
    return items
  }

  private fun notifyTopMenuDataLoaded(data: List<Any>, moduleConfig: ModuleConfig?) {
    Components.get(TopMenuStateHandler::class.java)?.onDataLoaded(
      data,
      moduleConfig
    )
  }

  /**
   * For media types, only enhanced-gallery items tagged with the plain or filtered form of that
   * type remain. DEFAULT keeps gallery items that carry no filtered tag. Other types return
   * everything.
   */
  private fun filterGalleryByContentType(items: List<Any>): List<Any> {
    when (Components.get(ContentTypeTracker::class.java).contentType) {
      ContentType.VIDEO -> {
        return filterGalleryForTypes(items, listOf(ContentType.VIDEO, ContentType.FILTERED_VIDEO))
      }

      ContentType.AUDIO -> {
        return filterGalleryForTypes(items, listOf(ContentType.AUDIO, ContentType.FILTERED_AUDIO))
      }

      ContentType.GAME -> {
        return filterGalleryForTypes(items, listOf(ContentType.GAME, ContentType.FILTERED_GAME))
      }

      ContentType.LOTTERY -> {
        return filterGalleryForTypes(
          items,
          listOf(ContentType.LOTTERY, ContentType.FILTERED_LOTTERY)
        )
      }

      ContentType.DEFAULT -> {
        val enhancedGalleryItems = items.filterIsInstance<EnhancedGalleryModuleItemImpl>()
        return enhancedGalleryItems.filter { item ->
          item.contentTypeList.orEmpty().none {
            it == ContentType.FILTERED_AUDIO ||
                it == ContentType.FILTERED_VIDEO ||
                it == ContentType.FILTERED_GAME ||
                it == ContentType.FILTERED_LOTTERY
          }
        }
      }

      else -> {
        return items
      }
    }
  }

  /**
   * An item is kept when any of its content types is in the given list; an item without a list is
   * dropped.
   */
  private fun filterGalleryForTypes(
    values: List<Any>,
    types: List<ContentType>
  ): List<Any> {
    val enhancedGalleryItems =
      values.filterIsInstance<EnhancedGalleryModuleItemImpl>()
    return enhancedGalleryItems.filter { item ->
      item.contentTypeList.orEmpty().any { it in types }
    }
  }

  /**
   * Vertical modules are requested through the loader with the range their presenter asks for and
   * a fresh adapter.
   */
  private fun presentVerticalModule(config: ModuleConfig, isLastModule: Boolean, isFirstModule: Boolean) {
    val presenter = presenterSelector?.getPresenter(config)
    if (presenter != null) {
      if (isFirstModule) {
        setEnhancedGalleryFlag(presenter, true)
        setFullScreenFirstFlag(presenter, true)
        setCharacterFlag(presenter, true)
      }
      // Called for every module, so after the batch loop the flag reflects the last module
      // presented.
      setFullScreenLastFlag(presenter, isLastModule)
      // Counted before the request is made, so a result that arrives at once still finds its load
      // counted.
      pendingLoadCount++
      val range = (presenter as ModulePresenter<*, *>).getRequestRange(config)
      dataSourceLoader.subscribe(config, range, ArrayObjectAdapter())
    }
  }

  /**
   * Stripe modules let their presenter start the load; the result is expected back through
   * onModuleDataLoaded like every other load.
   */
  private fun presentStripeModule(config: ModuleConfig, isLastModule: Boolean, isFirstModule: Boolean) {
    val presenter = presenterSelector?.getPresenter(config)
    if (presenter != null) {
      if (isFirstModule) {
        setEnhancedGalleryFlag(presenter, true)
        setFullScreenFirstFlag(presenter, true)
        setCharacterFlag(presenter, true)
      }
      setFullScreenLastFlag(presenter, isLastModule)
      pendingLoadCount++
      (presenter as ModulePresenter<*, *>).loadData(config)
    }
  }

  private fun onModuleDataLoaded(holder: DataSourceLoader.DataSourceHolder?) {
    holder?.let {
      val moduleConfig = holder.moduleConfig
      // Vertical modules go to the group path, except Mixed stripes outside isToggolinoConfig,
      // which are handled like stripes. Stripes with no items are stored only for exception types.
      if (moduleConfig.isVertical && !isVerticalMixedStripe(moduleConfig)) {
        storeVerticalGroupedModule(holder, moduleConfig)
      } else if (holder.response.items.isNotEmpty() || isModuleAllowedForType(moduleConfig, getModuleExceptionTypes())) {
        storeGroupedModule(holder, moduleConfig)
      }
      if (holder.response.items.isNotEmpty()) {
        notifyTopMenuDataLoaded(holder.response.items.toMutableList(), moduleConfig)
      } else if (!isModuleAllowedForType(moduleConfig, getModuleExceptionTypes())) {
        moduleDataMap[moduleConfig] = null
      }
    }
    // A null holder still counts as finished, so one failed load cannot hold the batch back
    // forever.
    if (--pendingLoadCount == 0) {
      processAndDisplayModules()
    }
  }

  private fun subscribeBookmarkStripe(module: ModuleConfig, isLastModule: Boolean, isFirstModule: Boolean) {
    Components.get(BrileroProfileManager::class.java).updateModuleStripeWithBookmarks(module)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(object : Observer<ModuleConfig> {
        private var firstModulePresented = false
        override fun onSubscribe(d: Disposable) {
          disposables.add(d)
        }
        // Each emitted config gets a moduleDataMap key. Only the first emission goes through
        // presentStripeModule and its flags; later ones are counted and subscribed directly.
        override fun onNext(moduleConfig: ModuleConfig) {
          if (!moduleDataMap.containsKey(moduleConfig)) {
            moduleDataMap[moduleConfig] = null
          }
          if (!firstModulePresented) {
            firstModulePresented = true
            presentStripeModule(moduleConfig, isLastModule, isFirstModule)
          } else {
            pendingLoadCount++
            dataSourceLoader.subscribe(moduleConfig)
          }
        }
        // The pending count is raised only in onNext. A stream that errors or completes without
        // emitting displays the batch itself when nothing else is pending.
        override fun onError(e: Throwable) {
          onComplete()
        }
        override fun onComplete() {
          // Once a config was presented, a load is counted and onModuleDataLoaded triggers the
          // display instead.
          if (!firstModulePresented && batchLoading && pendingLoadCount == 0) {
            processAndDisplayModules()
          }
        }
      })
  }

  /**
   * Group members report one by one; only the call that completes the group combines, shows and
   * stores the data. The parent's entry then holds the items themselves as data, so it renders as
   * plain rows.
   */
  private fun storeVerticalGroupedModule(holder: DataSourceLoader.DataSourceHolder, moduleConfig: ModuleConfig) {
    if (moduleGroups.isEmpty()) {
      storeSingleModule(holder, moduleConfig)
    } else {
      val group = findGroupFor(moduleConfig)
      if (group != null) {
        group.dataSourceHolders.add(Pair(moduleConfig.id, holder))
        val totalObjects = group.dataSourceHolders.size
        // A group is complete when its holder count equals the parent plus its children; a
        // one-module group completes on its first result.
        if (totalObjects == group.childConfigs.size + 1) {
          val groupParentConfig = group.parentModuleConfig
          group.sortDataSourceHolders()
          notifyTopMenuDataLoaded(collectGroupContentLists(group), groupParentConfig)
          setPlaylistFlags(getGroupItems(group), groupParentConfig)
          val presenter = presenterSelector?.getPresenter(groupParentConfig)
          val childModuleConfigData = presenter as? ModulePresenter<*, *>
          val combined = combineGroupResponses(group)
          if (childModuleConfigData != null) {
            childModuleConfigData.populateAdapter(combined.first, dataSourceLoader.getLoadedAdapter(groupParentConfig) ?: ArrayObjectAdapter(), combined.second)
          }
          // Stored under the parent only; children keep their null placeholder value and are
          // skipped at display time.
          moduleDataMap[groupParentConfig] =
            MPVData(
              combined.first.items.toMutableList(),
              null,
              groupParentConfig.title,
              groupParentConfig.titleId,
              groupParentConfig.variant
            )
        }
      } else {
        storeSingleModule(holder, moduleConfig)
      }
    }
  }

  /**
   * Same completion rule as the vertical path, but the parent is stored stripe-style, with
   * [parent] as data and the combined items in loadedItems.
   */
  private fun storeGroupedModule(holder: DataSourceLoader.DataSourceHolder, moduleConfig: ModuleConfig) {
    if (moduleGroups.isEmpty()) {
      storeStripeModule(holder, moduleConfig)
    } else {
      val group = findGroupFor(moduleConfig)
      if (group != null) {
        group.dataSourceHolders.add(Pair(moduleConfig.id, holder))
        val totalObjects = group.dataSourceHolders.size
        if (totalObjects == group.childConfigs.size + 1) {
          val groupParentConfig = group.parentModuleConfig
          group.sortDataSourceHolders()
          notifyTopMenuDataLoaded(collectGroupContentLists(group), groupParentConfig)
          val presenter = presenterSelector?.getPresenter(groupParentConfig)
          val childModuleConfigData = presenter as? ModulePresenter<*, *>
          val combined = combineGroupResponses(group)
          if (childModuleConfigData != null) {
            childModuleConfigData.populateAdapter(combined.first, dataSourceLoader.getLoadedAdapter(groupParentConfig) ?: ArrayObjectAdapter(), combined.second)
          }
          moduleDataMap[groupParentConfig] = MPVData(arrayListOf<Any>(groupParentConfig), combined.first.items, groupParentConfig.title, groupParentConfig.titleId, groupParentConfig.variant)
        }
      } else {
        storeStripeModule(holder, moduleConfig)
      }
    }
  }

  private fun storeStripeModule(holder: DataSourceLoader.DataSourceHolder, moduleConfig: ModuleConfig) {
    // Collection modules report their content type list to the top menu instead of their items.
    if (moduleConfig.isCollection) {
      notifyTopMenuDataLoaded(moduleConfig.contentTypeList.orEmpty().toMutableList(), moduleConfig)
    } else {
      notifyTopMenuDataLoaded(holder.response.items.toMutableList(), moduleConfig)
    }
    // The config itself is the row; its items go to the stripe adapter via populateAdapter as one
    // range covering all items.
    moduleDataMap[moduleConfig] = MPVData(arrayListOf<Any>(moduleConfig), holder.response.items, moduleConfig.title, moduleConfig.titleId, moduleConfig.variant)
    val presenter = presenterSelector?.getPresenter(moduleConfig)
    if (presenter is ModulePresenter<*, *>) {
      presenter.populateAdapter(holder.response, dataSourceLoader.getLoadedAdapter(moduleConfig) ?: ArrayObjectAdapter(), listOf(ModulePresenter.ModuleConfigData(0, holder.response.items.lastIndex, moduleConfig)))
    }
  }

  /**
   * Stores the items themselves as the module's rows and marks playlist items first.
   */
  private fun storeSingleModule(holder: DataSourceLoader.DataSourceHolder, moduleConfig: ModuleConfig) {
    notifyTopMenuDataLoaded(holder.response.items.toMutableList(), moduleConfig)
    setPlaylistFlags(holder.response.items, moduleConfig)
    val presenter = presenterSelector?.getPresenter(moduleConfig)
    val childModuleConfigData = presenter as? ModulePresenter<*, *>
    if (childModuleConfigData != null) {
      childModuleConfigData.populateAdapter(holder.response, dataSourceLoader.getLoadedAdapter(moduleConfig) ?: ArrayObjectAdapter(), listOf(ModulePresenter.ModuleConfigData(0, holder.response.items.lastIndex, moduleConfig)))
    }

    moduleDataMap[moduleConfig] = MPVData(holder.response.items.toMutableList(), null, moduleConfig.title, moduleConfig.titleId, moduleConfig.variant)
  }

  // One list per group member: the parent comes first, then the children in order.
  private fun collectGroupContentLists(group: ModuleConfigDataGroup): List<Any> {
    val allContent = mutableListOf<Any>()
    // Index-based mapping: it relies on sortDataSourceHolders having put the holders in the same
    // parent-then-children order. Each element added is itself a list.
    group.dataSourceHolders.forEachIndexed { index, pair ->
      val config = if (index == 0) group.parentModuleConfig else group.childConfigs[index - 1]
      if (config.isCollection) {
        allContent.add(config.contentTypeList.orEmpty().toMutableList())
      } else {
        allContent.add(pair.second.response.items.toMutableList())
      }
    }
    return allContent
  }

  /**
   * Replaces the entry with the same titleId and keeps its original key and position; without a
   * match the module is added as a new key at the end. Displays at once when no request is
   * pending.
   */
  fun updateModuleData(module: ModuleConfig, data: ArrayList<Any>?) {
    val moduleConfig = this.moduleDataMap.keys.firstOrNull { it.titleId == module.titleId }
    moduleDataMap[moduleConfig ?: module] = MPVData(data, null, module.title, module.titleId, module.variant)
    if (pendingLoadCount == 0) {
      processAndDisplayModules()
    }
  }

  /**
   * Keeps content, brand, marketing and clickable-image items. On tablets the list is padded with
   * filler entries: 4 items get 2 fillers to make 6.
   */
  private fun filterDisplayableItems(nonDuplicateData: List<Any>) =
    nonDuplicateData.filter {
      it is ContentItem || it is BrandItem || it is MarketingItem || it is ClickableImageModuleItemImpl
    }.toMutableList()
      .apply {
        if (context != null && DeviceUtils.isTablet(context)) {
          for (index in 0 until 3 - (this.size % 3)) {
            this.add("")
          }
        }
      }

  /**
   * Overwritten on each call, so only the last call decides the value.
   */
  private fun setFullScreenLastFlag(presenter: Presenter<*, *>, isLastModule: Boolean) {
    fullScreenBannerLast = (presenter is FullScreenBannerPresenter) && isLastModule
  }

  /**
   * Collects non-game content items and their content ids. When the module is a playlist, each
   * item gets the full id list; items without an id are still marked but add no id.
   */
  private fun setPlaylistFlags(value: Collection<Any>, config: ModuleConfig) {
    if (value.isNotEmpty()) {
      val contentList: MutableList<ContentItem> = mutableListOf()
      val brandWorldSliderContentUNameList: MutableList<String> = mutableListOf()
      value.forEach { item ->
        if (item !is GameItem && item is ContentItem) {
          contentList.add(item)
          item.contentId?.let { brandWorldSliderContentUNameList.add(it) }
        }
      }
      if (contentList.isNotEmpty() && config.isPlaylist) {
        contentList.forEach { item ->
          item.setIsPlayList(
            config.isPlaylist,
            brandWorldSliderContentUNameList
          )
        }
      }
    }
  }

  private fun ModuleConfig.isMixedStripe() =
    dataType == ModuleDataType.Mixed && type == ModuleType.Stripe

  /**
   * Needs a loaded api config and applies only when isToggolinoConfig is false.
   */
  private fun isVerticalMixedStripe(config: ModuleConfig): Boolean {
    val apiConfig = Components.get(Config::class.java)?.apiConfig
    return apiConfig != null && !apiConfig.isToggolinoConfig && config.isVertical &&
      (config.dataType == ModuleDataType.Mixed && config.type == ModuleType.Stripe)
  }

  private fun ModuleConfig.isEditorialStripe() =
    dataType == ModuleDataType.Editorial && type == ModuleType.Stripe

  private fun setFullScreenFirstFlag(
    presenter: Presenter<*, *>,
    isFirstModule: Boolean
  ) {
    fullScreenBannerFirst =
      (presenter is FullScreenBannerPresenter) && isFirstModule
  }

  private fun setEnhancedGalleryFlag(presenter: Presenter<*, *>, isFirstModule: Boolean) {
    enhancedGalleryFirst =
      (presenter is EnhancedGalleryModulePresenter) && isFirstModule
  }

  /**
   * A slot counts as usable when the first desktop entry parses as an integer. When the derived id
   * differs from lastAdSlot, the ad SDK is set up again, the previous EmsTeaser subscription is
   * disposed and the module is given the id and observed. When the id matches lastAdSlot nothing
   * is reconfigured and the module is still allowed.
   */
  private fun setupAdSlot(module: ModuleConfig): Boolean {
    val slots: Slots? = module.slots
    val desktop = slots?.desktop
    return if (!desktop.isNullOrEmpty() && desktop[0]
        .toIntOrNull() != null
    ) {
      val selected = Components.get(ContentTypeTracker::class.java).contentType
      buildAdSlotId(selected).let {
        if (lastAdSlot != it) {
          lastAdSlot = it
          it?.let { value ->
            val adConfig = AdSlotManagerConfig(context.applicationContext, value)
            adConfig.isTestMode = false
            AdaUtil.setAD_UNIT_ID(adConfig.adUnitId)
            AdaAds.getAdsInterface().setup(adConfig)
            RxUtils.disposeSilently(pageDisposable)
            module.adUnitID = lastAdSlot
            subscribeEmsTeaserObserver(module)
          }
        }
      }
      true
    } else {
      false
    }
  }

  /**
   * The id joins a fixed prefix, a segment chosen by isToggolinoConfig, a tablet or phone marker
   * and a suffix for the selected content type; unlisted types use the home-page or default
   * suffix. Every branch returns a string.
   */
  private fun buildAdSlotId(selected: ContentType?): String? {
    Log.d(logTag, "selected = $selected")
    val tablet = if (DeviceUtils.isTablet(context)) "tab" else "and"
    val apiConfig = Components.get(Config::class.java)
    return when (selected) {
      ContentType.VIDEO -> "/6032,22379074805/" + (if (apiConfig?.apiConfig?.isToggolinoConfig == true) "toggolino" else "brilero") + "_" + tablet + "/video"
      ContentType.AUDIO -> "/6032,22379074805/" + (if (apiConfig?.apiConfig?.isToggolinoConfig == true) "toggolino" else "brilero") + "_" + tablet + "/audio"
      ContentType.GAME -> "/6032,22379074805/" + (if (apiConfig?.apiConfig?.isToggolinoConfig == true) "toggolino" else "brilero") + "_" + tablet + "/spiele"
      ContentType.LOTTERY -> "/6032,22379074805/" + (if (apiConfig?.apiConfig?.isToggolinoConfig == true) "toggolino" else "brilero") + "_" + tablet + "/gewinnen"
      ContentType.RADIO -> "/6032,22379074805/" + (if (apiConfig?.apiConfig?.isToggolinoConfig == true) "toggolino" else "brilero") + "_" + tablet + "/radio"
      else -> {
        if (navigator.isHomePageShown()) {
          "/6032,22379074805/" + (if (apiConfig?.apiConfig?.isToggolinoConfig == true) "toggolino" else "brilero") + "_" + tablet + "/_homepage"
        } else {
          "/6032,22379074805/" + (if (apiConfig?.apiConfig?.isToggolinoConfig == true) "toggolino" else "brilero") + "_" + tablet + "/_default"
        }
      }
    }
  }

  private fun subscribeEmsTeaserObserver(module: ModuleConfig) {
    // pageDisposable holds only the most recent subscription, so a new slot setup replaces it.
    ModuleConfigUtils.getEmsTeaserModuleObserver(module)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(object : Observer<ModuleConfig> {
        override fun onSubscribe(d: Disposable) {
          pageDisposable = d
        }

        // On the first emission, the module is removed from the adapter if it is there, and the
        // subscription ends itself; errors are ignored.
        override fun onNext(t: ModuleConfig) {
          if (this@ModularPageView.adapter?.items?.contains(module) == true) {
            this@ModularPageView.adapter?.items?.remove(module)
            this@ModularPageView.adapter?.notifyChanged2()
          }
          RxUtils.disposeSilently(pageDisposable)
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {
        }
      })
  }

  private fun isModuleForContentType(
    module: ModuleConfig,
    selectedContentType: ContentType?
  ): Boolean {
    // A repeater is judged by its sub-module. Without any filtered tag it always passes. With one,
    // VIDEO, AUDIO, GAME and LOTTERY need their matching filtered tag, and DEFAULT then always
    // fails. RADIO, BRAND_WORLD and null fall through to the checks on the module itself.
    if (module.type == ModuleType.Repeater && module.subModule != null) {
      if (!module.subModule.moduleConfig.contentTypeList.orEmpty().contains(ContentType.FILTERED_VIDEO)
        && !module.subModule.moduleConfig.contentTypeList.orEmpty().contains(ContentType.FILTERED_GAME)
        && !module.subModule.moduleConfig.contentTypeList.orEmpty().contains(ContentType.FILTERED_LOTTERY)
        && !module.subModule.moduleConfig.contentTypeList.orEmpty().contains(ContentType.FILTERED_AUDIO)
      ) return true
      when (selectedContentType) {
        ContentType.VIDEO -> {
          return module.subModule.moduleConfig.contentTypeList.orEmpty().contains(ContentType.FILTERED_VIDEO)
        }

        ContentType.AUDIO -> {
          return module.subModule.moduleConfig.contentTypeList.orEmpty().contains(ContentType.FILTERED_AUDIO)
        }

        ContentType.GAME -> {
          return module.subModule.moduleConfig.contentTypeList.orEmpty().contains(ContentType.FILTERED_GAME)
        }

        ContentType.LOTTERY -> {
          return module.subModule.moduleConfig.contentTypeList.orEmpty().contains(ContentType.FILTERED_LOTTERY)
        }

        else -> {
          Log.e(logTag, "isValidModule: selectedContentType does not exist!")
        }
      }
      if (selectedContentType == ContentType.DEFAULT) {
        if (module.subModule.moduleConfig.contentTypeList.orEmpty().contains(ContentType.FILTERED_VIDEO)) return false
        if (module.subModule.moduleConfig.contentTypeList.orEmpty().contains(ContentType.FILTERED_AUDIO)) return false
        if (module.subModule.moduleConfig.contentTypeList.orEmpty().contains(ContentType.FILTERED_GAME)) return false
        if (module.subModule.moduleConfig.contentTypeList.orEmpty().contains(ContentType.FILTERED_LOTTERY)) return false
        return true
      }
    }
    // No selection, RADIO and BRAND_WORLD accept every module. DEFAULT rejects any filtered tag. A
    // media type accepts its own filtered tag, and otherwise DEFAULT, NEUTRAL or the selected type
    // itself. Example: AUDIO with [NEUTRAL] passes and AUDIO with [FILTERED_VIDEO] fails.
    if (selectedContentType == null || selectedContentType == ContentType.RADIO || selectedContentType == ContentType.BRAND_WORLD) {
      return true
    } else if (selectedContentType == ContentType.DEFAULT) {
      if (module.contentTypeList.orEmpty().contains(ContentType.FILTERED_VIDEO)) return false
      if (module.contentTypeList.orEmpty().contains(ContentType.FILTERED_AUDIO)) return false
      if (module.contentTypeList.orEmpty().contains(ContentType.FILTERED_GAME)) return false
      if (module.contentTypeList.orEmpty().contains(ContentType.FILTERED_LOTTERY)) return false
      return true
    } else if (selectedContentType == ContentType.VIDEO && module.contentTypeList.orEmpty().contains(
        ContentType.FILTERED_VIDEO
      )
    ) {
      return true
    } else if (selectedContentType == ContentType.AUDIO && module.contentTypeList.orEmpty().contains(
        ContentType.FILTERED_AUDIO
      )
    ) {
      return true
    } else if (selectedContentType == ContentType.GAME && module.contentTypeList.orEmpty().contains(
        ContentType.FILTERED_GAME
      )
    ) {
      return true
    } else if (selectedContentType == ContentType.LOTTERY && module.contentTypeList.orEmpty().contains(
        ContentType.FILTERED_LOTTERY
      )
    ) {
      return true
    } else if (module.contentTypeList.orEmpty().contains(ContentType.DEFAULT) ||
      module.contentTypeList.orEmpty().contains(
        ContentType.NEUTRAL
      ) || module.contentTypeList.orEmpty().contains(selectedContentType)
    ) {
      return true
    }
    return false
  }

  /**
   * True when the config's type is one of the given types.
   */
  private fun isModuleAllowedForType(
    moduleConfig: ModuleConfig,
    moduleTypes: List<ModuleType>
  ): Boolean = moduleTypes.contains(moduleConfig.type)

  /**
   * Unhooks callbacks and scroll handling but keeps the adapter, the data and the shared gallery
   * list.
   */
  fun clearLoaderState() {
    dataSourceCallback = null
    dataSourceLoader.reset()
    dataSourceLoader.detachCallback()
    canTrackPageListener = null
    clearOnScrollListeners()
    scrollListeners?.clear()
    scrollListeners = null
  }

  /**
   * Full reset before a new load: adapter, stored data, loader, subscriptions and counters. The
   * shared gallery list survives only for repeater stripes.
   */
  fun resetAndLoadModules(modules: List<ModuleConfig>?, userType: UserType, isRepeaterStripe: Boolean) {
    if (!isRepeaterStripe) pendingNonDuplicates.clear()
    this.adapter?.clear()
    this.moduleDataMap.clear()
    this.dataSourceLoader.reset()
    this.setupSeriesSelectorStripe(isRepeaterStripe)
    RxUtils.disposeSilently(this.disposables)
    this.disposables.clear()
    RxUtils.disposeSilently(this.pageDisposable)
    this.pendingLoadCount = 0
    this.moduleIndex = 0
    this.batchLoading = false
    this.loadedValidCount = 0
    this.batchTarget = TARGET_BATCH_SIZE
    this.loadedValidModules.clear()
    // The user type is stored only when there are modules; it is reused by scroll-triggered and
    // chained loads.
    modules?.let {
      this.userType = userType
      loadAndDisplayModules(it as MutableList<ModuleConfig>, userType)
    }
  }

  /**
   * Detaches the adapter before clearing it. After this the view cannot load again, because the
   * adapter and the callbacks are gone.
   */
  fun release() {
    setAdapter(null)
    this.adapter?.clear()
    this.adapter = null
    this.moduleDataMap.clear()
    this.dataSourceLoader.reset()
    RxUtils.disposeSilently(disposables)
    disposables.clear()
    RxUtils.disposeSilently(pageDisposable)
    dataSourceLoader.detachCallback()
    pendingNonDuplicates.clear()
    dataSourceCallback = null
    canTrackPageListener = null
    clearOnScrollListeners()
    scrollListeners?.clear()
    scrollListeners = null
  }

  private fun setCharacterFlag(presenter: Presenter<*, *>, isFirstModule: Boolean) {
    characterStripeFirst =
      (presenter is CharacterStripeModulePresenter) && isFirstModule
  }

  /**
   * Placeholders are only ever appended at the end, so removing from the tail clears them all. The
   * adapter is notified only if something was removed.
   */
  private fun removeTrailingPlaceholders() {
    val adapterList = this.adapter?.items ?: return
    var hasPlaceholder = false
    while (adapterList.isNotEmpty() && adapterList.last() is PlaceholderItem) {
      adapterList.removeAt(adapterList.lastIndex)
      hasPlaceholder = true
    }
    if (hasPlaceholder) {
      this.adapter?.notifyChanged2()
    }
  }

  /**
   * Starts a full page load that also clears the shared gallery list.
   */
  fun loadModulesForUser(modules: List<ModuleConfig>?, userType: UserType) {
    resetAndLoadModules(modules, userType, false)
  }
}
