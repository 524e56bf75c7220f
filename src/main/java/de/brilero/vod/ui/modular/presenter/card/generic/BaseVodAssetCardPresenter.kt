package de.brilero.vod.ui.modular.presenter.card.generic

import android.view.View
import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleVariant
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.utils.BookmarkUtils
import de.brilero.vod.api.vod.room.model.BaseBookmarkItem
import de.brilero.vod.ui.details.vertical.OpenVerticalDetailPageUtils
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.view.ProgressIndicatorView
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Extension of [BaseAssetCardPresenter] to handle card presentation only for VOD cards
 * including logic for bookmark progress view.
 *
 * @param THolder [ViewHolder]-extending type for holding a ViewHolder.
 * @param TItem [ContentItem]-extending type to be bound to a card.
 */
abstract class BaseVodAssetCardPresenter<THolder : BaseVodAssetCardPresenter.ViewHolder, TItem : ContentItem> protected constructor() : BaseAssetCardPresenter<THolder, TItem>(null, false) {
    /**
     * Called after the base presenter's click handling. With a null holder no animation runs, so
     * the detail page is not opened.
     */
    override fun onItemClicked(module: ModuleConfig?, holder: THolder?, item: TItem) {
        super.onItemClicked(module, holder, item)
        AnalyticsUtil.handleCardClickInAnalytics(module, item)
        holder?.animateOnClick(object : AnimationEndedListener {
            override fun onAnimationEnded() {
                // The detail page opens only once the click animation has finished.
                OpenVerticalDetailPageUtils.openDetailPage(item, module, false)
            }
        })
    }

    /**
     * @inheritDoc
     *
     * Prefills the metadata view with runtime info and FSK rating.
     */
    override fun bindMetadata(holder: THolder, module: ModuleConfig?, item: TItem) {
        val metadataView = holder.metadataView() ?: return
        if (null != layoutConfig) {
            metadataView.setTextColor(layoutConfig!!.getWhiteColor())
        }
        val metadataBuilder = StringBuilder()
        // A run length of 0 counts as unknown and adds no runtime text.
        if (item.runLength != 0L) {
            metadataBuilder.append(UiUtils.formatRunLength(item.runLength))
        }
        item.parentalFSKRating?.toInt()?.let {
            // The FSK label key depends on whether runtime text comes before it, so the rating
            // reads correctly with or without a runtime.
            val runtimeText = if (metadataBuilder.isNotEmpty()) translator?.get("CARD_FSK_RATING") else translator?.get("CARD_FSK_RATING_WITHOUT_RUN_LENGTH")
            metadataBuilder.append(runtimeText).append(it)
        }

        metadataView.text = metadataBuilder
        // With neither runtime nor rating, the view collapses instead of showing an empty line.
        if (metadataBuilder.isNotEmpty()) {
            metadataView.visibility = android.view.View.VISIBLE
        } else {
            metadataView.visibility = android.view.View.GONE
        }
    }

    /**
     * Preview for having a holder with progress view based on [ProgressIndicatorView].
     *
     * @property bookmarkDisposable to hold an [Disposable], disposed before a new bookmark is loaded.
     */
    abstract class ViewHolder(view: View) : BaseAssetCardPresenter.ViewHolder(view) {
        var bookmarkDisposable: Disposable? = null

        /**
         * Adds a nice little onClick-animation for the Holder's card.
         *
         * @param animationEndedListener to callback after animation has been finished.
         */
        abstract fun animateOnClick(animationEndedListener: AnimationEndedListener)
    }

    /**
     * Show bookmark progress for item
     * Should not show progress for [ModuleVariant.WITHOUT_THUMBNAIL]
     *
     * @param moduleConfig Module holding this item.
     * @param holder ViewHolder of card.
     * @param progressIndicatorView the progress view on card.
     * @param episodeItem Episode of the item.
     */
    fun showBookmarkProgress(moduleConfig: ModuleConfig?, holder: THolder, progressIndicatorView: ProgressIndicatorView, episodeItem: TItem) {
        if (ModuleVariant.WITHOUT_THUMBNAIL == moduleConfig?.variant) {
            return
        }
        // Cancels the previous lookup first, so a recycled holder does not get the bookmark of the
        // item it showed before.
        RxUtils.disposeSilently(holder.bookmarkDisposable)
        // Stays 0 when player settings are absent. Otherwise the configured seconds for this run
        // length become millis, e.g. 30 → 30000.
        var constantBingeWatchingThreshold: Long = 0
        if (Components.get(de.brilero.vod.api.config.model.Config::class.java)?.appConfig?.playerSettings != null) {
            constantBingeWatchingThreshold = TimeUnit.SECONDS.toMillis(Components.get(de.brilero.vod.api.config.model.Config::class.java)?.appConfig?.playerSettings?.getBingeWatchingThresholdByDuration(episodeItem.runLength)
                ?.toLong() ?: 0)
        }
        progressIndicatorView.visibility = View.GONE
        // Without a contentId no bookmark is requested.
        episodeItem.contentId?.let {
            val profileManager = Components.get(BrileroProfileManager::class.java)
            profileManager.getBookmark(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseBookmarkItem> {
                    override fun onSubscribe(d: Disposable) {
                        // Kept on the holder so the next bind can dispose it.
                        holder.bookmarkDisposable = d
                    }

                    override fun onNext(bookmark: BaseBookmarkItem) {
                        val watched = bookmark.position.toLong()
                        // A position of 0 or less leaves the progress view's visibility as it was.
                        if (watched > 0) {
                            progressIndicatorView.visibility = View.VISIBLE
                            progressIndicatorView.setDuration(episodeItem.runLength)
                            progressIndicatorView.setProgress(BookmarkUtils.calculateProgress(episodeItem, watched, constantBingeWatchingThreshold))
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
        }
    }
}
