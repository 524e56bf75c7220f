/*
 * Turns a click on a module item into navigation, chosen by the action type of the item's
 * moduleNewAction, with the Navigator and AnalyticsLogHandler looked up from Components on each
 * call. handleClickByNewAction compares that type with the NewActionType values in turn. Asset
 * actions go to the item overload of handleOpeningAssetWithNewAction, which pulls out asset type
 * and uName and passes them to the string overload, which picks a fetch-and-open call by asset
 * type. A missing or unknown action type opens the item's detail page instead.
 */
package de.brilero.vod.ui.utils

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.FakeDoorLocationType
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleItem
import de.brilero.vod.api.config.model.page.NewActionType
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.ui.details.vertical.OpenVerticalDetailPageUtils
import de.brilero.vod.ui.generic.Navigator

object ActionUtils {

    /**
     * Set the current open page caught method to teaser
     * If the given [item] is a teaser
     */
    private fun setPageFindingMethodForForTeaser(item: ModuleItem) {
        // Only an explicit true counts, so a false or null teaser flag leaves the page finding
        // method as it was.
        if (item.teaser == true) {
            Components.get(AnalyticsLogHandler::class.java).setPageFindingMethod(
                pageFindingMethod = "Teaser",
            )
        }
    }

    /**
     * The [item] to check the new action for
     * The [module] to get the more data of the [item]
     */
    fun handleClickByNewAction(module: ModuleConfig?, item: ModuleItem) {
        // Every navigation call below uses ?., so without a Navigator the click does nothing.
        val navigator: Navigator? = Components.get(Navigator::class.java)
        val moduleNewAction = item.moduleNewAction
        // Each matched branch sets this, so that after the chain an unknown action type can still
        // fall back to the detail page.
        var actionTypeIdentified = false
        // A null action or action type skips this block and the elvis at the end opens the item
        // detail; the block itself ends in an if without else, so it returns Unit and never
        // triggers that elvis.
        moduleNewAction?.actionType?.let { actionType ->
            if (actionType == NewActionType.FAKE_DOOR.type) {
                actionTypeIdentified = true
                moduleNewAction.let {
                    // Both fake door dialogs get the whole action object and the CTIM location
                    // type.
                    navigator?.showFakeDoorDialog(
                        action = it,
                        fakeDoorLocationType = FakeDoorLocationType.CTIM,
                    )
                }
            } else if (actionType == NewActionType.FAKE_DOOR_REDIRECT.type) {
                actionTypeIdentified = true
                moduleNewAction.let {
                    navigator?.showFakeDoorRedirectDialog(
                        action = it,
                        fakeDoorLocationType = FakeDoorLocationType.CTIM,
                    )
                }
            } else if (actionType == NewActionType.OPEN_STATIC_PAGE.type) {
                actionTypeIdentified = true
                // The page finding method is set before navigation, as it is for property pages
                // below.
                setPageFindingMethodForForTeaser(item)
                navigator?.showStaticPageById(
                    pageId = moduleNewAction.pageId,
                )
            } else if (actionType == NewActionType.OPEN_ASSET.type) {
                actionTypeIdentified = true
                // Title id and thumbnail come from the module, so a null module passes both as
                // null.
                handleOpeningAssetWithNewAction(
                    item = item,
                    module = module,
                    moduleTitleId = module?.titleId,
                    thumbnailImageUrl = module?.images?.thumbnail,
                )
            } else if (actionType == NewActionType.OPEN_PROPERTY_PAGE.type) {
                actionTypeIdentified = true
                setPageFindingMethodForForTeaser(item)
                navigator?.openDetailPageByTypeAndId(
                    moduleItem = item,
                )
            } else if (actionType == NewActionType.OPEN_LINK_WITH_NOTIFICATION.type) {
                actionTypeIdentified = true
                // The link action with notification goes through the exit link dialog, while the
                // one without notification calls openRedirectUrl directly.
                navigator?.showExitLinkDialog(
                    redirectUrl = moduleNewAction.redirectUrl,
                )
            } else if (actionType == NewActionType.OPEN_LINK_WITHOUT_NOTIFICATION.type) {
                actionTypeIdentified = true
                navigator?.openRedirectUrl(
                    redirectUrl = moduleNewAction.redirectUrl,
                )
            } else if (actionType == NewActionType.EMAIL.type) {
                actionTypeIdentified = true
                // Only a null address falls back to the item detail; an empty or invalid address
                // does nothing, because the inner if yields Unit rather than null. Example: ""
                // sends no email and opens no page.
                moduleNewAction.emailAddress?.let {
                    if (it.isNotEmpty()) {
                        if (ValidatorUtils.isValidEmail(it)) {
                            navigator?.sendEmail(it)
                        }
                    }
                } ?: navigator?.openModuleItemDetail(item)
            } else if (actionType == NewActionType.OPEN_LOGIN_DIALOG.type) {
                actionTypeIdentified = true
                navigator?.showLoginDialogIfLoggedOut()
            } else if (actionType == NewActionType.OPEN_VERTICAL_PAGE.type) {
                actionTypeIdentified = true
                OpenVerticalDetailPageUtils.showVerticalDetailPage(
                    moduleItemNewAction = item.moduleNewAction,
                )
            } else if (actionType == NewActionType.OPEN_ASSET_AND_VERTICAL_PAGE.type) {
                actionTypeIdentified = true
                OpenVerticalDetailPageUtils.openVerticalAssetFromModule(
                    moduleItemNewAction = item.moduleNewAction,
                )
            } else if (actionType == NewActionType.OPEN_COLLECTION.type) {
                actionTypeIdentified = true
                val collectionId = item.collectionId
                if (collectionId != null) {
                    navigator?.showCollectionById(
                        collectionId = collectionId,
                    )
                } else {
                    // Without a collection id, fall back to the item's detail page
                    navigator?.openModuleItemDetail(item)
                }
            } else if (actionType == NewActionType.OPEN_FAVOURITES.type) {
                actionTypeIdentified = true
                navigator?.showFavoritesPage()
            }
            // Example: an action type string matching no NewActionType value leaves this false and
            // opens the item detail.
            if (!actionTypeIdentified) {
                navigator?.openModuleItemDetail(item)
            }
        } ?: navigator?.openModuleItemDetail(item)
    }

    /**
     * Reads asset type and uName from the item's action; a null item or action gives null for
     * both, which the other overload then ignores.
     */
    fun handleOpeningAssetWithNewAction(
        item: ModuleItem?,
        module: ModuleConfig?,
        moduleTitleId: String?,
        thumbnailImageUrl: String?,
        directStart: Boolean? = true,
    ) {
        val assetType = item?.moduleNewAction?.assetType
        val uName = item?.moduleNewAction?.getuName()
        handleOpeningAssetWithNewAction(
            module = module,
            assetType = assetType,
            uName = uName,
            moduleTitleId = moduleTitleId,
            thumbnailImageUrl = thumbnailImageUrl,
            directStart = directStart,
        )
    }

    /**
     * Picks the fetch call by asset type; a null or unlisted type matches no branch, and since the
     * when has no else, nothing happens.
     */
    fun handleOpeningAssetWithNewAction(
        module: ModuleConfig?,
        assetType: String?,
        uName: String?,
        moduleTitleId: String?,
        thumbnailImageUrl: String?,
        directStart: Boolean? = true,
    ) {
        val navigator: Navigator? = Components.get(Navigator::class.java)
        when (assetType) {
            // Episodes, movies and trailers all take the video fetch path with the module config.
            EditorialNewActionAssetType.EPISODE.assetType,
            EditorialNewActionAssetType.MOVIE.assetType,
            EditorialNewActionAssetType.TRAILER.assetType,
            -> {
                navigator?.fetchVideoContentItemAndHandleOpening(
                    uName = uName,
                    moduleConfig = module,
                    directStart = directStart,
                )
            }
            // The four audio types share the audio fetch path.
            EditorialNewActionAssetType.AUDIO_EPISODE.assetType,
            EditorialNewActionAssetType.AUDIO_ITEM.assetType,
            EditorialNewActionAssetType.AUDIOBOOK.assetType,
            EditorialNewActionAssetType.AUDIO_SERIES.assetType,
            -> {
                navigator?.fetchAudioContentItemAndHandleOpening(
                    uName = uName,
                    moduleConfig = module,
                    directStart = directStart,
                )
            }
            EditorialNewActionAssetType.GAME.assetType -> {
                // Games get the module title id instead of the module config and are always marked
                // as not opened from the vertical detail page.
                navigator?.fetchGameContentItemAndHandleOpening(
                    uName = uName,
                    moduleTitleId = moduleTitleId,
                    directStart = directStart,
                    fromVerticalDetailPage = false,
                )
            }
            EditorialNewActionAssetType.WEBCHANNEL.assetType -> {
                // Web channels get only uName and the thumbnail URL; directStart is not used here.
                navigator?.openWebChannelAssetByuName(uName, thumbnailImageUrl)
            }
        }
    }
}
