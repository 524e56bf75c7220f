package de.brilero.vod.ui.utils

import android.view.View
import de.brilero.vod.api.config.model.page.ModuleType
import de.brilero.vod.ui.generic.button.ActionButtonModel
import de.brilero.vod.ui.generic.presenter.BasePresenter
import de.brilero.vod.ui.generic.presenter.Presenter

/**
 * Utility class, which helps to write more human readable automation tests with Appium.
 * The class is using the content description attribute, which comes with Android.
 *
 * In this build setDescription never runs the given block, so these methods don't do anything.
 */
object AppiumTestUtils {
    private const val MAX_ITEM_COUNT = 1000000

    private const val MODULE_APPIUM = "Module_"
    private const val CATEGORY = "Category_"
    private const val BUTTON_APPIUM = "Button_"
    private const val MODULE_TYPE = "_Type_"
    private const val VDP_RECOMMENDATION_ITEM = "Reco_Item_"
    private const val VDP_ASSET_ITEM = "Asset_"
    private const val VDP_SEASON_SELECTOR = "Season_Selector"
    private const val PRESCHOOL_PROFILE = "Preschool_Profile_"
    private const val SCHOOL_PROFILE = "School_Profile_"
    private const val NEW_PROFILE_BUTTON = "New_Profile_Button"
    private const val SEASON_SELECTOR_MODULE = "Season_Selector_Module_"
    private const val ALL_CARD = "_All_Card"
    const val CARD_ALL_CHARACTERS = "Card_All_Characters"
    private const val CARD = "_Card_"
    const val RADIO_START = "start"
    const val RADIO_PAUSE = "pause"
    private const val EMPTY_PRESENTER_APPIUM = "Empty_Presenter_"
    private const val RADIO = "Radio_"
    private const val LAYER = "Layer_"
    private const val SUBCATEGORY = "SubCategory_"
    private const val CHARACTER_CARD = "Card_"
    private const val BOTTOM_MENU_ITEM = "Bottom_Menu_Item_"
    const val PLAYER_CLOSE_IMAGEVIEW_CONTENT_DESCRIPTION = "Player_Close_Button_IV"
    const val PLAYER_ERROR_IMAGEVIEW_CONTENT_DESCRIPTION = "Player_Error_Message_IV"
    private const val AVATAR = "Avatar_"
    private const val CHARACTER_LIST = "Character_List"
    private const val MENU_ITEM = "Menu_Item_"

    /**
     * In case of a presenter item, describe the view with its type and position in the list
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun setPresenterContentDescription(
        presenter: BasePresenter<*, *>?,
        holder: Presenter.ViewHolder?,
        item: Any?,
        position: Int
    ) = setDescription(position) {
        // The safe call skips describing when the presenter itself is null; holder stays nullable
        // and is handed to describeItem unchanged.
        (presenter as BasePresenter<Presenter.ViewHolder?, Any?>?)?.describeItem(holder, item, position)
    }

    /**
     * In case of a Button, describe the view with the API Platform ID and position in the list
     */
    @JvmStatic
    fun setActionButtonContentDescription(
        buttonView: View?,
        item: ActionButtonModel?,
        adapterPosition: Int
    ) = setDescription(adapterPosition) {
        // A null item falls back to "UNKNOWN", so position 3 gives "Button_3_UNKNOWN" instead of
        // failing.
        val platformId = item?.getPlatformId() ?: "UNKNOWN"
        buttonView?.contentDescription =
            "$BUTTON_APPIUM${adapterPosition}_$platformId"
    }

    /**
     * In case of module, describe the view with its type and their relative position in the page
     */
    @JvmStatic
    fun setModulePresenterContentDescription(
        moduleView: View?,
        item: ModuleType?,
        adapterPosition: Int
    ) = setDescription(adapterPosition) {
        // The label uses the item's toString; a null item gives, for position 2,
        // "Module_2_Type_UNKNOWN".
        val moduleType = item?.toString() ?: "UNKNOWN"
        moduleView?.contentDescription =
            "$MODULE_APPIUM${adapterPosition}$MODULE_TYPE$moduleType"
    }

    /**
     * In case of VOD Details Page Recommendation, describe the view with it's position in
     * the list of recommendations
     */
    @JvmStatic
    fun setVDPRecommendationItemContentDescription(view: View?, adapterPosition: Int) =
        setDescription(adapterPosition) {
            // Position 0 gives "Reco_Item_0".
            view?.contentDescription = "$VDP_RECOMMENDATION_ITEM$adapterPosition"
        }

    /**
     * In case of VOD Details Page Episode, describe the view with it's position in
     * the list of episodes
     */
    @JvmStatic
    fun setVDPEpisodeItemContentDescription(view: View?, adapterPosition: Int) = setDescription(adapterPosition) {
        view?.contentDescription = "$VDP_ASSET_ITEM$adapterPosition"
    }

    /**
     * This method is used in case of the season selector in
     * Video Detail Page by FE
     */
    @JvmStatic
    fun setVDPSeasonSelectorSpinnerContentDescription(view: View?) = setDescription {
        // A fixed label with no position, so every spinner described here carries the same text.
        view?.contentDescription = VDP_SEASON_SELECTOR
    }

    /**
     * In case of Item of Groups created for the Kids mandant in the age group
     * Preschool, describe the view with it's position in the list
     */
    @JvmStatic
    fun setPreSchoolProfileViewContentDescription(view: View?, adapterPosition: Int) =
        setDescription(adapterPosition) {
            view?.contentDescription = "$PRESCHOOL_PROFILE$adapterPosition"
        }

    /**
     * In case of Item of Groups created for the Kids mandant in the age group
     * School, describe the view with it's position in the list
     */
    @JvmStatic
    fun setSchoolProfileViewContentDescription(view: View?, adapterPosition: Int) =
        setDescription(adapterPosition) {
            view?.contentDescription = "$SCHOOL_PROFILE$adapterPosition"
        }

    /**
     * Describe the New Profile Button in the app.
     */
    @JvmStatic
    fun setNewProfileViewProfileContentDescription(view: View?) = setDescription {
        view?.contentDescription = NEW_PROFILE_BUTTON
    }

    /**
     * Position 2 gives "Season_Selector_Module_2".
     */
    @JvmStatic
    fun setSeasonSelectorStripeSpinnerContentDescription(view: View?, adapterPosition: Int) =
        setDescription(adapterPosition) {
            view?.contentDescription = "$SEASON_SELECTOR_MODULE$adapterPosition"
        }

    @JvmStatic
    fun setAllCardContentDescription(view: View?, modulePosition: Int) = setDescription(modulePosition) {
        // Module position 4 gives "Module_4_All_Card".
        view?.contentDescription = "$MODULE_APPIUM$modulePosition$ALL_CARD"
    }

    @JvmStatic
    fun setAllCardForCharactersContentDescription(view: View?) = setDescription {
        view?.contentDescription = CARD_ALL_CHARACTERS
    }

    @JvmStatic
    fun setModuleCardContentDescription(view: View?, modulePosition: Int?, adapterPosition: Int) =
        setDescription(adapterPosition) {
            // modulePosition is nullable, and string templates print null as "null", so a null
            // module at card 5 gives "Module_null_Card_5".
            view?.contentDescription = "$MODULE_APPIUM${modulePosition}$CARD$adapterPosition"
        }

    @JvmStatic
    fun setEmptyPresenterDescription(view: View?, adapterPosition: Int) =
        setDescription(adapterPosition) {
            view?.contentDescription = "${EMPTY_PRESENTER_APPIUM}$adapterPosition"
        }

    @JvmStatic
    fun setRadioWidgetContentDescription(view: View?, playbackStatus: String?) = setDescription {
        // Callers passing RADIO_START or RADIO_PAUSE get "Radio_start" or "Radio_pause"; a null
        // status gives "Radio_null".
        view?.contentDescription = "${RADIO}$playbackStatus"
    }

    @JvmStatic
    fun setErrorDescriptionContentDescription(view: View?, title: String?) = setDescription {
        // The title is used verbatim; a null title sets a null content description on the view.
        view?.contentDescription = title
    }

    @JvmStatic
    fun setErrorTitleContentDescription(view: View?, title: String?) = setDescription {
        view?.contentDescription = title
    }

    @JvmStatic
    fun setErrorImageContentDescription(view: View?) = setDescription {
        view?.contentDescription = PLAYER_ERROR_IMAGEVIEW_CONTENT_DESCRIPTION
    }

    @JvmStatic
    fun setBackButtonContentDescription(view: View?) = setDescription {
        view?.contentDescription = PLAYER_CLOSE_IMAGEVIEW_CONTENT_DESCRIPTION
    }

    @JvmStatic
    fun setCategoryViewContentDescription(view: View?, adapterPosition: Int) =
        setDescription(adapterPosition) {
            view?.contentDescription = "${CATEGORY}$adapterPosition"
        }


    @JvmStatic
    fun setLayerViewContentDescription(view: View?, adapterPosition: Int) =
        setDescription(adapterPosition) {
            view?.contentDescription = "${LAYER}$adapterPosition"
        }

    @JvmStatic
    fun setSubCategoryViewContentDescription(view: View?, adapterPosition: Int) =
        setDescription(adapterPosition) {
            view?.contentDescription = "${SUBCATEGORY}$adapterPosition"
        }

    @JvmStatic
    fun setCharacterCardContentDescription(view: View?, characterName: String?) {
        // Spaces become underscores before trim runs, so "Big Bob" gives "Card_Big_Bob"; a null
        // name yields "Card_null".
        val cardName = characterName
            ?.replace(" ", "_")
            ?.trim()
        // The raw characterName is handed to this overload, while the label itself uses the
        // converted cardName.
        setDescription(characterName) {
            view?.contentDescription = "${CHARACTER_CARD}$cardName"
        }
    }

    @JvmStatic
    fun setBottomNavigationItemContentDescription(view: View?, itemId: String?) =
        setDescription {
            // A null itemId gives "Bottom_Menu_Item_null".
            view?.contentDescription = "$BOTTOM_MENU_ITEM$itemId"
        }

    @JvmStatic
    fun setAvatarViewContentDescription(view: View?, adapterPosition: Int) =
        setDescription(adapterPosition) {
            view?.contentDescription = "${AVATAR}$adapterPosition"
        }

    /** Character coin in the character navigation: "Card_<name>" with spaces as underscores. */
    @JvmStatic
    fun setCharacterCoinContentDescription(view: View?, characterName: String?) =
        setCharacterCardContentDescription(view, characterName)

    /** The list holding the character coins. */
    @JvmStatic
    fun setCharacterListContentDescription(view: View?) = setDescription {
        view?.contentDescription = CHARACTER_LIST
    }

    /** Menu entries are described like categories, by their position. */
    @JvmStatic
    fun setMenuPresenterContentDescription(view: View?, adapterPosition: Int) =
        setDescription(adapterPosition) {
            view?.contentDescription = "${MENU_ITEM}$adapterPosition"
        }

    /**
     * Does nothing here; the given block is not executed.
     */
    private fun setDescription(execute: () -> Unit) {
    }

    /**
     * Overload for descriptions tied to a list position; it also accepts a null position.
     */
    private fun setDescription(position: Int?, execute: () -> Unit) {
    }

    /**
     * Overload keyed by a name instead of a position, taken by the character card description.
     */
    private fun setDescription(name: String?, execute: () -> Unit) {
    }
}
