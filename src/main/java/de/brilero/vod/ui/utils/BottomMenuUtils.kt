/*
 * Carries out the action configured on a bottom menu item by dispatching on its metadata's action
 * type. Each branch reads only the metadata fields it needs and returns without doing anything
 * when a required one is null. The work itself goes to the Navigator, ActionUtils or
 * OpenVerticalDetailPageUtils, and a null navigator turns the navigator-based actions into no-ops.
 */
package de.brilero.vod.ui.utils

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.ContentConfig
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuItem
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.page.NewActionType
import de.brilero.vod.ui.details.vertical.OpenVerticalDetailPageUtils
import de.brilero.vod.ui.generic.Navigator

object BottomMenuUtils {

    fun handleActionLikeMenuItem(bottomMenuItem: BottomMenuItem, navigator: Navigator?) {
        // Items without metadata or without an action type are ignored.
        if (bottomMenuItem.metadata != null && bottomMenuItem.metadata!!.actionType != null) {
            val actionType = bottomMenuItem.metadata?.actionType ?: return
            when (actionType) {
                NewActionType.OPEN_STATIC_PAGE -> {
                    val pageId = bottomMenuItem.metadata?.pageId ?: return
                    navigator?.showStaticPageById(pageId)
                }
                NewActionType.OPEN_ASSET -> {
                    // pageId is not required here; the asset is opened with the first module of
                    // the page config found for it, or with a null module and title id when there
                    // is none.
                    val pageId = bottomMenuItem.metadata?.pageId
                    val pageConfig =
                        Components.get(ContentConfig::class.java)?.getPageConfig(pageId)
                    val module = pageConfig?.modules?.firstOrNull()
                    ActionUtils.handleOpeningAssetWithNewAction(
                        module, bottomMenuItem.metadata?.assetType, bottomMenuItem.metadata?.uName,
                        module?.titleId, null, true
                    )
                }
                NewActionType.OPEN_LINK_WITH_NOTIFICATION -> {
                    val redirectUrl = bottomMenuItem.metadata?.redirectUrl ?: return
                    navigator?.showExitLinkDialog(redirectUrl)
                }
                NewActionType.OPEN_LINK_WITHOUT_NOTIFICATION -> {
                    val redirectUrl = bottomMenuItem.metadata?.redirectUrl ?: return
                    navigator?.openRedirectUrl(redirectUrl)
                }
                NewActionType.EMAIL -> {
                    val emailAddress = bottomMenuItem.metadata?.emailAddress ?: return
                    // Nothing is sent unless the address is non-empty and passes
                    // ValidatorUtils.isValidEmail.
                    if (emailAddress.isNotEmpty() && ValidatorUtils.isValidEmail(emailAddress)) {
                        navigator?.sendEmail(emailAddress)
                    }
                }
                NewActionType.OPEN_PROPERTY_PAGE -> {
                    val pageId = bottomMenuItem.metadata?.pageId ?: return
                    // The page id is looked up in the app config's detail page mapping; when
                    // Utils.getKey returns null, no page opens.
                    val key = Utils.getKey(Components.get(Config::class.java)?.appConfig?.detailPageMapping, pageId)
                    if (key != null) {
                        navigator?.openCharacterDetailPage(key, ContentType.DEFAULT)
                    }
                }
                NewActionType.OPEN_LOGIN_DIALOG -> {
                    navigator?.showLoginDialogIfLoggedOut()
                }
                NewActionType.OPEN_VERTICAL_PAGE -> {
                    // verticalUName is required, while pageId and assetType are passed on even
                    // when null.
                    val verticalUName = bottomMenuItem.metadata?.verticalUName ?: return
                    val pageId = bottomMenuItem.metadata?.pageId
                    val assetType = bottomMenuItem.metadata?.assetType
                    OpenVerticalDetailPageUtils.openVerticalDetailPage(verticalUName, assetType, pageId, false)
                }
                NewActionType.OPEN_ASSET_AND_VERTICAL_PAGE -> {
                    // Only uName is required; the other fields are passed on even when null.
                    val uName = bottomMenuItem.metadata?.uName ?: return
                    val pageId = bottomMenuItem.metadata?.pageId
                    val assetType = bottomMenuItem.metadata?.assetType
                    val verticalUName = bottomMenuItem.metadata?.verticalUName
                    val verticalType = bottomMenuItem.metadata?.verticalType
                    OpenVerticalDetailPageUtils.openAssetOfVerticalDetailPage(uName, assetType, pageId, verticalUName, verticalType)
                }
                // These action types are accepted but do nothing from the bottom menu.
                NewActionType.FAKE_DOOR,
                NewActionType.FAKE_DOOR_REDIRECT,
                NewActionType.IMAGE_CAROUSEL,
                NewActionType.OPEN_COLLECTION-> {}
                NewActionType.OPEN_FAVOURITES -> {
                    navigator?.showFavoritesPage()
                }
            }
        }
    }
}
