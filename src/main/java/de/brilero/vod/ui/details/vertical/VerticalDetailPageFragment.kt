package de.brilero.vod.ui.details.vertical

import android.os.Build
import android.os.Bundle
import android.util.Range
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.PageConfig
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.AudioSeriesItem
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.generic.model.ProgramType
import de.brilero.vod.api.generic.model.SeriesItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.modular.model.ModuleDataSource
import de.brilero.vod.api.vod.ContentHandler
import de.brilero.vod.api.vod.DBActionListener
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentVerticalDetailPageBinding
import de.brilero.vod.ui.details.vertical.glide_display_model.BrileroVerticalDetailPageGlideModel
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.BaseFragment
import de.brilero.vod.ui.generic.adapter.VerticalDetailPageContentAdapter
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The vertical detail page that opens over the content: cover, title, description and the play
 * button of one item (series, audio series, audio, movie or game collection), with the tabs of its
 * items (episodes) and its infos. The subclasses set up the play button for their item type, with
 * or without a watched progress.
 */
abstract class VerticalDetailPageFragment<T : ContentItem> : BaseFragment() {

    /**
     * The item the page shows, from the arguments ("EXTRA_ITEM").
     */
    protected var contentItem: T? = null
        private set

    /**
     * The template page config of this kind of detail page ("PAGE_CONFIG").
     */
    protected var pageConfig: PageConfig? = null
        private set

    protected val config: Config? = Components.get(Config::class.java)
    private val analyticsLogHandler: AnalyticsLogHandler? = Components.get(AnalyticsLogHandler::class.java)

    private var binding: FragmentVerticalDetailPageBinding? = null
    private var itemsAdapter: VerticalDetailPageContentAdapter? = null
    private val disposables = CompositeDisposable()

    /**
     * Sets up the play button for an item that has not been watched.
     */
    protected abstract fun showWithoutProgress(binding: FragmentVerticalDetailPageBinding)

    /**
     * Sets the texts that depend on the item type (e.g. the items tab).
     */
    protected abstract fun resetLayout(binding: FragmentVerticalDetailPageBinding)

    /**
     * Sets up the play button for an item with a bookmark at [progress] (ms).
     */
    protected abstract fun showWithProgress(binding: FragmentVerticalDetailPageBinding, progress: Double?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            try {
                @Suppress("UNCHECKED_CAST")
                contentItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getParcelable("EXTRA_ITEM", ContentItem::class.java) as T?
                } else {
                    @Suppress("DEPRECATION")
                    args.getParcelable<ContentItem>("EXTRA_ITEM") as T?
                }
                pageConfig = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getParcelable("PAGE_CONFIG", PageConfig::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    args.getParcelable("PAGE_CONFIG")
                }
            } catch (e: Exception) {
                Log.e(logTag, "onCreate: arguments could not be read", e)
            }
        }
        // A newly opened page is tracked once, at its first resume.
        analyticsLogHandler?.setVerticalDetailPageTracked(false)
    }

    /**
     * The page view, as the recommendations list tracks the pages it opens: the page type by the
     * item's program type, the item's title as the page's name.
     */
    override fun onResume() {
        super.onResume()
        analyticsLogHandler?.let {
            it.setCurrentPage(AnalyticsLogHandler.CurrentPage.VERTICAL_DETAIL_FRAGMENT_PAGE)
            it.handleVerticalDetailPageTracking(
                contentItem, "index", detailPageType(), null, contentItem?.title, null,
                isAborted = false, postponeExecution = false
            )
        }
    }

    private fun detailPageType(): String = when (contentItem?.programType) {
        ProgramType.MOVIE -> AnalyticsLogHandler.VerticalDetailPageType.MOVIE.detailPageType
        ProgramType.SERIES -> AnalyticsLogHandler.VerticalDetailPageType.SERIES.detailPageType
        ProgramType.AUDIOBOOK -> AnalyticsLogHandler.VerticalDetailPageType.AUDIOBOOK.detailPageType
        ProgramType.AUDIO_SERIES -> AnalyticsLogHandler.VerticalDetailPageType.AUDIOBOOK_SERIES.detailPageType
        ProgramType.GAME_COLLECTION -> AnalyticsLogHandler.VerticalDetailPageType.GAME_COLLECTION.detailPageType
        else -> ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentVerticalDetailPageBinding.inflate(inflater, container, false)
        this.binding = binding
        rootView = binding.root
        bindHeader(binding)
        bindTabs(binding)
        resetLayout(binding)
        showWithoutProgress(binding)
        bindProgress(binding)
        bindItems(binding)
        bindFavoriteButton(binding)
        return rootView
    }

    override fun onDestroyView() {
        disposables.clear()
        itemsAdapter?.release()
        itemsAdapter = null
        binding = null
        super.onDestroyView()
    }

    /**
     * The play button's text once the item has been started: "continue", with the watched
     * percentage where asked for and known.
     */
    protected fun getContinueWatchingLabel(watchedProgressInPercent: Boolean): String? {
        val label = translator?.get("VERTICAL_DETAIL_PAGE_BUTTON_CONTINUE_WATCHING")
        if (!watchedProgressInPercent) return label
        val item = contentItem ?: return label
        val position = item.contentId?.let {
            Components.get(BrileroProfileManager::class.java)?.getBookmarkPosition(it)
        } ?: return label
        val runLengthMs = item.runLength
        if (runLengthMs <= 0) return label
        val percent = (position * 100 / runLengthMs).toInt().coerceIn(0, 100)
        return "$label ($percent%)"
    }

    private fun bindHeader(binding: FragmentVerticalDetailPageBinding) {
        val item = contentItem
        binding.verticalDetailPageTitle.text = item?.title
        binding.verticalDetailPageDescription.text = item?.shortSummary ?: item?.description
        binding.verticalDetailPageInfosTitle.text = item?.title
        binding.verticalDetailPageInfosDescription.text = item?.description
        binding.verticalDetailPageInfosAgeRangeTitle.text = translator?.get("VERTICAL_DETAIL_PAGE_AGE_RANGE")
        binding.verticalDetailPageInfosAgeRangeValue.text = item?.ageRange?.joinToString(" - ")
        if (item != null) {
            Glide.with(this)
                .load(BrileroVerticalDetailPageGlideModel(item))
                .into(binding.verticalDetailPageCoverImage)
        }
        // The page beneath tracks its view again, found by this close (it keeps that finding
        // method), as the vertical page no longer counts as the current one.
        binding.verticalDetailPageCloseButton.setOnClickListener {
            analyticsLogHandler?.pageFindingMethod = AnalyticsLogHandler.VERTICAL_DETAIL_PAGE_CONTENT_FINDING_METHOD_DETAIL_PAGE_CLOSE
            navigator?.closeVerticalDetailPage()
        }
        binding.verticalDetailPagePlayButton.setOnClickListener {
            onPlayClicked()
        }
        binding.verticalDetailPageMoreDetailsButtonContainer.setOnClickListener {
            navigator?.showDialog(AlertDialogPreDefined.getVerticalDetailPageInfoDialog(!isPreschool(), contentItem))
        }
    }

    /**
     * The items tab shows the episode list, the infos tab the item's infos.
     */
    private fun bindTabs(binding: FragmentVerticalDetailPageBinding) {
        binding.verticalDetailPageInfosButtonText.text = translator?.get("VERTICAL_DETAIL_PAGE_TAB2")
        binding.verticalDetailPageItemsButton.setOnClickListener { selectItemsTab(binding, true) }
        binding.verticalDetailPageInfosButton.setOnClickListener { selectItemsTab(binding, false) }
        binding.verticalDetailPageRecoButton.hide()
        selectItemsTab(binding, true)
    }

    private fun selectItemsTab(binding: FragmentVerticalDetailPageBinding, itemsSelected: Boolean) {
        if (itemsSelected) {
            binding.verticalDetailPageItemsRecyclerView.show()
            binding.verticalDetailPageItemsButtonTextUnderline.show()
            binding.verticalDetailPageInfosContainer.hide()
            binding.verticalDetailPageInfosButtonTextUnderline.hide()
        } else {
            binding.verticalDetailPageItemsRecyclerView.hide()
            binding.verticalDetailPageItemsButtonTextUnderline.hide()
            binding.verticalDetailPageInfosContainer.show()
            binding.verticalDetailPageInfosButtonTextUnderline.show()
        }
    }

    /**
     * Reads the item's bookmark; with one, the play button is set up for continuing.
     */
    private fun bindProgress(binding: FragmentVerticalDetailPageBinding) {
        val contentId = contentItem?.contentId ?: return
        val profileManager = Components.get(BrileroProfileManager::class.java) ?: return
        disposables.add(
            profileManager.getBookmark(contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bookmark ->
                    val position = bookmark.position
                    if (position > 0) {
                        this.binding?.let { showWithProgress(it, position) }
                    }
                }, { e -> Log.e(logTag, "bindProgress: ${e.message}") })
        )
    }

    /**
     * Series and audio series list their episodes, game collections their games; other items
     * list themselves.
     */
    private fun bindItems(binding: FragmentVerticalDetailPageBinding) {
        val item = contentItem ?: return
        val adapter = VerticalDetailPageContentAdapter(mutableListOf(), isPreschool())
        itemsAdapter = adapter
        binding.verticalDetailPageItemsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.verticalDetailPageItemsRecyclerView.adapter = adapter
        val seriesId = item.contentId
        if ((item is SeriesItem || item is AudioSeriesItem) && seriesId != null) {
            val contentHandler = Components.get(ContentHandler::class.java) ?: return
            disposables.add(
                contentHandler.getRelatedSeriesContentVerticalPage(
                    seriesId, Range(0, MAX_ITEMS - 1), pageConfig?.modules?.firstOrNull()?.dataSourceConfig ?: ModuleDataSource()
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        itemsAdapter?.replaceItems(response.items)
                    }, { e -> Log.e(logTag, "bindItems: ${e.message}") })
            )
        } else if (item is GameItem && item.games != null && seriesId != null) {
            OpenVerticalDetailPageUtils.getGameCollectionItem(seriesId) { collection ->
                itemsAdapter?.replaceItems(collection?.games ?: listOf(item))
            }
        } else {
            adapter.replaceItems(listOf(item))
        }
    }

    /**
     * The favourite button marks the character of the item as a favourite of the profile.
     */
    private fun bindFavoriteButton(binding: FragmentVerticalDetailPageBinding) {
        val characterId = contentItem?.characterId
        val profileManager = Components.get(BrileroProfileManager::class.java)
        if (characterId == null || profileManager == null) {
            binding.verticalDetailPageFavoriteButtonContainer.hide()
            return
        }
        binding.verticalDetailPageFavoriteButton.isSelected = profileManager.isFavorite(characterId)
        binding.verticalDetailPageFavoriteButtonContainer.setOnClickListener {
            val listener = object : DBActionListener {
                override fun onSuccess() {
                    this@VerticalDetailPageFragment.binding?.verticalDetailPageFavoriteButton?.isSelected =
                        profileManager.isFavorite(characterId)
                }

                override fun onFailed() {
                    Log.w(logTag, "favorite could not be changed for $characterId")
                }
            }
            if (profileManager.isFavorite(characterId)) {
                profileManager.removeCharacterFromFavorites(characterId, listener)
            } else {
                profileManager.addCharacterToFavorites(characterId, listener)
            }
        }
    }

    /**
     * Plays the first listed item (the item itself for single items).
     */
    private fun onPlayClicked() {
        binding?.verticalDetailPageItemsRecyclerView
            ?.findViewHolderForAdapterPosition(0)
            ?.itemView
            ?.findViewById<View>(R.id.detail_page_list_image_card)
            ?.performClick()
    }

    private fun isPreschool(): Boolean = config?.apiConfig?.isToggolinoConfig == true

    private companion object {
        const val MAX_ITEMS = 100
    }
}
