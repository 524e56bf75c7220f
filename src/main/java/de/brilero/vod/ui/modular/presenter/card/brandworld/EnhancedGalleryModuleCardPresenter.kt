/*
 * Binds one page of an enhanced gallery: the image or video background, the title, and a
 * call-to-action button whose icon and colors depend on the item's action, intent and the user's
 * package access. A click is passed through the global click helper, then the package check, then
 * the item's new action, and falls back to dispatch by item type, where video, audio, game and
 * character items are first loaded with RxJava. The presenter also sets a scroll listener on the
 * parent RecyclerView and reports a teaser view once per page index; the page count comes from the
 * pagination dots. The view holder keeps its bound item and config for that scroll tracking. On
 * detach the animated player is released and any pending load is disposed.
 */
package de.brilero.vod.ui.modular.presenter.card.brandworld

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.brilero.de.data3ready.generic.model.EnhancedGalleryModuleItemImpl
import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.account.model.checkAvailablePackages
import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleItemType
import de.brilero.vod.api.config.model.page.NewActionType
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.vod.ContentHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.animated.AnimatedExoWrapper
import de.brilero.vod.ui.databinding.EnhancedGalleryModuleCardBinding
import de.brilero.vod.ui.details.vertical.OpenVerticalDetailPageUtils
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.adapter.ItemBridgeAdapter
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.generic.dialog.BaseButtonDialog
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import de.brilero.vod.ui.generic.view.gallerydots.GalleryDots
import de.brilero.vod.ui.utils.ActionUtils
import de.brilero.vod.ui.utils.BackgroundUtils
import de.brilero.vod.ui.utils.ClickEventTimeUtils
import de.brilero.vod.ui.utils.EditorialNewActionAssetType
import de.brilero.vod.ui.utils.ModuleIntentType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Resources come from the context through each view holder, so with a null context the button is
 * not styled at all.
 */
class EnhancedGalleryModuleCardPresenter(context: Context?) : BaseModularCardPresenter<EnhancedGalleryModuleCardPresenter.ViewHolder, EnhancedGalleryModuleItemImpl>(context) {

    /**
     * Page count last read from the pagination dots. Adapter positions are folded modulo this
     * value into page indexes. It stays 0 until dots with pages are found, and while it is 0 no
     * teaser views are reported.
     */
    private var lastPageCount = 0
    /**
     * Used only for teaser view tracking; each view holder looks up its own handler for click
     * tracking.
     */
    private val analyticsHandler = Components.get(AnalyticsLogHandler::class.java)
    /**
     * Page indexes whose teaser view was already reported. Every view holder of this presenter
     * shares the set, and entries are only ever added, so each page index is reported at most once
     * for the life of the presenter.
     */
    private val trackedPositions = mutableSetOf<Int>()

    companion object {
        // Tag for the debug logs written when a content or game item fails to load.
        val LOG_TAG: String = EnhancedGalleryModuleCardPresenter::class.java.simpleName
    }

    /**
     * Holds the binding and the state of the page it currently shows. Click listeners capture the
     * item passed to bind, so bind must run before any click is handled. The scroll tracking reads
     * item and moduleConfig from outside.
     */
    inner class ViewHolder(val binding: EnhancedGalleryModuleCardBinding) : BaseModularCardPresenter.ViewHolder(binding.root) {

        /**
         * At most one load is pending per holder. Each new load disposes the previous one, and
         * disposeSubscription cancels it on detach.
         */
        private var loadingDisposable: Disposable? = null
        /**
         * Set only by bind. Read by onGalleryScrolled to choose which item to report as a teaser
         * view.
         */
        var moduleConfig: ModuleConfig? = null
            private set
        var item: EnhancedGalleryModuleItemImpl? = null
            private set

        /**
         * Looked up once per holder. A missing ContentHandler or Navigator makes the matching
         * actions do nothing instead of failing.
         */
        private val contentHandler: ContentHandler? = Components.get(ContentHandler::class.java)
        private val analyticsHandler: AnalyticsLogHandler? = Components.get(AnalyticsLogHandler::class.java)
        private val userAccountHandler: UserAccountHandler = Components.get(UserAccountHandler::class.java)
        private val navigator: Navigator? = Components.get(Navigator::class.java)
        private val resources = context?.resources
        /**
         * Wrapper for the animated background of the current item, kept so that detach can release
         * its player.
         */
        var animatedWrapper: AnimatedExoWrapper? = null

        /**
         * Old listeners are cleared first because the holder is recycled: a view the new item does
         * not use, such as the image view after a switch to an animated item, would otherwise
         * still open the previous item.
         */
        fun bind(module: ModuleConfig?, item: EnhancedGalleryModuleItemImpl) {
            this.moduleConfig = module
            this.item = item
            clearClickListeners()
            // BackgroundUtils decides between the animated player and the still image views, so it
            // must run before setClickListeners picks which view takes clicks.
            animatedWrapper = BackgroundUtils.handleEnhancedGalleryImage(item, binding)
            bindTitle(item)
            applyActionStyle(item)
            setClickListeners(item, module)
        }

        private fun bindTitle(item: EnhancedGalleryModuleItemImpl) {
            // With no parsable fontColor the title keeps whatever text color the view already had.
            item.fontColorParsed?.let { fontColor ->
                binding.enhancedGalleryTitle.setTextColor(fontColor)
            }
            binding.enhancedGalleryTitle.text = item.text
        }

        private fun setClickListeners(item: EnhancedGalleryModuleItemImpl, module: ModuleConfig?) {
            // Animated items take clicks on the video surface and on the button.
            if (item.animated == true) {
                // When the player has no video surface view, only the button responds to clicks.
                binding.enhancedGalleryModuleExoview.getVideoSurfaceView()
                    ?.setOnClickListener { view -> handleGlobalClick(item, module) }
                binding.enhancedGalleryDefaultButtonCl.setOnClickListener { view -> handleGlobalClick(item, module) }
                // The button listener is already set above, so the shared assignment at the end is
                // skipped.
                return
            } else {
                // Still images choose their view by URL: an image whose string contains ".webp",
                // such as "x.webp", uses the Fresco drawee view, and any other image uses the
                // plain ImageView.
                if (!item.image.contains(".webp")) {
                    binding.enhancedGalleryImageView.setOnClickListener { view -> handleGlobalClick(item, module) }
                } else {
                    binding.enhancedGalleryFrescoSimpleDraweeView.setOnClickListener { view -> handleGlobalClick(item, module) }
                }
            }
            binding.enhancedGalleryDefaultButtonCl.setOnClickListener { view -> handleGlobalClick(item, module) }
        }

        /**
         * Clears every view that setClickListeners may have wired, whichever branch the previous
         * item took.
         */
        private fun clearClickListeners() {
            binding.enhancedGalleryModuleExoview.getVideoSurfaceView()?.setOnClickListener(null)
            binding.enhancedGalleryFrescoSimpleDraweeView.setOnClickListener(null)
            binding.enhancedGalleryImageView.setOnClickListener(null)
            binding.enhancedGalleryDefaultButtonCl.setOnClickListener(null)
        }

        /**
         * Chooses between the intent style (icon and intent color) and the plain button style. For
         * example, OPEN_STATIC_PAGE with the LOTTERY intent gets the intent style, while
         * OPEN_STATIC_PAGE with any other intent gets the plain style. Asset actions always get
         * the intent style, and an item with no action or another action type gets the plain
         * style. With null resources nothing is restyled, so a recycled holder keeps the previous
         * item's button.
         */
        private fun applyActionStyle(item: EnhancedGalleryModuleItemImpl) {
            resources?.let { resources ->
                val action = item.moduleNewAction
                if (action != null) {
                    when (action.actionType) {
                        NewActionType.OPEN_PROPERTY_PAGE.type,
                        NewActionType.OPEN_STATIC_PAGE.type -> {
                            if (item.intent == ModuleIntentType.LOTTERY.intentType) {
                                applyIntentStyle(resources, item)
                            } else {
                                applyButtonStyle(resources, item)
                            }
                        }
                        NewActionType.OPEN_ASSET.type,
                        NewActionType.OPEN_ASSET_AND_VERTICAL_PAGE.type -> {
                            applyIntentStyle(resources, item)
                        }
                        else -> applyButtonStyle(resources, item)
                    }
                } else {
                    applyButtonStyle(resources, item)
                }
            }
        }

        /**
         * Uses the same package check as handleItemClick, with the session or, if that is null,
         * the fallback session. When access is granted, the icon and text color follow the intent,
         * and for VERTICAL_PAGE_AND_ASSET they follow the action's asset type. Free and guest
         * users get the crown. The background and label are set the same way in every case.
         */
        private fun applyIntentStyle(resources: Resources, item: EnhancedGalleryModuleItemImpl) {
            // Every branch of the when below assigns this val exactly once, which the compiler
            // checks because it is read after the when.
            val iconRes: Int
            val result = checkAvailablePackages(item.contentItem?.availablePackages, userAccountHandler.session ?: userAccountHandler.fallbackSession)
            when (result) {
                AvailablePackagesResult.AVAILABLE -> {
                    when {
                        item.intent == ModuleIntentType.VIDEO.intentType -> {
                            iconRes = getVideoIconRes()
                            binding.enhancedGalleryDefaultButtonText.setTextColor(ResourcesCompat.getColor(resources, R.color.enhanced_gallery_video_button_text_color, null))
                        }

                        item.intent == ModuleIntentType.AUDIO.intentType -> {
                            iconRes = getAudioIconRes()
                            binding.enhancedGalleryDefaultButtonText.setTextColor(ResourcesCompat.getColor(resources, R.color.enhanced_gallery_audio_button_text_color, null))
                        }

                        item.intent == ModuleIntentType.GAME.intentType -> {
                            iconRes = getGameIconRes()
                            binding.enhancedGalleryDefaultButtonText.setTextColor(ResourcesCompat.getColor(resources, R.color.enhanced_gallery_game_button_text_color, null))
                        }

                        item.intent == ModuleIntentType.LOTTERY.intentType -> {
                            iconRes = getLotteryIconRes()
                            binding.enhancedGalleryDefaultButtonText.setTextColor(ResourcesCompat.getColor(resources, R.color.enhanced_gallery_lottery_button_text_color, null))
                        }

                        // Asset type decides the icon: GAME gives the game icon; EPISODE, MOVIE
                        // and TRAILER give the video icon; AUDIO_EPISODE, AUDIO_ITEM, AUDIOBOOK,
                        // AUDIO_SERIES and WEBCHANNEL give the audio icon; any other type, or a
                        // null action, gives the crown.
                        item.intent == ModuleIntentType.VERTICAL_PAGE_AND_ASSET.intentType -> {
                            val moduleNewAction = item.moduleNewAction
                            when {
                                moduleNewAction?.assetType == EditorialNewActionAssetType.GAME.assetType -> {
                                    iconRes = getGameIconRes()
                                    binding.enhancedGalleryDefaultButtonText.setTextColor(ResourcesCompat.getColor(resources, R.color.enhanced_gallery_game_button_text_color, null))
                                }

                                moduleNewAction?.assetType == EditorialNewActionAssetType.EPISODE.assetType -> {
                                    iconRes = getVideoIconRes()
                                    binding.enhancedGalleryDefaultButtonText.setTextColor(ResourcesCompat.getColor(resources, R.color.enhanced_gallery_video_button_text_color, null))
                                }

                                moduleNewAction?.assetType == EditorialNewActionAssetType.MOVIE.assetType -> {
                                    iconRes = getVideoIconRes()
                                    binding.enhancedGalleryDefaultButtonText.setTextColor(ResourcesCompat.getColor(resources, R.color.enhanced_gallery_video_button_text_color, null))
                                }

                                moduleNewAction?.assetType == EditorialNewActionAssetType.TRAILER.assetType -> {
                                    iconRes = getVideoIconRes()
                                    binding.enhancedGalleryDefaultButtonText.setTextColor(ResourcesCompat.getColor(resources, R.color.enhanced_gallery_video_button_text_color, null))
                                }

                                moduleNewAction?.assetType == EditorialNewActionAssetType.AUDIO_EPISODE.assetType -> {
                                    iconRes = getAudioIconRes()
                                    binding.enhancedGalleryDefaultButtonText.setTextColor(ResourcesCompat.getColor(resources, R.color.enhanced_gallery_audio_button_text_color, null))
                                }

                                moduleNewAction?.assetType == EditorialNewActionAssetType.AUDIO_ITEM.assetType -> {
                                    iconRes = getAudioIconRes()
                                    binding.enhancedGalleryDefaultButtonText.setTextColor(ResourcesCompat.getColor(resources, R.color.enhanced_gallery_audio_button_text_color, null))
                                }

                                moduleNewAction?.assetType == EditorialNewActionAssetType.AUDIOBOOK.assetType -> {
                                    iconRes = getAudioIconRes()
                                    binding.enhancedGalleryDefaultButtonText.setTextColor(ResourcesCompat.getColor(resources, R.color.enhanced_gallery_audio_button_text_color, null))
                                }

                                moduleNewAction?.assetType == EditorialNewActionAssetType.AUDIO_SERIES.assetType -> {
                                    iconRes = getAudioIconRes()
                                    binding.enhancedGalleryDefaultButtonText.setTextColor(ResourcesCompat.getColor(resources, R.color.enhanced_gallery_audio_button_text_color, null))
                                }

                                moduleNewAction?.assetType == EditorialNewActionAssetType.WEBCHANNEL.assetType -> {
                                    iconRes = getAudioIconRes()
                                    binding.enhancedGalleryDefaultButtonText.setTextColor(ResourcesCompat.getColor(resources, R.color.enhanced_gallery_audio_button_text_color, null))
                                }

                                else -> {
                                    iconRes = getCrownIconRes()
                                    binding.enhancedGalleryDefaultButtonText.setTextColor(ResourcesCompat.getColor(resources, R.color.enhanced_gallery_crown_button_text_color, null))
                                }
                            }
                        }

                        else -> {
                            // 0 means no icon. The plain text color is used and the icon view is hidden.
                            iconRes = 0
                            binding.enhancedGalleryDefaultButtonText.setTextColor(ResourcesCompat.getColor(resources, getButtonTextColorRes(), null))
                            binding.enhancedGalleryDefaultButtonIv.visibility = View.GONE
                        }
                    }
                }

                // Without access the crown is shown whatever the intent, which matches the package
                // notice that handleItemClick opens for asset actions.
                AvailablePackagesResult.NOT_AVAILABLE_FREE_USER,
                AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER -> {
                    iconRes = getCrownIconRes()
                    binding.enhancedGalleryDefaultButtonText.setTextColor(ResourcesCompat.getColor(resources, R.color.enhanced_gallery_crown_button_text_color, null))
                }
            }
            // The background is always rebuilt as a rounded drawable in the default background
            // color, with the corner radius taken from dimens.
            binding.enhancedGalleryDefaultButtonCl.background =
                UiUtils.createRoundedDrawable(ResourcesCompat.getColor(resources, getButtonBackgroundColorRes(), null), resources.getDimension(R.dimen.enhanced_gallery_button_corner_radius))
            // Only a non-zero resource shows the icon.
            if (iconRes != 0) setButtonIcon(resources, iconRes)
            binding.enhancedGalleryDefaultButtonText.setText(item.buttonLabel)
        }

        /**
         * Plain style: default text color, hidden icon, and the same rounded background and label
         * as the intent style.
         */
        private fun applyButtonStyle(resources: Resources, item: EnhancedGalleryModuleItemImpl) {
            binding.enhancedGalleryDefaultButtonText.setTextColor(ResourcesCompat.getColor(resources, getButtonTextColorRes(), null))
            binding.enhancedGalleryDefaultButtonIv.visibility = View.GONE
            binding.enhancedGalleryDefaultButtonCl.background =
                UiUtils.createRoundedDrawable(ResourcesCompat.getColor(resources, getButtonBackgroundColorRes(), null), resources.getDimension(R.dimen.enhanced_gallery_button_corner_radius))
            binding.enhancedGalleryDefaultButtonText.setText(item.buttonLabel)
        }

        /**
         * The icon is made visible on purpose, because a recycled holder may have hidden it in the
         * plain style or in the no-icon branch.
         */
        private fun setButtonIcon(resources: Resources, @DrawableRes rightDrawable: Int) {
            val drawable = ResourcesCompat.getDrawable(resources, rightDrawable, null)
            binding.enhancedGalleryDefaultButtonIv.visibility = View.VISIBLE
            binding.enhancedGalleryDefaultButtonIv.setImageDrawable(drawable)
        }

        /**
         * Fixed resources. Every style branch reads them through these getters, so an icon or
         * color is changed in one place.
         */
        @DrawableRes
        private fun getVideoIconRes(): Int = R.drawable.video_icon_default

        @DrawableRes
        private fun getAudioIconRes(): Int = R.drawable.audio_icon_default

        @DrawableRes
        private fun getGameIconRes(): Int = R.drawable.game_icon_default

        @DrawableRes
        private fun getLotteryIconRes(): Int = R.drawable.lottery_icon_default

        @DrawableRes
        private fun getCrownIconRes(): Int = R.drawable.crown_icon_default


        @ColorRes
        private fun getButtonTextColorRes(): Int = R.color.enhanced_gallery_button_text_color_default

        @ColorRes
        private fun getButtonBackgroundColorRes(): Int = R.color.enhanced_gallery_button_background_color

        /**
         * Every click listener routes through here. The real handling runs inside the block passed
         * to ClickEventTimeUtils.handleGlobalClickEvent, so it runs only when that helper invokes
         * the block.
         */
        private fun handleGlobalClick(item: EnhancedGalleryModuleItemImpl, module: ModuleConfig?) {
            ClickEventTimeUtils.handleGlobalClickEvent {
                handleItemClick(item, module)
            }
        }

        // Assets the user may not play open the package notice instead of the asset
        private fun handleItemClick(item: EnhancedGalleryModuleItemImpl, module: ModuleConfig?) {
            // For example, a free user on an OPEN_ASSET item gets the not-available dialog with
            // the guest flag false, while the same user on an OPEN_STATIC_PAGE item still has the
            // action run.
            val result = checkAvailablePackages(item.contentItem?.availablePackages, userAccountHandler.session ?: userAccountHandler.fallbackSession)
            when (result) {
                AvailablePackagesResult.AVAILABLE -> handleNewAction(item, module)

                AvailablePackagesResult.NOT_AVAILABLE_FREE_USER,
                AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER -> {
                    val actionType = item.moduleNewAction?.actionType
                    if (actionType == NewActionType.OPEN_ASSET.type || actionType == NewActionType.OPEN_ASSET_AND_VERTICAL_PAGE.type) {
                        // The first argument is true only for guest users, so the dialog can tell
                        // guests apart from logged-in free users.
                        navigator?.showSVODDirectAssetNotAvailableAlertDialog(
                            result == AvailablePackagesResult.NOT_AVAILABLE_GUEST_USER,
                            item.contentItem?.trackingUId
                        )
                    } else {
                        handleNewAction(item, module)
                    }
                }
            }
        }

        /**
         * Returns whether the action was handled. Navigator-based branches count as handled only
         * when a navigator exists, so without one the click falls through to type dispatch.
         * OPEN_ASSET, OPEN_VERTICAL_PAGE and OPEN_ASSET_AND_VERTICAL_PAGE use static helpers and
         * always count as handled. Page openings call trackClick, asset openings call
         * trackAssetClick, and asset-with-vertical-page calls trackDetailClick. Link, login,
         * collection and favourites actions track nothing.
         */
        private fun handleNewAction(item: EnhancedGalleryModuleItemImpl, module: ModuleConfig?) {
            val handled = item.moduleNewAction?.let { action ->
                when (action.actionType) {
                    NewActionType.OPEN_PROPERTY_PAGE.type -> {
                        trackClick(module, item)
                        navigator?.openDetailPageByTypeAndId(item)
                        navigator != null
                    }

                    NewActionType.OPEN_STATIC_PAGE.type -> {
                        trackClick(module, item)
                        navigator?.showStaticPageById(item.moduleNewAction?.pageId)
                        navigator != null
                    }

                    NewActionType.OPEN_ASSET.type -> {
                        trackAssetClick(module, item)
                        val titleId = module?.titleId
                        ActionUtils.handleOpeningAssetWithNewAction(item, module, titleId, module?.images?.thumbnail, true)
                        true
                    }

                    NewActionType.OPEN_LINK_WITH_NOTIFICATION.type -> {
                        navigator?.showExitLinkDialog(item.moduleNewAction?.redirectUrl)
                        navigator != null
                    }

                    NewActionType.OPEN_LINK_WITHOUT_NOTIFICATION.type -> {
                        navigator?.openRedirectUrl(item.moduleNewAction?.redirectUrl)
                        navigator != null
                    }

                    NewActionType.OPEN_LOGIN_DIALOG.type -> {
                        navigator?.showLoginDialogIfLoggedOut()
                        navigator != null
                    }

                    NewActionType.OPEN_VERTICAL_PAGE.type -> {
                        trackClick(module, item)
                        OpenVerticalDetailPageUtils.showVerticalDetailPage(item.moduleNewAction)
                        true
                    }

                    NewActionType.OPEN_ASSET_AND_VERTICAL_PAGE.type -> {
                        trackDetailClick(module, item)
                        OpenVerticalDetailPageUtils.openVerticalAssetFromModule(item.moduleNewAction)
                        true
                    }

                    // A set collectionId opens that collection; otherwise the item's module detail
                    // opens.
                    NewActionType.OPEN_COLLECTION.type -> {
                        item.collectionId?.let { collectionId ->
                            navigator?.showCollectionById(collectionId)
                        } ?: navigator?.openModuleItemDetail(item)
                        navigator != null
                    }

                    NewActionType.OPEN_FAVOURITES.type -> {
                        navigator?.showFavoritesPage()
                        navigator != null
                    }

                    else -> false
                }
            } ?: false

            // Type dispatch runs for a missing action, an unknown action type, or a navigator
            // branch with no navigator.
            if (!handled) {
                dispatchByType(item, module)
            }
        }

        /**
         * VIDEO, AUDIO, GAME and CHARACTER items are loaded first and then opened. MARKETING,
         * LOTTERY, BRAND and PAGE items navigate at once. Any other type ignores the click.
         */
        private fun dispatchByType(item: EnhancedGalleryModuleItemImpl, module: ModuleConfig?) {
            when (item.type) {
                ModuleItemType.VIDEO,
                ModuleItemType.AUDIO -> loadContentItem(module, item)
                ModuleItemType.GAME -> loadGame(module, item)
                ModuleItemType.MARKETING -> openContentDetail(module, item)
                ModuleItemType.LOTTERY -> openLottery(module, item)
                ModuleItemType.CHARACTER -> loadCharacter(module, item)
                ModuleItemType.BRAND -> openAsset(item)
                ModuleItemType.PAGE -> openPage(module, item)
                else -> { /* no-op */
                }
            }
        }

        /**
         * Any earlier pending load of this holder is disposed first, so only the latest click's
         * result is delivered. The fetch runs on the io scheduler and the result arrives on the
         * main thread for navigation. Without a ContentHandler the chain yields null and nothing
         * loads.
         */
        private fun loadContentItem(module: ModuleConfig?, item: EnhancedGalleryModuleItemImpl) {
            RxUtils.disposeSilently(loadingDisposable)
            loadingDisposable = contentHandler?.getContentItemById(item.uName)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ contentItem -> onVideoItemLoaded(module, item, contentItem) },
                    { e -> logContentError(item, e) })
        }

        /**
         * Tracking happens only after a successful load. Only VIDEO and AUDIO items reach this
         * method: video opens the content page with the module's title id, and audio starts
         * playback.
         */
        private fun onVideoItemLoaded(module: ModuleConfig?, item: EnhancedGalleryModuleItemImpl, contentItem: ContentItem) {
            trackAssetClick(module, item)
            when {
                item.type == ModuleItemType.VIDEO -> navigator?.showContentItem(contentItem, null, module?.titleId, false, false)
                item.type == ModuleItemType.AUDIO -> navigator?.playAudio(contentItem)
            }

        }

        /**
         * A failed content load is only logged at debug level; the click has no visible effect.
         */
        private fun logContentError(item: EnhancedGalleryModuleItemImpl, throwable: Throwable) {
            Log.d(LOG_TAG, "Failed to get content item with id: ${item.uName}", throwable)
        }

        /**
         * Same load pattern as loadContentItem, but it fetches a game by uName and opens it once
         * loaded.
         */
        private fun loadGame(module: ModuleConfig?, item: EnhancedGalleryModuleItemImpl) {
            RxUtils.disposeSilently(loadingDisposable)
            loadingDisposable = contentHandler?.getGameItemById(item.uName)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ it -> onGameItemLoaded(module, item, it) },
                    { e -> logGameError(item, e) })
        }

        private fun onGameItemLoaded(module: ModuleConfig?, item: EnhancedGalleryModuleItemImpl, gameItem: GameItem) {
            trackAssetClick(module, item)
            navigator?.openGame(gameItem, false, false)
        }

        /**
         * As with content items, a failed game load is only logged.
         */
        private fun logGameError(item: EnhancedGalleryModuleItemImpl, throwable: Throwable) {
            Log.d(LOG_TAG, "Failed to get game item with id: ${item.uName}", throwable)
        }

        /**
         * Opens the marketing detail page by uName and title, always with ContentType.DEFAULT.
         */
        private fun openContentDetail(module: ModuleConfig?, item: EnhancedGalleryModuleItemImpl) {
            trackClick(module, item)
            navigator?.showMarketingWorldDetailsFragmentById(item.uName, item.title, ContentType.DEFAULT)
        }

        /**
         * Brand items record no click tracking; fetching and opening the video are left to the
         * navigator.
         */
        private fun openAsset(item: EnhancedGalleryModuleItemImpl) {
            navigator?.fetchVideoContentItemAndHandleOpening(item.uName, null, false)
        }

        /**
         * Starts the "LOTTERY_PAGE" time measurement before navigating, so the measurement covers
         * the page opening. The page config is looked up from contentConfig by pageId; a null
         * pageId passes a null config and a null id. No click is tracked.
         */
        private fun openLottery(module: ModuleConfig?, item: EnhancedGalleryModuleItemImpl) {
            Components.get(TimeMeasurementManager::class.java)?.startMeasuring("LOTTERY_PAGE")
            navigator?.showLotteryPage(
                item.pageId?.let { pageId -> contentConfig?.getPageConfig(pageId) },
                item.pageId,
                module
            )
        }

        /**
         * Same load pattern as the other items, except that a failure shows an error dialog
         * instead of only logging.
         */
        private fun loadCharacter(module: ModuleConfig?, item: EnhancedGalleryModuleItemImpl) {
            RxUtils.disposeSilently(loadingDisposable)
            loadingDisposable = contentHandler?.getCharacterItemById(item.uName)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ it -> onCharacterLoaded(module, item, it) },
                    { e -> onCharacterError(module, item, e) })
        }

        private fun onCharacterLoaded(module: ModuleConfig?, item: EnhancedGalleryModuleItemImpl, characterItem: CharacterItem) {
            trackClick(module, item)
            Components.get(TimeMeasurementManager::class.java)?.startMeasuring("CHARACTER_PAGE")
            // Uses the first entry of contentTypeList. The getter falls back to [DEFAULT] for a
            // missing or empty list, so there is always one.
            navigator?.showCharacterDetailPage(characterItem, item.contentTypeList.orEmpty()[0], false, module)
        }

        /**
         * The click is tracked even when the load fails. The dialog's button pops the back stack.
         */
        private fun onCharacterError(module: ModuleConfig?, item: EnhancedGalleryModuleItemImpl, e: Throwable) {
            trackClick(module, item)
            navigator?.showDialog(AlertDialogPreDefined.getFailedToOpenCharacterPageDialog(e.message, object : BaseButtonDialog.ButtonClickListener {
                override fun onClick(dialog: BaseButtonDialog?) {
                    navigator?.popBackStack()
                }
            }))
        }

        /**
         * Shows a null page config when pageId is missing or contentConfig is null.
         */
        private fun openPage(module: ModuleConfig?, item: EnhancedGalleryModuleItemImpl) {
            trackClick(module, item)
            navigator?.showPage(
                item.pageId?.let { pageId ->
                    contentConfig?.getPageConfig(pageId)
                }
            )
        }

        /**
         * Teaser clicks are always reported through AnalyticsUtil. The page finding method and
         * asset position are set only when module, titleId and the handler are all present. The
         * position is the item's index in module.items, so the third item gives 2 and an item not
         * in the list gives -1.
         */
        private fun trackClick(module: ModuleConfig?, item: EnhancedGalleryModuleItemImpl) {
            if (item.teaser == true) {
                AnalyticsUtil.handleTeaserClick(module, item)
            }
            module?.let {
                module.titleId?.let { titleId ->
                    analyticsHandler?.run {
                        pageFindingMethod = analyticsHandler.getEnhancedGalleryFindingMethod(titleId)
                        module.items?.let { items ->
                            assetPosition = items.indexOf(item)
                        }
                    }
                }
            }
        }

        /**
         * Like trackClick, but sets the asset finding method as well as the page finding method,
         * both to the same gallery value.
         */
        private fun trackDetailClick(module: ModuleConfig?, item: EnhancedGalleryModuleItemImpl) {
            if (item.teaser == true) {
                AnalyticsUtil.handleTeaserClick(module, item)
            }
            module?.let {
                module.titleId?.let { titleId ->
                    analyticsHandler?.run {
                        pageFindingMethod = analyticsHandler.getEnhancedGalleryFindingMethod(titleId)
                        assetFindingMethod = analyticsHandler.getEnhancedGalleryFindingMethod(titleId)
                        module.items?.let { items ->
                            assetPosition = items.indexOf(item)
                        }
                    }
                }
            }
        }

        /**
         * Like trackClick, but sets only the asset finding method, for actions that open an asset
         * directly.
         */
        private fun trackAssetClick(module: ModuleConfig?, item: EnhancedGalleryModuleItemImpl) {
            if (item.teaser == true) {
                AnalyticsUtil.handleTeaserClick(module, item)
            }
            module?.let {
                module.titleId?.let { titleId ->
                    analyticsHandler?.run {
                        assetFindingMethod = analyticsHandler.getEnhancedGalleryFindingMethod(titleId)
                        module.items?.let { items ->
                            assetPosition = items.indexOf(item)
                        }
                    }
                }
            }
        }

        /**
         * Called on detach so that a load finishing later does not navigate from a page that is no
         * longer shown.
         */
        fun disposeSubscription() {
            RxUtils.disposeSilently(loadingDisposable)
        }
    }

    /**
     * The scroll listener is set up again for every new holder, which also re-reads the page
     * count. It is set only when the parent is a RecyclerView, and it replaces any scroll change
     * listener already set there.
     */
    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        setupScrollListener(parent)
        // Not attached here; the RecyclerView adds the view itself.
        val binding = EnhancedGalleryModuleCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun bindItem(module: ModuleConfig?, viewHolder: ViewHolder?, item: EnhancedGalleryModuleItemImpl?) {
        super.bindItem(module, viewHolder, item)
        // A null item skips bind, so the holder keeps whatever it showed before.
        item?.let { viewHolder?.bind(module, it) }
    }

    //Analytics
    private fun trackTeaserView(moduleConfig: ModuleConfig?, item: EnhancedGalleryModuleItemImpl) {
        // Only teaser items are reported. The name uses the first of: the action's uName if
        // non-empty, the item's uName if non-null, the action's propertyUName if non-empty. For
        // example, an empty action uName and an item uName "a" give "a". With none of these,
        // nothing is reported.
        if (item.teaser == true) {
            val moduleNewAction = item.moduleNewAction
            val newActionUName = when {
                !moduleNewAction?.getuName().isNullOrEmpty() -> moduleNewAction?.getuName()
                item.uName != null -> item.uName
                !moduleNewAction?.propertyUName.isNullOrEmpty() -> moduleNewAction?.propertyUName
                else -> null
            }
            // Reporting also needs the module and the analytics handler; the complete teaser name
            // is built from the module's title id, the chosen uName and the module variant name.
            moduleConfig?.let { module ->
                analyticsHandler?.let { analyticsHandler ->
                    newActionUName?.let { uName ->
                        val teaserViewName = analyticsHandler.getCompleteTeaserName(module.titleId, uName, module.variant?.name)
                        analyticsHandler.addTeaserViewToTracker(teaserViewName, "event8=1.0")
                        analyticsHandler.addTeaserEventToTracker("event8")
                    }
                }
            }
        }
    }

    /**
     * Works only with a LinearLayoutManager. Takes the last completely visible position, unwraps
     * the bridge adapter's holder to this presenter's ViewHolder, and reports that page's teaser
     * once. Positions beyond the page count fold back: with 4 pages, position 9 gives page index
     * 1, and it is skipped if index 1 was already reported.
     */
    private fun onGalleryScrolled(recyclerView: RecyclerView, view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val layoutManager = recyclerView.layoutManager
        val linearLayoutManager = layoutManager as? LinearLayoutManager
        linearLayoutManager?.let {
            // When no page is completely visible, this is RecyclerView.NO_POSITION and no holder
            // is found, so nothing is reported.
            val lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()

            // Get the last completely visible item view
            val lastVisibleItemView = recyclerView.findViewHolderForAdapterPosition(lastVisibleItemPosition)

            (lastVisibleItemView as? ItemBridgeAdapter.PresenterViewHolder)?.let { adapterViewHolder ->
                (adapterViewHolder.presenterViewHolder as? ViewHolder)?.let { galleryViewHolder ->
                    if (lastPageCount > 0) {
                        val pageIndex = lastVisibleItemPosition % lastPageCount
                        if (!trackedPositions.contains(pageIndex)) {
                            val item = galleryViewHolder.item
                            item?.let { item ->
                                galleryViewHolder.moduleConfig?.let { moduleConfig ->
                                    trackTeaserView(moduleConfig, item)
                                }
                            }
                        }
                        // The index is marked even if the holder had no item or config at that
                        // moment, so that page is not reported on later scrolls.
                        trackedPositions.add(pageIndex)
                    }
                }
            }
        }
    }


    /**
     * Searches the whole root view for the pagination dots. Missing dots or a count of 0 keep the
     * previous value: if one holder finds 5 pages and a later one finds no dots, the count stays
     * 5.
     */
    private fun setupScrollListener(parent: ViewGroup) {
        val recyclerView = parent as? RecyclerView
        val rootView = parent.rootView
        val indicator = rootView?.findViewById<GalleryDots>(R.id.pagination_dots)
        val pageCount = indicator?.noOfPages ?: 0
        lastPageCount = if (pageCount > 0) pageCount else lastPageCount

        // The scroll values are passed through, but onGalleryScrolled reads only the RecyclerView.
        recyclerView?.setOnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            onGalleryScrolled(recyclerView, view, scrollX, scrollY, oldScrollX, oldScrollY)
        }
    }


    /**
     * A null item returns early. The image view gets the configured gallery-open text for the
     * item, and then the first accessibility entry's image label, with the background image alt as
     * fallback. The button gets the first accessibility entry's button label, with the item's
     * button label as fallback.
     */
    override fun unbindViewHolder(viewHolder: ViewHolder?, item: EnhancedGalleryModuleItemImpl?, position: Int) {
        if (item == null) return
        AccessibilityTextProvider.applyAccessibilityText(viewHolder?.binding?.enhancedGalleryImageView, config?.accessibilityConfig?.simpleGalleryOpen, item)
        AccessibilityTextProvider.applyAccessibilityTextWithFallback(
            viewHolder?.binding?.enhancedGalleryImageView, item.accessibility?.firstOrNull()?.imageLabel, item.imageAlts?.background)

        AccessibilityTextProvider.applyAccessibilityTextWithFallback(viewHolder?.binding?.enhancedGalleryDefaultButtonCl, item.accessibility?.firstOrNull()?.buttonLabel, item.buttonLabel)
    }

    override fun onViewDetachedWindow(holder: ViewHolder?) {
        // After the base handling, the scroll listener is removed from the shared RecyclerView
        // once its last page detaches. It is only set again when createViewHolder runs.
        super.onViewDetachedWindow(holder)
        ((holder?.itemView?.parent) as? RecyclerView)?.let { recyclerView ->
            if (recyclerView.childCount <= 1) recyclerView.setOnScrollChangeListener(null)
        }
        // The player is released and the reference dropped, so the next bind gets a new wrapper.
        // Disposing the pending load stops a late result from navigating.
        holder?.animatedWrapper?.releasePlayer()
        holder?.animatedWrapper = null
        holder?.disposeSubscription()
    }


}
