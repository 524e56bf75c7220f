/*
 * Binds the edge-style content cards of a list module. Each card shows a cover image, and
 * depending on the module variant it can also show a thumbnail or crown icon, a title line,
 * metadata tags and, for playable content, a bookmark progress bar that is loaded asynchronously.
 * createViewHolder inflates a holder and sizes it from the constructor flags. bindItem then resets
 * the overlays, colors the focus border by availability, and binds the cover, the
 * variant-dependent state and the crown gradient. A click recomputes availability and plays a
 * short border animation that swaps the thumbnail icon; only when that animation ends does
 * applyCardState call the subclass's onItemClick. Each holder owns one bookmark subscription,
 * which is replaced on every rebind and disposed when the view detaches.
 */
package de.brilero.vod.ui.modular.presenter.card.generic

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.de.data3ready.vod.model.ContentItemImpl
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.account.model.checkAvailablePackages
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.AppConfig
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleVariant
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.AudioSeriesItem
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.EpisodeItem
import de.brilero.vod.api.generic.model.LotteryItem
import de.brilero.vod.api.generic.model.MarketingItem
import de.brilero.vod.api.generic.model.SeriesItem
import de.brilero.vod.api.utils.BookmarkUtils
import de.brilero.vod.api.vod.room.model.BaseBookmarkItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.EdgeCardPresenterBinding
import de.brilero.vod.ui.extension.applyStripeTagStyle
import de.brilero.vod.ui.extension.clearImage
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import de.brilero.vod.ui.generic.view.ProgressIndicatorView
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.utils.AnimationUtils
import de.brilero.vod.ui.utils.ModuleConfigUtils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Generic over the bound item type and the view-binding type. The four flags are fixed per
 * presenter and steer sizing (isCollection, isVertical, isPreschool), tag styling (isCollection,
 * isPreschool) and whether a title line can appear at all (withMetadata, isPreschool).
 */
abstract class BaseEdgeAssetCardPresenter<TItem : Any, Binding : ViewBinding>(
    context: Context?,
    private val withMetadata: Boolean,
    private val isPreschool: Boolean,
    private val isCollection: Boolean,
    private val isVertical: Boolean
) : BaseModularCardPresenter<BaseEdgeAssetCardPresenter<TItem, Binding>.BaseEdgeViewHolder, TItem>(
    context
) {

    /**
     * Read once when the presenter is built and used only for the binge-watching threshold. It is
     * null if no Config component is registered, and the threshold then falls back to 0.
     */
    private val appConfig: AppConfig? =
        Components[Config::class.java]?.appConfig

    /**
     * Inner class, so it can reach the presenter's flags and helpers. Subclasses with a different
     * layout override the view properties below for the views they actually have.
     */
    open inner class BaseEdgeViewHolder(
        val binding: Binding
    ) : ViewHolder(binding.root) {

        /**
         * Every view defaults to null, and every use in this class is null-safe, so a subclass
         * layout may leave any of these out.
         */
        open val border: View? = null
        open val coverImage: ImageView? = null
        open val allCardIcon: View? = null
        open val metadataText: TextView? = null
        open val allCardText: TextView? = null
        open val tagsContainer: LinearLayout? = null
        open val crownGradient: View? = null
        open val bookmarkProgress: ProgressIndicatorView? = null
        open val assetThumbnail: ImageView? = null
        open val bookmarkProgressBackground: View? = null
        /**
         * The live bookmark query for whatever item this holder currently shows.
         * showBookmarkProgress disposes the old one before a rebind, and onViewDetachedWindow
         * disposes it on detach, so a late result cannot write into a recycled card.
         */
        var bookmarkSubscription: Disposable? = null

        /**
         * Plays the click animation on the card border.
         * [animationEndedListener] will be notified when the animation ended.
         */
        fun playClickAnimation(
            moduleConfig: ModuleConfig?,
            packagesResult: AvailablePackagesResult,
            item: Any?,
            animationEndedListener: AnimationEndedListener
        ) {
            // If border is null the set gets no child animators, but the listener is still
            // attached, because the click action only runs from its end callback.
            val cardPlayAnimation = AnimatorSet()

            border?.let {
                // Two alpha steps on the border, played in order: value 1f for 200 ms, then 0f
                // with zero duration. applyFocusBorder left the border at alpha 0, so it flashes
                // and then disappears.
                cardPlayAnimation.playSequentially(
                    AnimationUtils.alphaAnimator(it, 1f, 1f, 200L),
                    AnimationUtils.alphaAnimator(it, 0f, 0f, 0)
                )
            }

            cardPlayAnimation.addListener(object : AnimatorListener() {

                // At the start of the animation the thumbnail switches to its pressed look. An
                // available item gets the theme icon from getIconResForTheme. An unavailable
                // direct asset card gets the clicked crown icon. Non-thumbnail variants are left
                // alone.
                override fun onAnimationStart(animation: Animator) {
                    if (isThumbnailVariant(moduleConfig)) {
                        if (packagesResult == AvailablePackagesResult.AVAILABLE) {
                            val iconRes = getIconResForTheme(
                                isLightStyleItem(
                                    moduleConfig,
                                    item
                                )
                            )
                            iconRes?.let {
                                assetThumbnail?.setImageResource(it)
                            }
                        } else if (ModuleConfigUtils.isDirectAssetCard(
                                moduleConfig,
                                item,
                                false
                            )
                        ) {
                            assetThumbnail?.setImageResource(
                                getClickedCrownIcon()
                            )
                        }
                    }
                }

                // This mirrors onAnimationStart and restores the images that bindThumbnailImage
                // set: the theme drawable from getColorResForTheme for available items, or the
                // default crown for unavailable direct asset cards.
                override fun onAnimationEnd(animation: Animator) {
                    if (isThumbnailVariant(moduleConfig)) {
                        if (packagesResult == AvailablePackagesResult.AVAILABLE) {
                            val colorRes = getColorResForTheme(
                                isLightStyleItem(
                                    moduleConfig,
                                    item
                                )
                            )
                            colorRes?.let {
                                assetThumbnail?.setImageResource(colorRes)
                            }
                        } else if (ModuleConfigUtils.isDirectAssetCard(
                                moduleConfig,
                                item,
                                false
                            )
                        ) {
                            assetThumbnail?.setImageResource(
                                getDefaultCrownIcon()
                            )
                        }
                    }

                    // Runs after the image restore, whatever the variant or availability. This is
                    // the only path from a click to the card's action.
                    animationEndedListener.onAnimationEnded()
                }
            })

            cardPlayAnimation.start()
        }
    }

    /**
     * Final, so every holder is sized by adjustCardLayout right after inflation. Subclasses change
     * the layout by overriding inflateViewHolder instead.
     */
    final override fun createViewHolder(parent: ViewGroup): BaseEdgeViewHolder {
        val holder = inflateViewHolder(parent)
        adjustCardLayout(holder, parent.context)

        return holder
    }

    /**
     * @return True if the module has a thumbnail, false otherwise.
     */
    private fun isThumbnailVariant(module: ModuleConfig?): Boolean {
        // A null module or a null variant falls into else, so the card counts as having a
        // thumbnail.
        return when (module?.variant) {
            ModuleVariant.WITHOUT_THUMBNAIL,
            ModuleVariant.WITH_METADATA_WITHOUT_THUMBNAIL,
            ModuleVariant.RADIO_WITHOUT_THUMBNAIL -> false
            else -> true
        }
    }

    /**
     * Use titleShort on smartphones and title on tablets.
     */
    private fun getItemTitle(item: Any?): String? {
        // Picks the text for the title line. Marketing items use marketingName, and lottery items
        // prefer a non-empty thumbnailTitle over title. Episodes get the composed season/episode
        // title, and any other ContentItem gets title on tablets or titleShort otherwise, with a
        // null context counting as a non-tablet. Anything else yields null, which hides the line.
        return when (item) {
            is MarketingItem -> item.marketingName
            is LotteryItem -> {
                if (item.thumbnailTitle.isNullOrEmpty()) {
                    item.title
                } else {
                    item.thumbnailTitle
                }
            }
            is ContentItem -> {
                if (item is EpisodeItem) {
                    return buildEpisodeTitle(item)
                } else {
                    if (context?.let { DeviceUtils.isTablet(it) } == true) {
                        return item.title
                    } else {
                        return item.titleShort
                    }
                }
            }
            else -> null
        }
    }

    /**
     * The default holder uses EdgeCardPresenterBinding. A subclass that returns a holder of its
     * own still gets adjustCardLayout applied by createViewHolder.
     */
    open fun inflateViewHolder(parent: ViewGroup): BaseEdgeViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = EdgeCardPresenterBinding.inflate(layoutInflater, parent, false)
        val viewHolder = SimpleViewHolder(binding)

        return viewHolder
    }

    override fun onModuleClick(
        moduleConfig: ModuleConfig?,
        holder: BaseEdgeViewHolder?,
        item: TItem?
    ) {
        // The base handling runs first. Availability is then computed fresh at click time and the
        // same result is passed both to the animation and to applyCardState, so the icon swap and
        // the action agree.
        super.onModuleClick(moduleConfig, holder, item)
        val packagesResult = getAvailability(item)
        // With a null holder nothing is animated, and so onItemClick is never reached for this
        // click.
        holder?.playClickAnimation(moduleConfig, packagesResult, item, object : AnimationEndedListener {
            override fun onAnimationEnded() {
                holder?.let {
                    applyCardState(moduleConfig, it, item, packagesResult)
                }
            }
        })
    }

    override fun bindItem(
        moduleConfig: ModuleConfig?,
        holder: BaseEdgeViewHolder?,
        item: TItem?
    ) {
        // Every bind fully rewrites the overlays, border, images and tags, because holders are
        // recycled and would otherwise keep the previous item's state.
        super.bindItem(moduleConfig, holder, item)

        holder ?: return
        val packagesResult = getAvailability(item)

        hideCardOverlays(holder)

        // The focus border is colored by availability: the subclass's getAvailableColor when
        // AVAILABLE, otherwise the fixed crown_type_color.
        val borderColorFocused = if (packagesResult == AvailablePackagesResult.AVAILABLE) {
            ContextCompat.getColor(holder.binding.root.context, getAvailableColor())
        } else {
            ContextCompat.getColor(holder.binding.root.context, getCrownTypeColor())
        }

        applyFocusBorder(holder.border, borderColorFocused)

        bindCover(holder, moduleConfig, item)

        bindCardState(holder, moduleConfig, item, packagesResult)

        // The crown gradient is bound only if the layout has that view. bindCrownGradient always
        // sets a background, so a recycled gradient never leaks into the next card.
        holder.crownGradient?.let { bindCrownGradient(it, moduleConfig, item, packagesResult) }

        // The background and accessibility hooks need a non-null item. For a null item those two
        // steps are skipped, while the rest of the card is still reset.
        item?.let {
            bindBackground(holder, moduleConfig, it)
            bindAccessibility(holder, it, holder.position)
        }
    }

    /**
     * Binds a card background of its own (e.g. an animated one); nothing by default.
     */
    open fun bindBackground(holder: BaseEdgeViewHolder, moduleConfig: ModuleConfig?, item: TItem) {
    }

    /**
     * Sets the card's accessibility text for [item]; nothing by default.
     */
    open fun bindAccessibility(holder: BaseEdgeViewHolder?, item: TItem, adapterPosition: Int) {
    }

    /**
     * The card's action (open the detail page, play, ...), run once the click animation has ended.
     */
    abstract fun onItemClick(
        module: ModuleConfig?,
        holder: BaseEdgeViewHolder?,
        item: TItem,
        availablePackagesResult: AvailablePackagesResult
    )

    /**
     * An item counts as light if the module uses one of the two BRANDWORLD_LIGHT variants, or if
     * the item is a ContentItemImpl whose parentModuleVariant is DEFAULT_TOGGOLINO. The result
     * picks the theme drawables, the tag style and the bookmark background color.
     */
    private fun isLightStyleItem(module: ModuleConfig?, item: Any?): Boolean {
        val moduleLight = module?.variant == ModuleVariant.BRANDWORLD_LIGHT_DEFAULT ||
            module?.variant == ModuleVariant.BRANDWORLD_LIGHT_WITH_METADATA

        val episodeLight = item is ContentItemImpl && item.parentModuleVariant == ModuleVariant.DEFAULT_TOGGOLINO

        return moduleLight || episodeLight
    }

    /**
     * The progress views start hidden and only reappear once a bookmark arrives with a positive
     * position, so items that were never watched show no bar.
     */
    private fun showBookmarkProgress(moduleConfig: ModuleConfig?, holder: BaseEdgeViewHolder, item: Any?) {
        holder.bookmarkProgress?.hide()
        holder.bookmarkProgressBackground?.hide()

        // Series and audio series are excluded: only single ContentItems carry a bookmark here.
        // The WITHOUT_THUMBNAIL variant also never shows one.
        val allowedClass = item is ContentItem &&
            item !is SeriesItem &&
            item !is AudioSeriesItem

        if (!allowedClass || ModuleVariant.WITHOUT_THUMBNAIL == moduleConfig?.variant) return

        // Cancels the query left over from the holder's previous item, so results for two
        // different items cannot race on the same views.
        RxUtils.disposeSilently(holder.bookmarkSubscription)
        // The configured threshold is in seconds and is turned into milliseconds; for example, 30
        // becomes 30000. A missing config or a missing value gives 0.
        val bingeWatchingThreshold = TimeUnit.SECONDS.toMillis(
            appConfig?.playerSettings?.getBingeWatchingThresholdByDuration(item.runLength)?.toLong()
                ?: 0
        )

        // Items without a contentId get no query, so their progress stays hidden.
        item.contentId?.let {
            // The bookmark is fetched on the io scheduler, and the views are touched only on the
            // main thread.
            Components.get(BrileroProfileManager::class.java)
                .getBookmark(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseBookmarkItem> {
                    // The disposable is stored as soon as the subscription starts, so a detach or
                    // a rebind can cancel it even before any result arrives.
                    override fun onSubscribe(d: Disposable) {
                        holder.bookmarkSubscription = d
                    }

                    override fun onNext(bookmarkItem: BaseBookmarkItem) {
                        val position = bookmarkItem.position.toLong()

                        // A position of 0 or less leaves the bar hidden. It does not re-hide a bar
                        // already shown by an earlier emission.
                        if (position > 0) {
                            holder.bookmarkProgressBackground?.show()
                            holder.bookmarkProgress?.show()

                            // The track background follows the card theme. Light cards reuse the
                            // stripe-tag background color, and others use the bookmark background
                            // color.
                            holder.bookmarkProgress?.let { progress ->
                                if (isLightStyleItem(moduleConfig, item)) {
                                    holder.bookmarkProgressBackground?.setBackgroundColor(
                                        ContextCompat.getColor(
                                            progress.context,
                                            R.color.stripe_tags_background_light
                                        )
                                    )
                                } else {
                                    holder.bookmarkProgressBackground?.setBackgroundColor(
                                        ContextCompat.getColor(
                                            progress.context,
                                            R.color.bookmark_progress_background_color
                                        )
                                    )
                                }
                            }

                            holder.bookmarkProgress?.setColor(R.color.bookmark_progress_secondary_color)
                            holder.bookmarkProgress?.setDuration(item.runLength)

                            // The bar's progress comes from BookmarkUtils.calculateProgress, which
                            // is given the item, the bookmark position and the threshold in
                            // milliseconds computed above.
                            val itemProgress = BookmarkUtils.calculateProgress(
                                item,
                                position,
                                bingeWatchingThreshold
                            )
                            holder.bookmarkProgress?.setProgress(itemProgress)
                        }
                    }

                    // A failed lookup hides the bar instead of leaving it partly shown.
                    override fun onError(e: Throwable) {
                        holder.bookmarkProgressBackground?.hide()
                        holder.bookmarkProgress?.hide()
                    }

                    override fun onComplete() = Unit
                })
        }
    }

    /**
     * Only ContentItems are checked against packages. Marketing, lottery and other items always
     * count as AVAILABLE.
     */
    private fun getAvailability(item: Any?): AvailablePackagesResult {
        return if (item !is ContentItem) {
            AvailablePackagesResult.AVAILABLE
        } else {
            val userAccountHandler = Components[UserAccountHandler::class.java]

            // The user's session is used when present, otherwise the handler's fallbackSession. If
            // no UserAccountHandler is registered, the check receives null.
            checkAvailablePackages(
                item.availablePackages,
                if (userAccountHandler != null && userAccountHandler.session != null) {
                    userAccountHandler.session
                } else {
                    userAccountHandler?.fallbackSession
                }
            )
        }
    }

    /**
     * Resets the card content and sets blank content based on the variant.
     */
    open fun bindCardState(
        holder: BaseEdgeViewHolder,
        moduleConfig: ModuleConfig?,
        item: Any?,
        packagesResult: AvailablePackagesResult
    ) {
        // Tags are rebuilt in every branch. A null module or variant takes the else branch, which
        // is the full card.
        when (moduleConfig?.variant) {
            // Depending on the card style definition override to keep or hide the thumbnail or text.
            ModuleVariant.WITHOUT_THUMBNAIL -> {
                // Fully text-free variant: the thumbnail, title and bookmark views are all hidden
                // and only the tags remain.
                holder.assetThumbnail?.hide()
                holder.metadataText?.hide()
                holder.bookmarkProgress?.hide()
                holder.bookmarkProgressBackground?.hide()

                addMetadataTags(holder, moduleConfig, item)
            }
            // The title line is bound (bindMetadataText may still hide it), but there is no
            // thumbnail or bookmark bar.
            ModuleVariant.WITH_METADATA_WITHOUT_THUMBNAIL -> {
                holder.assetThumbnail?.hide()
                holder.bookmarkProgress?.hide()
                holder.bookmarkProgressBackground?.hide()

                holder.metadataText?.let { bindMetadataText(it, moduleConfig, item) }
                addMetadataTags(holder, moduleConfig, item)
            }
            else -> {
                // This order shows the thumbnail, starts the asynchronous bookmark query, then
                // sets the title and tags.
                holder.assetThumbnail?.let { bindThumbnailImage(it, moduleConfig, packagesResult, item) }
                showBookmarkProgress(moduleConfig, holder, item)
                holder.metadataText?.let { bindMetadataText(it, moduleConfig, item) }
                addMetadataTags(holder, moduleConfig, item)
            }
        }
    }

    /**
     * Runs from the animation-end callback. Subclasses can override it to change what happens
     * after a click.
     */
    open fun applyCardState(
        moduleConfig: ModuleConfig?,
        holder: BaseEdgeViewHolder,
        item: Any?,
        packagesResult: AvailablePackagesResult
    ) {
        // The cast is unchecked because TItem is erased, so in effect it only filters out null. A
        // null item means onItemClick is not called.
        @Suppress("UNCHECKED_CAST")
        (item as? TItem)?.let { onItemClick(moduleConfig, holder, it, packagesResult) }
    }

    /**
     * The "all" card's text and icon are hidden on every bind. Subclasses that show them must do
     * so after bindItem.
     */
    private fun hideCardOverlays(holder: BaseEdgeViewHolder) {
        holder.allCardText?.hide()
        holder.allCardIcon?.hide()
    }

    private fun applyFocusBorder(
        borderView: View?,
        borderColorFocused: Int
    ) {
        // Alpha 0 keeps the border invisible until the click animation shows it briefly. A new
        // drawable is made on every bind because the color depends on availability.
        borderView?.let {
            it.alpha = 0f
            it.background = UiUtils.createFocusBorderDrawable(borderColorFocused)
        }
    }

    /**
     * The cover is reloaded on every bind. If the layout has no cover view, nothing is loaded.
     */
    open fun bindCover(holder: BaseEdgeViewHolder, moduleConfig: ModuleConfig?, item: Any?) {
        holder.coverImage?.let {
            @Suppress("UNCHECKED_CAST")
            val cover = (item as? TItem)?.let { getCoverUrl(moduleConfig, it) }
            // When the subclass returns a null or empty URL, a ContentItem falls back to its
            // thumbnail. Other items pass the original value through unchanged.
            val resolvedCover = resolveCoverUrl(cover, item)
            UiUtils.loadImage(resolvedCover, it)
        }
    }

    /**
     * Returns the cover url for the item.
     */
    abstract fun getCoverUrl(moduleConfig: ModuleConfig?, item: TItem): String?

    // Use the default thumbnail as a fallback if item does not have an explicit cover.
    private fun resolveCoverUrl(imageCover: String?, item: Any?): String? {
        return if (imageCover.isNullOrEmpty() && item is ContentItem) {
            item.thumbnail
        } else {
            imageCover
        }
    }

    /**
     * Returns the thumbnail image resource for the given theme.
     */
    @DrawableRes
    abstract fun getColorResForTheme(isLightTheme: Boolean): Int?

    /**
     * Returns the thumbnail image resource shown while the click animation runs.
     */
    @DrawableRes
    abstract fun getIconResForTheme(isLightTheme: Boolean): Int?

    @ColorRes
    abstract fun getAvailableColor(): Int

    /**
     * The same color for every unavailable item, whatever the subclass.
     */
    @ColorRes
    private fun getCrownTypeColor(): Int {
        return R.color.crown_type_color
    }

    /**
     * The crown shown on unavailable direct asset cards at rest. Preschool presenters use their
     * own artwork.
     */
    private fun getDefaultCrownIcon(): Int {
        return if (isPreschool) {
            R.drawable.crown_icon_preschool_card_default
        } else {
            R.drawable.crown_icon_card_default
        }
    }

    /**
     * The crown shown on unavailable direct asset cards while the click animation runs.
     */
    private fun getClickedCrownIcon(): Int {
        return if (isPreschool) {
            R.drawable.crown_icon_preschool_card_clicked
        } else {
            R.drawable.crown_icon_card_clicked
        }
    }

    private fun bindThumbnailImage(
        ivAssetThumbnail: ImageView,
        module: ModuleConfig?,
        availablePackagesResult: AvailablePackagesResult,
        item: Any?
    ) {
        // Non-thumbnail variants are rejected again here, even though bindCardState's else branch
        // reaches this only for other variants.
        if (!isThumbnailVariant(module)) {
            ivAssetThumbnail.hide()
        } else {
            // If the subclass has no drawable for this theme, the thumbnail is hidden for every
            // availability, including the crown case.
            val render = getColorResForTheme(isLightStyleItem(module, item))
                ?: run {
                    ivAssetThumbnail.hide()
                    return
                }

            ivAssetThumbnail.show()

            // An available item shows the theme drawable. An unavailable item shows a crown only
            // on a direct asset card, and is hidden otherwise.
            if (availablePackagesResult == AvailablePackagesResult.AVAILABLE) {
                ivAssetThumbnail.setImageResource(render)
            } else {
                if (ModuleConfigUtils.isDirectAssetCard(module, item, false)) {
                    ivAssetThumbnail.setImageResource(getDefaultCrownIcon())
                } else {
                    ivAssetThumbnail.hide()
                }
            }
        }
    }

    private fun bindMetadataText(tvMetadata: TextView, module: ModuleConfig?, item: Any?) {
        // All three conditions must hold; for example, a preschool presenter never shows the title
        // line even when withMetadata is true. An empty or null title also hides the line.
        if (withMetadata && ModuleVariant.WITHOUT_THUMBNAIL != module?.variant && !isPreschool) {
            val title = getItemTitle(item)

            if (title.isNullOrEmpty()) {
                tvMetadata.hide()
            } else {
                tvMetadata.show()
                UiUtils.applyMetadataStyle(tvMetadata)
                tvMetadata.text = title
            }
        } else {
            tvMetadata.hide()
        }
    }

    /**
     * Builds episode title in desired format for Header ("$season. $episode - $title" - eg. "S: 2, F: 7 - Mucke"):
     */
    private fun buildEpisodeTitle(contentItem: EpisodeItem): String {
        // Example: season "2", episode "7" and title "Mucke" give HOVER_SEASON_SHORT's text + "2,
        // " + HOVER_EPISODE_SHORT's text + "7 - Mucke". With only the episode number it is the
        // episode part, then " - ", then the title. With neither number it is the plain title with
        // no separator.
        val episodeText = StringBuilder()
        val translator = translator

        // Without a translator the result is empty, and bindMetadataText then hides the title
        // line.
        if (translator != null) {
            if (!contentItem.seasonNumber.isNullOrEmpty()) {
                episodeText.append(
                    translator["HOVER_SEASON_SHORT"]).append(contentItem.seasonNumber
                )
            }

            if (!contentItem.episodeNumber.isNullOrEmpty()) {
                // The comma is added only when a season part came first.
                if (episodeText.isNotEmpty()) {
                    episodeText.append(", ")
                }

                episodeText.append(
                    translator["HOVER_EPISODE_SHORT"]).append(contentItem.episodeNumber
                )
            }

            if (episodeText.isNotEmpty()) {
                episodeText.append(" - ")
            }

            if (context?.let { DeviceUtils.isTablet(it) } == true) {
                episodeText.append(contentItem.title)
            } else {
                episodeText.append(contentItem.titleShort)
            }
        }

        return episodeText.toString()
    }

    private fun bindCrownGradient(
        vCrownGradient: View,
        module: ModuleConfig?,
        item: Any?,
        availablePackagesResult: AvailablePackagesResult
    ) {
        // The dark crown gradient appears only on unavailable direct asset cards. Every other case
        // sets the transparent drawable explicitly, so a recycled view does not keep a gradient.
        if (ModuleConfigUtils.isDirectAssetCard(module, item, false)) {
            if (availablePackagesResult == AvailablePackagesResult.AVAILABLE) {
                vCrownGradient.background = ContextCompat.getDrawable(
                    vCrownGradient.context,
                    R.drawable.drawable_transparent
                )
            } else {
                vCrownGradient.background = ContextCompat.getDrawable(
                    vCrownGradient.context,
                    R.drawable.crown_gradient
                )
            }
        } else {
            vCrownGradient.background = ContextCompat.getDrawable(
                vCrownGradient.context,
                R.drawable.drawable_transparent
            )
        }
    }

    private fun addMetadataTags(holder: BaseEdgeViewHolder, module: ModuleConfig?, item: Any?) {
        // Cleared before the context check, so a card never keeps a previous item's tags, even if
        // the method then returns early.
        holder.tagsContainer?.removeAllViews()

        val parentContext = context ?: return
        // Collections use the smaller container height. Text size has three levels: preschool
        // collection, collection, and default.
        val containerHeightResId = if (isCollection) {
            R.dimen.edge_card_small_metadata_container_height
        } else {
            R.dimen.edge_card_normal_metadata_container_height
        }
        // getDimension returns pixels, which is why setTextSize below uses COMPLEX_UNIT_PX.
        val textSize = if (isCollection) {
            if (isPreschool) {
                parentContext.resources.getDimension(R.dimen.edge_tag_preschool_collection_text_size)
            } else {
                parentContext.resources.getDimension(R.dimen.edge_card_metadata_collection_text_size)
            }
        } else {
            parentContext.resources.getDimension(R.dimen.edge_card_metadata_text_size)
        }
        val containerHeight = parentContext.resources.getDimensionPixelSize(containerHeightResId)
        // The title line gets the same height as the tags. Reassigning the params through the
        // setter makes the view apply the new height.
        val layoutParams: ViewGroup.LayoutParams? = holder.metadataText?.layoutParams
        layoutParams?.let { it.height = containerHeight }
        holder.metadataText?.layoutParams = layoutParams
        holder.metadataText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        val light = isLightStyleItem(module, item)
        val directAssetCard = ModuleConfigUtils.isDirectAssetCard(module, item, false)
        // The tag views come from BrileroEdgeCardTagBuilder.createTags. The variant, light style,
        // preschool, collection and direct-asset flags are passed in; the two literal false flags
        // are fixed for this card type.
        val tags = BrileroEdgeCardTagBuilder.createTags(
            parentContext,
            module,
            item,
            isPreschool,
            false,
            directAssetCard,
            isCollection,
            false,
            light
        )

        tags.forEach {
            // Icon tags are square, with a side equal to the container height. Text tags wrap
            // their width at the same height. Each tag gets a right margin of
            // edge_tag_horizontal_padding as its spacing.
            val tagLayoutParams = if (it is ImageView) {
                LinearLayout.LayoutParams(containerHeight, containerHeight)
            } else {
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, containerHeight)
            }

            tagLayoutParams.setMargins(
                0,
                0,
                parentContext.resources.getDimensionPixelSize(R.dimen.edge_tag_horizontal_padding),
                0
            )
            it.layoutParams = tagLayoutParams

            // The stripe tag style is applied to the title line, not to the tag, and only inside
            // the loop, so with no tags it is not applied even for light items.
            if (light) holder.metadataText?.applyStripeTagStyle()

            holder.tagsContainer?.addView(it)
        }
    }

    /**
     * Sets the card size and margins depending on the card type and the device.
     */
    private fun adjustCardLayout(viewHolder: BaseEdgeViewHolder, context: Context) {
        // Collection cards keep the size they were inflated with.
        if (isCollection) {
            return
        }
        // A holder whose params are not RecyclerView.LayoutParams is left unchanged.
        val layoutParams = viewHolder.itemView.layoutParams as? RecyclerView.LayoutParams ?: return

        // Preschool cards fill the width, have equal margins on all four sides, and use the big
        // square thumbnail size.
        if (isPreschool) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            val preschoolCardMargin =
                context.resources.getDimensionPixelSize(R.dimen.edge_preschool_card_margin)
            layoutParams.setMargins(
                preschoolCardMargin,
                preschoolCardMargin,
                preschoolCardMargin,
                preschoolCardMargin
            )
            val thumbnailSize =
                context.resources.getDimensionPixelSize(R.dimen.edge_asset_thumbnail_big)
            val thumbnailLayoutParams = viewHolder.assetThumbnail?.layoutParams
            thumbnailLayoutParams?.width = thumbnailSize
            thumbnailLayoutParams?.height = thumbnailSize
        } else {
            // Vertical lists on phones use full width. Tablets, and horizontal lists on any
            // device, use the fixed card width.
            layoutParams.width = if (isVertical && !DeviceUtils.isTablet(context)) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                context.resources.getDimensionPixelSize(R.dimen.edge_card_presenter_width)
            }
        }
        // Reassigned so the view picks up the changed width and margins.
        viewHolder.itemView.layoutParams = layoutParams
    }

    override fun onViewDetachedWindow(holder: BaseEdgeViewHolder?) {
        super.onViewDetachedWindow(holder)

        // The cover is cleared only when the activity is still alive: not finishing, not
        // destroyed, and with a non-null holder.
        navigator?.activity?.let {
            if (!it.isFinishing && navigator?.activity?.isDestroyed == false && holder != null) {
                holder.coverImage?.clearImage()
            }
        }

        // Disposed on every detach, whether or not the activity is alive, so a bookmark result
        // cannot arrive for a card that is off screen.
        RxUtils.disposeSilently(holder?.bookmarkSubscription)
    }

    /**
     * The unchecked cast is not verified at runtime because of erasure. The default
     * inflateViewHolder is what builds this holder.
     */
    @Suppress("UNCHECKED_CAST")
    open inner class SimpleViewHolder(binding: EdgeCardPresenterBinding) :
        BaseEdgeViewHolder(binding as Binding) {
        /**
         * Maps every optional view of the base holder to the default layout, so this holder
         * supports every card feature.
         */
        override val border: View = binding.vBorder
        override val coverImage: ImageView = binding.ivCover
        override val allCardIcon: ImageView = binding.allCardIcon
        override val metadataText: TextView = binding.tvMetadata
        override val allCardText: TextView = binding.allCardText
        override val tagsContainer: LinearLayout = binding.llTagsContainer
        override val crownGradient: View = binding.vCrownGradient
        override val bookmarkProgress: ProgressIndicatorView = binding.bookmarkProgress
        override val assetThumbnail: ImageView = binding.ivAssetThumbnail
        override val bookmarkProgressBackground: View = binding.bookmarkProgressBackground
    }
}
