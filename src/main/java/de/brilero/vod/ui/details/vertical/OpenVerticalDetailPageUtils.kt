/*
 * Routes content to vertical detail pages, players, audio playback or games through the Navigator
 * registered in Components. Entry points take a ModuleItemNewAction, raw uName, assetType and
 * pageId values, or already loaded ContentItems. Paths that start from a uName go through
 * loadVerticaDetailPageContent, which fetches the item on the io scheduler and calls back on the
 * main thread with the item or null. Two-step paths chain two such loads, first the detail page
 * item and then the asset, and request the detail page before the asset is opened.
 * openDetailPageWithModule checks the item's packages against the user session and chooses direct
 * playback, a series load, a detail page or a not-available dialog. The module-level flags
 * lastDirectStart, currentContentId and shouldOpen are set by callers and read by
 * handleContentFromPlayer to decide how content handed back from the player is opened.
 */
package de.brilero.vod.ui.details.vertical

import android.text.TextUtils

import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.account.model.checkAvailablePackages
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.ContentConfig
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleItemNewAction
import de.brilero.vod.api.config.model.page.ModuleVariant
import de.brilero.vod.api.config.model.page.PageConfig
import de.brilero.vod.api.generic.model.AudioEpisodeItem
import de.brilero.vod.api.generic.model.AudioItem
import de.brilero.vod.api.generic.model.AudioMovieItem
import de.brilero.vod.api.generic.model.AudioSeriesItem
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.EpisodeItem
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.generic.model.MovieItem
import de.brilero.vod.api.generic.model.SeriesItem
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.vod.ContentHandler
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.utils.EditorialNewActionAssetType

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlin.reflect.KClass

/**
 * object OpenVerticalDetailPageUtils: Utility class for opening vertical detail pages.
 */
object OpenVerticalDetailPageUtils {
    private val TAG = OpenVerticalDetailPageUtils::class.java.canonicalName
    /**
     * Compared against contentId in handleContentFromPlayer and handleDetailPageResult: when
     * equal, the item plays directly instead of going through a detail page. It changes only
     * through setOpenedContentId.
     */
    private var currentContentId: String? = null
    /**
     * Set to true by openDetailPageWithModule on a direct start of an available asset and changed
     * otherwise only through setLastDirectStart. While it is true, handleContentFromPlayer plays
     * items without opening a detail page.
     */
    private var lastDirectStart: Boolean = false

    /**
     * False after the game ad player was closed, so that the next content handed over from the
     * player is not opened; the next call resets it.
     */
    private var shouldOpen: Boolean = true

    fun isDirectStart(): Boolean {
        return lastDirectStart
    }

    fun setShouldOpen(shouldOpen: Boolean) {
        this.shouldOpen = shouldOpen
    }

    fun setLastDirectStart(lastDirectStart: Boolean) {
        this.lastDirectStart = lastDirectStart
    }

    fun setOpenedContentId(currentContentId: String?) {
        this.currentContentId = currentContentId
    }

    fun getOpenedContentId(): String? {
        return currentContentId
    }
    /**
     * showVerticalDetailPage(): Loads the content of the given ModuleItemNewAction and shows its vertical detail page.
     */
    fun showVerticalDetailPage(moduleItemNewAction: ModuleItemNewAction?) {
        // The navigation runs later in the load callback. The explicit return below leaves the
        // whole function, so the Elvis branch after this block does not run once a load has been
        // started.
        moduleItemNewAction?.let {
            val navigator = Components.get(Navigator::class.java)
            navigator?.let {

                // A null or empty uName makes the loader call back at once with null, which ends
                // in the generic error dialog of navigateToDetailPage.
                val uName = moduleItemNewAction.getuName()
                val assetType = moduleItemNewAction.assetType
                val pageConfig = getPageConfig(moduleItemNewAction.pageId)

                loadVerticaDetailPageContent(uName, assetType) {
                    navigateToDetailPage(navigator, pageConfig, it)
                }

                // Returning from the function, not only from the lambda, is what keeps the log
                // below from running.
                return
            }
        } ?: Log.e(TAG, "showVerticalDetailPage: not opened - ModuleItemNewAction is null")
    }
    /**
     * navigateToDetailPage(): Navigates to the detail page of the given ContentItem.
     */
    private fun navigateToDetailPage(
        navigator: Navigator,
        pageConfig: PageConfig?,
        it: ContentItem?
    ) {
        // A when statement takes the first matching branch, so the branch order decides the
        // outcome for any item that matches more than one type.
        when (it) {
            is SeriesItem -> navigator.showSeriesVerticalDetailPage(it, pageConfig)
            is AudioSeriesItem -> navigator.showAudioSeriesVerticalDetailPage(it, pageConfig)
            is MovieItem -> navigator.showMovieVerticalDetailPage(it, pageConfig)
            is AudioItem -> navigator.showAudioVerticalDetailPage(it, pageConfig)
            is GameItem -> navigator.showGameVerticalDetailPage(it, pageConfig)
            else -> {
                // Both a null item and an unsupported type are logged and shown to the user in the
                // generic error dialog; only the message text differs.
                val errorMsg = it?.let {
                    "showVerticalDetailPage: ${it::class.java.canonicalName} is not supported"
                }
                    ?: "showVerticalDetailPage: verticalDetailPageContent is not null"

                Log.e(TAG, errorMsg)

                navigator.showDialog(AlertDialogPreDefined.getGenericErrorDialog(errorMsg))
            }
        }
    }

    /**
     * A null pageId gives a null PageConfig without looking up ContentConfig. The ContentConfig
     * lookup is used without a null check, unlike the Navigator lookups.
     */
    private fun getPageConfig(pageId: String?): PageConfig? {
        return pageId?.let {
            Components.get(ContentConfig::class.java).getPageById(pageId)
        }
    }
    /**
     * openAssetOfVerticalDetailPage(): Loads the vertical detail page content, then the asset, and opens both.
     */
    fun openAssetOfVerticalDetailPage(
        uName: String,
        assetType: String?,
        pageId: String?,
        verticalDetailPageUName: String?,
        verticalDetailPageType: String?
    ) {
        // The PageConfig is resolved before any load starts and is passed through both callbacks
        // unchanged.
        val pageConfig = getPageConfig(pageId)

        // First load: the detail page item. Its callback starts the second load, so the asset is
        // fetched only after the first result, or null, has arrived.
        loadVerticaDetailPageContent(verticalDetailPageUName, verticalDetailPageType) {
            loadVerticalDetailPage(uName, assetType, pageConfig, it)
        }
    }
    /**
     * loadVerticalDetailPage(): Loads the asset with the given uName and opens it together with the given vertical detail page item.
     */
    private fun loadVerticalDetailPage(
        uName: String,
        assetType: String?,
        pageConfig: PageConfig?,
        item: ContentItem?
    ) {
        // Second load: the asset itself. item is the detail page item from the first load, and it
        // is the freshly loaded asset.
        loadVerticaDetailPageContent(uName, assetType) {
            openVerticalDetailOrEpisode(item, pageConfig, uName, it)
        }
    }
    /**
     * openVerticalDetailPage(): Loads the content with the given uName and shows its vertical detail page.
     */
    fun openVerticalDetailPage(
        uName: String,
        assetType: String?,
        pageId: String?,
        isFromDeeplink: Boolean
    ) {
        // Without a registered Navigator nothing is loaded and nothing is logged.
        val navigator = Components.get(Navigator::class.java)
        navigator?.let {
            val pageConfig = getPageConfig(pageId)

            // isFromDeeplink only changes the error message when the loaded item has no supported
            // detail page.
            loadVerticaDetailPageContent(uName, assetType) {
                navigateToDetailPageResult(navigator, pageConfig, it, isFromDeeplink)
            }
        }
    }
    /**
     * openVerticalDetailPage(items): Opens the vertical detail page of the first item in the list
     * that has one (series, audio series, movie, audio, game). Returns false when the list holds no
     * such item or no Navigator is registered; nothing is opened then.
     */
    fun openVerticalDetailPage(items: List<ContentItem>?): Boolean {
        val navigator = Components.get(Navigator::class.java) ?: return false
        // firstOrNull keeps list order. For example, [EpisodeItem, MovieItem, SeriesItem] opens
        // the MovieItem, while a null or empty list returns false.
        val item = items?.firstOrNull {
            it is SeriesItem || it is AudioSeriesItem || it is MovieItem || it is AudioItem || it is GameItem
        } ?: return false
        // The filter above admits only types that have a branch, so the error branch is never
        // reached from here; pageConfig is null.
        navigateToDetailPageResult(navigator, null, item, false)
        return true
    }
    /**
     * navigateToDetailPageResult(): Navigates to the detail page of the given ContentItem.
     */
    private fun navigateToDetailPageResult(
        navigator: Navigator,
        pageConfig: PageConfig?,
        item: ContentItem?,
        isFromDeeplink: Boolean
    ) {
        // Same routing as navigateToDetailPage; only the message in the fallback branch is built
        // differently.
        when (item) {
            is SeriesItem -> navigator.showSeriesVerticalDetailPage(
                item,
                pageConfig
            )

            is AudioSeriesItem -> navigator.showAudioSeriesVerticalDetailPage(
                item,
                pageConfig
            )

            is MovieItem -> navigator.showMovieVerticalDetailPage(item, pageConfig)

            is AudioItem -> navigator.showAudioVerticalDetailPage(
                item,
                pageConfig
            )

            is GameItem -> navigator.showGameVerticalDetailPage(
                item,
                pageConfig
            )

            else ->{
                // The message text depends on isFromDeeplink and on whether the item is null;
                // every case is logged and shown in the generic error dialog.
                val errorMsg = if (isFromDeeplink) {
                    "showVerticalDetailPage: ${item?.let { it::class.java.canonicalName }} is not supported"
                } else {
                    if (item != null) {
                        "showVerticalDetailPageFromDeeplink: ${item::class.java.canonicalName} is not supported"
                    } else {
                        "showVerticalDetailPageFromDeeplink: verticalDetailPageContent is not null"
                    }
                }
                Log.e(TAG, errorMsg)
                navigator.showDialog(AlertDialogPreDefined.getGenericErrorDialog(errorMsg))
            }
        }
    }
    /**
     * loadVerticalDetailThenOpen(): Loads the asset with the given uName and opens it together with the given vertical detail page item.
     */
    private fun loadVerticalDetailThenOpen(
        apiName: String,
        assetType: String?,
        pageConfig: PageConfig?,
        verticalItem: ContentItem?
    ) {
        // The arguments are passed in this order: the freshly loaded asset goes in as
        // verticalDetailPageItem, and the earlier detail page item goes in as it.
        loadVerticaDetailPageContent(apiName, assetType){
            openVerticalDetailThenAfterPageLoaded(
                it,
                pageConfig,
                apiName,
                verticalItem
            )
        }
    }
    /**
     * openVerticalAssetFromModule(): Loads the vertical detail page and the asset of the given ModuleItemNewAction and opens both.
     */
    fun openVerticalAssetFromModule(moduleItemNewAction: ModuleItemNewAction?) {
        // The whole chain is skipped without a log when the action is null.
        moduleItemNewAction?.let {
            // A missing asset uName ends the call before anything is loaded.
            val apiName = moduleItemNewAction.getuName() ?: return
            val assetType = moduleItemNewAction.assetType
            val pageConfig = getPageConfig(moduleItemNewAction.pageId)
            // The detail page uName and type come from separate properties of the action, not from
            // the asset's own uName and assetType.
            val verticalDetailPageApiName = moduleItemNewAction.verticalDetailPadeUName
            val verticalDetailPageConfig = moduleItemNewAction.verticalDetailPadeType

            // The detail page item is loaded first and handed on as verticalItem; the asset load
            // starts inside this callback.
            loadVerticaDetailPageContent(verticalDetailPageApiName, verticalDetailPageConfig){
                loadVerticalDetailThenOpen(
                    apiName,
                    assetType,
                    pageConfig,
                    it
                )
            }
        }
    }
    /**
     * openVerticalDetailThenAfterPageLoaded(): Shows the vertical detail page (or the series of an episode) and then opens the loaded asset.
     */
    private fun openVerticalDetailThenAfterPageLoaded(
        verticalDetailPageItem: ContentItem?,
        pageConfig: PageConfig?,
        uName: String,
        it: ContentItem?
    ) {
        // Given the argument order in loadVerticalDetailThenOpen, it holds the detail page item
        // and verticalDetailPageItem holds the asset. When a detail page item exists, that page is
        // shown and then the asset is opened.
        if (it != null) {
            tryToShowVerticalDetailPage(
                it, pageConfig
            )
            // The asset, not the detail page item, is what gets played or started here.
            openContentItem(verticalDetailPageItem, uName)
        } else if (verticalDetailPageItem is EpisodeItem) {
            // Without a detail page item, an episode first loads its series so that the series
            // page is shown before the episode plays.
            loadSeriesAndOpenAsset(
                verticalDetailPageItem, verticalDetailPageItem.seriesProgramId, pageConfig
            ) {
                openContentItem(verticalDetailPageItem, uName)
            }
        } else {
            // Otherwise the asset's own detail page is requested, and then the asset is opened.
            tryToShowVerticalDetailPage(
                verticalDetailPageItem, pageConfig
            )
            openContentItem(verticalDetailPageItem, uName)
        }
    }
    /**
     * loadVerticalDetailPageAndOpenAsset(): Loads the vertical detail page and opens the given ContentItem.
     */
    private fun loadVerticalDetailPageAndOpenAsset(contentItem: ContentItem?) {

        // Resolved once. A missing Navigator silently skips the movie, audio and series branches,
        // while unhandled types are still logged.
        val navigator = Components.get(Navigator::class.java)
        when (contentItem) {
            is AudioItem,
            is MovieItem -> {
                if (navigator != null) {
                    // No separate detail page item is loaded on this path, so the same item is
                    // passed as both content arguments.
                    navigator.showContentItem(
                        contentItem,
                        contentItem,
                        null,
                        isDetailPageTrailer = false,
                        fromVerticalDetailPage = false
                    )
                }
            }

            is SeriesItem -> {
                if (navigator != null) {
                    navigator.showSeriesVerticalDetailPage(contentItem, null)
                }
            }

            else -> {
                // A null item is logged as "Item: null".
                val className = contentItem?.let { it::class.java.canonicalName }
                Log.e(
                    TAG,
                    "Failed to execute loadVerticalDetailPageAndOpenAsset(). The content item is not handled! Item: $className"
                )
            }
        }
    }
    /**
     * openVerticalDetailOrEpisode(): Shows the vertical detail page (or the series of an episode) and then opens the loaded asset.
     */
    private fun openVerticalDetailOrEpisode(
        verticalDetailPage: ContentItem?,
        pageConfig: PageConfig?,
        uName: String,
        it: ContentItem?
    ) {
        // A loaded detail page item takes priority: its page is requested first, then the asset it
        // is opened on top of that request.
        if (verticalDetailPage != null) {
            tryToShowVerticalDetailPage(verticalDetailPage, pageConfig)
            openContentItem(it, uName)
        } else if (it is EpisodeItem) {
            // With no detail page item, an episode loads its series by seriesProgramId and plays
            // only after the series page has been requested. On a load error it is never played.
            loadSeriesAndOpenAsset(
                it,
                it.seriesProgramId,
                pageConfig
            ) {
                openContentItem(it, uName)
            }
        } else {
            // For other assets, including null, the asset's own detail page is tried (a null is
            // skipped there), and then openContentItem handles it or shows the null error.
            tryToShowVerticalDetailPage(it, pageConfig)
            openContentItem(it, uName)
        }
    }
    /**
     * openContentItem(): Opens the given ContentItem, or shows an error dialog if it is null.
     */
    private fun openContentItem(contentItem: ContentItem?, uName: String?) {
        // Without a Navigator nothing happens and nothing is logged.
        val navigator = Components.get(Navigator::class.java)
        if (navigator != null) {
            // The when statement has no else branch, so types without a branch, such as
            // SeriesItem, are silently ignored. AudioEpisodeItem is checked before EpisodeItem and
            // AudioItem before MovieItem, so an item that matches both is played as audio.
            when(contentItem) {
                null -> {
                    val errorMsg = "Failed to get ContentItem with id: " + uName + ", contentItem is null"
                    Log.e(TAG, errorMsg)
                    navigator.showDialog(AlertDialogPreDefined.getGenericErrorDialog(errorMsg))
                }

                is AudioEpisodeItem -> navigator.playAudio(contentItem)

                is EpisodeItem -> navigator.showVodPlayerWithModuleTitle(contentItem, null)

                is AudioItem -> navigator.playAudio(contentItem)

                is MovieItem -> {
                    navigator.showVodPlayerWithModuleTitle(contentItem, null)
                }

                is GameItem ->
                    navigator.openGame(contentItem, false, false)
            }
        }
    }
    /**
     * loadVerticaDetailPageContent(): Loads the vertical detail page content with the given vertical UName and assetType.
     */
    private fun loadVerticaDetailPageContent(
        verticalUName: String?,
        assetType: String?,
        result: (ContentItem?) -> Unit
    ) {
        // TextUtils.isEmpty is true for both null and "". The callback then gets null
        // synchronously, before any request, so every caller must handle a null result.
        if (TextUtils.isEmpty(verticalUName)) {
            Log.e(TAG, "loadVerticaDetailPageContent: Failed to get ContentItem with id: $verticalUName")
            result.invoke(null)
            return
        }
        // The Navigator is only a gate here. Without it, or without a ContentHandler, the callback
        // is never invoked.
        val navigator = Components.get(Navigator::class.java)
        if (navigator != null) {
            val contentHandler = Components.get(ContentHandler::class.java)
            // Collects the subscription handed over in onSubscribe.
            val disposable = CompositeDisposable()
            // assetType is matched ignoring case, so "game" and "GAME" both select the game
            // branch. A null or unknown assetType falls through to the generic content lookup.
            when {
                EditorialNewActionAssetType.GAME_COLLECTION.assetType.equals(
                    assetType,
                    ignoreCase = true
                ) -> {
                    // A GameItem result fits the ContentItem? callback. On error the failure is
                    // logged and the callback gets null, just as on the other branches.
                    contentHandler?.getGameCollectionContent(verticalUName)
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(object : SingleObserver<GameItem> {
                            override fun onSubscribe(data: Disposable) {
                                disposable.add(data)
                            }

                            override fun onSuccess(data: GameItem) {
                                result.invoke(data)
                            }

                            override fun onError(data: Throwable) {
                                Log.e(
                                    TAG,
                                    "Failed to get GameCollectionItem with id: $verticalUName",
                                    data
                                )
                                result.invoke(null)
                            }
                        })
                }

                EditorialNewActionAssetType.GAME.assetType.equals(
                    assetType,
                    ignoreCase = true
                ) -> {
                    disposable.clear()
                    contentHandler?.getGameItemById(verticalUName)
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(object : SingleObserver<GameItem> {
                            override fun onSubscribe(data: Disposable) {
                                disposable.add(data)
                            }

                            override fun onSuccess(data: GameItem) {
                                result.invoke(data)
                            }

                            override fun onError(data: Throwable) {
                                Log.e(
                                    TAG,
                                    "Failed to get GameItem with id: $verticalUName",
                                    data
                                )
                                result.invoke(null)
                            }
                        })
                }

                else -> {
                    // Generic lookup by id. Like the game branches, it subscribes on io and
                    // delivers to the main thread, so the callback may touch UI.
                    contentHandler?.let {
                        it.getContentItemById(verticalUName)
                            ?.subscribeOn(Schedulers.io())
                            ?.observeOn(AndroidSchedulers.mainThread())
                            ?.subscribe(object : SingleObserver<ContentItem> {
                                override fun onSubscribe(data: Disposable) {
                                    disposable.add(data)
                                }

                                override fun onSuccess(data: ContentItem) {
                                    result.invoke(data)
                                }

                                override fun onError(data: Throwable) {
                                    Log.e(
                                        TAG,
                                        "Failed to get ContentItem with id: $verticalUName",
                                        data
                                    )
                                    result.invoke(null)
                                }
                            })
                    }
                }
            }
        }
    }
    /**
     * loadSeriesAndOpenAsset(): Loads the series and opens the given ContentItem.
     */
    private fun loadSeriesAndOpenAsset(
        contentItem: ContentItem,
        seriesProgramId: String?,
        pageConfig: PageConfig?,
        showPlayer: () -> Unit
    ) {
        // seriesProgramId is the id that gets loaded; contentItem is used only in the error log.
        // Without a Navigator or ContentHandler, showPlayer never runs.
        val navigator = Components.get(Navigator::class.java)
        if (navigator != null) {
            val disposable = CompositeDisposable()
            val contentHandler = Components.get(ContentHandler::class.java)
            contentHandler?.let { it ->
                it.getContentItemById(seriesProgramId)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ContentItem> {
                        override fun onSubscribe(data: Disposable) {
                            disposable.add(data)
                        }

                        // The series detail page is requested before showPlayer runs, so the page
                        // and then the player are opened in that order.
                        override fun onSuccess(data: ContentItem) {
                            tryToShowVerticalDetailPage(data, pageConfig)
                            showPlayer.invoke()
                            // Clearing after the callbacks disposes the finished subscription.
                            disposable.clear()
                        }

                        override fun onError(data: Throwable) {
                            Log.e(
                                TAG,
                                "Failed to get ContentItem with id: " + contentItem.uName,
                                data
                            )
                            // On failure showPlayer is never invoked; the user sees the
                            // throwable's message in the generic error dialog.
                            navigator.showDialog(AlertDialogPreDefined.getGenericErrorDialog(data.message))
                            disposable.clear()
                        }
                    })
            }
        }
    }
    /**
     * loadSeriesAndPerformAction(): Loads the series and performs the given action.
     */
    fun loadSeriesAndPerformAction(
        contentItem: ContentItem,
        seriesProgramId: String?,
        onSeriesItemLoaded: (ContentItem) -> Unit
    ) {
        // Same series load as loadSeriesAndOpenAsset, but the loaded series is handed to
        // onSeriesItemLoaded instead of being shown here.
        val navigator = Components.get(Navigator::class.java)
        if (navigator != null) {
            val disposable = CompositeDisposable()
            val contentHandler = Components.get(ContentHandler::class.java)
            contentHandler?.let {
                it.getContentItemById(seriesProgramId)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<ContentItem> {
                        override fun onSubscribe(data: Disposable) {
                            disposable.add(data)
                        }

                        override fun onSuccess(data: ContentItem) {
                            onSeriesItemLoaded.invoke(data)
                            disposable.clear()
                        }

                        override fun onError(data: Throwable) {
                            Log.e(
                                TAG,
                                "Failed to get ContentItem with id: " + contentItem.uName,
                                data
                            )
                            // The callback is not invoked on error, so callers only ever see a
                            // successfully loaded series.
                            navigator.showDialog(AlertDialogPreDefined.getGenericErrorDialog(data.message))
                            disposable.clear()
                        }
                    })
            }
        }
    }
    /**
     * Loads a game collection by id and delivers it on the main thread. Unlike the series loaders,
     * it passes null to result on error instead of showing a dialog. Without a Navigator or
     * ContentHandler, result is never called.
     */
    fun getGameCollectionItem(contentId: String, result: (GameItem?) -> Unit) {
        val navigator = Components.get(Navigator::class.java)
        if (navigator != null) {
            val disposable = CompositeDisposable()
            val contentHandler = Components.get(ContentHandler::class.java)
            contentHandler?.let {
                it.getGameCollectionContent(contentId)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<GameItem> {
                        override fun onSubscribe(data: Disposable) {
                            disposable.add(data)
                        }

                        override fun onSuccess(data: GameItem) {
                            result.invoke(data)
                            disposable.clear()
                        }

                        override fun onError(data: Throwable) {
                            Log.e(
                                TAG,
                                "Failed to get GameCollectionItem with id: $contentId",
                                data
                            )
                            result.invoke(null)
                            disposable.clear()
                        }
                    })
            }
        }
    }
    /**
     * tryToShowVerticalDetailPage(): Tries to open the vertical detail page for the given ContentItem.
     */
    private fun tryToShowVerticalDetailPage(contentItem: ContentItem?, templatePageConfig: PageConfig?) {
        val navigator = Components.get(Navigator::class.java)
        // A null item or a missing Navigator returns without logging. Unsupported non-null types
        // are only logged, without a dialog.
        if (navigator != null && contentItem != null) {
            // AudioSeriesItem is checked before SeriesItem here, so an item that matches both
            // opens the audio series page.
            when (contentItem) {
                is AudioSeriesItem -> navigator.showAudioSeriesVerticalDetailPage(
                    contentItem,
                    templatePageConfig
                )

                is SeriesItem -> navigator.showSeriesVerticalDetailPage(
                    contentItem,
                    templatePageConfig
                )

                is AudioItem -> navigator.showAudioVerticalDetailPage(
                    contentItem,
                    templatePageConfig
                )

                is GameItem -> navigator.showGameVerticalDetailPage(
                    contentItem,
                    templatePageConfig
                )

                is MovieItem -> navigator.showMovieVerticalDetailPage(
                    contentItem,
                    templatePageConfig
                )

                else -> Log.e(TAG,"tryToShowVerticalDetailPage: ${contentItem::class.java.canonicalName} is not supported")
            }
        }
    }
    /**
     * openLatestPlayableItem(): Shows the vertical detail page of the latest item of the first type found in priority order.
     */
    fun openLatestPlayableItem(contentItems: List<ContentItem>): Boolean {

        // Types are tried in this order, and the first type with any item wins even if another
        // type has a later item.
        val priorities: List<KClass<out ContentItem>> = listOf(
            SeriesItem::class,
            GameItem::class,
            MovieItem::class,
            AudioSeriesItem::class,
            AudioItem::class
        )

        // Example: with one AudioItem and two MovieItems, the AudioItem is ignored because
        // MovieItem ranks higher.
        for (priority in priorities) {
            val itemsForType = contentItems.filterIsInstance(priority.java)
            // maxByOrNull picks the greatest earliestStartDate and returns the first such item on
            // a tie; the list is walked once per type.
            val latestItem = itemsForType.maxByOrNull { it.earliestStartDate }
            if (latestItem != null) {
                // Only the detail page is requested, with no PageConfig, and nothing is played.
                tryToShowVerticalDetailPage(latestItem, null)
                return true
            }
        }
        // Returned when no item matches any of the five types, for example for an empty list or a
        // list of EpisodeItems only.
        return false
    }

    /**
     * openDetailPageWithModule(): Opens the given ContentItem depending on its availability and the module variant.
     */
    fun openDetailPageWithModule(item: ContentItem?, module: ModuleConfig?, directStart: Boolean?) {

        val userAccountHandler = Components.get(UserAccountHandler::class.java)

        // A null item is checked with an empty package list.
        val itemPackages = item?.availablePackages ?: listOf()

        // The regular session is preferred; fallbackSession is used only when there is no session.
        val userSession = userAccountHandler?.session ?: userAccountHandler?.fallbackSession

        val userAssetAvailability = checkAvailablePackages(itemPackages, userSession)

        val navigator: Navigator? = Components.get(Navigator::class.java)

        // A null directStart counts as false. A direct start plays the item at once and marks
        // lastDirectStart for later player hand-overs.
        if (directStart == true && userAssetAvailability == AvailablePackagesResult.AVAILABLE) {

            lastDirectStart = true

            openItemWithTitle(item, module)

            return
        }

        // Non-trailer episodes always go through their series. When available, the episode is
        // opened with the loaded series; otherwise the not-available dialog is shown.
        if (item is EpisodeItem && !item.isTrailer) {

            when (userAssetAvailability) {

                AvailablePackagesResult.AVAILABLE -> {

                    loadSeriesAndPerformAction(item, item.seriesProgramId) {
                        openAssetInDetailPage(navigator, item, it)
                    }
                }
                else -> {
                    // The first argument is true only for NOT_AVAILABLE_GUEST_USER; every other
                    // non-available result passes false.
                    navigator?.showSVODDirectAssetNotAvailableAlertDialog(
                        userAssetAvailability == AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER,
                        item.trackingUId
                    )
                }
            }

            return
        }

        // These variants open the movie or audio detail page without checking availability; this
        // runs only for items that are not non-trailer episodes.
        when (module?.variant) {
            ModuleVariant.WITHOUT_THUMBNAIL,
            ModuleVariant.WITH_METADATA_WITHOUT_THUMBNAIL,
            ModuleVariant.RADIO_WITHOUT_THUMBNAIL -> {
                openMovieOrAudioDetail(item)
                return
            }
            else -> {}
        }

        // Brand, marketing, audio-world and trailer items skip the detail page and play directly
        // when available.
        if (item?.isBrandMovie == true
            || item?.isBrandAudio == true
            || item?.hasMarketingProperty == true
            || item?.hasAudioWorldProperty == true
            || item?.isTrailer == true
        ) {

            when (userAssetAvailability) {

                AvailablePackagesResult.AVAILABLE -> {

                    openItemWithTitle(item, module)
                }
                else -> {
                    navigator?.showSVODDirectAssetNotAvailableAlertDialog(
                        userAssetAvailability == AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER,
                        item?.trackingUId
                    )
                }
            }

        } else {

            // Example: an available MovieItem with none of the flags above, directStart false and
            // another variant is sent to loadVerticalDetailPageAndOpenAsset, which calls
            // showContentItem with the movie as both arguments.
            when (userAssetAvailability) {

                AvailablePackagesResult.AVAILABLE -> {
                    loadVerticalDetailPageAndOpenAsset(item)
                }
                else -> {
                    navigator?.showSVODDirectAssetNotAvailableAlertDialog(
                        userAssetAvailability == AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER,
                        item?.trackingUId
                    )
                }
            }
        }
    }
    /**
     * openMovieOrAudioDetail(): Opens the detail page for the given ContentItem.
     */
    private fun openMovieOrAudioDetail(item: ContentItem?) {
        // AudioMovieItem is checked before MovieItem, so an item that matches both opens the audio
        // page.
        val navigator = Components.get(Navigator::class.java)
        when (item) {
            is AudioMovieItem -> {
                navigator?.showAudioVerticalDetailPage(
                    item, null
                )
            }

            is MovieItem -> {
                navigator?.showMovieVerticalDetailPage(
                    item, null
                )
            }

            else -> Log.e(
                TAG,
                "Failed to execute showVerticalDetailPage(). The content item is not handled! Item: ${item?.let { it::class.java.canonicalName }}"
            )
        }
    }
    /**
     * openAssetInDetailPage(): Opens the given ContentItem in the detail page.
     */
    private fun openAssetInDetailPage(
        navigator: Navigator?,
        item: ContentItem?,
        it: ContentItem
    ) {
        // A null item returns before the Navigator is called; it is the loaded series passed as
        // the second content argument.
        navigator?.showContentItem(
            item ?: return,
            it,
            null,
            isDetailPageTrailer = false,
            fromVerticalDetailPage = false
        )
    }
    /**
     * openItemWithTitle(): Opens the given ContentItem with the title of the given module.
     */
    private fun openItemWithTitle(item: ContentItem?, module: ModuleConfig?) {
        val navigator = Components.get(Navigator::class.java)
        // Audio items are played through the module-aware audio call, and everything else goes to
        // the VOD player; both receive the module titleId when a module is given.
        if (item != null && item.isAudio) {
            navigator?.playAudioFromModule(
                item,
                module?.titleId
            )
        } else {
            navigator?.showVodPlayerWithModuleTitle(
                item,
                module?.titleId
            )
        }
    }
    /**
     * handleContentFromPlayer(): Opens the given ContentItem from the player.
     */
    fun handleContentFromPlayer(item: ContentItem?) {
        val navigator = Components.get(Navigator::class.java)

        // The skip applies once: the flag is restored before returning, so the next hand-over
        // opens normally. No progress overlay is shown in this case.
        if (!shouldOpen) {
            shouldOpen = true
            Log.v(TAG, "handleContentFromPlayer shouldOpen == false, skip opening")
            return
        }

        // The overlay is shown for every path below and is not hidden in this function.
        navigator?.showProgressOverlay()

        // After a direct start, content from the player plays straight away with no module title
        // and no detail page.
        if (lastDirectStart) {
            Log.v(
                TAG,
                "handleContentFromPlayerRecoOrBingeWatching lastDirectStart == true, skip opening VDP"
            )
            openItemWithTitle(item, null)
            return
        }

        // Non-trailer episodes load their series first; handleDetailPageResult then compares the
        // series id with currentContentId.
        if (item is EpisodeItem && !item.isTrailer) {
            loadSeriesAndPerformAction(item, item.seriesProgramId) {
                handleDetailPageResult(item, it)
            }
            return
        }

        // Example: with currentContentId "a" and an item whose contentId is "b", the item goes
        // through loadVerticalDetailPageAndOpenAsset; with "a" and "a", it plays directly below.
        if (currentContentId != item?.contentId) {
            loadVerticalDetailPageAndOpenAsset(item)

            return
        }

        openItemWithTitle(item, null)
    }
    /**
     * handleDetailPageResult(): Opens the given ContentItem from the detail page.
     */
    private fun handleDetailPageResult(item: ContentItem?, it: ContentItem) {
        // The series' contentId is compared, not the episode's. A different series opens the
        // episode together with that series; the same series plays the episode directly.
        if (currentContentId != it.contentId) {
            val navigator = Components.get(Navigator::class.java)
            navigator?.showContentItem(
                item ?: return,
                it,
                null,
                isDetailPageTrailer = false,
                fromVerticalDetailPage = false
            )
            return
        }

        // Reached only when the loaded series is the one already open, so the episode plays
        // without a detail page.
        openItemWithTitle(item, null)
    }
}
