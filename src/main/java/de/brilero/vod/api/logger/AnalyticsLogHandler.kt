package de.brilero.vod.api.logger

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.analytics.AvatarCreatorPrefixBuilder
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.FakeDoorLocationType
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.utils.ContentTypeTracker
import java.util.HashMap
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.logger.BrileroLogEvent.Detail.*
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.LotteryItem
import java.util.Timer
import java.util.TimerTask
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.BrileroLogEvent.Detail
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.getUserType
import de.brilero.vod.api.account.model.UserType
import de.brilero.vod.api.account.model.isSVODUser
import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.AudioWorldItem
import de.brilero.vod.api.generic.model.BrandItem
import de.brilero.vod.api.generic.model.MarketingItem
import de.brilero.vod.api.analytics.AvatarSelectSettingChangesType
import de.brilero.vod.api.playback.player.PlayerData
import de.brilero.vod.api.generic.exception.PlaybackException
import de.brilero.vod.api.logger.firebase.FirebaseLogHandler
import de.brilero.vod.api.logger.firebase.event.FirstAssetConsumedFirebaseEvent
import de.brilero.vod.api.vod.WebChannelHandler
import com.adobe.marketing.mobile.MobileCore
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.model.ParentModuleInformation
import de.brilero.vod.api.helpers.FilterReplacements
import de.brilero.vod.api.vod.LikeDislikeStatus
import de.brilero.vod.api.config.model.page.ModuleVariant
import de.brilero.vod.api.generic.helper.StringUtils
import de.brilero.vod.api.generic.model.BrandProperty
import de.brilero.vod.api.config.model.FakeDoorTestingItem
import de.brilero.vod.api.generic.helper.HashUtils
import de.brilero.vod.api.generic.model.AudioWorldProperty
import java.util.Locale

// Holds the constant strings and numbers used to build analytics log entries for pages,
// content actions, finding methods and loading times.
class AnalyticsLogHandler : Component {


    /**
     * Most values here are fixed texts or patterns for event details. A pattern holds tokens in
     * angle brackets that callers fill with String.replace, which swaps every occurrence of the
     * token. Many methods below spell out the same texts as literals instead of naming these
     * constants, so editing a constant alone leaves the output of those methods as it is.
     */
    companion object {
        // Tokens that constants further down are built from; declared first, since a const may
        // only use constants declared before it.
        const val CHARACTER_REPLACEABLE_FILTER_TYPE = "<filter_type>"
        /**
         * Filled with the character's name, or with an empty string when the name is null. For
         * example, the name "Hero" on the video filter gives "character/Hero/videos".
         */
        const val CHARACTER_REPLACEABLE_DETAIL_NAME = "<detail_name>"
        /**
         * getDetailPageOpenedFromCharacterStripeMenuLink fills this token with the character name,
         * so "Hero" yields "menu=character;link=Hero".
         */
        const val CHARACTER_DETAIL_PAGE_MENU_REPLACEABLE = "<link_value>"
        /**
         * ECID_PATTERN joins the two ECID tokens with a colon, so a date and a value give
         * "<date>:<value>" once both tokens are replaced.
         */
        const val ECID_DATE_REPLACABLE = "<ecid_date>"
        const val ECID_VALUE_REPLACABLE = "<ecid_value>"
        /**
         * Same text as MENU_REPLACEABLE and the other "<menu_value>" tokens, so one replace call
         * fills the menu part of any of the menu link patterns.
         */
        const val HOMEPAGE_HEADER_NAV_MENU_REPLACEABLE = "<menu_value>"
        /**
         * The CTIM and CTIGM tokens share the text "<title_id>" with the image-text and slider
         * tokens further down. Each pattern that uses the token contains it once.
         */
        const val CTIM_MODULE_CONTENT_FINDING_METHOD_REPLACEABLE = "<title_id>"
        const val CTIGM_MODULE_CONTENT_FINDING_METHOD_REPLACEABLE = "<title_id>"
        /**
         * LOTTERY_PAGE_NAME_PATTERN puts these two tokens after "lotteries/". logLotteryPage fills
         * the second one with the page filter type, e.g. "lotteries/summer/index".
         */
        const val LOTTERY_PAGE_NAME_REPLACEABLE = "<lottery_page_details>"
        const val LOTTERY_FILTER_STATE_REPLACEABLE = "<filter_state>"
        /**
         * Filled with the menuLinkSubValue given to the vertical detail page, or with "none" when
         * it is null, inside VERTICAL_DETAIL_PAGE_MENU_LINK_DEFAULT. For example, "episodes" gives
         * "menu=detail;link=episodes".
         */
        const val VERTICAL_DETAIL_PAGE_BUTTON_DEFAULT_VALUE =
            "<vertical_detail_page_button_default_value>"
        /**
         * getUserId replaces these two tokens in USER_ID_PATTERN. With age range "All" and no
         * config id, the result is "ageRange=All;config=none;remembered=off".
         */
        const val USER_ID_AGE_RANGE_REPLACEABLE =
            "<age_range>"
        const val USER_ID_CONFIG_ID_REPLACEABLE =
            "<config_id>"
        /**
         * logErrorPage writes this fixed page_name for every error event, whatever page the error
         * happened on.
         */
        const val ERROR_PAGE_NAME = "error page"
        /**
         * Media error events chain these prefixes. A PlaybackException with code 500 and type X
         * gives "error_message=error_code=500|format_supported=X" in getVideoInteractionEvent and
         * getAudioInteractionEvent.
         */
        const val ERROR_CODE = "error_code="
        const val ERROR_MESSAGE = "error_message="

        /**
         * Finding methods are compared with this text. When one matches,
         * addCidAndDebuggingParameterToEvent copies the tracker's cid, did and tid into the event.
         */
        const val DEEPLINK = "Deeplink"
        /**
         * Finding method for pages reached from the welcome screen. The page view methods pick it
         * whenever their welcome flag is true, and "Burger Menu" otherwise.
         */
        const val DIRECT = "Direct"
        /**
         * Exit layer action texts. EXIT_LINK_CLICK is a value that can be given to
         * logExitLinkEvent as exitLinkAction.
         */
        const val EXIT_LAYER_CONTINUE = "exit layer continue"
        const val EXIT_LINK_CLICK = "exit link click"
        private const val EXIT_LINK = "exit link"

        const val EXIT_LINK_CUSTOM_CONTENT_PARAMETERS_REPLACEABLE = "<link>"
        /**
         * With a url u this becomes "exit link=u". logExitLinkEvent writes that parameter only
         * when the url is neither null nor empty.
         */
        const val EXIT_LINK_CUSTOM_CONTENT_PARAMETERS_VALUE = "exit link=$EXIT_LINK_CUSTOM_CONTENT_PARAMETERS_REPLACEABLE"
        const val EXIT_LINK_CUSTOM_CONTENT_REPLACEABLE = "<exit_link_type>"
        /**
         * With exitLinkAction "exit link click" this reads "name=exit link;type=exit link click".
         */
        const val EXIT_LINK_CUSTOM_CONTENT_ACTION = "name=exit link;type=$EXIT_LINK_CUSTOM_CONTENT_REPLACEABLE"

        /**
         * Unlike WELCOME_PAGE_SETTING_CHANGES_PATTERN, this pattern has no location part.
         * WELCOME_SCREEN_AGE_RANGE_PATTERN below holds the same text, and
         * setSettingChangesConfigGuest fills that copy on the welcome screen.
         */
        const val GUEST_WELCOME_PAGE_SETTING_CHANGES_PATTERN = "ageRange=<age_range_replaceable>;remembered=off"

        /**
         * Same text as the button template filled with "Info". logHomePageView forces this finding
         * method whenever the tracker's page finding method equals it.
         */
        const val GUEST_WELCOME_MORE_INFO_CONTENT_FINDING_METHOD = "Button: Info"

        /**
         * Finding method for pages opened from the header. logHomePageView writes it when
         * homePageOpenedFromTopNavigation is set and also stores it as the page finding method.
         */
        const val HEADER_NAVIGATION_FINDING_METHOD = "Header Navigation"
        private const val IMPRESSUM_PAGE_NAME_VALUE = "impressum"
        /**
         * The page name and the menu link share one private value, so the page reads
         * "about/impressum" and the link reads "menu=burger menu;link=impressum". The data
         * protection and participation pages below follow the same scheme.
         */
        const val IMPRESSUM_PAGE_NAME = "about/$IMPRESSUM_PAGE_NAME_VALUE"
        const val IMPRESSUM_PAGE_MENU_LINK = "menu=burger menu;link=$IMPRESSUM_PAGE_NAME_VALUE"

        private const val DATA_PROTECTION_PAGE_NAME_VALUE = "datenschutz"
        const val DATA_PROTECTION_PAGE_NAME = "about/$DATA_PROTECTION_PAGE_NAME_VALUE"
        const val DATA_PROTECTION_PAGE_MENU_LINK = "menu=burger menu;link=$DATA_PROTECTION_PAGE_NAME_VALUE"

        private const val CONDITIONS_OF_PARTICIPATION_PAGE_NAME_VALUE = "teilnahmebedingungen"
        const val CONDITIONS_OF_PARTICIPATION_PAGE_NAME = "about/$CONDITIONS_OF_PARTICIPATION_PAGE_NAME_VALUE"
        const val CONDITIONS_OF_PARTICIPATION_PAGE_MENU_LINK = "menu=burger menu;link=$CONDITIONS_OF_PARTICIPATION_PAGE_NAME_VALUE"

        /**
         * trackSuccessfulAuthentication appends one of these after "pay;" or "free;". For example,
         * a free user who just registered gets "free;account_action=registered".
         */
        const val AUTH_REGISTRATION_ACTION_SUCCESS = "account_action=registered"
        const val AUTH_LOGIN_ACTION_SUCCESS = "account_action=already registered"

        const val ENHANCED_GALLERY_FINDING_METHOD_REPLACEABLE = "<TITLE_ID>"
        /**
         * getEnhancedGalleryFindingMethod fills the upper-case token, so title id "abc" gives
         * "Enhanced Gallery: abc". The character, audio and marketing world views look for the
         * "Enhanced Gallery" part to decide that a content position is added.
         */
        const val ENHANCED_GALLERY_FINDING_METHOD_PATTERN = "Enhanced Gallery: $ENHANCED_GALLERY_FINDING_METHOD_REPLACEABLE"

        const val DOWNLOAD_FILENAME_PARAMETERS_REPLACEABLE = "<download_parameters_replaceable>"
        const val DOWNLOAD_CONTENT_ACTION_VALUE = "name=file;type=download"
        /**
         * logDownloadFileInteraction fills the token with the file name, e.g. "file=guide.pdf".
         * File names ending in .bin or .html are not logged at all.
         */
        const val DOWNLOAD_CONTENT_PARAMETERS = "file=$DOWNLOAD_FILENAME_PARAMETERS_REPLACEABLE"

        const val CHARACTER_COLLECTION_SITE_SECTION = "collection"
        /**
         * Filled with the collection details text, or with "characters" for the character
         * collection, by addLogsForCharacterCollectionPage.
         */
        const val CHARACTER_COLLECTION_PAGE_REPLACEABLE_COLLECTION_DETAILS = "<collection_details>"
        /**
         * This refers to CHARACTER_REPLACEABLE_FILTER_TYPE, which is declared at the top of the
         * companion. Filling the tokens with COLLECTION_DETAILS_CHARACTERS and FILTER_VIDEOS gives
         * "collection/characters/videos".
         */
        const val CHARACTER_COLLECTION_PAGE_NAME_PATTERN = "$CHARACTER_COLLECTION_SITE_SECTION/$CHARACTER_COLLECTION_PAGE_REPLACEABLE_COLLECTION_DETAILS/$CHARACTER_REPLACEABLE_FILTER_TYPE"

        const val LOADING_TIME_PAGE_NAME_REPLACEABLE = "<LOADING_TIME_PAGE_NAME>"
        /**
         * All three tokens are replaced for each page. The home page on the audio filter, loaded
         * without a config load and not aborted, gives "name=homepage/audio;type=page load without
         * config load;load_status=finished".
         */
        const val LOADING_TIME_PAGE_PATTERN = "name=$LOADING_TIME_PAGE_NAME_REPLACEABLE;type=<LOADING_TIME_PAGE_TYPE>;" +
            "load_status=<LOADING_TIME_PAGE_STATUS>"

        /**
         * logCollectionPage passes this text as the collection details for CHARACTER_COLLECTION,
         * so that page is named "collection/characters/<filter>".
         */
        const val COLLECTION_DETAILS_CHARACTERS = "characters"

        /**
         * Direction to the image/text module section for analytics trackings
         * collapse - when user closed the section
         * expand - when user opened the section
         */
        const val IMAGE_TEXT_MODULE_CONTENT_FINDING_METHOD_REPLACEABLE = "<title_id>"
        /**
         * Filled with a title id, e.g. "Image-Text: t1". setImageTextPageFindingMethod stores the
         * same text as the page finding method.
         */
        const val IMAGE_TEXT_MODULE_CONTENT_FINDING_METHOD = "Image-Text: $IMAGE_TEXT_MODULE_CONTENT_FINDING_METHOD_REPLACEABLE"
        const val IMAGE_TEXT_MODULE_CONTENT_PARAMETERS_REPLACEABLE = "<parameters_replaceable>"
        /**
         * logImageTextModuleInteraction formats the same shape directly, so a text box value
         * "Intro" gives "textbox=Intro".
         */
        const val IMAGE_TEXT_MODULE_CONTENT_PARAMETERS = "textbox=$IMAGE_TEXT_MODULE_CONTENT_PARAMETERS_REPLACEABLE"

        const val IMAGE_TEXT_MODULE_CONTENT_ACTION_TYPE_REPLACEABLE = "<type_replaceable>"
        /**
         * The type token takes IMAGE_TEXT_MODULE_CONTENT_ACTION_EXPAND or
         * IMAGE_TEXT_MODULE_CONTENT_ACTION_COLLAPS, giving "name=textbox;type=expand" or
         * "name=textbox;type=collapse".
         */
        const val IMAGE_TEXT_MODULE_CONTENT_ACTION = "name=textbox;type=$IMAGE_TEXT_MODULE_CONTENT_ACTION_TYPE_REPLACEABLE"
        const val IMAGE_TEXT_MODULE_CONTENT_ACTION_COLLAPS = "collapse"
        const val IMAGE_TEXT_MODULE_CONTENT_ACTION_EXPAND = "expand"

        /**
         * The tokens are the character name and the page filter type, e.g. "character/Hero/games"
         * while the games filter is active.
         */
        const val CHARACTER_PAGE_NAME_PATTERN = "character/$CHARACTER_REPLACEABLE_DETAIL_NAME/$CHARACTER_REPLACEABLE_FILTER_TYPE"
        const val CHARACTER_DETAIL_PAGE_MENU_LINK_PATTERN =
            "menu=character;link=$CHARACTER_DETAIL_PAGE_MENU_REPLACEABLE"
        /**
         * Written as content_property when a character detail page is logged for a favourite
         * action. For any other character page view that detail is "none".
         */
        const val CHARACTER_PAGE_FAVOURITE = "favourited"
        /**
         * Finding method that logCharacterInteraction sets when a favourite is toggled outside the
         * favourite button. In that branch it is paired with a computed content_position.
         */
        const val CHARACTER_STRIPE_FINDING_METHOD = "Stripe: Character"

        /**
         * Short codes for detailed_action_content_property. "f" marks a favourited item, "nf" an
         * item that is not favourited, and "lik" a like or dislike click.
         */
        const val DETAILED_ACTION_FAVOURITE = "f"
        const val DETAILED_ACTION_NOT_FAVOURITE = "nf"
        const val DETAILED_ACTION_LIKE = "lik"

        /**
         * The audio, game, radio and video menu patterns share the "navigation footer" menu value
         * and the same token texts. The getXMenuLink helpers fill them, e.g. "menu=navigation
         * footer;link=audio".
         */
        const val AUDIO_PAGE_MENU_VALUE = "navigation footer"
        const val AUDIO_PAGE_MENU_REPLACEABLE = "<menu_value>"

        const val AUDIO_PAGE_MENU_LINK_REPLACEABLE = "<link_value>"
        const val AUDIO_PAGE_MENU_LINK_PATTERN = "menu=$AUDIO_PAGE_MENU_REPLACEABLE;link=$AUDIO_PAGE_MENU_LINK_REPLACEABLE"

        const val GAME_PAGE_MENU_VALUE = "navigation footer"
        const val GAME_PAGE_MENU_REPLACEABLE = "<menu_value>"

        const val GAME_PAGE_MENU_LINK_REPLACEABLE = "<link_value>"
        const val GAME_PAGE_MENU_LINK_PATTERN = "menu=$GAME_PAGE_MENU_REPLACEABLE;link=$GAME_PAGE_MENU_LINK_REPLACEABLE"

        /**
         * Ends with "type=" so that a type value is appended.
         * logSVODDirectAssetNotAvailableAlertDialog writes "name=svod-overlay;type=" followed by
         * its type argument, e.g. "click_info".
         */
        const val ASSET_NOT_AVAILABLE_ALERT_DIALOG_CUSTOM_CONTENT_ACTION =
            "name=svod-overlay;type="
        const val ASSET_NOT_AVAILABLE_ALERT_DIALOG_CUSTOM_CONTENT_ACTION_TYPE_CLICK_LOGIN =
            "click_login"
        const val ASSET_NOT_AVAILABLE_ALERT_DIALOG_CUSTOM_CONTENT_ACTION_TYPE_CLICK_INFO = "click_info"
        const val ASSET_NOT_AVAILABLE_ALERT_DIALOG_CUSTOM_CONTENT_ACTION_TYPE_CLOSE = "close"
        const val ASSET_NOT_AVAILABLE_ALERT_DIALOG_CUSTOM_CONTENT_ACTION_TYPE_VIEW = "view"

        const val BRAND_WORLD_PAGE_NAME_REPLACEABLE = "<brand_world_name>"
        const val BRAND_WORLD_PAGE_NAME_FILTER_TYPE_REPLACEABLE = "<filter_type>"
        /**
         * Filled by addBrandWorldPageDataItems. For example, brand "Heroes" on the index filter
         * gives "brands/Heroes/index"; a null brand name leaves an empty segment, "brands//index".
         */
        const val BRAND_WORLD_PAGE_NAME_PATTERN =
            "brands/$BRAND_WORLD_PAGE_NAME_REPLACEABLE/$BRAND_WORLD_PAGE_NAME_FILTER_TYPE_REPLACEABLE"

        const val AUDIO_WORLDS_PAGE_NAME_DETAILS_REPLACEABLE = "<audio_world_name>"
        const val AUDIO_WORLDS_PAGE_NAME_FILTER_TYPE_REPLACEABLE = "<filter_type>"
        /**
         * logAudioWorldDetailPage fills this pattern the same way, e.g. "audio
         * worlds/Stories/audio".
         */
        const val AUDIO_WORLDS_PAGE_NAME_PATTERN =
            "audio worlds/$AUDIO_WORLDS_PAGE_NAME_DETAILS_REPLACEABLE/$AUDIO_WORLDS_PAGE_NAME_FILTER_TYPE_REPLACEABLE"

        const val ECID_PATTERN = "$ECID_DATE_REPLACABLE:$ECID_VALUE_REPLACABLE"

        const val CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE = "<CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE>"
        /**
         * trackAuthenticationFromGuestWelcomeScreen fills the token with the button label. A null
         * label leaves only "Button: ".
         */
        const val CONTENT_FINDING_METHOD_BUTTON_TEMPLATE = "Button: $CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE"
        /**
         * Finding method texts for buttons and navigation.
         * CONTENT_FINDING_METHOD_VIA_BACK_NAVIGATION is the text that backContentFindingMethod
         * returns when no close or burger menu method is pending.
         */
        const val CONTENT_FINDING_METHOD_BUTTON_RANDOMIZER = "Avatar erstellen"
        const val CONTENT_FINDING_METHOD_BURGER_MENU = "Burger Menu"
        const val CONTENT_FINDING_METHOD_VIA_BACK_NAVIGATION = "Back Button"
        const val FOOTER_NAVIGATION_FINDING_METHOD = "Footer Navigation"

        /**
         * logLoadingTimeForMedia picks one of these loading types on a media "start". The "with
         * ad" type is chosen only when the shared preferences report ads for the asset and
         * adNumberTacker already holds an ad count.
         */
        const val LOADING_TIME_MEDIA_LOAD_WITH_AD = "media load with ad"
        const val LOADING_TIME_MEDIA_LOAD_WITHOUT_AD = "media load without ad"
        const val LOADING_TIME_AD_LOAD = "ad load"

        /**
         * determineLoadingStatus maps isAborted to these two load statuses.
         */
        const val LOADING_TIME_FINISHED = "finished"
        const val LOADING_TIME_ABORTED = "aborted"

        const val DELIMITER = "/"
        /**
         * CONTENT_POSITION_TRIPLE_SEPARATOR matches the ";;;" that handleTeaserTracking and
         * setAdInstreamData place between a product name and its event, as in
         * ";teaser1;;;event7=1.0".
         */
        const val CONTENT_POSITION_SEPARATOR = ";"
        const val CONTENT_POSITION_TRIPLE_SEPARATOR = ";;;"
        /**
         * Default view percentage for game ads. addAdTrackingPropertiesForGameEvent writes a
         * literal 0 in its ad_media text.
         */
        const val DEFAULT_VIEW_PERCENTAGE_GAME_AD = 0

        /**
         * Avatar content finding method and avatar custom content action with parameters
         */
        const val CREATE_AVATAR_CONTENT_CUSTOM_CONTENT_ACTION = "name=avatar;type=create"
        /**
         * Avatar action and finding method texts. logOpenAvatarRandomizer writes the create pair,
         * logEditAvatar the edit pair and logDeleteAvatar the delete pair.
         */
        const val EDIT_AVATAR_CONTENT_CUSTOM_CONTENT_ACTION = "name=avatar;type=edit_existing"
        const val DELETE_AVATAR_CONTENT_CUSTOM_CONTENT_ACTION = "name=avatar;type=delete"
        const val CREATE_AVATAR_CONTENT_FINDING_METHOD = "Button: Avatar erstellen"
        const val EDIT_AVATAR_CONTENT_FINDING_METHOD = "Button: Avatar bearbeiten"
        const val DELETE_AVATAR_CONTENT_FINDING_METHOD = "Button: Avatar löschen"
        const val AVATAR_CONTENT_FINDING_METHOD_ZURUCK = "Button: Zurück"

        /**
         * Competition types
         */
        const val COMPETITION_TYPE_CREATE = "create"
        /**
         * Completion types. logProfileSuccessfulCompletionEvent writes its completionType into the
         * manage_profile action, and skips setting_changes only for "delete".
         */
        const val COMPETITION_TYPE_EDIT = "edit"
        const val COMPETITION_TYPE_DELETE = "delete"

        /**
         * Competition custom content action names for create, edit and delete
         */
        const val COMPETITION_TYPE_CREATE_CONTENT_ACTION_NAME = "_c"
        const val COMPETITION_TYPE_EDIT_CONTENT_ACTION_NAME = "_e"
        const val COMPETITION_TYPE_DELETE_CONTENT_ACTION_NAME = "_d"

        /**
         * Avatar content position (has a specific pattern)
         */
        const val AVATAR_CONTENT_POSITION_FIRST = "item:1"
        /**
         * The avatar methods fill this token with the clicked position plus two, so position 0
         * gives "item:[2]". AVATAR_CONTENT_POSITION_FIRST and logOpenAvatarRandomizer use the form
         * without brackets, "item:1".
         */
        const val AVATAR_CONTENT_POSITION_REPLACEABLE = "<avatar_content_position_replaceable>"
        const val AVATAR_CONTENT_POSITION_TEMPLATE = "item:[$AVATAR_CONTENT_POSITION_REPLACEABLE]"

        const val LIKE_BUTTON_CONTENT_FINDING_METHOD = "Button: Like"
        const val DISLIKE_BUTTON_CONTENT_FINDING_METHOD = "Button: Dislike"
        /**
         * logLikeContentInteraction fills this token with the media id, which ends up after the
         * second '=' of the parameters text.
         */
        const val LIKE_DISLIKE_CUSTOM_CONTENT_PARAMETERS_REPLACEABLE = "<media_id>"
        const val LIKE_DISLIKE_CUSTOM_CONTENT_PARAMETERS_ACTION =
            "dis/liked=ooyalaID=$LIKE_DISLIKE_CUSTOM_CONTENT_PARAMETERS_REPLACEABLE"
        const val LIKE_DISLIKE_TYPE_REPLACEABLE = "<dislikes_likes_type_replaceable>"
        /**
         * The type token takes one of the four LIKE_DISLIKE_TYPE values. For example, pressing a
         * dislike button that was already selected gives "name=dis/likes;type=undisliked".
         */
        const val LIKE_DISLIKE_CUSTOM_CONTENT_ACTION = "name=dis/likes;type=$LIKE_DISLIKE_TYPE_REPLACEABLE"

        const val LIKE_DISLIKE_TYPE_LIKED = "liked"
        const val LIKE_DISLIKE_TYPE_UNLIKED = "unliked"
        const val LIKE_DISLIKE_TYPE_DISLIKED = "disliked"
        const val LIKE_DISLIKE_TYPE_UNDISLIKED = "undisliked"

        /**
         * getMediaInteractionContentProperty appends these texts after "favourited" and joins them
         * with commas, e.g. "favourited,liked".
         */
        const val LIKED = "liked"
        const val DISLIKED = "disliked"

        /**
         * favourite custom content related event
         */
        const val FAVOURITE_BUTTON_SELECTOR_CONTENT_ACTION =
            "name=favourites;type=<favourite_type_replaceable>"
        /**
         * Same text as the token inside FAVOURITE_BUTTON_SELECTOR_CONTENT_ACTION. It is filled
         * with FAVOURITE_BUTTON_ACTIVATED or FAVOURITE_BUTTON_DEACTIVATED, e.g.
         * "name=favourites;type=activated".
         */
        const val FAVOURITE_TYPE_REPLACABLE = "<favourite_type_replaceable>"
        const val FAVOURITE_CHARACTER_NAME_REPLACEABLE = "<favourite_character_name_replaceable>"
        /**
         * Filled with the character name, e.g. "favourite=Hero". logCharacterInteraction writes no
         * parameter when the name is null.
         */
        const val FAVOURITE_BUTTON_CUSTOM_CONTENT_PARAMETERS =
            "favourite=$FAVOURITE_CHARACTER_NAME_REPLACEABLE"
        const val FAVOURITE_BUTTON_ACTIVATED = "activated"
        const val FAVOURITE_BUTTON_DEACTIVATED = "deactivated"
        const val FAVOURITE_BUTTON_CONTENT_FINDING_METHOD = "Button: Favourite"
        const val FAVOURITED = "favourited"

        /**
         * homepage
         */
        const val HOMEPAGE_NAME_REPLACEABLE = "<filter_type>"
        /**
         * Home page name. The token takes the current filter type, e.g. "homepage/index" for any
         * content type without its own filter value.
         */
        const val HOMEPAGE_NAME_PATTERN = "homepage/$HOMEPAGE_NAME_REPLACEABLE"
        const val HOMEPAGE_HEADER_NAV_MENU_LINK_REPLACEABLE = "<link_value>"
        /**
         * getHomeMenuLink builds the same shape with "home" as the link, e.g. "menu=navigation
         * header;link=home".
         */
        const val HOMEPAGE_HEADER_NAV_MENU_LINK_PATTERN = "menu=$HOMEPAGE_HEADER_NAV_MENU_REPLACEABLE;link=" +
            HOMEPAGE_HEADER_NAV_MENU_LINK_REPLACEABLE
        const val HOMEPAGE_AGE_SELECTOR_FINDING_METHOD_REPLACEABLE = "<age_selector_choice>"
        /**
         * On the first home page view, logHomePageView fills the token with
         * getTrackingTargetAgeRange. This gives "Age Selector - Pre-School Area" or "Age Selector
         * - All".
         */
        const val HOMEPAGE_AGE_SELECTOR_FINDING_METHOD_PATTERN = "Age Selector - $HOMEPAGE_AGE_SELECTOR_FINDING_METHOD_REPLACEABLE"
        /**
         * Link values that getMenuLinkAfterSuccessfulLogin and getMenuLinkAfterSuccessfulLogout
         * place after "menu=burger menu;link=".
         */
        const val HOMEPAGE_HEADER_NAV_LOGOUT_MENU_LINK_VALUE = "logout"
        const val HOMEPAGE_HEADER_NAV_LOGIN_MENU_LINK_VALUE = "login"
        const val HOMEPAGE_HEADER_NAV_LOGIN_MENU_VALUE = "burger menu"

        /**
         * Marker for "no position". Both continue-saga position helpers return it, and
         * getContinueSagaFindingMethodTitle then leaves out the position part.
         */
        const val CONTINUE_SAGAS_POSITION_NOT_DEFINED = -1
        const val CONTENT_FINDING_METHOD_CONTINUE_SAGAS = "Continue the saga"

        /**
         * setAdInstreamData starts its products text with ";Instream:", followed by the ad id or
         * the counted ad name.
         */
        const val INSTREAM = "Instream:"

        /**
         * Content finding method values
         */
        const val CONTENT_FINDING_METHOD_RTL_PLUS = "RTL+"

        /**
         * Parental gate
         */
        const val INTERACTION_PARENTAL_GATE_CONTENT_ACTION_TYPE_VIEW = "view"
        const val INTERACTION_PARENTAL_GATE_CONTENT_ACTION_TYPE_REPLACEABLE = "<type_replaceable>"
        /**
         * The type token takes "view" when no result is known, and otherwise the text of the
         * Boolean. So logInteractionParentalGateEvent(true) writes "name=parental gate;type=true".
         */
        const val INTERACTION_PARENTAL_GATE_CUSTOM_CONTENT_ACTION =
            "name=parental gate;type=$INTERACTION_PARENTAL_GATE_CONTENT_ACTION_TYPE_REPLACEABLE"

        const val INTERACTION_PARENTAL_CONTENT_FINDING_METHOD = "parental gate"

        /**
         * FakeDoor constants
         */
        const val FAKE_DOOR_CUSTOM_CONTENT_PARAMETER = "name=<fake_door_title_replaceable>-<fake_door_name_replaceable>"
        /**
         * logFakeDoorItem lowercases the title and the name before filling these patterns. Title
         * "Quiz" and name "Door" give "name=quiz-door" and, for the sidebar, "menu=burger
         * menu;link=quiz-door". Without a title, only the name form is used.
         */
        const val FAKE_DOOR_NO_TITLE_CUSTOM_CONTENT_PARAMETER = "name=<fake_door_name_replaceable>"
        const val FAKE_DOOR_MENU_LINK = "menu=burger menu;link=<fake_door_title_replaceable>-<fake_door_name_replaceable>"
        const val FAKE_DOOR_MENU_NO_TITLE_LINK = "menu=burger menu;link=<fake_door_name_replaceable>"
        const val FAKE_DOOR_TITLE_REPLACEABLE = "<fake_door_title_replaceable>"
        const val FAKE_DOOR_NAME_REPLACEABLE = "<fake_door_name_replaceable>"

        /**
         * Filled with the lowercased fake door action type, so "Click" becomes
         * "name=fake-door-test;type=click".
         */
        const val FAKE_DOOR_CUSTOM_CONTENT_ACTION = "name=fake-door-test;type=<fake_door_custom_content_action_replaceable>"
        const val FAKE_DOOR_CUSTOM_CONTENT_ACTION_REPLACEABLE = "<fake_door_custom_content_action_replaceable>"
        const val FAKE_DOOR_CONTENT_FINDING_METHOD_BURGER_MENU = "Burger Menu"
        /**
         * The CTIM finding method takes the lowercased title, otherwise the lowercased title id,
         * otherwise "none".
         */
        const val FAKE_DOOR_CONTENT_FINDING_METHOD_CTIM = "CTIM: <fake_door_content_finding_method_ctim_replaceable>"
        const val FAKE_DOOR_CONTENT_FINDING_METHOD_CTIM_REPLACEABLE = "<fake_door_content_finding_method_ctim_replaceable>"

        /**
         * Fallbacks for the genre stripe finding method when the module's unmodified title yields
         * no genre type or position.
         */
        const val GENRE_TYPE_UNDEFINED = "undefined_genre_type"
        const val GENRE_STRIPE = "Genre Stripe"
        const val GENRE_STRIPE_POSITION_NOT_DEFINED = -1

        /**
         * Media action names given to logMediaInteraction. "end" clears the ad counts and adds a
         * trigger, and "heartbeat" adds the media_interval detail.
         */
        const val ACTION_HEARTBEAT = "heartbeat"
        const val CLICK = "click"
        const val END = "end"

        /**
         * Values of the media_sampling detail, chosen from the tracker's isMediaSamplingTurnedOn
         * flag. Anything other than true gives "off".
         */
        const val HEARTBEAT_MEDIA_SAMPLING_ON = "on"
        const val HEARTBEAT_MEDIA_SAMPLING_OFF = "off"

        /**
         * currentAdId reads back as null when it holds either of these texts, so the counted ad
         * name is used in the products detail instead.
         */
        const val AD_ID_OPENER = "opener"
        const val AD_ID_CLOSER = "closer"

        /**
         * Advertisement events and products values
         */
        const val AD_SHOW_EVENTS_VALUE = "event6"
        /**
         * setAdInstreamData writes the same texts as literals. A start action gets the start
         * values, a click gets the click values, and any other action only gets
         * AD_SHOW_EVENTS_VALUE in events.
         */
        const val AD_START_EVENTS_VALUE = "event7"
        const val AD_CLICK_EVENTS_VALUE = "event9"
        const val AD_START_PRODUCTS_VALUE = "event7=1.0"
        const val AD_CLICK_PRODUCTS_VALUE = "event9=1.0"

        /**
         * Asset finding method values
         */
        const val AUTOPLAY_FINDING_METHOD = "Autoplay"
        /**
         * Asset finding method texts. getEndActionTriggerValue maps "Autoplay", "Next" and
         * "Recommendation" to the trigger of an "end" media action.
         */
        const val ASSET_FINDING_METHOD_ENHANCED_GALLERY = "Enhanced Gallery"
        /**
         * Fixed content_position that logMediaInteraction and handleRecommendationFindingMethod
         * write when the finding method mentions "Recommendation".
         */
        const val ASSET_CONTENT_POSITION_RECOMMENDATION = "Recommendation Stripe"
        const val ASSET_FINDING_METHOD_RECOMMENDATION = "Recommendation"

        const val ASSET_FINDING_METHOD_CTIM_MODULE_TYPE = "CTIM"
        const val ASSET_FINDING_METHOD_CTIM_REPLACEABLE = "<module_name>"
        /**
         * Gives "CTIM: <module name>". setCTIMPageFindingMethod builds the same text from a title
         * id.
         */
        const val ASSET_FINDING_METHOD_CTIM_PATTERN = "$ASSET_FINDING_METHOD_CTIM_MODULE_TYPE: $ASSET_FINDING_METHOD_CTIM_REPLACEABLE"

        const val CTIM_MODULE_CONTENT_FINDING_METHOD = "CTIM: $CTIM_MODULE_CONTENT_FINDING_METHOD_REPLACEABLE"

        const val CTIGM_MODULE_CONTENT_FINDING_METHOD = "CTIGM: $CTIGM_MODULE_CONTENT_FINDING_METHOD_REPLACEABLE"

        const val INTERACTION_MODULE_SUBMIT_CUSTOM_CONTENT_PARAMETERS_REPLACEABLE = "<title_or_id>"
        /**
         * logInteractionModuleSubmitEvent fills this token with the module id, e.g.
         * "questionaire=m1".
         */
        const val INTERACTION_MODULE_SUBMIT_CUSTOM_CONTENT_PARAMETERS_PATTERN =
            "questionaire=$INTERACTION_MODULE_SUBMIT_CUSTOM_CONTENT_PARAMETERS_REPLACEABLE"
        const val INTERACTION_MODULE_SUBMIT_CUSTOM_CONTENT_ACTION = "name=questionaire;type=submit"

        const val INTERACTION_PROFILE_COMPETITION_SUBMIT_CUSTOM_CONTENT_ACTION_CREATE_EDIT_DELETE_REPLACEABLE =
            "<create|edit|delete>"
        const val INTERACTION_PROFILE_COMPETITION_SUBMIT_CUSTOM_CONTENT_ACTION =
            "name=manage_profile;type=$INTERACTION_PROFILE_COMPETITION_SUBMIT_CUSTOM_CONTENT_ACTION_CREATE_EDIT_DELETE_REPLACEABLE"
        /**
         * logProfileSuccessfulCompletionEvent fills all three tokens of this pattern with literal
         * replacements, e.g. "ageRange=All;avatar=7;location=startup".
         */
        const val INTERACTION_PROFILE_COMPETITION_SUBMIT_CUSTOM_CONTENT_PARAMETERS_PATTERN =
            "ageRange=<All|Pre-School>;avatar=<id>;location=<welcome|settings>"
        const val INTERACTION_PROFILE_COMPETITION_SUBMIT_CUSTOM_CONTENT_PARAMETERS_LOCATION_REPLACEABLE =
            "<welcome|settings>"
        const val INTERACTION_PROFILE_COMPETITION_SUBMIT_CUSTOM_CONTENT_PARAMETERS_LOCATION_REPLACEABLE_SETTINGS =
            "settings"
        const val INTERACTION_PROFILE_COMPETITION_SUBMIT_CUSTOM_CONTENT_PARAMETERS_AVATAR_REPLACEABLE =
            "<id>"
        const val INTERACTION_PROFILE_COMPETITION_SUBMIT_CUSTOM_CONTENT_PARAMETERS_AGE_RANGE_REPLACEABLE =
            "<All|Pre-School>"
        const val INTERACTION_PROFILE_COMPETITION_SUBMIT_CUSTOM_CONTENT_PARAMETERS_AGE_RANGE_REPLACEABLE_ALL =
            "All"
        const val INTERACTION_PROFILE_COMPETITION_SUBMIT_CUSTOM_CONTENT_PARAMETERS_AGE_RANGE_REPLACEABLE_PRE_SCHOOL =
            "Pre-School"

        /**
         * Filter segment values of page names. getPageFilterType returns one of these five for the
         * current content type, and "index" for any type it does not list.
         */
        const val FILTER_INDEX = "index"
        const val FILTER_VIDEOS = "videos"
        const val FILTER_LOTTERIES = "lotteries"
        const val FILTER_GAMES = "games"
        const val FILTER_AUDIO = "audio"

        /**
         * Label texts for composed details. COLUMN_LABEL and LEVEL_LABEL begin with ';' so that
         * they can follow a row value directly.
         */
        const val FORMAT_SUPPORTED = "format_supported="
        const val COLUMN_LABEL = ";column="
        const val LEVEL_LABEL = ";level="

        // Media Ids
        const val NONE = "none"

        /**
         * Media type names. logMediaInteraction maps its domain argument ("GAME", "AUDIO",
         * "RADIO", "VIDEO" or "WEB_CHANNELS") to these lowercase forms, and builds no event for
         * any other domain.
         */
        const val TYPE_VIDEO = "video"
        const val TYPE_AUDIO = "audio"
        const val TYPE_TRAILER = "trailer"
        const val TYPE_GAME = "game"
        const val TYPE_RADIO = "radio"
        const val TYPE_WEB_CHANNELS = "web_channels"
        /**
         * Prefixes of media ids. Video, audio and game events put the first id prefix before the
         * item's tracking id, and web channel events put the second before the channel key.
         */
        const val TYPE = "type="
        const val OOYALA_ID = "ooyalaID="
        const val QUANTUMCAST_ID = "quantumcastID="

        // media playback events
        const val START = "start"
        /**
         * Action names written after "name=" in media_interaction, e.g. "type=video;name=pause".
         */
        const val PAUSE = "pause"
        const val RESUME = "resume"
        const val PREROLL = "preroll"
        const val MIDROLL = "midroll"
        const val PERCENTAGE = ";percentage="
        /**
         * media_visibility values. Video, audio and game events send "fullscreen"; radio and web
         * channel events send "focus" or "background" depending on the tracker's foreground flag.
         */
        const val MEDIA_VISIBILITY_BACKGROUND = "background"
        const val MEDIA_VISIBILITY_FOCUS = "focus"
        const val MEDIA_VISIBILITY_FULLSCREEN = "fullscreen"

        // playback triggers
        const val TRIGGER = ";trigger="
        /**
         * getActionTriggerValue prefixes the end trigger with ";trigger=". For example,
         * ";trigger=back button" is appended to "type=video;name=end".
         */
        const val TRIGGER_AUTOPLAY = "autoplay"
        const val TRIGGER_BACK_BUTTON = "back button"
        const val TRIGGER_NEXT = "next"
        const val TRIGGER_PLAYER_CLOSE = "player close"
        const val TRIGGER_RECOMMENDATION = "recommendation"
        /**
         * Finding method set when the next video plays. getEndActionTriggerValue turns it into the
         * "next" trigger.
         */
        const val NEXT_FINDING_METHOD = "Next"

        // Terms of Use page analytics
        const val TERMS_OF_USE_PAGE_MENU_LINK = "menu=burger menu;link=nutzungsbedingungen"
        /**
         * Menu link and page name of the terms page. logTermsOfUsePage writes them as "menu=burger
         * menu;link=nutzungsbedingungen" and "about/nutzungsbedingungen".
         */
        private const val TERMS_OF_USE_PAGE_NAME_VALUE = "nutzungsbedingungen"
        const val TERMS_OF_USE_PAGE_NAME = "about/$TERMS_OF_USE_PAGE_NAME_VALUE"

        // welcome Screen Page
        const val WELCOME_PAGE_SETTING_CHANGES_AGE_RANGE_REPLACEABLE = "<age_range_replaceable>"
        const val WELCOME_PAGE_SETTING_CHANGES_LOCATION_REPLACEABLE = "<location_replaceable>"
        /**
         * Setting change pattern that includes the location. An all-ages profile chosen at startup
         * gives "ageRange=All;location=startup;remembered=off".
         */
        const val WELCOME_PAGE_SETTING_CHANGES_PATTERN =
            "ageRange=$WELCOME_PAGE_SETTING_CHANGES_AGE_RANGE_REPLACEABLE;location=$WELCOME_PAGE_SETTING_CHANGES_LOCATION_REPLACEABLE;remembered=off"
        const val WELCOME_PAGE_SETTING_CHANGES_STARTUP_LOCATION = "startup"
        /**
         * Age range texts. getTrackingAgeRange and getTrackingTargetAgeRange return "Pre-School
         * Area" or "All", while the profile setting changes use the shorter "Pre-School".
         */
        const val WELCOME_ANALYTICS_PRE_SCHOOL_AREA = "Pre-School Area"
        const val WELCOME_ANALYTICS_ALL = "All"
        /**
         * logWelcomeScreenPageView picks the pay, free or guest page name from the session's user
         * type.
         */
        const val WELCOME_SCREEN_PAGE_NAME_FREE = "welcome/welcome-free/index"
        const val WELCOME_SCREEN_PAGE_NAME_GUEST = "welcome/welcome-guest/index"
        const val WELCOME_SCREEN_PAGE_NAME_PAY = "welcome/welcome-pay/index"
        const val WELCOME_SCREEN_PAGE_NAME_SELECTION_FREE = "welcome/welcome-selection-free/index"
        const val WELCOME_SCREEN_PAGE_NAME_SELECTION_PAY = "welcome/welcome-selection-pay/index"
        const val WELCOME_SCREEN_PAGE_NAME_MY_PROFILE = "welcome/my-profile/index"
        /**
         * determineLoadingType returns the first text when the TimeMeasurementManager reports a
         * config load for the screen key, and the second text otherwise.
         */
        const val LOADING_TIME_PAGE_TYPE_WITH_CONFIG = "page load with config load"
        const val LOADING_TIME_PAGE_TYPE_WITHOUT_CONFIG = "page load without config load"
        const val LOADING_TIME_PAGE_STATUS_REPLACEABLE = "<LOADING_TIME_PAGE_STATUS>"
        const val LOADING_TIME_PAGE_TYPE_REPLACEABLE = "<LOADING_TIME_PAGE_TYPE>"

        // profile Config Page
        const val PAGE_NAME_PROFILE_NAME = "profile/profile-name/index"
        const val PAGE_NAME_PROFILE_CONFIG = "profile/profile-config-selection/index"
        const val PAGE_NAME_PROFILE_AVATAR = "profile/profile-avatar-selection/index"
        const val PAGE_NAME_PROFILE_AVATAR_RANDOMIZER =
            "profile/profile-avatar-randomizer/index"
        const val PAGE_NAME_PROFILE_AVATAR_CREATOR =
            "profile/profile-avatar-editor/index"

        // profile create flow / competition submit setting changes
        const val PROFILE_CREATE_FLOW_SETTING_CHANGES_AGE_RANGE_REPLACEABLE = "<age_range_replaceable>"
        const val PROFILE_CREATE_FLOW_SETTING_CHANGES_LOCATION_REPLACEABLE = "<location_replaceable>"
        /**
         * The profile flow pattern uses only the location. The competition submit pattern adds
         * ageRange and remembered=off, and can get one of the profile_switch suffixes appended.
         */
        const val PROFILE_CREATE_FLOW_SETTING_CHANGES_PATTERN =
            "location=$PROFILE_CREATE_FLOW_SETTING_CHANGES_LOCATION_REPLACEABLE"
        const val PROFILE_COMPETITION_SUBMIT_SETTING_CHANGES_PATTERN =
            "ageRange=$PROFILE_CREATE_FLOW_SETTING_CHANGES_AGE_RANGE_REPLACEABLE;location=$PROFILE_CREATE_FLOW_SETTING_CHANGES_LOCATION_REPLACEABLE;remembered=off"
        /**
         * Suffixes appended to setting_changes. logLogoutButtonInteraction always adds the true
         * form, and the setting change helpers add the same texts as literals.
         */
        const val PROFILE_COMPETITION_SUBMIT_SETTING_CHANGES_PROFILE_SWITCH_TRUE = ";profile_switch=true"
        const val PROFILE_COMPETITION_SUBMIT_SETTING_CHANGES_PROFILE_SWITCH_FALSE = ";profile_switch=false"

        // Lotteries Page
        const val LOTTERY_PAGE_NAME_PATTERN =
            "lotteries/$LOTTERY_PAGE_NAME_REPLACEABLE/$LOTTERY_FILTER_STATE_REPLACEABLE"

        // lottery custom content
        const val LOTTERY_CUSTOM_CONTENT_ACTION = "name=lottery;type=submit"
        /**
         * Lottery name and type tokens. logLotterySubmitEvent fills the name and uses "voting" for
         * voting modules and "quiz" otherwise, e.g. "lotteryname=Summer;lotterytype=quiz".
         */
        const val LOTTERY_CUSTOM_CONTENT_PARAMETERS_REPLACEABLE = "<lottery_name>"
        const val LOTTERY_CUSTOM_CONTENT_PARAMETERS_TYPE_REPLACEABLE = "<lottery_type>"
        const val LOTTERY_CUSTOM_CONTENT_PARAMETERS_PATTERN =
            "lotteryname=$LOTTERY_CUSTOM_CONTENT_PARAMETERS_REPLACEABLE;lotterytype=$LOTTERY_CUSTOM_CONTENT_PARAMETERS_TYPE_REPLACEABLE"
        const val LOTTERY_CUSTOM_CONTENT_PARAMETERS_LOTTERY_TYPE_QUIZ = "quiz"
        const val LOTTERY_CUSTOM_CONTENT_PARAMETERS_LOTTERY_TYPE_VOTING = "voting"

        /**
         * Authentication action texts. trackCloseAuthenticationPage,
         * trackOpenAuthenticationPageAction and trackAuthenticationPopup pick among them by flow,
         * and trackSuccessfulAuthentication writes the success values.
         */
        const val LOGIN_RTL_PLUS_CONTINUE_VALUE = "name=login;type=RTL+ continue"
        const val LOGIN_REGISTRATION_RTL_PLUS_CONTINUE_VALUE =
            "name=login+registration;type=RTL+ continue"
        const val LOGIN_REGISTRATION_POPUP_CLICK_VALUE =
            "name=login+registration;type=login click"
        const val LOGIN_REGISTRATION_ACCEPT_CONTENT_ACTION_VALUE =
            "name=login+registration;type=exit layer continue"
        const val LOGIN_REGISTRATION_ABORT_CONTENT_ACTION_VALUE =
            "name=login+registration;type=exit layer aborted"

        const val REGISTRATION_POPUP_CLICK_VALUE =
            "name=registration;type=registration click"
        const val REGISTRATION_RTL_PLUS_CONTINUE_VALUE =
            "name=registration;type=RTL+ continue"
        const val REGISTRATION_ACCEPT_CONTENT_ACTION_VALUE =
            "name=registration;type=exit layer continue"
        const val REGISTRATION_ABORT_CONTENT_ACTION_VALUE =
            "name=registration;type=exit layer aborted"
        const val REGISTRATION_ACTION_SUCCESS_VALUE =
            "name=login+registration;type=success"

        // marketing worlds
        const val MARKETING_WORLDS_PAGE_NAME_FILTER_TYPE_REPLACEABLE =
            "<filter_type>"
        const val MARKETING_WORLDS_PAGE_NAME_DETAILS_REPLACEABLE =
            "<marketing_world_details>"
        /**
         * Marketing world page name, e.g. "marketing worlds/Summer/index". The collection variant
         * drops the details part and reads "marketing worlds/collection/<filter>".
         */
        const val MARKETING_WORLDS_PAGE_NAME_PATTERN =
            "marketing worlds/$MARKETING_WORLDS_PAGE_NAME_DETAILS_REPLACEABLE/${MARKETING_WORLDS_PAGE_NAME_FILTER_TYPE_REPLACEABLE}"
        const val MARKETING_WORLDS_COLLECTION_PAGE_NAME_FILTER_TYPE_REPLACEABLE =
            "<filter_type>"
        const val MARKETING_WORLDS_COLLECTION_PAGE_NAME =
            "marketing worlds/collection/$MARKETING_WORLDS_COLLECTION_PAGE_NAME_FILTER_TYPE_REPLACEABLE"

        // detail Page
        const val VERTICAL_DETAIL_PAGE_FINDING_METHOD =
            "Detail Page: "

        // Detail Page Finding Methods
        const val VALUE_FEATURE_HEADER_VIDEO = VERTICAL_DETAIL_PAGE_FINDING_METHOD + "Play"
        /**
         * Each of these values is "Detail Page: " plus a suffix. addVideoPageViewFieldsToTracker
         * sets the play and trailer texts as the asset finding method when the player starts from
         * a vertical detail page.
         */
        const val VALUE_FEATURE_HEADER_TRAILER = VERTICAL_DETAIL_PAGE_FINDING_METHOD + "Trailer"
        const val VALUE_FEATURE_HEADER_MORE = VERTICAL_DETAIL_PAGE_FINDING_METHOD + "More"
        /**
         * logVerticalDetailPage maps each tab finding method to a fixed content position and menu
         * link. "Detail Page: Close" is one of the two page finding methods that
         * backContentFindingMethod consumes.
         */
        const val VERTICAL_DETAIL_PAGE_CONTENT_FINDING_METHOD_INFOS =
            VERTICAL_DETAIL_PAGE_FINDING_METHOD + "Info Tab"
        const val VERTICAL_DETAIL_PAGE_CONTENT_FINDING_METHOD_DEFAULT =
            VERTICAL_DETAIL_PAGE_FINDING_METHOD + "Default Tab"
        const val VERTICAL_DETAIL_PAGE_CONTENT_FINDING_METHOD_DETAIL_PAGE_CLOSE =
            VERTICAL_DETAIL_PAGE_FINDING_METHOD + "Close"
        const val VERTICAL_DETAIL_PAGE_CONTENT_FINDING_METHOD_RECOMMENDATION_TAB =
            VERTICAL_DETAIL_PAGE_FINDING_METHOD + "Recommendation Tab"
        const val VERTICAL_DETAIL_PAGE_CONTENT_FINDING_METHOD_RECOMMENDATION =
            VERTICAL_DETAIL_PAGE_FINDING_METHOD + "Recommendation"
        const val VERTICAL_DETAIL_EPISODE_LIST_ASSET_FINDING_METHOD =
            VERTICAL_DETAIL_PAGE_FINDING_METHOD + "Episode List"

        // vertical detail page custom content position
        const val VERTICAL_DETAIL_PAGE_CONTENT_POSITION_INFOS = "row=1;column=3;sorting=default"
        /**
         * logVerticalDetailPage writes column 1 for the default tab, column 2 for the
         * recommendation tab or a recommendation, and column 3 for the info tab.
         */
        const val VERTICAL_DETAIL_PAGE_CONTENT_POSITION_RECOMMENDATIONS =
            "row=1;column=2;sorting=default"
        const val VERTICAL_DETAIL_PAGE_CONTENT_POSITION_DEFAULT = "row=1;column=1;sorting=default"

        // vertical detail page custom content menu
        const val VERTICAL_DETAIL_PAGE_MENU_LINK_DEFAULT =
            "menu=detail;link=$VERTICAL_DETAIL_PAGE_BUTTON_DEFAULT_VALUE"
        const val VERTICAL_DETAIL_PAGE_MENU_LINK_INFOS = "menu=detail;link=infos"
        const val VERTICAL_DETAIL_PAGE_MENU_LINK_RECOMMENDATIONS =
            "menu=detail;link=recommendations"
        /**
         * Column count of the recommendation grid. Position 5 lands in row 5/2+1 = 3 and column
         * 5%2+1 = 2.
         */
        const val VERTICAL_DETAIL_PAGE_SPAN_COUNT = 2

        // Vertical Detail Page Name values and replaceables
        const val VERTICAL_DETAIL_PAGE_NAME_OF_PROPERTY_REPLACEABLE =
            "<property_name>"
        /**
         * Tokens of the five-segment vertical detail page name. Each missing nullable value
         * becomes "none" when logVerticalDetailPage fills it.
         */
        const val VERTICAL_DETAIL_PAGE_TYPE_REPLACEABLE =
            "<detail_page_type>"
        const val VERTICAL_DETAIL_PAGE_NAME_OF_ASSET_SERIES_OR_COLLECTION_REPLACEABLE =
            "<name_of_asset_series_or_collection>"
        const val VERTICAL_DETAIL_PAGE_VIDEO_OR_DIRECT_VIDEO_SEASON_REPLACEABLE =
            "<video_or_direct_video_season>"
        const val VERTICAL_DETAIL_PAGE_VIEW_TYPE_REPLACEABLE =
            "<detail_page_view_type>"
        /**
         * For example, character title "Hero", type "series", detail title "Adventures", season
         * "2" and view type "episodes" give "detail/Hero/series/Adventures/2/episodes".
         */
        const val VERTICAL_DETAIL_PAGE_NAME_PATTERN =
            "detail/" +
                    VERTICAL_DETAIL_PAGE_NAME_OF_PROPERTY_REPLACEABLE + "/" +
                    VERTICAL_DETAIL_PAGE_TYPE_REPLACEABLE + "/" +
                    VERTICAL_DETAIL_PAGE_NAME_OF_ASSET_SERIES_OR_COLLECTION_REPLACEABLE + "/" +
                    VERTICAL_DETAIL_PAGE_VIDEO_OR_DIRECT_VIDEO_SEASON_REPLACEABLE + "/" +
                    VERTICAL_DETAIL_PAGE_VIEW_TYPE_REPLACEABLE

        // season selector
        const val SEASON_SELECTOR_CONTENT_ACTION = "name=season selector;type=select"
        const val SEASON_SELECTOR_MEDIA_ASSET_IP_REPLACEABLE = "<media_asset_ip_replaceable>"
        const val SEASON_SELECTOR_SEASON_NUMBER_REPLACEABLE = "<season_number_replaceable>"
        /**
         * logSeasonSelectorInteraction fills the asset IP and the season number, e.g.
         * "IP=abc;season=2".
         */
        const val SEASON_SELECTOR_CUSTOM_CONTENT_PARAMETERS =
            "IP=$SEASON_SELECTOR_MEDIA_ASSET_IP_REPLACEABLE;season=$SEASON_SELECTOR_SEASON_NUMBER_REPLACEABLE"

        //BRILERO Radio
        const val RADIO_MEDIA_ID = "datatype=manual;name=Brilero Radio;type=radio"
        /**
         * Radio texts. RADIO_MEDIA_ID is the fixed media_id of every radio event, and
         * RADIO_CONTENT_FINDING_METHOD is its fixed finding method.
         */
        const val RADIO_CONTENT_WORLD = "BRILERO Radio"
        const val RADIO_CONTENT_FINDING_METHOD = "Radio Widget"
        const val RADIO_PAGE_MENU_VALUE = "navigation footer"
        const val RADIO_PAGE_MENU_REPLACEABLE = "<menu_value>"
        const val RADIO_PAGE_MENU_LINK_RADIO = "audio"
        const val RADIO_PAGE_MENU_LINK_REPLACEABLE = "<link_value>"
        /**
         * getRadioPageMenuLink fills this pattern with a menu value, the footer by default, and
         * the link "audio".
         */
        const val RADIO_PAGE_MENU_LINK_PATTERN =
            "menu=$RADIO_PAGE_MENU_REPLACEABLE;link=$RADIO_PAGE_MENU_LINK_REPLACEABLE"

        //Video Page
        const val VIDEO_PAGE_MENU_VALUE = "navigation footer"
        const val VIDEO_PAGE_MENU_REPLACEABLE = "<menu_value>"
        const val VIDEO_PAGE_MENU_LINK_REPLACEABLE = "<link_value>"
        const val VIDEO_PAGE_MENU_LINK_PATTERN =
            "menu=$VIDEO_PAGE_MENU_REPLACEABLE;link=$VIDEO_PAGE_MENU_LINK_REPLACEABLE"

        // favorites Page
        const val MENU_VALUE_NAVIGATION_HEADER = "navigation header"
        const val MENU_VALUE_NAVIGATION_FOOTER = "navigation footer"
        const val MENU_REPLACEABLE = "<menu_value>"
        const val MENU_LINK_REPLACEABLE = "<link_value>"
        const val MENU_LINK_HOME = "home"
        const val MENU_LINK_INDEX = "index"
        const val MENU_LINK_VIDEOS = "videos"
        const val MENU_LINK_AUDIO = "audio"
        const val MENU_LINK_LOTTERIES = "lotteries"
        const val MENU_LINK_GAMES = "games"
        const val MENU_LINK_FAVORITES = "favorites"
        // Profile Page
        const val MENU_LINK_PROFILE = "profile"
        /**
         * Generic menu link pattern filled by the menu link helpers. For example,
         * getProfileMenuLink gives "menu=navigation header;link=profile".
         */
        const val MENU_LINK_PATTERN =
            "menu=$MENU_REPLACEABLE;link=$MENU_LINK_REPLACEABLE"

        /**
         * Link value for the all-characters page opened from the footer, giving "menu=navigation
         * footer;link=All Tile".
         */
        const val MENU_LINK_ALL_CHARACTERS = "All Tile"
        const val STRIPE_CAPTION_REPLACEABLE = "<stripe_caption_replaceable>"
        /**
         * STRIPE_CAPTION is the text the position logic looks for with contains.
         * STRIPE_CAPTION_WITH_NULL is what concatenating "Stripe: " with a null caption gives.
         */
        const val STRIPE_CAPTION = "Stripe: "
        const val STRIPE_CAPTION_WITH_NULL = "Stripe: null"

        // content position
        const val ROW_LABEL = "row="
        const val SORTING_DEFAULT = "default"
        const val SORTING_REPLACEABLE = "<sorting_ids>"
        /**
         * Sorting part of content_position. determineContentPosition fills it with the tracker's
         * sorting method, or "default" when none is set, e.g. "sorting=default".
         */
        const val SORTING_PATTERN = "sorting=$SORTING_REPLACEABLE"

        // Sidebar Page
        const val SIDEBAR_PAGE_NAME = "about/burger menu"

        // privacy settings Page
        private const val PRIVACY_SETTINGS_PAGE_NAME_VALUE = "datenschutzeinstellungen"
        /**
         * logPrivacySettingsLayerAsPage writes this page name and the matching burger menu link.
         */
        const val PRIVACY_SETTINGS_PAGE_NAME = "about/$PRIVACY_SETTINGS_PAGE_NAME_VALUE"
        const val PRIVACY_SETTINGS_PAGE_MENU_LINK = "menu=burger menu;link=datenschutzeinstellungen"
        // winners Page
        const val WINNERS_PAGE_NAME = "about/gewinner"
        private const val WINNERS_PAGE_NAME_VALUE = "gewinner"
        /**
         * logWinnersPage writes "about/gewinner" as the page name and, when opened from the
         * welcome screen or the legal links dialog, this burger menu link.
         */
        const val WINNERS_PAGE_MENU_LINK = "menu=burger menu;link=gewinner"
        private const val RTL_VERTRAG_KUENDIGEN = "rtl+_vertrag_kuendigen"
        /**
         * logRTLVertragKuendigen writes the same two texts as literals.
         */
        const val RTL_VERTRAG_KUENDIGEN_MENU_LINK = "menu=burger menu;link=$RTL_VERTRAG_KUENDIGEN"
        const val RTL_VERTRAG_KUENDIGEN_CUSTOM_CONTENT_ACTION = "name=$RTL_VERTRAG_KUENDIGEN;type=click"


        //custom content parameter
        const val NAME = ";name="
        const val TITLE_REPLACEABLE = "<title_replaceable>"
        const val VERTICAL_REPLACEABLE = "<vertical_replaceable>"
        const val VERTICAL_STRIPE = "Vertical"
        const val VERTICAL_STRIPE_REPLACEABLE =
            "$VERTICAL_REPLACEABLE $STRIPE_CAPTION_REPLACEABLE $TITLE_REPLACEABLE"
        /**
         * Avatar randomizer texts. logActivateAvatarRandomizer picks press or shake,
         * logRandomizeAvatarAgain uses the again pair, logCreateNewAvatarFromRandomizer the save
         * pair, and logEditAvatarFromRandomizer the edit_new action.
         */
        const val SELECT_AVATAR_CONTENT_FINDING_METHOD = "Button: Fertig"
        const val SELECT_AVATAR_CONTENT_CUSTOM_CONTENT_ACTION = "name=avatar;type=select"
        const val RANDOMIZE_CLICK_AVATAR_CONTENT_FINDING_METHOD = "Button: Randomizer_Drücken"
        const val RANDOMIZE_SHAKE_AVATAR_CONTENT_FINDING_METHOD = "Button: Randomizer_Schütteln"
        const val RANDOMIZE_AGAIN_AVATAR_CONTENT_FINDING_METHOD = "Button: Randomizer_Again"
        const val RANDOMIZE_SAVE_AVATAR_CONTENT_FINDING_METHOD = "Button: Speichern"
        const val RANDOMIZE_AGAIN_AVATAR_CONTENT_CUSTOM_CONTENT_ACTION = "name=avatar;type=randomize_again"
        const val RANDOMIZE_EDIT_AVATAR_CONTENT_CUSTOM_CONTENT_ACTION = "name=avatar;type=edit_new"
        const val RANDOMIZE_SAVE_AVATAR_CONTENT_CUSTOM_CONTENT_ACTION = "name=avatar;type=save"

        const val RANDOMIZE_AVATAR_CONTENT_CUSTOM_CONTENT_ACTION = "name=avatar;type=randomize"

        // switching an image by clicking (ctim)
        const val SWITCHING_AN_IMAGE_BY_CLICKING_CONTENT_ACTION = "name=ctim;type=image swap"
        const val SWITCHING_AN_IMAGE_BY_CLICKING_CTIM_PARAMETERS_REPLACEABLE = "<ctim_parameters_replaceable>"
        const val SWITCHING_AN_IMAGE_BY_CLICKING_CONTENT_POSITION_PARAMETERS_REPLACEABLE =
            "<content_position_parameters_replaceable>"
        const val SWITCHING_AN_IMAGE_BY_CLICKING_CTIM_IMAGE_PARAMETERS_REPLACEABLE =
            "<ctim_image_parameters_replaceable>"
        /**
         * logSwitchingAnImageByClickingInteraction writes the same shape with String.format. Title
         * id "t1", position "2" and image "a.png" give "ctim=t1:2;ctim_image=a.png".
         */
        const val SWITCHING_AN_IMAGE_BY_CLICKING_CONTENT_PARAMETERS =
            "ctim=$SWITCHING_AN_IMAGE_BY_CLICKING_CTIM_PARAMETERS_REPLACEABLE:$SWITCHING_AN_IMAGE_BY_CLICKING_CONTENT_POSITION_PARAMETERS_REPLACEABLE;ctim_image=$SWITCHING_AN_IMAGE_BY_CLICKING_CTIM_IMAGE_PARAMETERS_REPLACEABLE"

        // voting module
        const val VOTING_MODULE_CONTENT_ACTION = "name=voting;type=vote"
        /**
         * Format strings. A voting parameter reads "voting=<title>;type=<type>", and the second of
         * five votes gets the partial type "partialsubmit_2/5".
         */
        const val VOTING_MODULE_CONTENT_PARAMETERS = "voting=%s;type=%s"
        const val VOTING_CONTENT_PARAMETERS_TYPE_PARTIAL_SUBMIT = "partialsubmit_%d/%d"
        /**
         * Final submit types, used when the vote number equals the total number of votes.
         */
        const val VOTING_CONTENT_PARAMETERS_TYPE_FINAL_SUBMIT_SUCCESS = "finalsubmit_success"
        const val VOTING_CONTENT_PARAMETERS_TYPE_FINAL_SUBMIT_FAIL = "finalsubmit_fail"

        // teaser analytics values
        const val TEASER = "Teaser"
        /**
         * Log tag of the teaser methods. The teaser event texts below are what handleTeaserClick
         * stores for a click.
         */
        const val TEASER_DEBUG_TAG = "TEASER_DEBUG_TAG"
        const val TEASER_IMPRESSION_EVENTS_VALUE = "event7"
        const val TEASER_IMPRESSION_PRODUCTS_VALUE = "event7=1.0"
        const val TEASER_VIEWS_EVENTS_VALUE = "event8"
        const val TEASER_VIEWS_PRODUCTS_VALUE = "event8=1.0"
        const val TEASER_CLICKED_EVENTS_VALUE = "event9"
        const val TEASER_CLICKED_PRODUCTS_VALUE = "event9=1.0"

        // settings change (user id)
        const val USER_ID_PATTERN =
            "ageRange=$USER_ID_AGE_RANGE_REPLACEABLE;config=$USER_ID_CONFIG_ID_REPLACEABLE;remembered=off"
        /**
         * getUserId fills USER_ID_PATTERN once a config has been selected, and returns
         * USER_ID_AGE_RANGE_NONE before that.
         */
        const val USER_ID_REMEMBERED_ID_REPLACEABLE =
            "<remembered_id>"
        const val USER_ID_AGE_RANGE_NONE = "ageRange=none"
        const val LOGIN_ACTION_SUCCESS_VALUE = "name=login;type=success"
        /**
         * handleLoginUserFlowTracking writes the login success text as login_action on the first
         * page view after a successful login.
         */
        const val LOGIN_ACTION_SUCCESS = "login_action=success"
        const val LOGIN_ACTION_ABORTED = "login_action=aborted"
        const val LOGIN_POPUP_CLICK_VALUE = "name=login;type=login click"
        const val LOGIN_ACCEPT_CONTENT_ACTION_VALUE = "name=login;type=exit layer continue"
        const val LOGIN_ABORT_CONTENT_ACTION_VALUE = "name=login;type=exit layer aborted"

        // logout analytics values
        const val LOGOUT_BUTTON_CLICK_VALUE = "name=logout;type=logout click"
        /**
         * Logout texts. logLogoutButtonClickEvent sends the click; logLogoutButtonInteraction
         * sends continue when the layer was accepted and aborted otherwise.
         */
        const val LOGOUT_CONTENT_ACTION_ACCEPT_VALUE = "name=logout;type=exit layer continue"
        const val LOGOUT_CONTENT_ACTION_CANCEL_VALUE = "name=logout;type=exit layer aborted"

        // sliders
        const val SLIDER_CUSTOM_CONTENT_ACTION = "name=gallery;type=slide"
        /**
         * logImageSliderClickEvent writes the slide action and fills the gallery name with the
         * module's title id, e.g. "slidergalleryname=g1". A missing title id writes a null
         * parameter.
         */
        const val SLIDER_CUSTOM_CONTENT_PARAMETERS_REPLACEABLE = "<name_of_the_gallery>"
        const val SLIDER_CUSTOM_CONTENT_PARAMETERS_PATTERN =
            "slidergalleryname=$SLIDER_CUSTOM_CONTENT_PARAMETERS_REPLACEABLE"
        const val SLIDER_MODULE_CONTENT_FINDING_METHOD_REPLACEABLE = "<title_id>"
        /**
         * Slider finding method, e.g. "Slider: t1".
         */
        const val SLIDER_MODULE_CONTENT_FINDING_METHOD =
            "Slider: $SLIDER_MODULE_CONTENT_FINDING_METHOD_REPLACEABLE"

        // svod dialog analytics values
        const val SVOD_DIALOG_AUTH_LINK_CLICK_CONTENT_ACTION_VALUE =
            "name=svod-overlay;type=click_login"
        /**
         * Overlay texts for the subscription dialog. The click_login value equals the overlay
         * action with the type click_login.
         */
        const val SVOD_DIALOG_PAGE_FINDING_METHOD =
            "svod-overlay"

		/**
		 * Log tag of most log calls in this class; the teaser methods log under their own tag.
		 */
		val TAG: String = AnalyticsLogHandler::class.java.canonicalName
        /**
         * Private copies of pattern and token texts used by logHomePageView, the setting change
         * helpers and logCharacterDetailPage. They hold the same texts as the public constants
         * above.
         */
        private const val HOME_PAGE_NAME = "homepage/<filter_type>"
        private const val BURGER_MENU_PAGE_NAME = "about/burger menu"
        private const val CHARACTER_DETAIL_PAGE_PATTERN = "character/<detail_name>/<filter_type>"
        private const val WELCOME_SCREEN_AGE_RANGE_PATTERN = "ageRange=<age_range_replaceable>;remembered=off"
        private const val BURGER_MENU_AGE_RANGE_PATTERN = "ageRange=<age_range_replaceable>;location=<location_replaceable>;remembered=off"
        private const val AGE_SELECTOR_TYPE = "Age Selector - <age_selector_choice>"
        private const val TOKEN_FILTER_TYPE = "<filter_type>"
        private const val TOKEN_DETAIL_NAME = "<detail_name>"
        private const val TOKEN_AGE_RANGE = "<age_range_replaceable>"
        private const val TOKEN_LOCATION = "<location_replaceable>"
        private const val TOKEN_AGE_SELECTOR_CHOICE = "<age_selector_choice>"
        /**
         * EMPTY is written as setting_changes by logRTLVertragKuendigen, and it replaces a null
         * character name in the character page name.
         */
        private const val EMPTY = ""
        private const val F_SHORT = "f"
        private const val NF_SHORT = "nf"
        private const val BURGER_MENU = "Burger Menu"
        private const val HEADER_NAVIGATION = "Header Navigation"
        private const val FOOTER_NAVIGATION = "Footer Navigation"
        private const val BUTTON_INFO = "Button: Info"
        private const val SETTINGS = "settings"
        private const val STARTING_APP = "startup"
        private const val PRESCHOOL_AGE_RANGE = "Pre-School"
        private const val ALL_AGE_RANGE = "All"
        /**
         * Keys passed to the loading time helpers for the home and character pages. Other pages
         * pass literal keys such as "LEGAL_PAGE" or "AUDIO_WORLD_PAGE".
         */
        private const val CACHE_HOMEPAGE = "HOME_PAGE"
        private const val CACHE_CHARACTER_PAGE = "CHARACTER_PAGE"
        private const val LOADING_TIME_PAGE_NAME_REPLACEMENT = "<LOADING_TIME_PAGE_NAME>"
        private const val LOADING_TIME_PAGE_TYPE_REPLACEMENT = "<LOADING_TIME_PAGE_TYPE>"
        private const val LOADING_TIME_PAGE_STATUS_REPLACEMENT = "<LOADING_TIME_PAGE_STATUS>"
    }



	/**
	 * Navigation state shared by all methods. It holds a list of tracked page entries, whose
	 * newest events supply previous page names and inherited details. It also holds the current
	 * page name, finding methods, positions, one-shot flags, deeplink ids and teaser maps.
	 */
	private val tracker = PageNavigationTracker()
	/**
	 * Counts ads per ad type. addToAdNumberTacker raises the count and getAdName appends it, so
	 * the second midroll is named "midroll 2". An "end" media action and clearAdTracker empty the
	 * map.
	 */
	val adNumberTacker: HashMap<String, Int> = HashMap()
    /**
     * Sent as media_interval with every heartbeat media event. It stays 10 until
     * setCurrentHeartbeatAnalyticsInterval changes it.
     */
    private var currentHeartbeatAnalyticsInterval = 10

    fun setCurrentHeartbeatAnalyticsInterval(interval: Int) {
        currentHeartbeatAnalyticsInterval = interval
    }
	/**
	 * The handle...PageTracking methods act only while this matches their page, so callers set it
	 * with setCurrentPage before calling them.
	 */
	@set:JvmName("assignCurrentPage")
	var currentPage: CurrentPage = CurrentPage.HOME_FRAGMENT_PAGE
	var playbackStatus: PlaybackStatus = PlaybackStatus.STOPPED
	/**
	 * Set by logMediaInteraction to the stripe finding method in use whenever a stripe position is
	 * written.
	 */
	private var lastStripeCaption: String? = null
	/**
	 * Per-page flags. Once a page view has been logged, its flag turns true, and the handle method
	 * then logs only a back-navigation re-view or a filter click until the flag is reset.
	 */
	private var characterPageTracked = false
	@set:JvmName("assignHomePageTracked")
	var homePageTracked = false
	private var verticalDetailPageTracked = false
	@set:JvmName("assignBrandWorldPageTracked")
	var brandWorldPageTracked = false
	private var marketingWorldPageTracked = false
	@set:JvmName("assignLotteryDetailPageTracked")
	var lotteryDetailPageTracked = false
	private var audioWorldPageTracked = false
	/**
	 * Profile id; setProfileId stores an empty string for null.
	 */
	private var currentProfileId = ""
	/**
	 * Set by configChanged. It forces handleHomePageTracking to log the home page again and
	 * decides the setting_changes detail; logHomePageView then resets it to DEFAULT.
	 */
	private var configChanged = ConfigChanged.DEFAULT
	private var avatarActive: AvatarCreatorPrefixBuilder? = null
	/**
	 * Finding method of the last media "start". logMediaInteraction writes it back on the next
	 * "end", so both events carry the same finding method even if the asset finding method changed
	 * in between.
	 */
	private var lastStartFindingMethod: String? = null
	/**
	 * True while the flow starts from the welcome screen. It picks "Direct" over "Burger Menu" and
	 * "startup" over "settings", and logHomePageView resets it together with configChanged.
	 */
	var isWelcomeScreen = false
	/**
	 * Lowercased fake door names joined with ';', with '_' turned into '-'.
	 * logInGameContentInteraction sends it as test_group.
	 */
	private var fakeDoorTestingItemsName: String? = null
	private var numberProfilesData: NumberProfilesData? = null
	private var numberAvatars: Int? = null
	/**
	 * Set when the user navigates back. The handle methods then re-log the page after a delay and
	 * clear the flag, and several page views switch to the back finding method while it is set.
	 */
	@set:JvmName("assignBackNavigationTrack")
	var backNavigationTrack = false
	/**
	 * When set, a home page view opened from the footer copies menu_link from the last tracked
	 * event and clears this flag.
	 */
	@set:JvmName("assignNotHomeSelectedBottomMenuItemClicked")
	var notHomeSelectedBottomMenuItemClicked = false
	/**
	 * Delay in milliseconds before a back-navigation page view is logged. java.util.Timer runs the
	 * delayed task on its own thread after this time.
	 */
	private val backNavigationTrackingDelayTime = 150L



	/**
	 * This function prepares the current Ad Id.
	 */
	private var currentAdId: String? = null
		get() {
			// The markers "opener" and "closer" read back as null, so setAdInstreamData uses the
			// counted ad name for those ads.
			return if (field == "opener" || field == "closer") null else field
		}

	/**
	 * Reading this property has a side effect. A pending "Detail Page: Close" or "Burger Menu"
	 * page finding method is returned and cleared, so two reads in a row give that method once and
	 * then "Back Button". Comparing against the property also consumes the value.
	 */
	private val backContentFindingMethod: String
		get() {
			if (getPageFindingMethod() == "Detail Page: Close") {
				resetPageFindingMethod()
				return "Detail Page: Close"
			}

			if (getPageFindingMethod() == "Burger Menu") {
				resetPageFindingMethod()
				return "Burger Menu"
			}

			return "Back Button"
		}

	/**
	 * This function sets an ad Id.
	 *
	 * @param value the ad id value to set
	 */
	fun setAdId(value: String) {
		currentAdId = value
	}

	/**
	 * Sends 'screen_name_manual' event to analytics for a tab or top-level page.
	 *
	 * @param analyticsPageName page name for analytics
	 */
	fun logTabScreenPageView(analyticsPageName: String, isWelcomeScreen: Boolean) {
		// Screen view for tab and top-level pages. The page name becomes the tracker's current
		// page before the previous page is read from the newest tracker entry; at the end the
		// event is recorded in the tracker and sent.
		val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual).apply {
			addDetail(BrileroLogEvent.Detail.user_id, getUserId())

			addDetail(BrileroLogEvent.Detail.page_name, analyticsPageName)
			tracker.setCurrentPageName(analyticsPageName)
			// The previous page is the page_name of the newest tracker entry, or "none" when the
			// tracker is empty. For example, moving from the home page to a tab gives
			// "homepage/index".
			val previousPageName = if (tracker.isEmpty()) "none" else tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name)
			addDetail(BrileroLogEvent.Detail.previous_page_name, previousPageName)

			addDetail(BrileroLogEvent.Detail.content_world, "none")
			addDetail(BrileroLogEvent.Detail.content_property, "none")
			addDetail(BrileroLogEvent.Detail.detailed_action_content_property, "none")

			// Welcome screen pages count as reached "Direct", all others via "Burger Menu". A
			// pending back navigation replaces this with the Zurück or Fertig button text when
			// that is the page finding method, and with "Back Button" otherwise; the back flag is
			// cleared.
			var contentFindingMethod = if (isWelcomeScreen) "Direct" else "Burger Menu"
			if (backNavigationTrack) { // if we are navigating back to a tab page
				setBackNavigationTrack(false)
				contentFindingMethod = when {
					getPageFindingMethod() == "Button: Zur\u00fcck" -> "Button: Zur\u00fcck"
					getPageFindingMethod() == "Button: Fertig" -> "Button: Fertig"
					else -> "Back Button"
				}
			}
			addDetail(BrileroLogEvent.Detail.content_findingmethod, contentFindingMethod)

			addDetail(BrileroLogEvent.Detail.menu_link, "none")
			// When the sidebar was opened from the header, the finding method, menu link and
			// position are overwritten with header values and the flag is cleared, so only this
			// view gets them.
			if (tracker.sidebarDialogOpenedFromTopNavigation) {
				addDetail(BrileroLogEvent.Detail.content_findingmethod, "Header Navigation")
				addDetail(BrileroLogEvent.Detail.menu_link, getProfileMenuLink())
				addDetail(BrileroLogEvent.Detail.content_position, "none")
				tracker.setSidebarDialogOpenedFromTopNavigation(false)
			}

			// Runs after the values above, so a pending login or logout result can overwrite the
			// finding method and menu_link.
			handleLoginUserFlowTracking(this, isWelcomeScreen)

			// Tab page views carry no teaser data: products, events and teaserPage are blanked.
			setEmptyTeaserData(this)
		}
		Log.d(TAG, "logTabScreenPageView() - $analyticsPageName, isWelcomeScreen = $isWelcomeScreen")
		tracker.setEvent(event).trackThis()
		AdobeAnalyticsHandler.sendEvent(event, tracker)
	}

	/**
	 * Tracks the page "welcome/welcome-guest/index"
	 */
	fun logGuestWelcomeScreenPageView(isWelcomeScreen: Boolean) {
		// Same flow as logTabScreenPageView with the fixed guest welcome page name. It always adds
		// content_position "none" and ignores the back navigation and sidebar flags.
		val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual).apply {
			addDetail(BrileroLogEvent.Detail.user_id, getUserId())

			addDetail(BrileroLogEvent.Detail.page_name, "welcome/welcome-guest/index")
			tracker.setCurrentPageName("welcome/welcome-guest/index")
			val previousPageName = if (tracker.isEmpty()) "none" else tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name)
			addDetail(BrileroLogEvent.Detail.previous_page_name, previousPageName)

			addDetail(BrileroLogEvent.Detail.content_world, "none")
			addDetail(BrileroLogEvent.Detail.content_property, "none")
			addDetail(BrileroLogEvent.Detail.detailed_action_content_property, "none")
			val contentFindingMethod = if (isWelcomeScreen) "Direct" else "Burger Menu"
			addDetail(BrileroLogEvent.Detail.content_findingmethod, contentFindingMethod)
			addDetail(BrileroLogEvent.Detail.menu_link, "none")
			addDetail(BrileroLogEvent.Detail.content_position, "none")

			handleLoginUserFlowTracking(this, isWelcomeScreen)

			setEmptyTeaserData(this)
		}
		Log.d(TAG, "logGuestWelcomeScreenPageView() - welcome/welcome-guest/index, isWelcomeScreen = $isWelcomeScreen")
		tracker.setEvent(event).trackThis()
		AdobeAnalyticsHandler.sendEvent(event, tracker)
	}

	/**
	 * Tracks in game content interactions such as settings the time for a round etc.
	 */
	fun logInGameContentInteraction(customContentAction: String?, customContentParameters: String?, settingChanges: String?,
									testGroup: String?) {
		// In-game interaction. page_name is the tracker's current page, and the previous page is
		// copied from the newest entry's previous_page_name, so it names the page visited before
		// the game page.
		val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.in_game_content_interaction).apply {
			addDetail(BrileroLogEvent.Detail.user_id, getUserId())

			addDetail(BrileroLogEvent.Detail.page_name, tracker.currentPageName)
			val previousPageName = if (tracker.isEmpty()) "none" else tracker.last.event?.getDetail(BrileroLogEvent.Detail.previous_page_name)
			addDetail(BrileroLogEvent.Detail.previous_page_name, previousPageName)

			val gameTrackingUID = tracker.lastGameTrackingUID
			// The game id set through setLastTrackingGameUID becomes media_id; without an id no
			// media_id is added.
			if (gameTrackingUID != null) {
				addDetail(BrileroLogEvent.Detail.media_id, "ooyalaID=$gameTrackingUID")
			}

			addDetail(BrileroLogEvent.Detail.content_findingmethod, tracker.currentAssetFindingMethod ?: "none")
			// Only stripe finding methods get a computed content_position; other finding methods
			// leave that detail unset.
			if (getDetail(BrileroLogEvent.Detail.content_findingmethod).contains("Stripe: ")) {
				addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
			}

			addDetail(BrileroLogEvent.Detail.custom_content_action, customContentAction)
			addDetail(BrileroLogEvent.Detail.custom_content_parameters, customContentParameters)
			addDetail(BrileroLogEvent.Detail.setting_changes, settingChanges)

			// The content world comes from the game item saved by addGamePageViewFieldsToTracker.
			val lastWorldItem = tracker.lastGameContentWorldItem
			val contentWorldValue = determineContentItemWorldValue(lastWorldItem)
			addDetail(BrileroLogEvent.Detail.content_world, contentWorldValue)

			// For example, testGroup "A" with fake door names "door-a" gives "A;door-a". A null,
			// empty or "none" testGroup sends the fake door names alone.
			val testGroupEntry = if (testGroup.isNullOrEmpty() || testGroup == "none") {
				fakeDoorTestingItemsName
			} else {
				"$testGroup;$fakeDoorTestingItemsName"
			}
			addDetail(BrileroLogEvent.Detail.test_group, testGroupEntry)

			// Only INTERACTIVE_VIDEO content gets the games footer menu link; every other content
			// type, LOTTERY_DETAIL included, gets "none".
			when (Components.get(ContentTypeTracker::class.java).contentType) {
				ContentType.INTERACTIVE_VIDEO -> addDetail(BrileroLogEvent.Detail.menu_link, getGamePageMenuLink())
				ContentType.LOTTERY_DETAIL -> addDetail(BrileroLogEvent.Detail.menu_link, "none")
				else -> addDetail(BrileroLogEvent.Detail.menu_link, "none")
			}
		}
		Log.d(TAG, "logInGameContentInteraction()")
		tracker.setEvent(event).trackThis()
		AdobeAnalyticsHandler.sendEvent(event, tracker)
	}

	/**
	 * Tracks a click on a button which leads the user to sa additional information or feature
	 */
	fun logFakeDoorItem(fakeDoorContentActionType: String?, title: String?, titleId : String?, name: String?, fakeDoorLocationType: FakeDoorLocationType?) {
		// Fake door click. Page details come from the last tracked event, and the other details
		// from the title, title id, name and location type. The event is sent but not recorded in
		// the tracker.
		val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)

		val lastTrackedEvent = tracker.getLastTrackedEvent()

		// In some cases, page_name, previous_page_name and content of content_world on
		// Content Interaction relate to the current Page, therefore we need to look up the last tracked event
		if(lastTrackedEvent != null) {
			// Without a last tracked event, no user_id, page names, world or teaser blanks are
			// added.
			with(event) {
				setEmptyTeaserData(this)
				addDetail(BrileroLogEvent.Detail.user_id, getUserId())
				addDetail(BrileroLogEvent.Detail.page_name, lastTrackedEvent.getDetail(BrileroLogEvent.Detail.page_name))
				addDetail(BrileroLogEvent.Detail.previous_page_name, lastTrackedEvent.getDetail(BrileroLogEvent.Detail.previous_page_name))
				val lastTrackedEventContentWorld = lastTrackedEvent.getDetail(BrileroLogEvent.Detail.content_world, "none")

				// The world of the last tracked page wins. Only when that world is "none" does the
				// fake door's title, then its title id, become the world.
				if(lastTrackedEventContentWorld != "none") {
					addDetail(BrileroLogEvent.Detail.content_world, lastTrackedEvent.getDetail(BrileroLogEvent.Detail.content_world))
				} else {
					val contentWorldValue = when {
						title != null -> title
						titleId != null -> titleId
						else -> "none"
					}
					addDetail(BrileroLogEvent.Detail.content_world, contentWorldValue)
				}
			}
		}

		// No action detail is written when the action type is null.
		fakeDoorContentActionType?.let {
			event.addDetail(BrileroLogEvent.Detail.custom_content_action,
				"name=fake-door-test;type=<fake_door_custom_content_action_replaceable>".replace(
					"<fake_door_custom_content_action_replaceable>",
					it.lowercase()
				)
			)
		}

		// When both title and name are present the parameter is "name=<title>-<name>". Otherwise
		// only a non-empty name gives "name=<name>", and without a name no parameter is written.
		val customContentParameter = when {
			title.isNullOrEmpty() || name.isNullOrEmpty() -> name.takeUnless { it.isNullOrEmpty() }?.let { name ->
				"name=<fake_door_name_replaceable>".replace(
					"<fake_door_name_replaceable>",
					name.lowercase()
				)
			}
			else -> "name=<fake_door_title_replaceable>-<fake_door_name_replaceable>"
				.replace("<fake_door_title_replaceable>", title.lowercase())
				.replace("<fake_door_name_replaceable>", name.lowercase())
		}
		customContentParameter?.let {
			event.addDetail(BrileroLogEvent.Detail.custom_content_parameters, it)
		}

		// Each location type sets the finding method, position and menu link. A null location type
		// skips the block, and only the ?: run branch logs a warning.
		fakeDoorLocationType?.let {
			when(fakeDoorLocationType) {
				// CTIM fake doors use "CTIM: " plus the lowercased title, title id or "none",
				// together with a computed content position.
				FakeDoorLocationType.CTIM -> {

					val contentFindingMethodCtim = when {
						!title.isNullOrEmpty() -> title.lowercase()
						!titleId.isNullOrEmpty() -> titleId.lowercase()
						else -> {
							Log.w(TAG, "logFakeDoorItem: CTIM title or title ID shouldn't be empty!")
							"none"
						}
					}

					event.addDetail(
						BrileroLogEvent.Detail.content_findingmethod,
						"CTIM: <fake_door_content_finding_method_ctim_replaceable>".replace(
							"<fake_door_content_finding_method_ctim_replaceable>",
							contentFindingMethodCtim
						)
					)

					event.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())

					event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
				}
				// Home screen pill doors count as header navigation, with no position and no menu
				// link.
				FakeDoorLocationType.HOME_SCREEN_PILL -> {
					event.addDetail(BrileroLogEvent.Detail.content_findingmethod, "Header Navigation")
					event.addDetail(BrileroLogEvent.Detail.content_position, "none")
					event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
				}
				// Sidebar doors get a burger menu link built like the parameter: from title and
				// name, otherwise from the name alone, otherwise "none" with a warning.
				FakeDoorLocationType.SIDEBAR -> {
					event.addDetail(BrileroLogEvent.Detail.content_findingmethod, "Burger Menu")
					event.addDetail(BrileroLogEvent.Detail.content_position, "none")

					val sidebarLink = when {
						!title.isNullOrEmpty() && !name.isNullOrEmpty() -> "menu=burger menu;link=<fake_door_title_replaceable>-<fake_door_name_replaceable>"
							.replace("<fake_door_title_replaceable>", title.lowercase())
							.replace("<fake_door_name_replaceable>", name.lowercase())
						!name.isNullOrEmpty() -> "menu=burger menu;link=<fake_door_name_replaceable>".replace("<fake_door_name_replaceable>", name.lowercase())
						else -> "none".also {
							Log.w(TAG, "logFakeDoorItem: both title and name are empty! The menuLink won't be set correctly!")
						}
					}

					event.addDetail(BrileroLogEvent.Detail.menu_link, sidebarLink)
				}

			}
		} ?:run {
			Log.w(TAG, "logFakeDoorItem: unhandled fakeDoorType case! Value of fake door analytics won't be correct!")
		}
		Log.d(TAG, "logFakeDoorItem()")
		AdobeAnalyticsHandler.sendEvent(event, tracker)
	}


	/**
	 * Enum which characterizes current playback status
	 */
	enum class PlaybackStatus {
		STOPPED,
		STARTED,
		JUMPED,
		PAUSED,
		RESUMED
	}


	/**
	 * Pages that the handle...PageTracking methods compare with currentPage.
	 */
	enum class CurrentPage {
		HOME_FRAGMENT_PAGE,
		CHARACTER_DETAIL_FRAGMENT_PAGE,
		VERTICAL_DETAIL_FRAGMENT_PAGE,
		BRAND_WORLD_DETAIL_FRAGMENT_PAGE,
		MARKETING_WORLD_DETAIL_FRAGMENT_PAGE,
		LOTTERY_DETAIL_FRAGMENT_PAGE,
		LEGAL_PAGE_DIALOG_FRAGMENT,
		AUDIO_WORLD_DETAIL_FRAGMENT_PAGE,
		ERROR_PAGE_FRAGMENT
	}


    /**
     * Favourite toggle on a character. The favourite button path names the character page and uses
     * the favourite finding method; the other path treats the toggle as a stripe click with a
     * computed position. The event is sent but not recorded in the tracker.
     */
    fun logCharacterInteraction(characterItem: CharacterItem?, activated: Boolean, isSettingsPage: Boolean,
                                isFavouriteButton: Boolean, isOpenCharacterDetailPageFromFavoritesPage: Boolean) {

        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)

        // Page details come from the event before the last tracked one, so the previous page is
        // the page visited before the current one.
        val previousEvent = tracker.getEventBeforeLastTrackedEvent()
        event.addDetail(user_id, getUserId())
        event.addDetail(previous_page_name, previousEvent?.getDetail(BrileroLogEvent.Detail.page_name) ?: "none")

        setEmptyTeaserData(event)
        event.addDetail(content_world, "none")
        event.addDetail(content_position, "none")

        // On the favourite button, the page name is rebuilt from the character name and the
        // filter, e.g. "character/Hero/index", and the tracker's favourite state is updated. A
        // character page opened from the favourites page uses "Burger Menu" as the finding method.
        if (isFavouriteButton) {
            event.addDetail(content_world, determineCharacterItemWorldValue(characterItem))
            tracker.updateIsFavouriteCurrentPage(activated)
            if (isOpenCharacterDetailPageFromFavoritesPage) {
                event.addDetail(content_findingmethod, "Burger Menu")
            } else {
                event.addDetail(content_findingmethod, "Button: Favourite")
            }

            event.addDetail(
                page_name,
                "character/<detail_name>/<filter_type>"
                    .replace("<detail_name>", characterItem?.name ?: "")
                    .replace("<filter_type>", getPageFilterType())
            )

        } else {

            event.addDetail(content_findingmethod, "Stripe: Character")
            event.addDetail(content_position,  determineContentPosition())
        }

        event.addDetail(menu_link, "none")

        // activated true gives "name=favourites;type=activated" and the detailed action "f"; false
        // gives "deactivated" and "nf".
        val customContentAction = if (activated) "activated" else "deactivated"
        event.addDetail(BrileroLogEvent.Detail.custom_content_action,
            "name=favourites;type=<favourite_type_replaceable>"
                .replace("<favourite_type_replaceable>", customContentAction))
        event.addDetail(
            BrileroLogEvent.Detail.detailed_action_content_property,
            if (activated) "f"
            else "nf"
        )
        event.addDetail(BrileroLogEvent.Detail.custom_content_parameters,
                characterItem?.name?.let {
                    "favourite=<favourite_character_name_replaceable>"
                        .replace("<favourite_character_name_replaceable>", it)
                }
        )

        Log.d(
            TAG,"logCharacterInteraction(), " +
                "characterName = ${characterItem?.name}, " +
                "activated = $activated , isSettingsPage = $isSettingsPage")

        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    /**
     * Like or dislike click. page_name is the tracker's current page, and the previous page is the
     * page of the event before the last tracked one. The event is sent but not recorded.
     */
    fun logLikeContentInteraction(mediaId: String, isLike: Boolean, buttonWasSelectedOnInteraction: Boolean) {

        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)

        val previousEvent = tracker.getEventBeforeLastTrackedEvent()
        event.addDetail(user_id, getUserId())
        event.addDetail(previous_page_name, previousEvent?.getDetail(BrileroLogEvent.Detail.page_name) ?: "none")

        setEmptyTeaserData(event)
        event.addDetail(content_world, "none")

        if ("Deeplink" == event.getDetail(
                BrileroLogEvent.Detail.content_findingmethod)) {
            event.addDetail(cid, tracker.cid)
            event.addDetail(did, tracker.did)
            event.addDetail(tid, tracker.tid)
        }

        // This is null when no current page name has been set.
        event.addDetail(page_name, tracker.currentPageName)

        if (isLike) {
            event.addDetail(content_findingmethod, "Button: Like")
        } else {
            event.addDetail(content_findingmethod, "Button: Dislike")
        }

        event.addDetail(content_position, "none")
        event.addDetail(content_world, "none")
        event.addDetail(menu_link, "none")

        // Pressing a button that was already selected undoes it. A selected like gives "unliked"
        // and an unselected one "liked"; dislike works the same way with "undisliked" and
        // "disliked".
        val customContentAction = "name=dis/likes;type=<dislikes_likes_type_replaceable>"
            .replace("<dislikes_likes_type_replaceable>",
                if (isLike) { if (buttonWasSelectedOnInteraction) "unliked" else "liked" }
                else { if (buttonWasSelectedOnInteraction) "undisliked" else "disliked" })

        event.addDetail(custom_content_action, customContentAction)
        event.addDetail(custom_content_parameters, "dis/liked=ooyalaID=<media_id>"
            .replace("<media_id>", mediaId))
        // media_id and the parameters carry the media id with the same id prefix that video events
        // use.
        event.addDetail(detailed_action_content_property, "lik")
        event.addDetail(media_id, "ooyalaID=".plus(mediaId))

        Log.d(TAG, ("logLikeContentInteraction(), mediaId = $mediaId, customContentAction = $customContentAction"))
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    /**
     * Maps the tracker's isFavorite to "f" for true, "nf" for false and "none" for null. Many
     * interaction events use it for detailed_action_content_property.
     */
    private fun getDetailedActionContentProperty(): String {
        return tracker.isFavorite?.let {
            if (it) {
                "f"
            } else {
                "nf"
            }
        } ?: "none"
    }

    /**
     * Season selection on a detail page. Page names and world come from the last tracked event
     * when there is one. The event is sent but not recorded.
     */
    fun logSeasonSelectorInteraction(seasonNumber: String, stripeName: String?, mediaAssetIp: String, moduleId: String?, isVerticalDetailPage: Boolean) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)

        val previousEvent = tracker.getLastTrackedEvent()

        previousEvent?.let {
            event.addDetail(previous_page_name, it.getDetail(BrileroLogEvent.Detail.page_name))

            // A world other than "none" on the last event is reused. Otherwise the world is the
            // stripe name, then the module id, then "none".
            if (it.getDetail(BrileroLogEvent.Detail.content_world, "none") != "none") {
                event.addDetail(content_world, it.getDetail(BrileroLogEvent.Detail.content_world))
            } else {
                event.addDetail(content_world, stripeName ?: moduleId ?: "none")
            }
            event.addDetail(page_name, it.getDetail(BrileroLogEvent.Detail.page_name))
        }
        ?: run {
            // Without a tracked event, page_name falls back to the tracker's current page name.
            event.addDetail(previous_page_name, "none")
            event.addDetail(content_world, "none")
            event.addDetail(page_name, tracker.currentPageName)
        }
        event.addDetail(content_position, "none")
        event.addDetail(menu_link, "none")
        event.addDetail(custom_content_action, "name=season selector;type=select")
        event.addDetail(
            custom_content_parameters,
            "IP=<media_asset_ip_replaceable>;season=<season_number_replaceable>"
                .replace("<media_asset_ip_replaceable>", mediaAssetIp)
                .replace("<season_number_replaceable>", seasonNumber)
        )

        // On a vertical detail page, the page finding method wins over the asset finding method.
        // Elsewhere the stripe caption gives "Stripe:  <name>".
        when (isVerticalDetailPage) {
            true -> event.addDetail(content_findingmethod,
                tracker.currentPageFindingMethod ?: tracker.currentAssetFindingMethod ?: "none"
            )
            else -> event.addDetail(content_findingmethod, getContentFindingMethodWithStripeCaption(stripeName))
        }
        event.addDetail(detailed_action_content_property, getDetailedActionContentProperty())

        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    /**
     * Overlay shown when an asset is not available for the user. The type is appended to the
     * overlay action, so "close" gives "name=svod-overlay;type=close".
     */
    fun logSVODDirectAssetNotAvailableAlertDialog(type: String, mediaId: String?, shownForAsset: Boolean?) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)

        val previousEvent = tracker.getEventBeforeLastTrackedEvent()

        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        event.addDetail(BrileroLogEvent.Detail.page_name, tracker.currentPageName)
        // The previous page is the previous_page_name of the event before the last tracked one.
        event.addDetail(BrileroLogEvent.Detail.previous_page_name, previousEvent?.getDetail(BrileroLogEvent.Detail.previous_page_name) ?: "none")
        event.addDetail(BrileroLogEvent.Detail.custom_content_action, "name=svod-overlay;type=$type")

        // A media id that already carries the web channel id prefix is passed as it is. For an
        // asset the id gets the video id prefix, and otherwise a given id is passed unchanged. A
        // null id writes no parameter.
        if (mediaId?.contains("quantumcastID=") == true) {
            event.addDetail(BrileroLogEvent.Detail.custom_content_parameters, mediaId)
        } else if (shownForAsset == true){
            mediaId?.let {
                event.addDetail(BrileroLogEvent.Detail.custom_content_parameters, "ooyalaID=".plus(it))
            }
        } else  {
            mediaId?.let {
                event.addDetail(BrileroLogEvent.Detail.custom_content_parameters,  mediaId)
            }
        }

        event.addDetail(BrileroLogEvent.Detail.content_findingmethod,  tracker.currentAssetFindingMethod ?: "none")


        // A stripe finding method gets a computed position; any other finding method gets "none".
        if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod).contains("Stripe: ")) {
            event.addDetail(content_position, determineContentPosition())
        } else {
            event.addDetail(content_position, "none")
        }

        event.addDetail(BrileroLogEvent.Detail.menu_link, "none")

        AdobeAnalyticsHandler.sendEvent(event, tracker)

        Log.d(TAG,"logSVODDirectAssetNotAvailableAlertDialog($type)")
    }

    /**
     * Shorthand for a popup outside the guest welcome flow that was not opened from the sidebar.
     */
    fun trackAuthenticationPopup(registrationFLow: Boolean) {
        trackAuthenticationPopup(registrationFLow, false, false)
    }

    fun trackAuthenticationPopup(registrationFLow: Boolean,
                                 guestWelcomeFlow: Boolean, openedFromSideBarBoolean: Boolean) {
        // Login or registration popup click. When choosing the action, the guest welcome flow wins
        // over the registration flag, so both true give "name=login+registration;type=login
        // click".
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)
        val previousEvent = tracker.getEventBeforeLastTrackedEvent()

        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        event.addDetail(BrileroLogEvent.Detail.custom_content_action, when {
            guestWelcomeFlow -> "name=login+registration;type=login click"
            registrationFLow -> "name=registration;type=registration click"
            else -> "name=login;type=login click"
        })
        event.addDetail(page_name, (tracker.currentPageName ?: "none"))
        // previous_page_name starts as the newest entry's previous page. It is replaced by the
        // page of the event before the last tracked one when that event exists.
        event.addDetail(previous_page_name, if (!tracker.isEmpty()) tracker.last.event?.getDetail(previous_page_name) else "none")

        previousEvent?.let {
            event.addDetail(
                previous_page_name,
                it.getDetail(page_name))
        }
        setEmptyTeaserData(event)
        event.addDetail(content_world, "none")
        // Only the guest welcome flow that was not opened from the sidebar is "Direct"; every
        // other combination is "Burger Menu".
        event.addDetail(
            content_findingmethod,
                if (guestWelcomeFlow && openedFromSideBarBoolean) {
                    "Burger Menu"
                } else if (guestWelcomeFlow) {
                    "Direct"
                } else {
                    "Burger Menu"
                })

        event.addDetail(content_position, "none")
        event.addDetail(menu_link, "none")
        event.addDetail(detailed_action_content_property, "none")


        AdobeAnalyticsHandler.sendEvent(event, tracker)

        Log.d(TAG,"logLoginButtonInteraction()")
    }

    /**
     * Logout click in the burger menu. Unlike the other logout event it adds no user_id, and it is
     * recorded in the tracker before it is sent.
     */
    fun logLogoutButtonClickEvent() {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)

        event.addDetail(page_name, tracker.currentPageName)
        event.addDetail(previous_page_name, if (!tracker.isEmpty()) tracker.last.event?.getDetail(previous_page_name) else "none")

        event.addDetail(custom_content_action, "name=logout;type=logout click")
        event.addDetail(content_findingmethod, "Burger Menu")
        event.addDetail(content_position, "none")
        event.addDetail(menu_link, "none")

        tracker.setEvent(event).trackThis()
        AdobeAnalyticsHandler.sendEvent(event, tracker)

    }

    /**
     * Continue or abort on the logout layer. setting_changes describes the profile: isToggolino
     * true, off the welcome screen, gives
     * "ageRange=Pre-School;location=settings;remembered=off;profile_switch=true".
     */
    fun logLogoutButtonInteraction(accepted: Boolean, isToggolino: Boolean) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)

        val previousEvent = tracker.getEventBeforeLastTrackedEvent()

        event.addDetail(user_id, getUserId())
        event.addDetail(page_name, tracker.currentPageName)
        event.addDetail(previous_page_name, if (!tracker.isEmpty()) tracker.last.event?.getDetail(previous_page_name) else "none")

        previousEvent?.let {
            event.addDetail(
                previous_page_name,
                it.getDetail(page_name)
            )
        }
        setEmptyTeaserData(event)
        event.addDetail(content_world, "none")
        event.addDetail(content_findingmethod, "Burger Menu")
        event.addDetail(content_position, "none")
        event.addDetail(menu_link, "none")
        event.addDetail(detailed_action_content_property, "none")
        if (accepted) {
            event.addDetail(custom_content_action, "name=logout;type=exit layer continue")
        } else {
            event.addDetail(custom_content_action, "name=logout;type=exit layer aborted")
        }

        var settingChangesValue = "ageRange=<age_range_replaceable>;location=<location_replaceable>;remembered=off"
            .replace("<age_range_replaceable>",   if (isToggolino) "Pre-School" else "All")
            .replace("<location_replaceable>",  if (isWelcomeScreen) "startup" else "settings")
        settingChangesValue += ";profile_switch=true"
        event.addDetail(setting_changes, settingChangesValue)

        AdobeAnalyticsHandler.sendEvent(event, tracker)
        Log.d(TAG,"logLogoutButtonInteraction()")
    }

    /**
     * Voting
     */
    fun logVotingModuleInteraction(
        lotteryItem: LotteryItem?,
        numberOfVoting: Int,
        totalNumberOfVoting: Int,
        isSuccess: Boolean
    ) {
        // Vote in a voting module. When an event before the last tracked one exists, its page is
        // used as the previous page. The event is sent but not recorded.
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)
        val eventBeforeLastTrackedEvent = tracker.getEventBeforeLastTrackedEvent()
        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        event.addDetail(BrileroLogEvent.Detail.page_name, tracker.currentPageName)
        event.addDetail(BrileroLogEvent.Detail.previous_page_name,
            if (!tracker.isEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) else "none")
        if (eventBeforeLastTrackedEvent != null) {
            event.addDetail(BrileroLogEvent.Detail.previous_page_name,
                eventBeforeLastTrackedEvent.getDetail(BrileroLogEvent.Detail.page_name))
        }
        /**
         * content_world of the event before this one
         * (may be unknown in case this is the very first event (and page)
         */
        if (eventBeforeLastTrackedEvent?.getDetail(BrileroLogEvent.Detail.content_world, "none") != "none")
            // The world of the event before the last tracked one is kept when it is something
            // other than "none"; a "none" world falls back to the lottery item's world.
            event.addDetail(BrileroLogEvent.Detail.content_world,
                eventBeforeLastTrackedEvent?.getDetail(BrileroLogEvent.Detail.content_world)
            )
        else
            event.addDetail(BrileroLogEvent.Detail.content_world, determineContentItemWorldValue(lotteryItem) ?: "none")
        event.addDetail(BrileroLogEvent.Detail.content_findingmethod, "none")
        event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        event.addDetail(BrileroLogEvent.Detail.custom_content_action,"name=voting;type=vote")
        // For example, title "Summer" at vote 2 of 5 gives "voting=Summer;type=partialsubmit_2/5",
        // and the last vote gives a final submit type instead. A null title is formatted as
        // "null".
        event.addDetail(BrileroLogEvent.Detail.custom_content_parameters,
            String.format("voting=%s;type=%s", lotteryItem?.title
                ?: null, buildVotingContentParametersType(numberOfVoting, totalNumberOfVoting, isSuccess))
        )
        event.addDetail(BrileroLogEvent.Detail.detailed_action_content_property, getDetailedActionContentProperty())
        setEmptyTeaserData(event)
        AdobeAnalyticsHandler.sendEvent(event, tracker)
        Log.d(TAG, "logVotingModuleInteraction()")
    }

    /**
     * The type is final only when the counts match. 5 of 5 with success gives
     * "finalsubmit_success", while 3 of 5 gives "partialsubmit_3/5" whatever the success flag
     * says.
     */
    private fun buildVotingContentParametersType(numberOfVoting: Int, totalNumberOfVoting: Int, success: Boolean): String {
        if (numberOfVoting == totalNumberOfVoting) {
            return if (success) "finalsubmit_success" else "finalsubmit_fail"
        }
        return String.format("partialsubmit_%d/%d", numberOfVoting, totalNumberOfVoting)
    }

    /**
     * ImageText
     */
    fun logImageTextModuleInteraction(textBoxValue: String, expand: Boolean = false) {
        // Text box toggle in an image-text module: expand picks "expand", otherwise "collapse".
        // The world is read from the newest tracker entry, and the finding method is the page
        // finding method that setImageTextPageFindingMethod stores.
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)
        val eventBeforeLastTrackedEvent = tracker.getEventBeforeLastTrackedEvent()
        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        event.addDetail(BrileroLogEvent.Detail.page_name, tracker.currentPageName)
        event.addDetail(BrileroLogEvent.Detail.previous_page_name,
            if (!tracker.isEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) else "none")
        if (eventBeforeLastTrackedEvent != null) {
            event.addDetail(BrileroLogEvent.Detail.previous_page_name, eventBeforeLastTrackedEvent.getDetail(BrileroLogEvent.Detail.page_name))
        }
        event.addDetail(BrileroLogEvent.Detail.custom_content_action,"name=textbox;type=${if (expand) "expand" else "collapse"}")
        event.addDetail(BrileroLogEvent.Detail.custom_content_parameters,String.format("textbox=%s", textBoxValue))
        event.addDetail(BrileroLogEvent.Detail.content_findingmethod, tracker.currentPageFindingMethod ?: "none")
        event.addDetail(BrileroLogEvent.Detail.content_world, tracker.last.event?.getDetail(BrileroLogEvent.Detail.content_world) ?: "none")
        event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        event.addDetail(BrileroLogEvent.Detail.detailed_action_content_property, getDetailedActionContentProperty())
        // handleTeaserTracking writes any teaser data collected since the last event into this one
        // and then clears it.
        handleTeaserTracking(event)
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    /**
     * Switching an Image by clicking
     */
    fun logSwitchingAnImageByClickingInteraction(
        titleId: String?,
        positionOfTheContent: String,
        imageSrc: String?
    ) {
        // Image swap in a CTIM module. The parameters are written only when both the title id and
        // the image source are known.
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)
        val eventBeforeLastTrackedEvent = tracker.getEventBeforeLastTrackedEvent()
        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        event.addDetail(BrileroLogEvent.Detail.page_name, tracker.currentPageName)
        event.addDetail(BrileroLogEvent.Detail.previous_page_name,
            if (!tracker.isEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) else "none")
        if (eventBeforeLastTrackedEvent != null) {
            event.addDetail(BrileroLogEvent.Detail.previous_page_name, eventBeforeLastTrackedEvent.getDetail(BrileroLogEvent.Detail.page_name))
        }
        event.addDetail(BrileroLogEvent.Detail.custom_content_action, "name=ctim;type=image swap")
        if (titleId != null && imageSrc != null ) {
            event.addDetail(BrileroLogEvent.Detail.custom_content_parameters,
                String.format("ctim=%s:%s;ctim_image=%s", titleId, positionOfTheContent, imageSrc))
        }
        event.addDetail(BrileroLogEvent.Detail.content_findingmethod, tracker.currentPageFindingMethod ?: "none")
        event.addDetail(BrileroLogEvent.Detail.content_world, tracker.last.event?.getDetail(BrileroLogEvent.Detail.content_world) ?: "none")
        event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        event.addDetail(BrileroLogEvent.Detail.detailed_action_content_property, getDetailedActionContentProperty())
        handleTeaserTracking(event)
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    /**
     * A known title id sets the page finding method "CTIM: <id>". A null id sets the asset finding
     * method to "none" and leaves the page finding method unchanged. The three setters below work
     * the same way.
     */
    fun setCTIMPageFindingMethod(titleId: String?) {
        titleId?.let {
            setPageFindingMethod("CTIM: $it")
        } ?: setAssetFindingMethod("none")
    }

    fun setCTIGMPageFindingMethod(titleId: String?) {
        titleId?.let {
            setPageFindingMethod("CTIGM: $it")
        } ?: setAssetFindingMethod("none")
    }

    fun setImageTextPageFindingMethod(titleId: String?) {
        titleId?.let {
            setPageFindingMethod("Image-Text: $it")
        } ?: setAssetFindingMethod("none")
    }

    /**
     * Uses getEnhancedGalleryFindingMethod, so title id "g1" gives "Enhanced Gallery: g1".
     */
    fun setEnhancedGalleryPageFindingMethod(titleId: String?) {
        titleId?.let {
            setPageFindingMethod(getEnhancedGalleryFindingMethod(it))
        } ?: setAssetFindingMethod("none")
    }

    /**
     * Called when the home page shows. It logs a full view the first time or after a config or
     * profile change, re-logs with a delay after back navigation, and otherwise logs a filter
     * click when a content filter is active. On other pages it does nothing.
     */
    fun handleHomePageTracking(isAborted: Boolean) {
        when(currentPage) {
            CurrentPage.HOME_FRAGMENT_PAGE -> {
                // After this log the tracked flag is set and the top and bottom navigation flags
                // are cleared. Since logHomePageView resets a config change, a later call falls
                // through to the back navigation or filter branches.
                if (!homePageTracked || configChanged == ConfigChanged.CONFIG_CHANGED || configChanged == ConfigChanged.PROFILE_CHANGED) {
                    Log.i(TAG, "handleHomePageTracking() -> logHomePageView()")
                    logHomePageView(isAborted, false)
                    setHomePageTracked(true)
                    if (tracker.homePageOpenedFromTopNavigation)
                        setHomeOpenedFromTopNavigation(false)
                    if (tracker.homePageOpenedFromBottomNavigation)
                        setHomePageOpenedFromBottomNavigation(false)
                } else if (backNavigationTrack) {
                    // The delayed task runs on the Timer's own thread after
                    // backNavigationTrackingDelayTime milliseconds. It logs the view as back
                    // navigation, clears the back flag if it is still set, and cancels the timer.
                    val timer = Timer()
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            Log.i(
                                TAG,
                                "handleHomePageTracking(), backNavigationTrack -> logHomePageView()"
                            )
                            setContentTypeForBackButton()
                            logHomePageView(isAborted, true)
                            if (backNavigationTrack)
                                setBackNavigationTrack(false)
                            timer.cancel()
                        }
                    }, backNavigationTrackingDelayTime)
                } else if (filterWasUsed())
                    // A filter counts as used for video, game, audio and lottery content.
                    // logFilterClickEvent then re-logs the last page name with the new filter.
                    logFilterClickEvent()
            }
            else -> {}
        }
    }

    /**
     * True for the four filtered content types and false when no ContentTypeTracker is found. The
     * local tracker variable shadows the field.
     */
    private fun filterWasUsed(): Boolean {
        val tracker = Components.get(ContentTypeTracker::class.java)
        return tracker?.contentType == ContentType.VIDEO || tracker?.contentType == ContentType.GAME || tracker?.contentType == ContentType.AUDIO
                || tracker?.contentType == ContentType.LOTTERY
    }

    /**
     * Same flow as handleHomePageTracking for the character page, keyed on characterPageTracked.
     * The fallback branch logs a filter click that carries the character's uname.
     */
    fun handleCharacterDetailPageTracking(
            characterItem: CharacterItem,
            isFavoriteCharacter: Boolean,
            isAborted: Boolean
    ) {
        when (currentPage) {
            CurrentPage.CHARACTER_DETAIL_FRAGMENT_PAGE -> {
                if (!characterPageTracked) {
                    logCharacterDetailPage(characterItem, isFavoriteCharacter, isAborted, false)
                    setCharacterPageTracked(true)
                } else if (backNavigationTrack) {
                    val timer = Timer()
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            Log.i(TAG, "handleCharacterDetailPageTracking(), backNavigationTrack -> logCharacterDetailPage()")
                            setContentTypeForBackButton()
                            logCharacterDetailPage( characterItem, isFavoriteCharacter, isAborted, true)
                            setBackNavigationTrack(false)
                        }
                    }, backNavigationTrackingDelayTime)
                } else {
                    logFilterClickEvent(characterItem.uname)
                }
            }
            else -> {}
        }
    }

    /**
     * Vertical detail pages are logged once and again after back navigation. There is no filter
     * click branch, so repeated calls without back navigation do nothing.
     */
    fun handleVerticalDetailPageTracking(
            contentItem: ContentItem?,
            detailPageViewType: String,
            detailPageType: String,
            seasonNo: String?,
            titleOfDetailPage: String?,
            menuLinkSubValue: String?,
            isAborted: Boolean,
            postponeExecution: Boolean
    ) {
        when (currentPage) {
            CurrentPage.VERTICAL_DETAIL_FRAGMENT_PAGE -> {
                if (!verticalDetailPageTracked) {
                    logVerticalDetailPage(contentItem, detailPageViewType, detailPageType, seasonNo, titleOfDetailPage, isAborted, menuLinkSubValue, false, postponeExecution)
                    setVerticalDetailPageTracked(true)
                } else if (backNavigationTrack) {
                    val timer = Timer()
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            Log.i(TAG, "handleVerticalDetailPageTracking(), backNavigationTrack -> logVerticalDetailPage()")
                            setContentTypeForBackButton()
                            logVerticalDetailPage(contentItem, detailPageViewType, detailPageType, seasonNo, titleOfDetailPage, isAborted, menuLinkSubValue, true, postponeExecution)
                            setBackNavigationTrack(false)
                        }
                    }, backNavigationTrackingDelayTime)
                }
            }
            else -> {

            }
        }
    }

    /**
     * Builds the home page view. The finding method is chosen in order: first visit, back
     * navigation, deeplink, config change, otherwise "none". Top or bottom navigation, a still-set
     * back flag and the Info button can overwrite it later. Loading times are added, the tracker's
     * tracked states are cleared, and the event is recorded and sent.
     */
    private fun logHomePageView(isAborted: Boolean, isViaBackNavigation: Boolean = false) {
        val homePageEvent = Event<BrileroLogEvent, Detail>(BrileroLogEvent.screen_name_manual)
        homePageEvent.addDetail(Detail.user_id, getUserId())

        // Page name with the current filter, e.g. "homepage/videos" on the video filter.
        val pageName = HOME_PAGE_NAME.replace(TOKEN_FILTER_TYPE, getPageFilterType())
        homePageEvent.addDetail(Detail.page_name, pageName)

        tracker.setCurrentPageName(pageName)
        homePageEvent.addDetail(
            Detail.previous_page_name,
            if (!tracker.isEmpty()) tracker.last.event?.getDetail(Detail.page_name) else NONE
        )

        homePageEvent.addDetail(Detail.content_world, NONE)

        // First view after start: the finding method names the target age range, e.g. "Age
        // Selector - Pre-School Area" for a "preschool" target age range, and the first-time flag
        // is cleared.
        if (tracker.homePageOpenedFromFirstTime) {
            val session = Components.get(UserAccountHandler::class.java).session
            val ageRange = AGE_SELECTOR_TYPE.replace(TOKEN_AGE_SELECTOR_CHOICE, getTrackingTargetAgeRange(session?.targetAgeRange))
            homePageEvent.addDetail(Detail.content_findingmethod, ageRange)
            homePageEvent.addDetail(Detail.menu_link, NONE)
            setHomePageOpenedFromFirstTime(false)
        } else if (isViaBackNavigation) {
            homePageEvent.addDetail(Detail.content_findingmethod, backContentFindingMethod)
            homePageEvent.addDetail(Detail.menu_link, NONE)
            setBackNavigationTrack(false)
        } else if (homePageEvent.getDetail(Detail.content_findingmethod).contains(DEEPLINK)) {
            addCidAndDebuggingParameterToEvent(homePageEvent)
        } else if (configChanged == ConfigChanged.CONFIG_CHANGED || configChanged == ConfigChanged.PROFILE_CHANGED) {
            val contentFindingType = if (this.isWelcomeScreen) DIRECT else BURGER_MENU
            homePageEvent.addDetail(Detail.content_findingmethod, contentFindingType)
        } else {
            homePageEvent.addDetail(Detail.content_findingmethod, NONE)
        }

        // A config change writes the guest setting changes and a profile change writes the profile
        // ones. Both then reset the change state and the welcome flag, so the next home view is a
        // plain one.
        if (configChanged == ConfigChanged.CONFIG_CHANGED) {
            setSettingChangesConfigGuest(homePageEvent, this.isWelcomeScreen, configChanged.isSameProfileApplied)
            // The state is reset after the profile flag has been read.
            configChanged = ConfigChanged.DEFAULT
            this.isWelcomeScreen = false
        } else if (configChanged == ConfigChanged.PROFILE_CHANGED) {
            setSettingChangesProfile(homePageEvent, this.isWelcomeScreen, configChanged.isToggolino, configChanged.isSameProfileApplied)
            configChanged = ConfigChanged.DEFAULT
            this.isWelcomeScreen = false
        }

        // Default position "none"; only bottom navigation below replaces it.
        homePageEvent.addDetail(Detail.content_position, NONE)
        // The menu link by content type applies unless the home page was opened for the first time
        // or from the header.
        if (!tracker.homePageOpenedFromFirstTime && !tracker.homePageOpenedFromTopNavigation) {
            setMenuLinkByContentType(homePageEvent)
        }

        // Header navigation sets the finding method "Header Navigation", stores it as the page
        // finding method, writes the menu link "menu=navigation header;link=home" and clears the
        // flag.
        if (tracker.homePageOpenedFromTopNavigation) {
            val contentFindingMethod = HEADER_NAVIGATION
            homePageEvent.addDetail(Detail.content_findingmethod, contentFindingMethod)
            tracker.setCurrentPageFindingMethod(contentFindingMethod)
            homePageEvent.addDetail(Detail.menu_link, getHomeMenuLink("navigation header"))
            tracker.setHomeOpenedFromTopNavigation(false)
        } else if (tracker.homePageOpenedFromBottomNavigation) {
            val contentFindingMethod = FOOTER_NAVIGATION
            homePageEvent.addDetail(Detail.content_findingmethod, contentFindingMethod)
            tracker.setCurrentPageFindingMethod(contentFindingMethod)
            val lastTrackedEvent = tracker.getLastTrackedEvent()
            homePageEvent.addDetail(Detail.content_position, determineBottomNavigationContentPosition())

            if (notHomeSelectedBottomMenuItemClicked && lastTrackedEvent != null) {
                homePageEvent.addDetail(Detail.menu_link, lastTrackedEvent.getDetail(Detail.menu_link))
                notHomeSelectedBottomMenuItemClicked = false
            } else {
                homePageEvent.addDetail(Detail.menu_link, getHomeMenuLink("navigation footer"))
            }
            tracker.setHomePageOpenedFromBottomNavigation(false)
        }

        handleTeaserTracking(homePageEvent)

        // A back flag that is still set at this point wins over all earlier finding methods and
        // sets the menu link to "none".
        if (backNavigationTrack) {
            homePageEvent.addDetail(Detail.content_findingmethod, backContentFindingMethod)
            homePageEvent.addDetail(Detail.menu_link, NONE)
            setBackNavigationTrack(false)
        }

        // The Info button finding method overrides everything chosen above.
        if (tracker.currentPageFindingMethod == BUTTON_INFO) {
            homePageEvent.addDetail(Detail.content_findingmethod, BUTTON_INFO)
        }

        homePageEvent.addDetail(Detail.content_property, NONE)
        // Ends the time measurement under "HOME_PAGE", or under "BACK_PRESSED" after back
        // navigation. The one-argument overload reads the key directly.
        val loadingTime = if (isViaBackNavigation) determineLoadingTime(CACHE_HOMEPAGE, true) else determineLoadingTime(CACHE_HOMEPAGE)
        homePageEvent.addDetail(Detail.loading_time, loadingTime)

        val loadingTimePage = LOADING_TIME_PAGE_PATTERN.replace(LOADING_TIME_PAGE_NAME_REPLACEMENT, pageName)
                .replace(LOADING_TIME_PAGE_TYPE_REPLACEMENT, determineLoadingType(CACHE_HOMEPAGE))
                .replace(LOADING_TIME_PAGE_STATUS_REPLACEMENT, determineLoadingStatus(isAborted))
        homePageEvent.addDetail(Detail.loading_time_page, loadingTimePage)

        Log.d(TAG, "logHomePageView() - ${homePageEvent.name} \npage_name: ${homePageEvent.getDetail(Detail.page_name)}" +
                "\ncontent_findingmethod: ${homePageEvent.getDetail(Detail.content_findingmethod)}\nmenu_link: ${homePageEvent.getDetail(Detail.menu_link)}\n" +
                "content_position: ${homePageEvent.getDetail(Detail.content_position)}\nprevious_page_name: ${homePageEvent.getDetail(Detail.previous_page_name)}")

        // The tracker's tracked states are cleared before the home event is added.
        tracker.clearTrackedStates()
        tracker.setEvent(homePageEvent).trackThis()
        AdobeAnalyticsHandler.sendEvent(homePageEvent, tracker)
        // setSettingChangesConfigGuest reads the selected age range, so it is cleared after each
        // home view.
        setSelectedAgeRange(null)
    }

    /**
     * Setting changes after a guest config change. The age range is the selected one, or the
     * session's xAgeRange mapped by getTrackingAgeRange. On the welcome screen this gives
     * "ageRange=All;remembered=off", elsewhere "ageRange=All;location=settings;remembered=off".
     * The first profile selection appends ";profile_switch=false" and clears the stored first-time
     * flag; later, a different profile appends ";profile_switch=true" and the same profile appends
     * nothing.
     */
    private fun setSettingChangesConfigGuest(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>, onWelcomeScreen: Boolean, isSameProfileApplied: Boolean) {
        val ageRangeToCompare = getSelectedAgeRange() ?: run {
            val session = Components.get(UserAccountHandler::class.java).session
            getTrackingAgeRange(session?.xAgeRange)
        }
        val lastSetting = if (onWelcomeScreen) {
            WELCOME_SCREEN_AGE_RANGE_PATTERN.replace(TOKEN_AGE_RANGE, ageRangeToCompare)
        } else {
            BURGER_MENU_AGE_RANGE_PATTERN.replace(TOKEN_AGE_RANGE, ageRangeToCompare)
                .replace(TOKEN_LOCATION, SETTINGS)
        }
        val sharedPreferencesHandler = Components.get(SharedPreferencesHandler::class.java)
        val setting = if (sharedPreferencesHandler.isFirstTimeProfileSelection()) {
            sharedPreferencesHandler.saveIsFirstTimeProfileSelection(false)
            "$lastSetting;profile_switch=false"
        } else {
            if (!isSameProfileApplied) {
                "$lastSetting;profile_switch=true"
            } else {
                lastSetting
            }
        }
        event.addDetail(Detail.setting_changes, setting)
    }

    /**
     * Profile variant. isToggolino picks "Pre-School" or "All", and the welcome flag picks
     * "startup" or "settings". A changed profile after the first selection gives e.g.
     * "ageRange=Pre-School;location=startup;remembered=off;profile_switch=true".
     */
    private fun setSettingChangesProfile(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>, onWelcomeScreen: Boolean, isToggolino: Boolean, isSameProfileApplied: Boolean) {
        val wasClickedToLeaveStartProfileScreen = if (onWelcomeScreen) STARTING_APP else SETTINGS
        val age = if (isToggolino) PRESCHOOL_AGE_RANGE else ALL_AGE_RANGE
        val lastSetting = BURGER_MENU_AGE_RANGE_PATTERN.replace(TOKEN_AGE_RANGE, age)
            .replace(TOKEN_LOCATION, wasClickedToLeaveStartProfileScreen)
        val sharedPreferencesHandler = Components.get(SharedPreferencesHandler::class.java)
        val setting = if (sharedPreferencesHandler.isFirstTimeProfileSelection()) {
            sharedPreferencesHandler.saveIsFirstTimeProfileSelection(false)
            "$lastSetting;profile_switch=false"
        } else {
            if (!isSameProfileApplied) {
                "$lastSetting;profile_switch=true"
            } else {
                lastSetting
            }
        }
        event.addDetail(Detail.setting_changes, setting)
    }

    /**
     * Click on the contract cancellation entry in the burger menu. The burger menu becomes the
     * current page, a menu link is added only when the entry was opened from the welcome screen or
     * the legal links dialog, and the event is recorded and sent.
     */
    fun logRTLVertragKuendigen(openedFromWelcomeScreen: Boolean, openedFromTopNavLegalDialog: Boolean) {
        val logEvent = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)
        logEvent.addDetail(Detail.user_id, getUserId())
        val pageName = BURGER_MENU_PAGE_NAME
        logEvent.addDetail(Detail.page_name, pageName)
        tracker.setCurrentPageName(pageName)
        logEvent.addDetail(Detail.previous_page_name, if (!tracker.isEmpty()) tracker.last.event?.getDetail(Detail.page_name) else NONE)
        logEvent.addDetail(Detail.detailed_action_content_property, NONE)
        logEvent.addDetail(Detail.content_world, NONE)
        val contentFindingMethod = BURGER_MENU
        logEvent.addDetail(Detail.content_findingmethod, contentFindingMethod)
        if (openedFromWelcomeScreen || openedFromTopNavLegalDialog) {
            val menuLink = "menu=burger menu;link=rtl+_vertrag_kuendigen"
            logEvent.addDetail(Detail.menu_link, menuLink)
        } else {
            logEvent.addDetail(Detail.menu_link, NONE)
        }
        logEvent.addDetail(Detail.content_position, NONE)
        logEvent.addDetail(Detail.setting_changes, EMPTY)
        val customContentAction = "name=rtl+_vertrag_kuendigen;type=click"
        logEvent.addDetail(Detail.custom_content_action, customContentAction)
        setEmptyTeaserData(logEvent)
        Log.d(TAG, "logRTLVertraghierkndigen() - ${logEvent.name}")
        tracker.setEvent(logEvent).trackThis()
        AdobeAnalyticsHandler.sendEvent(logEvent, tracker)
    }

    /**
     * Consumes a one-shot login or logout result stored in the shared preferences. A successful
     * login adds login_action and the login menu link, a logout adds the logout menu link, and the
     * stored flag is cleared so only this page view gets it. Login wins when both are set.
     */
    private fun handleLoginUserFlowTracking(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>, isWelcomeScreen: Boolean) {
        val sharedPreferencesHandler = Components.get(SharedPreferencesHandler::class.java)
        when {
            sharedPreferencesHandler?.successfulLogin == true -> {
                val customLoginActionMessage = "login_action=success"
                event.addDetail(Detail.login_action, customLoginActionMessage)
                val contentFindingMethod = if (isWelcomeScreen) DIRECT else BURGER_MENU
                event.addDetail(Detail.content_findingmethod, contentFindingMethod)
                event.addDetail(Detail.menu_link, getMenuLinkAfterSuccessfulLogin())
                sharedPreferencesHandler.saveSuccessfulLogin(false)
            }
            sharedPreferencesHandler?.successfulLogout == true -> {
                event.addDetail(Detail.content_findingmethod, BURGER_MENU)
                event.addDetail(Detail.menu_link, getMenuLinkAfterSuccessfulLogout())
                sharedPreferencesHandler.saveSuccessfulLogout(false)
            }
        }
    }

    /**
     * Character detail page view. The page name holds the character name and the filter. The
     * finding method is the page finding method, and its text decides how content_position is set.
     */
    private fun logCharacterDetailPage(characterItem: CharacterItem, isFavoriteAction: Boolean, isAborted: Boolean, isViaBackNavigation: Boolean = false) {
        val characterDetailLogEvent = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual)
        characterDetailLogEvent.addDetail(Detail.user_id, getUserId())

        val pageName = CHARACTER_DETAIL_PAGE_PATTERN.replace(TOKEN_DETAIL_NAME, characterItem.name ?: EMPTY)
                .replace(TOKEN_FILTER_TYPE, getPageFilterType())
        characterDetailLogEvent.addDetail(Detail.page_name, pageName)

        // The favourite flag is passed to the tracker together with the current page name.
        tracker.setCurrentPageName(pageName, isFavoriteAction)
        val previousPageName = if (!tracker.isEmpty()) tracker.last.event?.getDetail(Detail.page_name) else NONE
        characterDetailLogEvent.addDetail(Detail.previous_page_name, previousPageName)

        val world = determineCharacterItemWorldValue(characterItem)
        characterDetailLogEvent.addDetail(Detail.content_world, world)
        val contentProperty = if (isFavoriteAction) "favourited" else NONE
        characterDetailLogEvent.addDetail(Detail.content_property, contentProperty)
        // detailed_action_content_property is "f" for a favourite action and "nf" otherwise.
        characterDetailLogEvent.addDetail(Detail.detailed_action_content_property, if (isFavoriteAction) F_SHORT else NF_SHORT)
        val contentFindingMethod = tracker.currentPageFindingMethod ?: NONE
        characterDetailLogEvent.addDetail(Detail.content_findingmethod, contentFindingMethod)

        // A deeplink adds cid, did and tid with position "none". Stripe and enhanced gallery
        // methods get a computed position, and a finding method containing "none" gets "none". Any
        // other method leaves the position unset.
        when {
            characterDetailLogEvent.getDetail(Detail.content_findingmethod).contains(DEEPLINK) -> {
                addCidAndDebuggingParameterToEvent(characterDetailLogEvent)
                characterDetailLogEvent.addDetail(Detail.content_position, NONE)
            }
            characterDetailLogEvent.getDetail(Detail.content_findingmethod).contains("Stripe: ") -> {
                characterDetailLogEvent.addDetail(Detail.content_position, determineContentPosition())
            }
            characterDetailLogEvent.getDetail(Detail.content_findingmethod).contains("Enhanced Gallery") -> {
                characterDetailLogEvent.addDetail(Detail.content_position, determineContentPosition())
            }
            characterDetailLogEvent.getDetail(Detail.content_findingmethod).contains(NONE) -> {
                characterDetailLogEvent.addDetail(Detail.content_position, NONE)
            }
        }

        setMenuLinkByContentType(characterDetailLogEvent)

        // A page opened from a character stripe gets a menu link naming the character, e.g.
        // "menu=character;link=Hero", unless back navigation is pending, which clears the back
        // flag and writes "none". The stripe flag is then cleared; a null name leaves both flags
        // as they are.
        if (tracker.detailPageOpenedFromCharacterStripe == true) {
            val characterName = characterItem.name
            if (characterName != null) {
                val menuLink = if (backNavigationTrack) {
                    backNavigationTrack = false
                    NONE
                } else {
                    getDetailPageOpenedFromCharacterStripeMenuLink(characterName)
                }
                characterDetailLogEvent.addDetail(Detail.menu_link, menuLink)
                setDetailPageOpenedFromCharacterStripe(false)
            }
        }

        handleTeaserTracking(characterDetailLogEvent)
        characterDetailLogEvent.addDetail(Detail.oblanor_property_u_name, characterItem.uname)

        // Loading time key "CHARACTER_PAGE", or "BACK_PRESSED" after back navigation.
        val loadingTime = determineLoadingTime(CACHE_CHARACTER_PAGE, isViaBackNavigation)
        characterDetailLogEvent.addDetail(Detail.loading_time, loadingTime)
        val loadingTimePage = LOADING_TIME_PAGE_PATTERN.replace(LOADING_TIME_PAGE_NAME_REPLACEMENT, pageName)
                .replace(LOADING_TIME_PAGE_TYPE_REPLACEMENT, determineLoadingType(CACHE_CHARACTER_PAGE))
                .replace(LOADING_TIME_PAGE_STATUS_REPLACEMENT, determineLoadingStatus(isAborted))
        characterDetailLogEvent.addDetail(Detail.loading_time_page, loadingTimePage)

        Log.d(TAG, "logCharacterDetailPage() - ${characterDetailLogEvent.name} pageName: ${characterDetailLogEvent.getDetail(Detail.page_name)} " +
                "\ncontent_findingmethod: ${characterDetailLogEvent.getDetail(Detail.content_findingmethod)}")
        tracker.setEvent(characterDetailLogEvent).trackThis()
        AdobeAnalyticsHandler.sendEvent(characterDetailLogEvent, tracker)
    }

    /**
     * Logs the screen "detail page"
     *
     * @param contentItem The ContentItem to track
     * @param detailPageViewType The view type inserted into the page_name
     * @param detailPageType The page type inserted into the page_name
     */
    private fun logVerticalDetailPage(
        contentItem: ContentItem?,
        detailPageViewType: String,
        detailPageType: String,
        seasonNo: String?,
        titleOfDetailPage: String?,
        isAborted: Boolean,
        menuLinkSubValue: String?,
        isViaBackNavigation: Boolean,
        postponeExecution: Boolean
    ) {
        // create event
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual).apply {
            // user_id
            this.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
            // page_name
            val tempPageName = "detail/<property_name>/<detail_page_type>/<name_of_asset_series_or_collection>/<video_or_direct_video_season>/<detail_page_view_type>"
                .replace("<property_name>", contentItem?.characterItem?.title ?: "none")
                .replace("<detail_page_type>", detailPageType)
                .replace("<name_of_asset_series_or_collection>", titleOfDetailPage ?: "none") // Title of asset or series
                .replace("<video_or_direct_video_season>", seasonNo ?: "none")
                .replace("<detail_page_view_type>", detailPageViewType)
            // The page name has five segments, and each missing nullable value becomes "none". It
            // is stored as the current page before the previous page is read.
            this.addDetail(BrileroLogEvent.Detail.page_name, tempPageName)
            tracker.setCurrentPageName(tempPageName)
            // previous_page_name
            this.addDetail(BrileroLogEvent.Detail.previous_page_name, if (!tracker.isEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) else "none")
            // content_world
            this.addDetail(BrileroLogEvent.Detail.content_world, determineContentItemWorldValue(contentItem))
            // content_findingmethod
            this.addDetail(BrileroLogEvent.Detail.content_findingmethod, tracker.currentPageFindingMethod ?: tracker.currentAssetFindingMethod ?: "none")
            // The finding method, with the page finding method taken before the asset one, picks
            // the position and menu link. "Default Tab" gives column 1 and "menu=detail;link=<sub
            // value>", a recommendation gives column 2, and "Info Tab" gives column 3.
            when {
                this.getDetail(BrileroLogEvent.Detail.content_findingmethod) == "Detail Page: Default Tab" -> {
                    // content_position
                    this.addDetail(BrileroLogEvent.Detail.content_position, "row=1;column=1;sorting=default")
                    // menu_link
                    this.addDetail(BrileroLogEvent.Detail.menu_link, "menu=detail;link=<vertical_detail_page_button_default_value>".replace("<vertical_detail_page_button_default_value>", menuLinkSubValue ?: "none"))
                }
                this.getDetail(BrileroLogEvent.Detail.content_findingmethod) == "Detail Page: Recommendation Tab" || this.getDetail(BrileroLogEvent.Detail.content_findingmethod) == "Detail Page: Recommendation" -> {
                    // content_position
                    this.addDetail(BrileroLogEvent.Detail.content_position, "row=1;column=2;sorting=default")
                    // menu_link
                    this.addDetail(BrileroLogEvent.Detail.menu_link, "menu=detail;link=recommendations")
                }
                this.getDetail(BrileroLogEvent.Detail.content_findingmethod) == "Detail Page: Info Tab" -> {
                    // content_position
                    this.addDetail(BrileroLogEvent.Detail.content_position, "row=1;column=3;sorting=default")
                    // menu_link
                    this.addDetail(BrileroLogEvent.Detail.menu_link, "menu=detail;link=infos")
                }
                else -> {
                    // For any other finding method, a page opened from recommendations gets the
                    // page and asset finding methods concatenated as finding method and a position
                    // from the recommendation grid. Otherwise the usual content position is used.
                    if (tracker.verticalDetailPageOpenedFromRecommendations) {
                        this.addDetail(BrileroLogEvent.Detail.content_findingmethod, tracker.currentPageFindingMethod + tracker.currentAssetFindingMethod)
                        this.addDetail(BrileroLogEvent.Detail.content_position, determineVerticalPageRecommendationItemContentPosition())
                    } else {
                        this.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
                    }
                }
            }
            // teaser tracking
            handleTeaserTracking(this)
            // oblanor_property_u_name
            this.addDetail(BrileroLogEvent.Detail.oblanor_property_u_name, contentItem?.characterItem?.uname)
            // loading_time
            this.addDetail(BrileroLogEvent.Detail.loading_time, determineLoadingTime("VERTICAL_DETAIL_PAGE", isViaBackNavigation))
            // loading_time_page
            this.addDetail(BrileroLogEvent.Detail.loading_time_page, "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                .replace("<LOADING_TIME_PAGE_NAME>", tempPageName)
                .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("VERTICAL_DETAIL_PAGE"))
                .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(isAborted)))
            // return proper event
            Log.d(TAG, "logVerticalDetailPage() - ${this.name} \n pageName: $tempPageName \n content_findingmethod: ${this.getDetail(BrileroLogEvent.Detail.content_findingmethod)}")
        }
        // track event
        tracker.setEvent(event).trackThis()
        // postponeExecution is handed on to AdobeAnalyticsHandler.sendEvent.
        AdobeAnalyticsHandler.sendEvent(event, tracker, postponeExecution)
    }

    /**
     * Set "video page" related fields in tracker
     *
     * @param contentItem The ContentItem to track
     * @param isDetailPageTrailer Whether the trailer was started from the detail page
     */
    fun addVideoPageViewFieldsToTracker(
        contentItem: ContentItem,
        isDetailPageTrailer: Boolean,
        fromVerticalDetailPage: Boolean?
    ) {
        // create event
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual).apply {
            // user_id
            this.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
            // page_name
            this.addDetail(BrileroLogEvent.Detail.page_name, tracker.currentPageName)
            // previous_page_name
            this.addDetail(BrileroLogEvent.Detail.previous_page_name, if (!tracker.isEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.previous_page_name) else "none")
            // content_world
            this.addDetail(BrileroLogEvent.Detail.content_world, determineContentItemWorldValue(contentItem))
            // content_findingmethod
            this.addDetail(BrileroLogEvent.Detail.content_findingmethod, when {
                // Finding method priority: detail page trailer or play, then a pending autoplay,
                // next or recommendation flag, otherwise the asset finding method. Each branch
                // stores its text as the asset finding method and clears its pending flag. This
                // method only records the event in the tracker and sends nothing.
                fromVerticalDetailPage == true -> {
                    if (isDetailPageTrailer) {
                        setAssetFindingMethod("Detail Page: Trailer")
                        "Detail Page: Trailer"
                    } else {
                        setAssetFindingMethod("Detail Page: Play")
                        "Detail Page: Play"
                    }
                }
                tracker.shouldPutAutoplayAsContentFindingMethod == true -> {
                    setAssetFindingMethod("Autoplay")
                    tracker.setShouldPutAutoplayAsContentFindingMethod(null)
                    "Autoplay"
                }
                tracker.shouldPutNextVideoAsContentFindingMethod == true -> {
                    setAssetFindingMethod("Next")
                    tracker.setShouldPutNextVideoAsContentFindingMethod(null)
                    "Next"
                }
                tracker.shouldPutRecommendationAsContentFindingMethod == true -> {
                    setAssetFindingMethod("Recommendation")
                    tracker.shouldPutRecommendationAsContentFindingMethod(null)
                    "Recommendation"
                }
                else -> {
                    tracker.currentAssetFindingMethod ?: "none"
                }
            })
            // content_position, should only be set for items in slider
            if (this.getDetail(BrileroLogEvent.Detail.content_findingmethod).contains("Stripe: ")) {
                // content_position is computed only for stripe finding methods.
                this.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
            }
            else { this.addDetail(BrileroLogEvent.Detail.content_position, "none") }
            // menu_link, should only be set for VOD
            when (Components.get(ContentTypeTracker::class.java).contentType) {
                // Only VOD content gets the videos footer menu link.
                ContentType.VOD -> { this.addDetail(BrileroLogEvent.Detail.menu_link, getVideoPageMenuLink()) }
                ContentType.TV -> { this.addDetail(BrileroLogEvent.Detail.menu_link, "none") }
                else -> { this.addDetail(BrileroLogEvent.Detail.menu_link, "none") }
            }
            // return proper event
            Log.d(TAG, "addVideoPageViewFieldsToTracker() - only set necessary fields in tracker")
        }
        // track
        tracker.setEvent(event).trackThis()
    }

    /**
     * Set "audio page" related fields in tracker
     *
     * @param contentItem The ContentItem to track
     */
    fun addAudioPageViewFieldsToTracker(
        contentItem: ContentItem,
        fromVerticalDetailPage: Boolean?
    ) {
        // create event
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual).apply {
            // user_id
            this.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
            // page_name
            this.addDetail(BrileroLogEvent.Detail.page_name, tracker.currentPageName)
            // previous_page_name
            this.addDetail(BrileroLogEvent.Detail.previous_page_name, if (!tracker.isEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.previous_page_name) else "none")
            // content_world
            this.addDetail(BrileroLogEvent.Detail.content_world, determineContentItemWorldValue(contentItem))
            // content_findingmethod
            this.addDetail(BrileroLogEvent.Detail.content_findingmethod, when {
                // Same priority as the video variant, without a trailer case. Starting from a
                // detail page also clears a pending autoplay flag. Only AUDIO content gets the
                // audio footer link.
                fromVerticalDetailPage == true -> {
                    setAssetFindingMethod("Detail Page: Play")
                    tracker.setShouldPutAutoplayAsContentFindingMethod(null)
                    "Detail Page: Play"
                }
                tracker.shouldPutAutoplayAsContentFindingMethod == true -> {
                    setAssetFindingMethod("Autoplay")
                    tracker.setShouldPutAutoplayAsContentFindingMethod(null)
                    "Autoplay"
                }
                tracker.shouldPutNextVideoAsContentFindingMethod == true -> {
                    setAssetFindingMethod("Next")
                    tracker.setShouldPutNextVideoAsContentFindingMethod(null)
                    "Next"
                }
                tracker.shouldPutRecommendationAsContentFindingMethod == true -> {
                    setAssetFindingMethod("Recommendation")
                    tracker.shouldPutRecommendationAsContentFindingMethod(null)
                    "Recommendation"
                }
                else -> {
                    tracker.currentAssetFindingMethod ?: "none"
                }
            })
            // content_position, should only be set for items in slider
            if (this.getDetail(BrileroLogEvent.Detail.content_findingmethod).contains("Stripe: ")) { this.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition()) }
            else { this.addDetail(BrileroLogEvent.Detail.content_position, "none") }
            // menu_link
            when (Components.get(ContentTypeTracker::class.java).contentType) {
                ContentType.TV -> { this.addDetail(BrileroLogEvent.Detail.menu_link, "none") }
                ContentType.AUDIO -> { this.addDetail(BrileroLogEvent.Detail.menu_link, getAudioPageMenuLink()) }
                else -> { this.addDetail(BrileroLogEvent.Detail.menu_link, "none") }
            }
            // return proper event
            Log.d(TAG, "addVideoPageViewFieldsToTracker() - only set necessary fields in tracker")
        }
        // track
        tracker.setEvent(event).trackThis()
    }

    /**
     * Set "game page" related fields in the tracker
     *
     * @param gameItem The GameItem to track
     */
    fun addGamePageViewFieldsToTracker(gameItem: GameItem, fromVerticalDetailPage: Boolean?) {
        // create event
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual).apply {
            // user_id
            this.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
            // page_name
            this.addDetail(BrileroLogEvent.Detail.page_name, tracker.currentPageName)
            // previous_page_name
            this.addDetail(BrileroLogEvent.Detail.previous_page_name, if (!tracker.isEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.previous_page_name) else "none")
            // content_world
            this.addDetail(BrileroLogEvent.Detail.content_world, determineContentItemWorldValue(gameItem))
            // The game item is kept for logInGameContentInteraction and the game media events,
            // which read their world from it.
            setLastGameContentWorldItem(gameItem)
            // content_findingmethod
            this.addDetail(BrileroLogEvent.Detail.content_findingmethod, when {
                // Games started from a detail page use "Detail Page: Play", all others the current
                // asset finding method. Only GAMES content gets the games footer link.
                fromVerticalDetailPage == true -> {
                    setAssetFindingMethod("Detail Page: Play")
                    "Detail Page: Play"
                }
                else -> {
                    tracker.currentAssetFindingMethod ?: "none"
                }
            })
            // content_position, should only be set for items in slider
            if (this.getDetail(BrileroLogEvent.Detail.content_findingmethod).contains("Stripe: ")) { this.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition()) }
            else { this.addDetail(BrileroLogEvent.Detail.content_position, "none") }
            // menu_link, should only be set for Games
            when (Components.get(ContentTypeTracker::class.java).contentType) {
                ContentType.VOD -> { this.addDetail(BrileroLogEvent.Detail.menu_link, "none") }
                ContentType.GAMES -> { this.addDetail(BrileroLogEvent.Detail.menu_link, getGamePageMenuLink()) }
                else -> { this.addDetail(BrileroLogEvent.Detail.menu_link, "none") }
            }
            // return proper event
            Log.d(TAG, "addGamePageViewFieldsToTracker() - only set necessary fields in tracker")
        }
        // track
        tracker.setEvent(event).trackThis()
    }

    /**
     * Logs the screen "create profile"
     *
     * @param isWelcomeScreen Whether the welcome screen is shown; only written to the log
     * @param analyticsPageName The page_name to log
     */
    fun logCreateProfilePageView(analyticsPageName: String, isWelcomeScreen: Boolean) {
        // create event
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual).apply {
            // user_id
            this.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
            // page_name
            this.addDetail(BrileroLogEvent.Detail.page_name, analyticsPageName)
            // Profile page view. The finding method is the page finding method; world, menu link
            // and setting changes are "none", and teaser data collected so far goes into this
            // event.
            tracker.setCurrentPageName(analyticsPageName)
            // previous_page_name
            this.addDetail(BrileroLogEvent.Detail.previous_page_name, if (!tracker.isEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) else "none")
            // content_world
            this.addDetail(BrileroLogEvent.Detail.content_world, "none")
            // content_property
            this.addDetail(BrileroLogEvent.Detail.content_property, "none")
            // detailed_action_content_property
            this.addDetail(BrileroLogEvent.Detail.detailed_action_content_property, "none")
            // content_findingmethod
            this.addDetail(BrileroLogEvent.Detail.content_findingmethod, tracker.currentPageFindingMethod ?: "none")
            // menu_link
            this.addDetail(BrileroLogEvent.Detail.menu_link, "none")
            // setting_changes
            this.addDetail(BrileroLogEvent.Detail.setting_changes, "none")
            // teaser tracking
            handleTeaserTracking(this)
            // return proper event
            Log.d(TAG, "logCreateProfilePageView() - ${this.name} - $analyticsPageName, isWelcomeScreen = $isWelcomeScreen")
        }
        // track event
        tracker.setEvent(event).trackThis()
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    /**
     * The legal page views share one shape. The finding method is "Burger Menu" when the page was
     * opened from the sidebar button or the top navigation legal links dialog, and "none"
     * otherwise. A burger menu link is added only when opened from the welcome screen or that
     * dialog, and the loading time is read under "LEGAL_PAGE" with status "finished".
     */
    fun logImpressumPage(openedFromWelcomeScreen: Boolean, openedFromTopNavLegalDialog: Boolean) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual)
        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        event.addDetail(BrileroLogEvent.Detail.page_name, "about/impressum")
        tracker.setCurrentPageName("about/impressum")
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (!tracker.isEmpty()) tracker.getLast().event?.getDetail(BrileroLogEvent.Detail.page_name) else "none"
        )
        event.addDetail(BrileroLogEvent.Detail.content_world, "none")
        event.addDetail(
            BrileroLogEvent.Detail.content_findingmethod,
            if (!tracker.legalServicePageOpenedFromSidebarButton
                && !tracker.legalServicePageOpenedFromTopNavLegalLinksDialogFragment) "none" else "Burger Menu"
        )
        event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        if (!openedFromWelcomeScreen && !openedFromTopNavLegalDialog) {
            event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        } else {
            event.addDetail(BrileroLogEvent.Detail.menu_link, "menu=burger menu;link=impressum")
        }
        event.addDetail(BrileroLogEvent.Detail.loading_time, determineLoadingTime("LEGAL_PAGE"))
        event.addDetail(
            BrileroLogEvent.Detail.loading_time_page,
            "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                .replace("<LOADING_TIME_PAGE_NAME>", "about/impressum")
                .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("LEGAL_PAGE"))
                .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(false))
        )
        handleTeaserTracking(event)
        Log.d(TAG, "logImpressumPage() - ${event.name}")
        tracker.setEvent(event).trackThis()
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    fun logDataProtectionPage(openedFromWelcomeScreen: Boolean, openedFromTopNavLegalDialog: Boolean) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual)
        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        event.addDetail(BrileroLogEvent.Detail.page_name, "about/datenschutz")
        tracker.setCurrentPageName("about/datenschutz")
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (!tracker.isEmpty()) tracker.getLast().event?.getDetail(BrileroLogEvent.Detail.page_name) else "none"
        )
        event.addDetail(BrileroLogEvent.Detail.content_world, "none")
        // The data protection page prefers a non-empty page finding method over the sidebar and
        // dialog flags.
        val currentPageFindingMethod: CharSequence? = tracker.currentPageFindingMethod
        if (!currentPageFindingMethod.isNullOrEmpty()) {
            event.addDetail(BrileroLogEvent.Detail.content_findingmethod, tracker.currentPageFindingMethod)
        } else if (!tracker.legalServicePageOpenedFromSidebarButton
            && !tracker.legalServicePageOpenedFromTopNavLegalLinksDialogFragment) {
            event.addDetail(BrileroLogEvent.Detail.content_findingmethod, "none")
        } else {
            event.addDetail(BrileroLogEvent.Detail.content_findingmethod, "Burger Menu")
        }
        event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        if (!openedFromWelcomeScreen && !openedFromTopNavLegalDialog) {
            event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        } else {
            event.addDetail(BrileroLogEvent.Detail.menu_link, "menu=burger menu;link=datenschutz")
        }
        handleTeaserTracking(event)
        event.addDetail(BrileroLogEvent.Detail.loading_time, determineLoadingTime("LEGAL_PAGE"))
        event.addDetail(
            BrileroLogEvent.Detail.loading_time_page,
            "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                .replace("<LOADING_TIME_PAGE_NAME>", "about/datenschutz")
                .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("LEGAL_PAGE"))
                .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(false))
        )
        Log.d(TAG, "logDataProtectionPage()")
        tracker.setEvent(event).trackThis()
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    fun logTermsOfUsePage(openedFromWelcomeScreen: Boolean, openedFromTopNavLegalDialog: Boolean) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual)
        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        event.addDetail(BrileroLogEvent.Detail.page_name, "about/nutzungsbedingungen")
        tracker.setCurrentPageName("about/nutzungsbedingungen")
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (!tracker.isEmpty()) tracker.getLast().event?.getDetail(BrileroLogEvent.Detail.page_name) else "none"
        )
        event.addDetail(BrileroLogEvent.Detail.content_world, "none")
        event.addDetail(
            BrileroLogEvent.Detail.content_findingmethod,
            if (!tracker.legalServicePageOpenedFromSidebarButton
                && !tracker.legalServicePageOpenedFromTopNavLegalLinksDialogFragment) "none" else "Burger Menu"
        )
        event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        if (!openedFromWelcomeScreen && !openedFromTopNavLegalDialog) {
            event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        } else {
            event.addDetail(BrileroLogEvent.Detail.menu_link, "menu=burger menu;link=nutzungsbedingungen")
        }
        handleTeaserTracking(event)
        event.addDetail(BrileroLogEvent.Detail.loading_time, determineLoadingTime("LEGAL_PAGE"))
        event.addDetail(
            BrileroLogEvent.Detail.loading_time_page,
            "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                .replace("<LOADING_TIME_PAGE_NAME>", "about/nutzungsbedingungen")
                .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("LEGAL_PAGE"))
                .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(false))
        )
        Log.d(TAG, "logTermsOfUsePage()")
        tracker.setEvent(event).trackThis()
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    /**
     * Privacy settings layer, logged with fixed burger menu values. It does not take over the
     * current page name first; the layer becomes a tracker entry only when no earlier page can be
     * re-tracked.
     */
    fun logPrivacySettingsLayerAsPage() {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual)
        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        event.addDetail(BrileroLogEvent.Detail.page_name, "about/datenschutzeinstellungen")
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (!tracker.isEmpty()) tracker.getLast().event?.getDetail(BrileroLogEvent.Detail.page_name) else "none"
        )
        event.addDetail(BrileroLogEvent.Detail.content_world, "none")
        event.addDetail(BrileroLogEvent.Detail.content_findingmethod, "Burger Menu")
        event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        event.addDetail(BrileroLogEvent.Detail.menu_link, "menu=burger menu;link=datenschutzeinstellungen")
        handleTeaserTracking(event)
        Log.d(TAG, "logPrivacySettingsLayerAsPage()")
        // When an earlier page other than the burger menu exists, that page is re-tracked and
        // stays current, so the privacy layer is sent but not added to the tracker. Without such a
        // page, the layer becomes the current page and is recorded.
        if (!trackerSetLastEventBeforeSidebar()) {
            tracker.setCurrentPageName("about/datenschutzeinstellungen")
            tracker.setEvent(event).trackThis()
        }
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    /**
     * Re-tracks the newest tracked page that is not the burger menu, with the privacy settings
     * page as its previous page. Returns true if such a page was found.
     */
    private fun trackerSetLastEventBeforeSidebar(): Boolean {
        var event: Event<BrileroLogEvent, BrileroLogEvent.Detail>? = null
        if (!tracker.isEmpty()) {
            // Walks the tracker from the newest entry backwards and takes the first entry whose
            // event's page_name is not the burger menu page. That event object is changed in
            // place, tracked again, and its page name is made current.
            var index = tracker.lastIndex
            while (event == null && index >= 0) {
                val candidate = tracker[index].event
                index--
                if (candidate?.getDetail(BrileroLogEvent.Detail.page_name) != "about/burger menu") {
                    event = candidate
                }
            }
            if (event != null) {
                event.addDetail(BrileroLogEvent.Detail.previous_page_name, "about/datenschutzeinstellungen")
                tracker.setEvent(event).trackThis()
                tracker.setCurrentPageName(event.getDetail(BrileroLogEvent.Detail.page_name))
            }
        }
        return event != null
    }

    /**
     * Same shape as logImpressumPage, for the winners page.
     */
    fun logWinnersPage(openedFromWelcomeScreen: Boolean, openedFromTopNavLegalDialog: Boolean) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual)
        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        event.addDetail(BrileroLogEvent.Detail.page_name, "about/gewinner")
        tracker.setCurrentPageName("about/gewinner")
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (!tracker.isEmpty()) tracker.getLast().event?.getDetail(BrileroLogEvent.Detail.page_name) else "none"
        )
        event.addDetail(BrileroLogEvent.Detail.content_world, "none")
        event.addDetail(
            BrileroLogEvent.Detail.content_findingmethod,
            if (!tracker.legalServicePageOpenedFromSidebarButton
                && !tracker.legalServicePageOpenedFromTopNavLegalLinksDialogFragment) "none" else "Burger Menu"
        )
        event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        if (!openedFromWelcomeScreen && !openedFromTopNavLegalDialog) {
            event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        } else {
            event.addDetail(BrileroLogEvent.Detail.menu_link, "menu=burger menu;link=gewinner")
        }
        handleTeaserTracking(event)
        event.addDetail(BrileroLogEvent.Detail.loading_time, determineLoadingTime("LEGAL_PAGE"))
        event.addDetail(
            BrileroLogEvent.Detail.loading_time_page,
            "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                .replace("<LOADING_TIME_PAGE_NAME>", "about/gewinner")
                .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("LEGAL_PAGE"))
                .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(false))
        )
        Log.d(TAG, "logWinnersPage()")
        tracker.setEvent(event).trackThis()
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    /**
     * Same shape as logImpressumPage, for the participation conditions page.
     */
    fun logConditionsOfParticipationPage(openedFromWelcomeScreen: Boolean, openedFromTopNavLegalDialog: Boolean) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual)
        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        event.addDetail(BrileroLogEvent.Detail.page_name, "about/teilnahmebedingungen")
        tracker.setCurrentPageName("about/teilnahmebedingungen")
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (!tracker.isEmpty()) tracker.getLast().event?.getDetail(BrileroLogEvent.Detail.page_name) else "none"
        )
        event.addDetail(BrileroLogEvent.Detail.content_world, "none")
        event.addDetail(
            BrileroLogEvent.Detail.content_findingmethod,
            if (!tracker.legalServicePageOpenedFromSidebarButton
                && !tracker.legalServicePageOpenedFromTopNavLegalLinksDialogFragment) "none" else "Burger Menu"
        )
        event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        if (!openedFromWelcomeScreen && !openedFromTopNavLegalDialog) {
            event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        } else {
            event.addDetail(BrileroLogEvent.Detail.menu_link, "menu=burger menu;link=teilnahmebedingungen")
        }
        handleTeaserTracking(event)
        event.addDetail(BrileroLogEvent.Detail.loading_time, determineLoadingTime("LEGAL_PAGE"))
        event.addDetail(
            BrileroLogEvent.Detail.loading_time_page,
            "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                .replace("<LOADING_TIME_PAGE_NAME>", "about/teilnahmebedingungen")
                .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("LEGAL_PAGE"))
                .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(false))
        )
        Log.d(TAG, "logConditionsOfParticipationPage()")
        tracker.setEvent(event).trackThis()
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    /**
     * Call this method if a collection page is opened and visible to the user.
     */
    fun logCollectionPage(collectionType: CollectionType?, collectionDetails: String?, isViaBackNavigation: Boolean, openedFromBottomNavigation: Boolean?) {
        // Create new event
        val event = Event<BrileroLogEvent, Detail>(BrileroLogEvent.screen_name_manual)

        // Add basic data like user_id
        event.addDetail(Detail.user_id, getUserId())
        // With a null collection type no page name, world, finding method or loading time is
        // added, but the later steps still run.
        if (collectionType == null) {
            // do nothing
        } else {
            // COLLECTION and FAVORITES_COLLECTION pass their details, CHARACTER_COLLECTION passes
            // the fixed "characters", and every other type goes to the marketing collection page.
            when (collectionType) {
                CollectionType.COLLECTION, CollectionType.FAVORITES_COLLECTION -> addLogsForCharacterCollectionPage(event, collectionDetails, collectionType, isViaBackNavigation)
                CollectionType.CHARACTER_COLLECTION -> addLogsForCharacterCollectionPage(event, "characters", collectionType, isViaBackNavigation)
                else -> addLogsForMarketingCollectionPage(event, collectionDetails, isViaBackNavigation)
            }
        }

        // Add previous page name
        event.addDetail(Detail.previous_page_name, if (!tracker.isEmpty()) tracker.last()?.event?.getDetail(Detail.page_name) else "none")

        //find content_position
        if (event.getDetail(Detail.content_findingmethod).orEmpty().contains("Stripe: ")) {
            // content_position is computed for stripe finding methods, and is "none" otherwise.
            event.addDetail(Detail.content_position, determineContentPosition())
        } else {
            event.addDetail(Detail.content_position, "none")
        }

        //find campaign details if available
        if (event.getDetail(Detail.content_findingmethod).orEmpty().contains("Deeplink")) {
            // A deeplink finding method copies cid, did and tid into the event.
            addCidAndDebuggingParameterToEvent(event)
        }

        //find menu links by collection type
        if (collectionType == CollectionType.CHARACTER_COLLECTION) {
            //If the user clicks the back button on the collection, do not track the footer navigation event,
            //set it to none, and set it to footer navigation only if the user explicitly clicks the footer navigation
            if (getPageFindingMethod() == backContentFindingMethod) {
                // Each comparison with backContentFindingMethod reads that property and can clear
                // a pending close or burger menu method. Back navigation gives "none", and an
                // all-characters page opened from the footer gets "menu=navigation footer;link=All
                // Tile".
                event.addDetail(Detail.menu_link, "none")
            } else if (openedFromBottomNavigation == true) {
                event.addDetail(Detail.menu_link, getAllCharacterPageOpenedFromBottomNavMenuLink())
            } else {
                event.addDetail(Detail.menu_link, "none")
            }
        } else if (collectionType == CollectionType.FAVORITES_COLLECTION) {
            //If the page finding method equals back - none, otherwise footer navigation
            if (getPageFindingMethod() == backContentFindingMethod) {
                event.addDetail(Detail.menu_link, "none")
            } else {
                // Favourites opened in any way other than back navigation get "menu=navigation
                // footer;link=favorites".
                event.addDetail(Detail.menu_link, getFavoritePageOpenedFromBottomNavMenuLink())
            }
        } else {
            // All other collections take the menu link by content type.
            setMenuLinkByContentType(event)
        }

        //find footer navigation tracking details if available
        if (openedFromBottomNavigation == true) {
            // Footer navigation overrides the finding method, stores it as the page finding method
            // and sets the bottom navigation position, e.g. "row=0;column=3;level=1".
            event.addDetail(Detail.content_findingmethod, "Footer Navigation")
            //Update the collection tracker by setting the current page finding
            //method to "Footer Navigation"
            tracker.setCurrentPageFindingMethod("Footer Navigation")
            event.addDetail(Detail.content_position, determineBottomNavigationContentPosition())
        }

        // Add content property
        event.addDetail(Detail.content_property, "none")

        // Data for promotion pages
        handleTeaserTracking(event)
        Log.d(TAG, "logCollectionPage() - " + event.name + ", logCollectionPage = " + collectionType?.name + ", collectionDetails = " + collectionDetails + " page_name: " + event.getDetail(Detail.page_name) + "\ncontent_findingmethod: " + event.getDetail(Detail.content_findingmethod) + "\nmenu_link: " + event.getDetail(Detail.menu_link) + "\ncontent_position: " + event.getDetail(Detail.content_position))

        //add the event to the collection tracker
        tracker.setEvent(event)
                .trackThis()
        //Trigger Adobe event
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    /**
     * Tracks the continue / abort action of the exit layer of the login or registration flow
     */
    fun trackOpenAuthenticationPageAction(registrationFLow: Boolean, accepted: Boolean) {
        // The action depends on the flow and the choice. Accepted registration gives
        // "name=registration;type=exit layer continue", aborted login gives "name=login;type=exit
        // layer aborted". The finding method is "Burger Menu".
        Log.d(TAG, "trackOpenAuthenticationPageAction(), accepted: $accepted")

        //TODO const
        val customContentAction = if (accepted) if (registrationFLow) "name=registration;type=exit layer continue" else "name=login;type=exit layer continue" else if (registrationFLow) "name=registration;type=exit layer aborted" else "name=login;type=exit layer aborted"
        trackAuthentication(customContentAction, "Burger Menu")
    }

    /**
     * Tracks the continue / abort action of the exit layer opened from the guest welcome screen
     */
    fun trackOpenAuthenticationPageActionFromGuestWelcomeScreen(accepted: Boolean, buttonLabel: String?) {
        Log.d(TAG, "trackOpenAuthenticationPageActionFromGuestWelcomeScreen() accepted: $accepted")

        //TODO const
        val customContentAction = if (accepted) "name=login+registration;type=exit layer continue" else "name=login+registration;type=exit layer aborted"
        // Guest welcome variant: accepted gives the login+registration continue text, otherwise
        // the aborted text, with the button label in the finding method.
        trackAuthenticationFromGuestWelcomeScreen(customContentAction, buttonLabel)
    }

    /**
     * Track the authentication for the form the guest welcome screen
     */
    private fun trackAuthenticationFromGuestWelcomeScreen(customContentAction: String, buttonLabel: String?) {
        // Page names come from the last tracked event: page_name is its page and
        // previous_page_name its previous page, each "none" when missing. The event is recorded
        // and sent.
        val eventContentInteraction = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        eventContentInteraction.addDetail(Detail.user_id, getUserId())
        eventContentInteraction.addDetail(Detail.custom_content_action, customContentAction)
        eventContentInteraction.addDetail(Detail.content_findingmethod, "Button: <CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE>".replace("<CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE>", buttonLabel.orEmpty()))
        eventContentInteraction.addDetail(Detail.content_position, "none")
        eventContentInteraction.addDetail(Detail.menu_link, "none")

        //get the last tracked event from the tracker
        val lastEvent = tracker.getLastTrackedEvent()

        //previous page name
        val previous_page_name = lastEvent?.getDetail(Detail.previous_page_name, "none") ?: "none"
        eventContentInteraction.addDetail(Detail.previous_page_name, previous_page_name)
        eventContentInteraction.addDetail(Detail.page_name, lastEvent?.getDetail(Detail.page_name, "none") ?: "none")

        //add the event to the collection tracker
        tracker.setEvent(eventContentInteraction)
                .trackThis()

        //Trigger Adobe Event
        AdobeAnalyticsHandler.sendEvent(eventContentInteraction, tracker)
    }

    /**
     * Close authentication page
     */
    fun trackCloseAuthenticationPage(registrationFLow: Boolean, isGuestWelcomeScreen: Boolean) {
        // Guest welcome with the registration flow gives the login+registration action, the
        // registration flow elsewhere gives the registration action, and every other case gives
        // the login action. The finding method is CONTENT_FINDING_METHOD_RTL_PLUS on the guest
        // welcome screen and "Burger Menu" elsewhere.
        Log.d(TAG, "trackCloseAuthenticationPage() registrationFLow $registrationFLow")

        //TODO const
        val customContentAction = if (isGuestWelcomeScreen && registrationFLow) "name=login+registration;type=RTL+ continue" else if (!isGuestWelcomeScreen && registrationFLow) "name=registration;type=RTL+ continue" else "name=login;type=RTL+ continue"
        trackAuthentication(customContentAction, if (isGuestWelcomeScreen) "RTL+" else "Burger Menu")
    }

    /**
     * Success message when registering / login is successful
     */
    fun trackSuccessfulAuthentication(isRegistrationFlow: Boolean, session: Session?) {
        // Successful login or registration. A null session counts as a user without a
        // subscription.
        Log.d(TAG, "trackSuccessfulAuthentication() isRegistrationFlow $isRegistrationFlow")

        //TODO const
        val eventContentInteraction = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        // isSVODUser over the session's subscription packages decides between "pay" and "free" for
        // user_status and login_action.
        val isSVODUser = session != null && isSVODUser(session.getUserType().subscriptionPackages)
        val customContentAction = if (isRegistrationFlow) "name=login+registration;type=success" else "name=login;type=success"
        val user_status = if (isSVODUser) "RTL+ account:pay" else "RTL+ account:free"
        // For example, a subscribed user who logged in gets "pay;account_action=already
        // registered".
        val login_action = (if (isSVODUser) "pay" else "free") + ";" + if (isRegistrationFlow) "account_action=registered" else "account_action=already registered"

        val previous_page_name = tracker.getLastTrackedEvent()?.getDetail(Detail.previous_page_name, "none") ?: "none"
        eventContentInteraction.addDetail(Detail.previous_page_name, previous_page_name)
        eventContentInteraction.addDetail(Detail.custom_content_action, customContentAction)
        eventContentInteraction.addDetail(Detail.user_status, user_status)
        eventContentInteraction.addDetail(Detail.login_action, login_action)
        eventContentInteraction.addDetail(Detail.user_loginstatus, "logged-in")
        // account_id comes from getAccountId, "none" when the session has no subscription text.
        eventContentInteraction.addDetail(Detail.account_id, getAccountId(session))
        eventContentInteraction.addDetail(Detail.page_name, tracker.currentPageName)
        eventContentInteraction.addDetail(Detail.content_findingmethod, "RTL+")
        eventContentInteraction.addDetail(Detail.content_position, "none")
        eventContentInteraction.addDetail(Detail.menu_link, "none")
        tracker.setEvent(eventContentInteraction)
                .trackThis()
        AdobeAnalyticsHandler.sendEvent(eventContentInteraction, tracker)
    }

    /**
     * Shared body of the exit layer and close actions. It writes fixed parameters, position and
     * menu link, and copies the page names from the last tracked event the same way as
     * trackAuthenticationFromGuestWelcomeScreen.
     */
    private fun trackAuthentication(customContentAction: String, contentFindingMethod: String) {
        val eventContentInteraction = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        eventContentInteraction.addDetail(Detail.user_id, getUserId())
        eventContentInteraction.addDetail(Detail.custom_content_action, customContentAction)
        eventContentInteraction.addDetail(Detail.content_findingmethod, contentFindingMethod)
        eventContentInteraction.addDetail(Detail.custom_content_parameters, "none")
        eventContentInteraction.addDetail(Detail.content_position, "none") //TODO find out if "none" ok here
        eventContentInteraction.addDetail(Detail.menu_link, "none") //TODO fill if found

        //get the last tracked event from the tracker
        val lastTrackedEvent = tracker.getLastTrackedEvent()

        //previous page name
        val previous_page_name = lastTrackedEvent?.getDetail(Detail.previous_page_name, "none") ?: "none"
        eventContentInteraction.addDetail(Detail.previous_page_name, previous_page_name)

        //TODO find out what page_name should be added here
        val page_name = lastTrackedEvent?.getDetail(Detail.page_name, "none") ?: "none"
        eventContentInteraction.addDetail(Detail.page_name, page_name)

        //add the event to the collection tracker
        tracker.setEvent(eventContentInteraction).trackThis()

        //Trigger Adobe Event
        AdobeAnalyticsHandler.sendEvent(eventContentInteraction, tracker)
    }

    /**
     * The page name is "collection/<details>/<filter>", e.g. "collection/characters/index"; null
     * details leave that segment empty. It becomes the current page.
     */
    private fun addLogsForCharacterCollectionPage(event: Event<BrileroLogEvent, Detail>, collectionDetails: String?, collectionType: CollectionType, isViaBackNavigation: Boolean) {
        //get the last tracked event from the tracker
        val lastEvent = tracker.getLastTrackedEvent()
        val page_name = "collection/<collection_details>/<filter_type>".replace("<collection_details>", collectionDetails
                ?: "")
                .replace("<filter_type>", getPageFilterType())

        // Add page name
        event.addDetail(Detail.page_name, page_name)
        tracker.setCurrentPageName(page_name)

        // Add content world
        when (collectionType) {
            // Plain collections inherit the last tracked event's world and use the details as
            // stripe caption, e.g. "Stripe:  Heroes", or "none" without details. The loading time
            // is read under "COLLECTION_PAGE".
            CollectionType.COLLECTION -> {
                event.addDetail(Detail.content_world, lastEvent?.getDetail(Detail.content_world) ?: "none")

                // Add content finding method from collection details
                val content_findingmethod: String?
                val useCollectionDetails: Boolean = !collectionDetails.isNullOrEmpty()
                content_findingmethod = if (useCollectionDetails) getContentFindingMethodWithStripeCaption(collectionDetails) else "none"
                event.addDetail(Detail.content_findingmethod, content_findingmethod)
                event.addDetail(Detail.loading_time, determineLoadingTime("COLLECTION_PAGE", isViaBackNavigation))
                event.addDetail(Detail.loading_time_page, "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                        .replace("<LOADING_TIME_PAGE_NAME>", page_name)
                        .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("COLLECTION_PAGE"))
                        .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(false)))
                return
            }
            // Favourites also inherit the world, use the page finding method and are timed under
            // "FAVORITE_PAGE". When the home page footer flag is set, the menu link
            // "menu=navigation footer;link=audio" and a content position are added.
            CollectionType.FAVORITES_COLLECTION -> {

                //Content world for favorites collection is same as for collection
                event.addDetail(Detail.content_world, if (lastEvent == null) "none" else lastEvent.getDetail(Detail.content_world) ?: "none")

                //add content finding method
                event.addDetail(Detail.content_findingmethod, getPageFindingMethod())
                event.addDetail(Detail.loading_time, determineLoadingTime("FAVORITE_PAGE", isViaBackNavigation))
                event.addDetail(Detail.loading_time_page, "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                        .replace("<LOADING_TIME_PAGE_NAME>", page_name)
                        .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("FAVORITE_PAGE"))
                        .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(false)))

                //Update menu link and content position if the home page was opened
                //from the footer navigation
                if (tracker.homePageOpenedFromBottomNavigation) {
                    event.addDetail(Detail.menu_link, getRadioPageMenuLink("navigation footer"))
                    event.addDetail(Detail.content_position, determineContentPosition())
                }
            }
            // The character collection has no world, uses the page finding method and is timed
            // under "CHARACTER_COLLECTION_PAGE".
            CollectionType.CHARACTER_COLLECTION -> {
                // Add content world
                event.addDetail(Detail.content_world, "none")

                // Add content finding method
                event.addDetail(Detail.content_findingmethod, getPageFindingMethod())
                event.addDetail(Detail.loading_time, determineLoadingTime("CHARACTER_COLLECTION_PAGE", isViaBackNavigation))
                event.addDetail(Detail.loading_time_page, "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                        .replace("<LOADING_TIME_PAGE_NAME>", page_name)
                        .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("CHARACTER_COLLECTION_PAGE"))
                        .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(false)))
                return
            }
            else -> {
            }
        }
    }

    /**
     * Marketing collections are named "marketing worlds/collection/<filter>", have no world, and
     * use the details as stripe caption when present.
     */
    private fun addLogsForMarketingCollectionPage(event: Event<BrileroLogEvent, Detail>, collectionDetails: String?, isViaBackNavigation: Boolean) {
        // Add page name
        val page_name: String = "marketing worlds/collection/<filter_type>".replace("<filter_type>", getPageFilterType())
        event.addDetail(Detail.page_name, page_name)
        tracker.setCurrentPageName(page_name)
        event.addDetail(Detail.loading_time, determineLoadingTime("COLLECTION_PAGE", isViaBackNavigation))
        event.addDetail(Detail.loading_time_page, "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                .replace("<LOADING_TIME_PAGE_NAME>", page_name)
                .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("COLLECTION_PAGE"))
                .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(false)))

        // Add content world
        event.addDetail(Detail.content_world, "none")

        // Add content finding method from collection details
        event.addDetail(Detail.content_findingmethod, if (!collectionDetails.isNullOrEmpty()) getContentFindingMethodWithStripeCaption(collectionDetails) else "none")
    }

    /**
     * Brand world page handling. While currentPage is the brand world page, it logs once, re-logs
     * with a delay after back navigation, and otherwise logs a filter click that carries the
     * brand's mapping id.
     */
    fun handleBrandWorldPageTracking(brandItem: BrandItem?, isAborted: Boolean){

        if (currentPage == CurrentPage.BRAND_WORLD_DETAIL_FRAGMENT_PAGE) {
            if (!brandWorldPageTracked) {
                logBrandWorldDetailPage(brandItem, false, isAborted)
                setBrandWorldPageTracked(true)
            } else if (backNavigationTrack) {
                Timer().schedule(
                    object : TimerTask(){
                        override fun run() {
                            Log.i(TAG, "handleBrandWorldPageTracking(), backNavigationTrack -> logBrandWorldDetailPage()")
                            setContentTypeForBackButton()
                            logBrandWorldDetailPage(brandItem, true, isAborted)
                            setBackNavigationTrack(false)
                        }
                    },
                    backNavigationTrackingDelayTime
                )
            } else {
                logFilterClickEvent(brandItem?.brandWorldMappingId)
            }
        }

    }

    /**
     * Brand world view. Page data and loading time come from addBrandWorldPageDataItems and the
     * world from the brand item. Teaser or stripe finding methods blank the teaser data and add a
     * position, and a deeplink adds cid, did and tid. Teaser data collected since the last event
     * is then written by handleTeaserTracking.
     */
    private fun logBrandWorldDetailPage(brandItem: BrandItem?, isViaBackNavigation: Boolean, isAborted: Boolean){
        val event = Event<BrileroLogEvent, Detail>(BrileroLogEvent.screen_name_manual)
        addBrandWorldPageDataItems(event, brandItem, isViaBackNavigation, isAborted)
        event.addDetail(Detail.content_findingmethod, tracker.currentPageFindingMethod ?: "none")
        event.addDetail(Detail.content_world, determineBrandItemWorldValue(brandItem))
        if(
            event.getDetail(Detail.content_findingmethod).contains("Teaser")
            || event.getDetail(Detail.content_findingmethod).contains("Stripe: ")
        ) {
            setEmptyTeaserData(event)
            event.addDetail(Detail.content_position, determineContentPosition())
        } else if ("Deeplink"==event.getDetail(Detail.content_findingmethod)) {
            addCidAndDebuggingParameterToEvent(event)
            event.addDetail(Detail.content_position, "none")
        }
        setMenuLinkByContentType(event)
        handleTeaserTracking(event)
        event.addDetail(Detail.oblanor_property_u_name, brandItem?.brandWorldMappingId)
        Log.d(TAG, "logBrandWorldDetailPage() - ${event.name}, brandItemName = ${brandItem?.brandName}")
        tracker.setEvent(event).trackThis()
        AdobeAnalyticsHandler.sendEvent(event,tracker)
    }

    /**
     * Audio world page handling works like the brand flow, with one extra branch: a pending footer
     * navigation flag is only cleared and no event is logged.
     */
    fun handleAudioWorldPageTracking(audioWorldItem: AudioWorldItem?, isAborted: Boolean){

        if (currentPage == CurrentPage.AUDIO_WORLD_DETAIL_FRAGMENT_PAGE) {
            if (!audioWorldPageTracked) {
                logAudioWorldDetailPage(audioWorldItem, false, isAborted)
                setAudioWorldPageTracked(true)
            } else if (backNavigationTrack) {
                Timer().schedule(
                    object : TimerTask(){
                        override fun run() {
                            Log.i(TAG, "handleAudioWorldPageTracking(), backNavigationTrack -> logAudioWorldDetailPage()")
                            setContentTypeForBackButton()
                            logAudioWorldDetailPage(audioWorldItem, true, isAborted)
                            setBackNavigationTrack(false)
                        }
                    },
                    backNavigationTrackingDelayTime
                )
            } else if (tracker.homePageOpenedFromBottomNavigation){
                setHomePageOpenedFromBottomNavigation(false)
            } else {
                logFilterClickEvent(audioWorldItem?.uName)
            }
        }

    }

    /**
     * Audio world view, e.g. "audio worlds/Stories/index". An empty or null page finding method
     * counts as "none".
     */
    private fun logAudioWorldDetailPage(audioWorldItem: AudioWorldItem?, isViaBackNavigation: Boolean, isAborted: Boolean){
        val event = Event<BrileroLogEvent, Detail>(BrileroLogEvent.screen_name_manual)
        event.addDetail(Detail.user_id, getUserId())
        val audioWorldName = audioWorldItem?.name ?: ""
        val pageName = "audio worlds/<audio_world_name>/<filter_type>".replace("<audio_world_name>", audioWorldName).replace("<filter_type>", getPageFilterType())
        event.addDetail(Detail.page_name, pageName)
        tracker.setCurrentPageName(pageName)
        event.addDetail(Detail.previous_page_name, if(tracker.isNotEmpty()) tracker.last().event?.getDetail(
            Detail.page_name) else "none" )
        event.addDetail(Detail.content_world, determineContentItemWorldValue(audioWorldItem))
        event.addDetail(Detail.menu_link, "none")
        event.addDetail(Detail.content_property, "none")

        if (tracker?.currentPageFindingMethod?.isEmpty() == true) {
            event.addDetail(Detail.content_findingmethod, "none")
        } else {
            event.addDetail(Detail.content_findingmethod, tracker.currentPageFindingMethod ?: "none")
        }

        // Stripe and enhanced gallery methods get a computed position, a deeplink adds cid, did
        // and tid with position "none", and a method containing "none" gets "none".
        if(event.getDetail(Detail.content_findingmethod).contains("Stripe: ")) {
            event.addDetail(Detail.content_position, determineContentPosition())
        } else if(event.getDetail(Detail.content_findingmethod).contains("Enhanced Gallery")) {
            event.addDetail(Detail.content_position, determineContentPosition())
        } else if("Deeplink"==event.getDetail(Detail.content_findingmethod)) {
            addCidAndDebuggingParameterToEvent(event)
            event.addDetail(Detail.content_position, "none")
        } else if(event.getDetail(Detail.content_findingmethod).contains("none")) {
            event.addDetail(Detail.content_position, "none")
        }

        // Opened from the header with a radio config, the menu link is "menu=navigation
        // footer;link=audio". Opened from the footer, the footer finding method is stored as the
        // page finding method and written with the same link and the bottom navigation position.
        // Otherwise the menu link is "none".
        if (tracker.audioDetailPageWithRadioConfigOpenedFromTopNav){
            event.addDetail(Detail.menu_link, getRadioPageMenuLink())
        } else if (tracker.homePageOpenedFromBottomNavigation){
            tracker.setCurrentPageFindingMethod("Footer Navigation")
            event.addDetail(Detail.content_findingmethod, "Footer Navigation")
            event.addDetail(Detail.menu_link, getRadioPageMenuLink("navigation footer"))
            event.addDetail(Detail.content_position, determineBottomNavigationContentPosition())
        } else {
            event.addDetail(Detail.menu_link, "none")
        }
        handleTeaserTracking(event)
        event.addDetail(Detail.oblanor_property_u_name, audioWorldItem?.uName)
        event.addDetail(Detail.loading_time, determineLoadingTime("AUDIO_WORLD_PAGE", isViaBackNavigation))
        event.addDetail(Detail.loading_time_page, "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>".replace(
            "<LOADING_TIME_PAGE_NAME>", pageName).replace(
            "<LOADING_TIME_PAGE_TYPE>", determineLoadingType("AUDIO_WORLD_PAGE")).replace(
            "<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(isAborted)))
        Log.d(TAG, "logAudioWorldDetailPage() - ${event.name}, audioWorldName = $pageName")
        tracker.setEvent(event).trackThis()
        AdobeAnalyticsHandler.sendEvent(event,tracker)
    }

    /**
     * Slide in an image gallery. Page name and previous page come from the newest tracker entry. A
     * last brand world item, or failing that a last marketing world item, adds that page's data
     * and makes it the current page. The event is sent but not recorded.
     */
    fun logImageSliderClickEvent(moduleConfig: ModuleConfig?) {
        val event = Event<BrileroLogEvent, Detail>(BrileroLogEvent.slider_content_interaction)
        val worldValue = determineModuleConfigWorldValue(moduleConfig)
        val worldName = if (!worldValue.isNullOrEmpty() && worldValue != "none")
            event.addDetail(Detail.content_world, worldValue)
        else
            if (tracker.isNotEmpty()) tracker.last().event?.getDetail(Detail.content_world) else moduleConfig?.id ?: "none"
        event.addDetail(Detail.page_name, tracker.last().event?.getDetail(Detail.page_name) ?: "")
        event.addDetail(Detail.previous_page_name, if(tracker.isNotEmpty()) tracker.last().event?.getDetail(
            Detail.previous_page_name) else "none" )
        event.addDetail(Detail.user_id, if(tracker.isNotEmpty()) tracker.last().event?.getDetail(
            Detail.user_id) else "none" )
        if (getLastBrandItemWorld() != null) {
            Components[TimeMeasurementManager::class.java]?.startMeasuring("BRAND_WORLD_PAGE")
            addBrandWorldPageDataItems(event, getLastBrandItemWorld(), false, false)
        } else if (getLastMarketingWorldItem() != null) {
            Components[TimeMeasurementManager::class.java]?.startMeasuring("MARKETING_WORLD_PAGE")
            addMarketingWorldPageDataItems(event, getLastMarketingWorldItem()!!)
        }
        event.addDetail(Detail.content_findingmethod, tracker.currentPageFindingMethod ?: "none")

        if(event.getDetail(Detail.content_findingmethod).contains("Stripe: ")) {
            event.addDetail(Detail.content_position, determineContentPosition())
        } else if("Deeplink"==event.getDetail(Detail.content_findingmethod)) {
            addCidAndDebuggingParameterToEvent(event)
            event.addDetail(Detail.content_position, "none")
        } else {
            event.addDetail(Detail.content_position, "none")
            event.addDetail(Detail.content_property, "none")
        }
        // Action "name=gallery;type=slide", with the gallery's title id as parameter.
        event.addDetail(Detail.custom_content_action, "name=gallery;type=slide")
        event.addDetail(Detail.custom_content_parameters, moduleConfig?.titleId?.let {
            "slidergalleryname=<name_of_the_gallery>".replace("<name_of_the_gallery>", it) } )
        event.addDetail(Detail.menu_link, "none")
        event.addDetail(Detail.detailed_action_content_property, getDetailedActionContentProperty())
        Log.d(TAG, "logImageSliderClickEvent(), titleId = ${moduleConfig?.titleId}")
        AdobeAnalyticsHandler.sendEvent(event,tracker)
    }

    private fun addBrandWorldPageDataItems(event: Event<BrileroLogEvent, Detail>, brandItem: BrandItem?, isViaBackNavigation: Boolean, isAborted: Boolean){
        event.addDetail(Detail.user_id, getUserId())
        val brandName = brandItem?.brandName ?: ""
        val pageName = "brands/<brand_world_name>/<filter_type>".replace("<brand_world_name>", brandName).replace("<filter_type>", getPageFilterType())
        event.addDetail(Detail.page_name, pageName)
        tracker.setCurrentPageName(pageName)
        event.addDetail(Detail.previous_page_name, if(tracker.isNotEmpty()) tracker.last().event?.getDetail(
            Detail.page_name) else "none" )
        event.addDetail(Detail.content_property, "none")
        event.addDetail(Detail.loading_time, determineLoadingTime("BRAND_WORLD_PAGE", isViaBackNavigation))
        event.addDetail(Detail.loading_time_page, "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>".replace(
            "<LOADING_TIME_PAGE_NAME>", pageName).replace(
            "<LOADING_TIME_PAGE_TYPE>", determineLoadingType("BRAND_WORLD_PAGE")).replace(
            "<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(isAborted)))
    }

    private fun addMarketingWorldPageDataItems(
        event: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
        marketingItem: MarketingItem?
    ) {
        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        val logMarketingWorldActionPattern = "marketing worlds/<marketing_world_details>/<filter_type>"
        val marketingWorldDetailsString = marketingItem?.marketingName ?: ""
        val pageNameValue = logMarketingWorldActionPattern
            .replace("<marketing_world_details>", marketingWorldDetailsString)
            .replace("<filter_type>", getPageFilterType())
        event.addDetail(BrileroLogEvent.Detail.page_name, pageNameValue)
        tracker.setCurrentPageName(pageNameValue)
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (tracker.isNotEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) else "none"
        )
        event.addDetail(BrileroLogEvent.Detail.content_property, "none")
        event.addDetail(
            BrileroLogEvent.Detail.loading_time,
            determineLoadingTime("MARKETING_WORLD_PAGE")
        )
        event.addDetail(
            BrileroLogEvent.Detail.loading_time_page, "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                .replace("<LOADING_TIME_PAGE_NAME>", pageNameValue)
                .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("MARKETING_WORLD_PAGE"))
                .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(false))
        )
    }

    fun handleMarketingWorldPageTracking(
        stripeCaption: String?,
        marketingItem: MarketingItem?,
        isAborted: Boolean
    ) {
        if (currentPage == CurrentPage.MARKETING_WORLD_DETAIL_FRAGMENT_PAGE) {
            if (!marketingWorldPageTracked) {
                logMarketingWorldDetailPage(stripeCaption, marketingItem, false, isAborted)
                setMarketingWorldPageTracked(true)
            } else if (backNavigationTrack) {
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        Log.i(TAG, "handleMarketingWorldPageTracking(), backNavigationTrack -> logMarketingWorldDetailPage()")
                        setContentTypeForBackButton()
                        logMarketingWorldDetailPage(stripeCaption, marketingItem, true, isAborted)
                        setBackNavigationTrack(false)
                    }
                }, backNavigationTrackingDelayTime)
            } else {
                // Handle filter click event
                logFilterClickEvent(marketingItem?.marketingWorldMappingId)
            }
        }
    }

    private fun logMarketingWorldDetailPage(
        stripeCaption: String?,
        marketingItem: MarketingItem?,
        isViaBackNavigation: Boolean,
        isAborted: Boolean
    ) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual)
        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        val logMarketingWorldActionPattern = "marketing worlds/<marketing_world_details>/<filter_type>"
        val marketingWorldDetailsString = marketingItem?.marketingName ?: ""
        val pageNameValue = logMarketingWorldActionPattern
            .replace("<marketing_world_details>", marketingWorldDetailsString)
            .replace("<filter_type>", getPageFilterType())
        event.addDetail(BrileroLogEvent.Detail.page_name, pageNameValue)
        tracker.setCurrentPageName(pageNameValue)
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (tracker.isNotEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) else "none"
        )
        val contentWorldValue = determineMarketingItemWorldValue(marketingItem)
        event.addDetail(BrileroLogEvent.Detail.content_world, contentWorldValue)
        event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        event.addDetail(BrileroLogEvent.Detail.content_property, "none")
        if (tracker.currentPageFindingMethod.isNullOrEmpty().not()) {
            event.addDetail(
                BrileroLogEvent.Detail.content_findingmethod,
                tracker.currentPageFindingMethod ?: "none"
            )
        } else {
            if (stripeCaption.isNullOrEmpty().not()) {
                event.addDetail(
                    BrileroLogEvent.Detail.content_findingmethod,
                    getContentFindingMethodWithStripeCaption(stripeCaption!!)
                )
            } else {
                event.addDetail(BrileroLogEvent.Detail.content_findingmethod, "none")
            }
        }
        // Add Cid
        if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod).contains("Stripe: ")) {
            event.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
        } else if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod).contains("Enhanced Gallery")) {
            event.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
        } else if ("Deeplink" == event.getDetail(BrileroLogEvent.Detail.content_findingmethod)) {
            addCidAndDebuggingParameterToEvent(event)
            event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        } else if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod).contains("none")) {
            event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        }

        // Handle teaser tracking
        handleTeaserTracking(event)

        event.addDetail(
            BrileroLogEvent.Detail.oblanor_property_u_name,
            (marketingItem?.marketingWorldMappingId)
        )
        event.addDetail(
            BrileroLogEvent.Detail.loading_time,
            determineLoadingTime("MARKETING_WORLD_PAGE", isViaBackNavigation)
        )
        event.addDetail(
            BrileroLogEvent.Detail.loading_time_page, "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                .replace("<LOADING_TIME_PAGE_NAME>", pageNameValue)
                .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("MARKETING_WORLD_PAGE"))
                .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(isAborted))
        )
        Log.d(
            TAG,
            "logMarketingWorldDetailPage() - ${event.name}, stripeCaption = $stripeCaption, contentWorldValue = $contentWorldValue"
        )
        tracker.setEvent(event).trackThis()
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    fun handleLotteryWorldPageTracking(
        lotteryPageDetails: String?,
        lotteryPropertyUName: String?,
        isAborted: Boolean
    ) {
        Log.d(TAG, "handleLotteryWorldPageTracking() with lotteryPageDetails = $lotteryPageDetails")
        if (currentPage == CurrentPage.LOTTERY_DETAIL_FRAGMENT_PAGE) {
            if (!lotteryDetailPageTracked) {
                logLotteryPage(lotteryPageDetails, lotteryPropertyUName, false, isAborted)
                setLotteryDetailPageTracked(true)
            } else if (backNavigationTrack) {
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        Log.i(TAG, "handleLotteryWorldPageTracking(), backNavigationTrack -> logLotteryPage()")
                        setContentTypeForBackButton()
                        logLotteryPage(lotteryPageDetails, lotteryPropertyUName, true, isAborted)
                        setBackNavigationTrack(false)
                    }
                }, backNavigationTrackingDelayTime)
            } else {
                // Handle filter click event
                logFilterClickEvent(lotteryPropertyUName)
            }
        }
    }

    private fun logLotteryPage(
        lotteryPageDetails: String?,
        lotteryPropertyUName: String?,
        isViaBackNavigation: Boolean,
        isAborted: Boolean
    ) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual)
        event.addDetail(BrileroLogEvent.Detail.user_id, getUserId())
        val logLotteryActionPattern = "lotteries/<lottery_page_details>/<filter_state>"
        val pageNameValue = logLotteryActionPattern
            .replace("<lottery_page_details>", lotteryPageDetails ?: "")
            .replace("<filter_state>", getPageFilterType())
        event.addDetail(BrileroLogEvent.Detail.page_name, pageNameValue)
        tracker.setCurrentPageName(pageNameValue)
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (tracker.isNotEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) else "none"
        )
        event.addDetail(
            BrileroLogEvent.Detail.content_world,
            tracker.getLastTrackedEvent()?.getDetail(BrileroLogEvent.Detail.content_world) ?: "none"
        )
        event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        event.addDetail(
            BrileroLogEvent.Detail.content_findingmethod,
            tracker.currentPageFindingMethod ?: "none"
        )
        if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod).contains("Stripe: ")) {
            event.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
        } else {
            event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        }
        if ("Deeplink" == event.getDetail(BrileroLogEvent.Detail.content_findingmethod)) {
            addCidAndDebuggingParameterToEvent(event)
            event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        }

        // Handle teaser tracking
        handleTeaserTracking(event)

        event.addDetail(
            BrileroLogEvent.Detail.oblanor_property_u_name,
            lotteryPropertyUName
        )
        event.addDetail(
            BrileroLogEvent.Detail.loading_time,
            determineLoadingTime("LOTTERY_PAGE", isViaBackNavigation)
        )
        event.addDetail(
            BrileroLogEvent.Detail.loading_time_page, "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                .replace("<LOADING_TIME_PAGE_NAME>", pageNameValue)
                .replace("<LOADING_TIME_PAGE_TYPE>", determineLoadingType("LOTTERY_PAGE"))
                .replace("<LOADING_TIME_PAGE_STATUS>", determineLoadingStatus(isAborted))
        )
        Log.d(
            TAG,
            "logLotteryPage() - ${event.name}, lotteryPageDetails = $lotteryPageDetails"
        )
        tracker.setEvent(event).trackThis()
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    private fun addCidAndDebuggingParameterToEvent(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>) {
        // Set all items of the teaser tracking to "none"
        setEmptyTeaserData(event)
        // Set Cid, did and tid in all cases.
        event.addDetail(BrileroLogEvent.Detail.cid, tracker.cid)
        event.addDetail(BrileroLogEvent.Detail.did, tracker.did)
        event.addDetail(BrileroLogEvent.Detail.tid, tracker.tid)
    }

    fun logLotterySubmitEvent(lotteryName: String?, isVotingModule: Boolean = false) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.lottery_content_interaction)
        addGeneralPageDataItems(event, null)
        event.addDetail(BrileroLogEvent.Detail.custom_content_action, "name=lottery;type=submit")
        val votingOrLotteryContentType = if (isVotingModule) "voting" else "quiz"
        if (lotteryName != null) {
            event.addDetail(
                BrileroLogEvent.Detail.custom_content_parameters, "lotteryname=<lottery_name>;lotterytype=<lottery_type>"
                    .replace("<lottery_name>", lotteryName)
                    .replace("<lottery_type>", votingOrLotteryContentType)
            )
        }
        event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        event.addDetail(
            BrileroLogEvent.Detail.detailed_action_content_property,
            getDetailedActionContentProperty()
        )
        Log.d(
            TAG,
            "logLotterySubmitEvent() - ${event.name}, lotteryName = $lotteryName"
        )
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    fun logInteractionModuleSubmitEvent(moduleId: String?) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)
        addGeneralPageDataItems(event, null)
        // Questionnaire submit action
        event.addDetail(
            BrileroLogEvent.Detail.custom_content_action,
            "name=questionaire;type=submit"
        )
        // Set questionnaire module id if present
        if (moduleId != null) {
            event.addDetail(
                BrileroLogEvent.Detail.custom_content_parameters,
                "questionaire=<title_or_id>".replace("<title_or_id>", moduleId)
            )
        }
        event.addDetail(
            BrileroLogEvent.Detail.detailed_action_content_property,
            getDetailedActionContentProperty()
        )
        event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        Log.d(
            TAG,
            "logInteractionModuleSubmitEvent() - ${event.name}, moduleId = $moduleId"
        )
        AdobeAnalyticsHandler.sendEvent(event, tracker)
    }

    fun logExitLinkEvent(url: String?, exitLinkAction: String) {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)
        addGeneralPageDataItems(event, tracker.currentPageFindingMethod)
        event.addDetail(
            BrileroLogEvent.Detail.custom_content_action, "name=exit link;type=<exit_link_type>"
                .replace("<exit_link_type>", exitLinkAction)
        )
        if (url.isNullOrEmpty().not()) {
            event.addDetail(
                BrileroLogEvent.Detail.custom_content_parameters,
                "exit link=<link>"
                    .replace("<link>", url!!)
            )
            event.addDetail(
                BrileroLogEvent.Detail.detailed_action_content_property,
                getDetailedActionContentProperty()
            )
            event.addDetail(
                BrileroLogEvent.Detail.menu_link,
                "none"
            )
            Log.d(TAG, "logExitLinkEvent() - ${event.name}, url = $url")
            AdobeAnalyticsHandler.sendEvent(event, tracker)
        }
    }

    /**
     * Adds the general page data items to the analytics event
     */
    private fun addGeneralPageDataItems(logEvent: Event<BrileroLogEvent, Detail>, contentFindingMethod: String? = null) {
        logEvent.addDetail(Detail.user_id, getUserId())
        val lastEvent = tracker.getLastTrackedEvent()
        logEvent.addDetail(Detail.page_name, tracker.currentPageName)
        logEvent.addDetail(Detail.previous_page_name, lastEvent?.getDetail(Detail.previous_page_name))
        logEvent.addDetail(Detail.content_world, lastEvent?.getDetail(Detail.content_world) ?: "none")
        if (contentFindingMethod != null && contentFindingMethod.isNotEmpty()) {
            logEvent.addDetail(Detail.content_findingmethod, contentFindingMethod)
        } else {
            logEvent.addDetail(Detail.content_findingmethod, lastEvent?.getDetail(Detail.content_findingmethod))
        }
        val contentPosition = lastEvent?.getDetail(Detail.content_position)
        logEvent.addDetail(Detail.content_position, if (contentPosition != null && contentPosition.isNotEmpty()) contentPosition else "none")
    }

    /**
     * create profile
     * @param completionType create|edit|delete
     * @param platform "brilero" maps to the age range "All", anything else to "Pre-School"
     * @param avatarId
     * @param isWelcomeScreen
     * @param contentFindingMethod
     */
    fun logProfileSuccessfulCompletionEvent(
        completionType: String,
        platform: String,
        avatarId: String,
        isWelcomeScreen: Boolean,
        contentFindingMethod: String?
    ) {
        val logEvent = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        addGeneralPageDataItems(logEvent)
        logEvent.addDetail(Detail.content_findingmethod, contentFindingMethod ?: "none")
        var settingChanges: String?
        if (completionType != "delete") {
            // Example: platform "brilero" on the welcome screen gives
            // "ageRange=All;location=startup;remembered=off;profile_switch=true". A "delete"
            // completion adds no setting_changes detail at all.
            settingChanges = "ageRange=<age_range_replaceable>;location=<location_replaceable>;remembered=off"
                .replace("<age_range_replaceable>", if (platform == "brilero") "All" else "Pre-School", false)
                .replace("<location_replaceable>", if (isWelcomeScreen) "startup" else "settings", false)
            settingChanges += ";profile_switch=true"
            logEvent.addDetail(Detail.setting_changes, settingChanges)
        }
        logEvent.addDetail(Detail.custom_content_action, "name=manage_profile;type=<create|edit|delete>".replace("<create|edit|delete>", completionType, false))
        // The location placeholder is filled with "startup" or "settings", never "welcome".
        // Example: a platform other than "brilero", avatarId "7", not the welcome screen gives
        // "ageRange=Pre-School;avatar=7;location=settings".
        logEvent.addDetail(
            Detail.custom_content_parameters,
            "ageRange=<All|Pre-School>;avatar=<id>;location=<welcome|settings>"
                .replace("<All|Pre-School>", if (platform == "brilero") "All" else "Pre-School", false)
                .replace("<id>", avatarId, false)
                .replace("<welcome|settings>", if (isWelcomeScreen) "startup" else "settings", false)
        )
        logEvent.addDetail(Detail.detailed_action_content_property, getDetailedActionContentProperty())
        logEvent.addDetail(Detail.menu_link, "none")
        Log.d(TAG, "logProfileSuccessfulCompletionEvent() - " + logEvent.name + " - " + completionType + ", " + platform + ", " + avatarId + ", " + isWelcomeScreen + ", " + contentFindingMethod)
        AdobeAnalyticsHandler.sendEvent(logEvent, tracker)
    }

    /**
     * Log deleting avatar
     * @param deletedAvatarPosition - position of the avatar the click was performed on
     */
    fun logDeleteAvatar(deletedAvatarPosition: Int) {
        val logEvent = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        val lastTrackedPageEvent = (tracker.getLast() as PageState).event

        // lookup the page name, otherwise use "none"
        val pageName: String = lastTrackedPageEvent?.getDetail(Detail.page_name) ?: "none"
        logEvent.addDetail(Detail.page_name, pageName)

        // add the default values
        logEvent.addDetail(Detail.custom_content_action, "name=avatar;type=delete")
        logEvent.addDetail(Detail.content_findingmethod, "Button: Avatar löschen")

        // the tracked item position is the avatar position offset by two
        val pos = deletedAvatarPosition + 1 + 1
        logEvent.addDetail(
            Detail.content_position,
            "item:[<avatar_content_position_replaceable>]"
                .replace("<avatar_content_position_replaceable>", pos.toString(), false)
        )

        logEvent.addDetail(Detail.menu_link, "none")

        // use the general tracking
        val lastTrackedEvent = tracker.getLastTrackedEvent()

        // take over the page names of the last tracked event
        logEvent.addDetail(Detail.previous_page_name, lastTrackedEvent?.getDetail(Detail.previous_page_name, "none") ?: "none")
        logEvent.addDetail(Detail.page_name, lastTrackedEvent?.getDetail(Detail.page_name, "none") ?: "none")

        // initiate tracking
        tracker.setEvent(logEvent).trackThis()

        // finally send the event
        AdobeAnalyticsHandler.sendEvent(logEvent, tracker)
    }

    /**
     * Log selecting "Fertig" for an avatar
     *
     * @param selectedAvatarPosition
     */
    fun logSelectAvatar(selectedAvatarPosition: Int, avatarSelectSettingChangesType: AvatarSelectSettingChangesType) {
        val logEvent = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        val lastTrackedPageEvent = (tracker.getLast() as PageState).event

        // lookup the page name, otherwise use "none"
        val pageName: String = lastTrackedPageEvent?.getDetail(Detail.page_name) ?: "none"
        logEvent.addDetail(Detail.page_name, pageName)

        // add the default values
        logEvent.addDetail(Detail.custom_content_action, "name=avatar;type=select")
        logEvent.addDetail(Detail.content_findingmethod, "Button: Fertig")

        // the tracked item position is the avatar position offset by two
        val pos = selectedAvatarPosition + 1 + 1
        logEvent.addDetail(
            Detail.content_position,
            "item:[<avatar_content_position_replaceable>]"
                .replace("<avatar_content_position_replaceable>", pos.toString(), false)
        )

        logEvent.addDetail(Detail.setting_changes, avatarSelectSettingChangesType.settingChangesType)

        logEvent.addDetail(Detail.menu_link, "none")

        // use the general tracking
        val lastTrackedEvent = tracker.getLastTrackedEvent()

        // take over the page names of the last tracked event
        logEvent.addDetail(Detail.previous_page_name, lastTrackedEvent?.getDetail(Detail.previous_page_name, "none") ?: "none")
        logEvent.addDetail(Detail.page_name, lastTrackedEvent?.getDetail(Detail.page_name, "none") ?: "none")

        // initiate tracking
        tracker.setEvent(logEvent).trackThis()

        // finally send the event
        AdobeAnalyticsHandler.sendEvent(logEvent, tracker)
    }

    /**
     * Log editing of a selected avatar
     * @param editedAvatarPosition
     */
    fun logEditAvatar(editedAvatarPosition: Int) {
        val logEvent = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        val lastTrackedPageEvent = (tracker.getLast() as PageState).event

        // lookup the page name, otherwise use "none"
        val pageName: String = lastTrackedPageEvent?.getDetail(Detail.page_name) ?: "none"
        logEvent.addDetail(Detail.page_name, pageName)

        // add the default values
        logEvent.addDetail(Detail.custom_content_action, "name=avatar;type=edit_existing")
        logEvent.addDetail(Detail.content_findingmethod, "Button: Avatar bearbeiten")

        // the tracked item position is the avatar position offset by two
        val pos = editedAvatarPosition + 1 + 1
        logEvent.addDetail(
            Detail.content_position,
            "item:[<avatar_content_position_replaceable>]"
                .replace("<avatar_content_position_replaceable>", pos.toString(), false)
        )

        logEvent.addDetail(Detail.menu_link, "none")

        // use the general tracking
        val lastTrackedEvent = tracker.getLastTrackedEvent()

        // take over the page names of the last tracked event
        logEvent.addDetail(Detail.previous_page_name, lastTrackedEvent?.getDetail(Detail.previous_page_name, "none") ?: "none")
        logEvent.addDetail(Detail.page_name, lastTrackedEvent?.getDetail(Detail.page_name, "none") ?: "none")

        // initiate tracking
        tracker.setEvent(logEvent).trackThis()

        // finally send the event
        AdobeAnalyticsHandler.sendEvent(logEvent, tracker)
    }

    /**
     * Log opening the avatar randomizer
     */
    fun logOpenAvatarRandomizer() {
        val logEvent = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        val lastTrackedPageEvent = (tracker.getLast() as PageState).event

        // lookup the page name, otherwise use "none"
        val pageName = lastTrackedPageEvent?.getDetail(Detail.page_name) ?: "none"
        logEvent.addDetail(Detail.page_name, pageName)

        // add the default values
        logEvent.addDetail(Detail.custom_content_action, "name=avatar;type=create")
        logEvent.addDetail(Detail.content_findingmethod, "Button: Avatar erstellen")

        // fixed item position
        val pos = 0 + 1
        logEvent.addDetail(Detail.content_position, "item:${pos}")

        logEvent.addDetail(Detail.menu_link, "none")

        // use the general tracking
        val lastTrackedEvent = tracker.getLastTrackedEvent()

        // take over the page names of the last tracked event
        logEvent.addDetail(Detail.previous_page_name, lastTrackedEvent?.getDetail(Detail.previous_page_name, "none") ?: "none")
        logEvent.addDetail(Detail.page_name, lastTrackedEvent?.getDetail(Detail.page_name, "none") ?: "none")

        // initiate tracking
        tracker.setEvent(logEvent).trackThis()

        // finally send the event
        AdobeAnalyticsHandler.sendEvent(logEvent, tracker)
    }

    /**
     * Log activating the avatar randomizer with a shake or press
     */
    fun logActivateAvatarRandomizer(isShake: Boolean) {
        val logEvent = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        val lastTrackedPageEvent = (tracker.getLast() as PageState).event

        // lookup the page name, otherwise use "none"
        val pageName = lastTrackedPageEvent?.getDetail(Detail.page_name) ?: "none"
        logEvent.addDetail(Detail.page_name, pageName)

        // add the default values
        logEvent.addDetail(Detail.custom_content_action, "name=avatar;type=randomize")
        logEvent.addDetail(Detail.content_findingmethod, if (isShake) "Button: Randomizer_Schütteln" else "Button: Randomizer_Drücken")

        logEvent.addDetail(Detail.content_position, "none")

        logEvent.addDetail(Detail.menu_link, "none")

        // use the general tracking
        val lastTrackedEvent = tracker.getLastTrackedEvent()

        // take over the page names of the last tracked event
        logEvent.addDetail(Detail.previous_page_name, lastTrackedEvent?.getDetail(Detail.previous_page_name, "none") ?: "none")
        logEvent.addDetail(Detail.page_name, lastTrackedEvent?.getDetail(Detail.page_name, "none") ?: "none")

        // initiate tracking
        tracker.setEvent(logEvent).trackThis()

        // finally send the event
        AdobeAnalyticsHandler.sendEvent(logEvent, tracker)
    }

    /**
     * Triggered within the randomizer screen
     */
    fun logRandomizeAvatarAgain() {
        val logEvent = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        val lastTrackedPageEvent = (tracker.getLast() as PageState).event

        // lookup the page name, otherwise use "none"
        val pageName = lastTrackedPageEvent?.getDetail(Detail.page_name) ?: "none"
        logEvent.addDetail(Detail.page_name, pageName)

        // add the default values
        logEvent.addDetail(Detail.custom_content_action, "name=avatar;type=randomize_again")
        logEvent.addDetail(Detail.content_findingmethod, "Button: Randomizer_Again")

        logEvent.addDetail(Detail.content_position, "none")

        logEvent.addDetail(Detail.menu_link, "none")

        // use the general tracking
        val lastTrackedEvent = tracker.getLastTrackedEvent()

        // take over the page names of the last tracked event
        logEvent.addDetail(Detail.previous_page_name, lastTrackedEvent?.getDetail(Detail.previous_page_name, "none") ?: "none")
        logEvent.addDetail(Detail.page_name, lastTrackedEvent?.getDetail(Detail.page_name, "none") ?: "none")

        // initiate tracking
        tracker.setEvent(logEvent).trackThis()

        // finally send the event
        AdobeAnalyticsHandler.sendEvent(logEvent, tracker)
    }

    /**
     * Triggered within the randomizer screen as well
     */
    fun logCreateNewAvatarFromRandomizer() {
        val logEvent = Event<BrileroLogEvent, Detail>(BrileroLogEvent.content_interaction)
        val lastTrackedPageEvent = (tracker.getLast() as PageState).event

        // lookup the page name, otherwise use "none"
        val pageName = lastTrackedPageEvent?.getDetail(Detail.page_name) ?: "none"
        logEvent.addDetail(Detail.page_name, pageName)

        // add the default values
        logEvent.addDetail(Detail.custom_content_action, "name=avatar;type=save")
        logEvent.addDetail(Detail.content_findingmethod, "Button: Speichern")

        logEvent.addDetail(Detail.content_position, "none")

        logEvent.addDetail(Detail.menu_link, "none")

        // use the general tracking
        val lastTrackedEvent = tracker.getLastTrackedEvent()

        // take over the page names of the last tracked event
        logEvent.addDetail(Detail.previous_page_name, lastTrackedEvent?.getDetail(Detail.previous_page_name, "none") ?: "none")
        logEvent.addDetail(Detail.page_name, lastTrackedEvent?.getDetail(Detail.page_name, "none") ?: "none")

        // initiate tracking
        tracker.setEvent(logEvent).trackThis()

        // finally send the event
        AdobeAnalyticsHandler.sendEvent(logEvent, tracker)
    }

    // ANALYTICS LOGS

    fun logEditAvatarFromRandomizer() {
        Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction).apply {
            addDetail(BrileroLogEvent.Detail.page_name, tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) ?: "none")

            addDetail(BrileroLogEvent.Detail.custom_content_action, "name=avatar;type=edit_new")
            addDetail(BrileroLogEvent.Detail.content_findingmethod, "Button: Avatar bearbeiten")
            addDetail(BrileroLogEvent.Detail.content_position, "none")

            addDetail(BrileroLogEvent.Detail.menu_link, "none")

            val previousEvent = tracker.getLastTrackedEvent()
            addDetail(BrileroLogEvent.Detail.previous_page_name, previousEvent?.getDetail(BrileroLogEvent.Detail.previous_page_name, "none") ?: "none")
            addDetail(BrileroLogEvent.Detail.page_name, previousEvent?.getDetail(BrileroLogEvent.Detail.page_name, "none") ?: "none")

            tracker.setEvent(this)
                .trackThis()

            AdobeAnalyticsHandler.sendEvent(this, tracker)
        }
    }

    fun logEditAvatarFromAvatarCreator(avatarEdited: String) {
        Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction).apply {
            addDetail(BrileroLogEvent.Detail.page_name, tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) ?: "none")

            addDetail(BrileroLogEvent.Detail.custom_content_action, "name=avatar;type=select")
            addDetail(BrileroLogEvent.Detail.content_findingmethod, "Button: Fertig")
            addDetail(BrileroLogEvent.Detail.content_position, "none")

            addDetail(BrileroLogEvent.Detail.menu_link, "none")

            addDetail(BrileroLogEvent.Detail.avatar_edited, avatarEdited)

            val previousEvent = tracker.getLastTrackedEvent()
            addDetail(BrileroLogEvent.Detail.previous_page_name, previousEvent?.getDetail(BrileroLogEvent.Detail.previous_page_name, "none") ?: "none")
            addDetail(BrileroLogEvent.Detail.page_name, previousEvent?.getDetail(BrileroLogEvent.Detail.page_name, "none") ?: "none")

            tracker.setEvent(this)
                .trackThis()

            AdobeAnalyticsHandler.sendEvent(this, tracker)
        }
    }

    fun logMenuLogoClickEvent() {
        val previousEvent = tracker.getLastTrackedEvent()
        if (("homepage/<filter_type>".replace("<filter_type>", "index") != previousEvent?.getDetail(BrileroLogEvent.Detail.page_name))) {
            setHomeOpenedFromTopNavigation(true)
        }
    }

    private fun logFilterClickEvent(propertyUName: String ?= null) {
        Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.screen_name_manual).apply {
            val previousEvent = tracker.getLastHomePageTrackingEvent()
            previousEvent?.let { prevEvent ->
                addDetail(BrileroLogEvent.Detail.user_id, getUserId())
                val replacedPageName = getCurrentPageNameWithCurrentFilterType(prevEvent.getDetail(BrileroLogEvent.Detail.page_name), getPageFilterType())
                addDetail(BrileroLogEvent.Detail.page_name, replacedPageName)
                tracker.setCurrentPageName(replacedPageName, tracker.isFavorite)

                val old = tracker.getLastTrackedEvent()
                addDetail(BrileroLogEvent.Detail.previous_page_name, old?.getDetail(BrileroLogEvent.Detail.page_name))

                addDetail(BrileroLogEvent.Detail.content_world, "none")
                addDetail(BrileroLogEvent.Detail.content_findingmethod, "Footer Navigation")
                addDetail(BrileroLogEvent.Detail.content_position, "none")
                addDetail(BrileroLogEvent.Detail.content_property, "none")

                if (tracker.homePageOpenedFromBottomNavigation) {
                    addDetail(BrileroLogEvent.Detail.content_findingmethod, "Footer Navigation")
                    setMenuLinkByContentType(this, true)
                    addDetail(BrileroLogEvent.Detail.content_position, determineBottomNavigationContentPosition())
                    tracker.setHomePageOpenedFromBottomNavigation(false)
                }

                handleTeaserTracking(this)

                Log.d(TAG, "logFilterClickEvent() - $name\ncontentType = ${Components.get(ContentTypeTracker::class.java)?.contentType}\npage_name: ${getDetail(BrileroLogEvent.Detail.page_name)}\ncontent_findingmethod: ${getDetail(BrileroLogEvent.Detail.content_findingmethod)}\nmenu_link: ${getDetail(BrileroLogEvent.Detail.menu_link)}\ncontent_position: ${getDetail(BrileroLogEvent.Detail.content_position)}\nprevious_page_name: ${getDetail(BrileroLogEvent.Detail.previous_page_name)}")

                addDetail(BrileroLogEvent.Detail.detailed_action_content_property, getDetailedActionContentProperty())

                addDetail(BrileroLogEvent.Detail.oblanor_property_u_name, propertyUName)

                tracker.setEvent(this)
                    .trackThis()

                AdobeAnalyticsHandler.sendEvent(this, tracker)
            } ?: run {
                Log.w(TAG, "logFilterClickEvent() - $name\ncontentType = ${Components.get(ContentTypeTracker::class.java).contentType}\nprevEvent == null")
            }
        }
    }

    fun logErrorPage(errorMessage: String, stripeCaption: String?  = null) {
        Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.error_page).apply {
            addDetail(BrileroLogEvent.Detail.user_id, getUserId())
            addDetail(BrileroLogEvent.Detail.page_name, "error page")
            addDetail(BrileroLogEvent.Detail.previous_page_name, if (tracker.isNotEmpty()) tracker.last.event?.getDetail(BrileroLogEvent.Detail.page_name) else "none")

            if (!tracker.currentPageFindingMethod.isNullOrEmpty()) {
                addDetail(BrileroLogEvent.Detail.content_findingmethod, tracker.currentPageFindingMethod ?: "none")
            } else if (stripeCaption.isNullOrEmpty()) {
                addDetail(BrileroLogEvent.Detail.content_findingmethod, "none")
            } else {
                addDetail(BrileroLogEvent.Detail.content_findingmethod, getContentFindingMethodWithStripeCaption(stripeCaption))
            }

            if (getDetail(BrileroLogEvent.Detail.content_findingmethod).orEmpty().contains("Stripe: ") || getDetail(BrileroLogEvent.Detail.content_findingmethod).orEmpty().contains("Teaser")) {
                addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
            } else {
                addDetail(BrileroLogEvent.Detail.content_position, "none")
            }

            addDetail(BrileroLogEvent.Detail.content_world, "none")
            addDetail(BrileroLogEvent.Detail.menu_link, "none")

            addDetail(BrileroLogEvent.Detail.error_message, errorMessage)

            handleTeaserTracking(this)

            Log.d(TAG, "logErrorPage() - $name")

            tracker.setEvent(this)
                .trackThis()

            AdobeAnalyticsHandler.sendEvent(this, tracker)
        }
    }

    fun logMediaInteraction(
        domain: String?,
        isContentShowing: Boolean?,
        playerData: PlayerData?,
        viewPercentage: Int?,
        isFavorited: Boolean?,
        action: String,
        adType: String ?= null,
        contentTypeFromTracker: ContentType ?= null,
        bookmarkPosition: Long?,
        throwable: Throwable?
    ) {
        if ("end" == action) {
            clearAdTracker()
        }
        var lastType = when (domain) {
            "GAME" -> "game"
            "AUDIO" -> "audio"
            "RADIO" -> "radio"
            "VIDEO" -> "video"
            "WEB_CHANNELS" -> "web_channels"
            else -> ""
        }
        when (lastType) {
            "game" -> getGameInteractionEvent(action = action, currentAdType = adType, playerData = playerData)
            "audio" -> {
                playerData?.item?.contentId?.let { tracker.setLastAssetId(it) }
                getAudioInteractionEvent(isContentShowing = isContentShowing,
                    vodPlayerData = playerData,
                    isFavorited = isFavorited,
                    viewPercentage = viewPercentage,
                    action = action,
                    bookmarkInMillis = bookmarkPosition,
                    error = throwable)
            }
            "radio" -> {
                getRadioInteractionEvent(action)
            }
            "video" -> {
                playerData?.item?.contentId?.let { tracker.setLastAssetId(it) }
                getVideoInteractionEvent(isContentShowing = isContentShowing,
                    vodPlayerData = playerData,
                    isFavorited = isFavorited,
                    viewPercentage = viewPercentage,
                    action = action,
                    bookmarkInMillis = bookmarkPosition,
                    error = throwable)
            }
            "web_channels" -> {
                getWebChannelsInteractionEvent(action)
            }
            else -> null
        }?.let { event ->
            tracker.getLastTrackedEvent()?.let { previousEvent ->
                event.addDetail(BrileroLogEvent.Detail.user_id, previousEvent.getDetail(BrileroLogEvent.Detail.user_id))
                event.addDetail(BrileroLogEvent.Detail.page_id, previousEvent.getDetail(BrileroLogEvent.Detail.page_id))
                event.addDetail(BrileroLogEvent.Detail.page_name, previousEvent.getDetail(BrileroLogEvent.Detail.page_name))
                // Fall back to the previous page name when the last page had no usable name
                if (previousEvent.getDetail(BrileroLogEvent.Detail.page_name) == "none" || previousEvent.getDetail(BrileroLogEvent.Detail.page_name) == "null") event.addDetail(BrileroLogEvent.Detail.page_name, previousEvent.getDetail(BrileroLogEvent.Detail.previous_page_name))

                when (lastType) {
                    "game" -> {
                        event.addDetail(BrileroLogEvent.Detail.content_world, determineContentItemWorldValue(getLastGameContentWorldItem()))
                        event.addDetail(BrileroLogEvent.Detail.content_property, if (isFavorited == true) "favourited" else "none")
                        event.addDetail(BrileroLogEvent.Detail.menu_link, if (contentTypeFromTracker == ContentType.GAME) getGamePageMenuLink() else "none")
                    }
                    "radio" -> {
                        event.addDetail(BrileroLogEvent.Detail.content_world, "BRILERO Radio")
                        event.addDetail(BrileroLogEvent.Detail.content_property, "none")
                        event.addDetail(BrileroLogEvent.Detail.menu_link, if (tracker.audioDetailPageWithRadioConfigOpenedFromTopNav) getRadioPageMenuLink() else "none")
                    }
                    "video" -> {
                        event.addDetail(BrileroLogEvent.Detail.content_world, determineContentItemWorldValue(playerData?.item))
                        event.addDetail(BrileroLogEvent.Detail.content_property, getMediaInteractionContentProperty(isFavorited))
                        event.addDetail(BrileroLogEvent.Detail.menu_link, if (contentTypeFromTracker == ContentType.VIDEO) getVideoPageMenuLink() else "none")
                    }
                    "web_channels" -> {
                        event.addDetail(BrileroLogEvent.Detail.content_world, "BRILERO Radio")
                        event.addDetail(BrileroLogEvent.Detail.content_property, "none")
                    }
                }

                event.addDetail(BrileroLogEvent.Detail.previous_page_name, previousEvent.getDetail(BrileroLogEvent.Detail.previous_page_name))

                handleRecommendationFindingMethod(event)

                if ("end" == action) {
                    event.addDetail(BrileroLogEvent.Detail.content_findingmethod, lastStartFindingMethod)
                }

                logLoadingTimeForMedia(event, previousEvent, action, isContentShowing)
            }

            val contentFindingMethod = event.getDetail(BrileroLogEvent.Detail.content_findingmethod)
            if (tracker.currentAssetFindingMethod?.contains("Stripe: ") == true || contentFindingMethod.orEmpty().contains("Stripe: ")) {
                event.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
                if (!contentFindingMethod.orEmpty().contains("Stripe: ")) lastStripeCaption = tracker.currentAssetFindingMethod
                else lastStripeCaption = contentFindingMethod
            } else if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod).orEmpty().contains("Recommendation")) {
                event.addDetail(BrileroLogEvent.Detail.content_position, "Recommendation Stripe")
            } else if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod).orEmpty().contains("Enhanced Gallery")) {
                event.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
            } else {
                event.addDetail(BrileroLogEvent.Detail.content_position, "none")
            }

            if ("start" == action) {
                lastStartFindingMethod = event.getDetail(BrileroLogEvent.Detail.content_findingmethod)
            }

            Log.event(event)
            event.addDetail(BrileroLogEvent.Detail.menu_link, "none")

            if (BrileroLogEvent.ad_action != BrileroLogEvent.valueOf(event.name ?: "")) {
                handleTeaserTracking(event)
            }

            AdobeAnalyticsHandler.sendEvent(event, tracker)
        }
    }

    private fun getEndActionTriggerValue(): String {
        val currentAssetFindingMethod = tracker.currentAssetFindingMethod
        val isPageClosedByBackNavigation = getIsPageClosedByBackNavigation()
        val isPageClosedByCloseButton = getIsPageClosedByCloseButton()

        if (isPageClosedByCloseButton) {
            setPageClosedByCloseButton(false)
            return "player close"
        }

        if (isPageClosedByBackNavigation) {
            setPageClosedByBackNavigation(false)
            return "back button"
        }

        if (currentAssetFindingMethod == "Autoplay") {
            return "autoplay"
        }

        if (currentAssetFindingMethod == "Next") {
            return "next"
        }

        if (currentAssetFindingMethod == "Recommendation") {
            return "recommendation"
        }

        return ""
    }

    private fun logLoadingTimeForMedia(
            event: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
            prevEvent: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
            action: String?,
            isContentShowing: Boolean?
    ) {
        if (action == "start") {
            val adsExistForCurrentAsset = Components
                    .get(SharedPreferencesHandler::class.java)?.getAdsExistsForCurrentAsset()

            if (isContentShowing == true) {
                event.addDetail(
                        detail = BrileroLogEvent.Detail.loading_time,
                        value = determineLoadingTime("MEDIA")
                )

                event.addDetail(
                        detail = BrileroLogEvent.Detail.loading_time_page,
                        value = "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                                .replace("<LOADING_TIME_PAGE_NAME>", "${prevEvent.getDetail(BrileroLogEvent.Detail.page_name)}")
                                .replace("<LOADING_TIME_PAGE_TYPE>", if (adsExistForCurrentAsset == true && !adNumberTacker.isEmpty()) "media load with ad" else "media load without ad")
                                .replace("<LOADING_TIME_PAGE_STATUS>", "finished")
                )
            } else {
                event.addDetail(
                        detail = BrileroLogEvent.Detail.loading_time,
                        value = determineLoadingTime("AD")
                )

                event.addDetail(
                        detail = BrileroLogEvent.Detail.loading_time_page,
                        value = "name=<LOADING_TIME_PAGE_NAME>;type=<LOADING_TIME_PAGE_TYPE>;load_status=<LOADING_TIME_PAGE_STATUS>"
                                .replace("<LOADING_TIME_PAGE_NAME>", "${prevEvent.getDetail(BrileroLogEvent.Detail.page_name)}")
                                .replace("<LOADING_TIME_PAGE_TYPE>", "ad load")
                                .replace("<LOADING_TIME_PAGE_STATUS>", "finished")
                )
            }
        }
    }

    private fun logFirstAssetConsumedFirebaseEvent(
            contentType: String,
            contentItem: ContentItem?,
            action: String?) {

        if ("start" == action && contentItem != null) {
            Components.get(FirebaseLogHandler::class.java)?.let {
                it.log(FirstAssetConsumedFirebaseEvent(
                        contentType,
                        contentItem.propertyUName ?: "",
                        it.dynamicLink
                ))
            }
        }
    }

    fun logDownloadFileInteraction(fileName: String) {
        if (!fileName.endsWith(".bin") && !fileName.endsWith(".html")) {

            val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)
            addGeneralPageDataItems(event)

            event.addDetail(
                    detail = BrileroLogEvent.Detail.custom_content_action,
                    value = "name=file;type=download"
            )

            event.addDetail(
                    detail = BrileroLogEvent.Detail.custom_content_parameters,
                    value = "file=<download_parameters_replaceable>"
                            .replace("<download_parameters_replaceable>", fileName)
            )

            event.addDetail(BrileroLogEvent.Detail.menu_link, "none")

            event.addDetail(
                    detail = BrileroLogEvent.Detail.detailed_action_content_property,
                    value = getDetailedActionContentProperty()
            )

            Log.d(TAG, "${this::logDownloadFileInteraction.name}() - ${event.name}")
            AdobeAnalyticsHandler.sendEvent(
                    event = event,
                    tracker = tracker)
        } else {
            Log.w(TAG, "${AnalyticsLogHandler::logDownloadFileInteraction.name} with fileName: $fileName was ignored because it ends with .html or .bin")
        }
    }

    fun logInteractionParentalGateEvent(success: Boolean?) {

        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.content_interaction)
        addGeneralPageDataItems(event)

        if (success != null) {
            event.addDetail(
                    detail = BrileroLogEvent.Detail.custom_content_action,
                    value = "name=parental gate;type=<type_replaceable>"
                            .replace(
                                    "<type_replaceable>",
                                    "$success"
                            )
            )
        } else {
            event.addDetail(
                    detail = BrileroLogEvent.Detail.custom_content_action,
                    value = "name=parental gate;type=<type_replaceable>"
                            .replace(
                                    "<type_replaceable>",
                                    "view"
                            )
            )
        }

        event.addDetail(
                detail = BrileroLogEvent.Detail.content_findingmethod,
                value = "parental gate"
        )

        event.addDetail(BrileroLogEvent.Detail.menu_link, "none")

        AdobeAnalyticsHandler.sendEvent(
                event = event,
                tracker = tracker)
    }

    private fun getVideoInteractionEvent(
            isContentShowing: Boolean?,
            vodPlayerData: PlayerData?,
            isFavorited: Boolean?,
            viewPercentage: Int?,
            action: String?,
            bookmarkInMillis: Long?,
            error: Throwable?
    ): Event<BrileroLogEvent, BrileroLogEvent.Detail>? {

        vodPlayerData?.let {
            var event: Event<BrileroLogEvent, BrileroLogEvent.Detail>? = null

            if (error != null) {
                val myError = error as PlaybackException
                if (event == null) {
                    event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.media_interaction)
                }

                event.addDetail(detail = BrileroLogEvent.Detail.media_interaction,
                        value = "error_message=error_code=" + myError.errorCode + "|format_supported="+ myError.type)

            } else {
                val actionTriggerValue = getActionTriggerValue(action)

                if (isContentShowing == true || "heartbeat" == action) {
                    if (event == null) {
                        event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.media_interaction)
                    }

                    event.addDetail(detail = BrileroLogEvent.Detail.media_interaction,
                            value = "type=video;name=$action$actionTriggerValue")

                    if ("heartbeat" == action) {
                        Log.d(TAG, "${this::getVideoInteractionEvent.name}(), action = HEARTBEAT")
                        event.addDetail(detail = BrileroLogEvent.Detail.media_interval,
                                value = currentHeartbeatAnalyticsInterval.toString())
                    } else {
                        logFirstAssetConsumedFirebaseEvent("video", vodPlayerData.item, action)
                        Log.d(TAG, "${this::getVideoInteractionEvent.name}(), action = $action")
                    }
                } else {
                    if (event == null) {
                        event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.ad_action)
                    }

                    addAdTrackingPropertiesForVodEvent(
                            event = event,
                            action = action,
                            viewPercentage = viewPercentage,
                            triggerReason = actionTriggerValue
                    )

                    Log.d(TAG, "${this::getVideoInteractionEvent.name}(), action = $action, AD, viewPercentage = $viewPercentage")
                    handleContentFindingMethodAtEndOfAd()
                }
            }

            event?.addDetail(BrileroLogEvent.Detail.nielsen_program_title, vodPlayerData.programTitle)
            event?.addDetail(BrileroLogEvent.Detail.nielsen_duration, "${vodPlayerData.programDuration}")

            event?.let {
                addVideoPageBasicItems(it, vodPlayerData.item)

                if (!vodPlayerData.item?.trackingUId.isNullOrEmpty()) {
                            it.addDetail(BrileroLogEvent.Detail.media_id, "ooyalaID=${vodPlayerData.item?.trackingUId}")
                        } else if (!vodPlayerData.item?.detailPageTrailer.isNullOrEmpty()) {
                            it.addDetail(BrileroLogEvent.Detail.media_id, "ooyalaID=${vodPlayerData.item?.detailPageTrailer}")
                        }

                it.addDetail(BrileroLogEvent.Detail.media_sampling, if (tracker.isMediaSamplingTurnedOn == true) "on" else "off")
                it.addDetail(BrileroLogEvent.Detail.media_percentage_viewed, "${normalizeMediaPercentageViewed(viewPercentage)}")
                it.addDetail(BrileroLogEvent.Detail.media_visibility, "fullscreen")
                it.addDetail(BrileroLogEvent.Detail.media_accessibility, getMediaAccessibility(vodPlayerData.item?.availablePackages))
                it.addDetail(BrileroLogEvent.Detail.content_findingmethod, tracker.currentAssetFindingMethod ?: "none")

                it.addDetail(
                        detail = BrileroLogEvent.Detail.content_property,
                        value = getMediaInteractionContentProperty(isFavorited)
                )

                it.addDetail(
                        detail = BrileroLogEvent.Detail.detailed_action_content_property,
                        value = getDetailedActionContentProperty()
                )
            }

            return event
        }

        return null
    }

    private fun getActionTriggerValue(action: String?): String {
        if ("end" == action) {
            val endActionTriggerValue = getEndActionTriggerValue()
            if (endActionTriggerValue.isNotEmpty()) {
                return ";trigger=$endActionTriggerValue"
            }
        }

        return ""
    }

    private fun getAudioInteractionEvent(
            isContentShowing: Boolean?,
            vodPlayerData: PlayerData?,
            isFavorited: Boolean?,
            viewPercentage: Int?,
            action: String?,
            bookmarkInMillis: Long?,
            error: Throwable?
    ): Event<BrileroLogEvent, BrileroLogEvent.Detail>? {

        vodPlayerData?.let {

            var event: Event<BrileroLogEvent, BrileroLogEvent.Detail>? = null

            if (error != null) {
                val myError = error as PlaybackException
                if (event == null) {
                    event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.media_interaction)
                }

                event.addDetail(detail = BrileroLogEvent.Detail.media_interaction,
                        value = "error_message=error_code=" + myError.errorCode + "|format_supported="+ myError.type)

            } else {
                val actionTriggerValue = getActionTriggerValue(action)

                if (isContentShowing == true || "heartbeat" == action) {
                    if (event == null) {
                        event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.media_interaction)
                    }

                    event.addDetail(detail = BrileroLogEvent.Detail.media_interaction,
                            value = "type=audio;name=$action$actionTriggerValue")

                    if ("heartbeat" == action) {
                        Log.d(TAG, "${this::getAudioInteractionEvent.name}(), action = HEARTBEAT")
                        event.addDetail(detail = BrileroLogEvent.Detail.media_interval,
                                value = currentHeartbeatAnalyticsInterval.toString())
                    } else {
                        logFirstAssetConsumedFirebaseEvent("audio", vodPlayerData.item, action)
                        Log.d(TAG, "${this::getAudioInteractionEvent.name}(), action = $action")
                    }
                } else {
                    if (event == null) {
                        event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.ad_action)
                    }

                    addAdTrackingPropertiesForAudioEvent(
                            event = event,
                            action = action,
                            viewPercentage = viewPercentage,
                            triggerReason = actionTriggerValue
                    )

                    Log.d(TAG, "${this::getAudioInteractionEvent.name}(), action = $action, AD, viewPercentage = $viewPercentage")
                    handleContentFindingMethodAtEndOfAd()
                }
            }

            event?.let {
                addAudioPageBasicItems(it, vodPlayerData.item)

                if (!vodPlayerData.item?.trackingUId.isNullOrEmpty()) {
                    it.addDetail(BrileroLogEvent.Detail.media_id, "ooyalaID=${vodPlayerData.item?.trackingUId}")
                } else if (!vodPlayerData.item?.detailPageTrailer.isNullOrEmpty()) {
                    it.addDetail(BrileroLogEvent.Detail.media_id, "ooyalaID=${vodPlayerData.item?.detailPageTrailer}")
                }

                it.addDetail(BrileroLogEvent.Detail.media_sampling, if (tracker.isMediaSamplingTurnedOn == true) "on" else "off")
                it.addDetail(BrileroLogEvent.Detail.media_percentage_viewed, "${normalizeMediaPercentageViewed(viewPercentage)}")
                it.addDetail(BrileroLogEvent.Detail.media_visibility, "fullscreen")
                it.addDetail(BrileroLogEvent.Detail.media_accessibility, getMediaAccessibility(vodPlayerData.item?.availablePackages))
                it.addDetail(BrileroLogEvent.Detail.content_findingmethod, tracker.currentAssetFindingMethod ?: "none")

                it.addDetail(
                        detail = BrileroLogEvent.Detail.content_property,
                        value = if (isFavorited == true) "favourited" else "none"
                )

                it.addDetail(
                        detail = BrileroLogEvent.Detail.detailed_action_content_property,
                        value = getDetailedActionContentProperty()
                )
            }

            return event
        }

        return null
    }

    /**
     * Applies a pending autoplay or next-video content finding method once an ad has ended,
     * then clears the pending flag.
     */
    private fun handleContentFindingMethodAtEndOfAd() {
        if (tracker.shouldPutAutoplayAsContentFindingMethod == true) {
            setAssetFindingMethod("Autoplay")
            tracker.setShouldPutAutoplayAsContentFindingMethod(null)
        } else if (tracker.shouldPutNextVideoAsContentFindingMethod == true) {
            setAssetFindingMethod("Next")
            tracker.setShouldPutNextVideoAsContentFindingMethod(null)
        }
    }

    private fun getGameInteractionEvent(
        action: String,
        currentAdType: String?,
        playerData: PlayerData?
    ): Event<BrileroLogEvent, BrileroLogEvent.Detail> {
        var event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.media_interaction)

        val actionTriggerValue = getActionTriggerValue(action)

        event.addDetail(BrileroLogEvent.Detail.media_interaction, "type=game;name=${action}${actionTriggerValue}")

        event.addDetail(
            BrileroLogEvent.Detail.content_findingmethod,
            tracker.currentAssetFindingMethod ?: "none"
        )

        if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod)?.contains("Stripe: ") == true) {
            event.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
        } else if(event.getDetail(BrileroLogEvent.Detail.content_findingmethod)?.contains("CTIM") == true) {
            // CTIM finding methods get no content position here
        } else
            event.addDetail(BrileroLogEvent.Detail.content_position, "none")

        if ("heartbeat" == action) {
            event.addDetail(
                BrileroLogEvent.Detail.media_interval,
                "$currentHeartbeatAnalyticsInterval"
            )
            val lastTrackedEvent = tracker.getLastTrackedEvent()

            event.addDetail(
                BrileroLogEvent.Detail.content_findingmethod,
                lastTrackedEvent?.getDetail(BrileroLogEvent.Detail.content_findingmethod) ?: "none"
            )
            event.addDetail(
                BrileroLogEvent.Detail.content_position,
                lastTrackedEvent?.getDetail(BrileroLogEvent.Detail.content_position)?.takeIf { !it.isEmpty() } ?: "none"
            )
        }

        if(!currentAdType.isNullOrEmpty()) {
            event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.ad_action)
            addAdTrackingPropertiesForGameEvent(event, action, currentAdType, actionTriggerValue)

            val lastTrackedEvent = tracker.getLastTrackedEvent()

            val previousPageTypeValue = lastTrackedEvent?.getDetail(BrileroLogEvent.Detail.content_position).takeIf { !it.isNullOrEmpty() } ?: "none"
            event.addDetail(BrileroLogEvent.Detail.content_findingmethod, lastTrackedEvent?.getDetail(BrileroLogEvent.Detail.content_findingmethod) ?: "none")
            event.addDetail(BrileroLogEvent.Detail.content_position, previousPageTypeValue)
        } else {
            // Game is shown here directly
            event.addDetail(
                BrileroLogEvent.Detail.content_findingmethod,
                event.getDetail(BrileroLogEvent.Detail.content_findingmethod)
            )

            logFirstAssetConsumedFirebaseEvent("game", getLastGameContentWorldItem(), action)
        }

        tracker.lastGameTrackingUID?.let {
            event.addDetail(
                BrileroLogEvent.Detail.media_id,
                "ooyalaID=$it"
            )
        }


        event.addDetail(
            BrileroLogEvent.Detail.media_sampling, if (tracker.isMediaSamplingTurnedOn == true) {
                "on"
            } else {
                "off"
            }
        )

        event.addDetail(BrileroLogEvent.Detail.media_visibility, "fullscreen")

        event.addDetail(
            BrileroLogEvent.Detail.media_accessibility,
            getMediaAccessibility(playerData?.item?.availablePackages)
        )

        event.addDetail(
            BrileroLogEvent.Detail.detailed_action_content_property,
            getDetailedActionContentProperty()
        )

        return event
    }

    private fun addAdTrackingPropertiesForVodEvent(
        event: Event<BrileroLogEvent, BrileroLogEvent.Detail>?,
        action: String?,
        viewPercentage: Int?,
        triggerReason: String?
    ) {
        val adType = getAdType()
        addToAdNumberTacker(adType)

        event?.addDetail(
            BrileroLogEvent.Detail.ad_interaction,
            "type=${adType};name=${getAdName(adType)}"
        )

        Log.d(TAG, "addAdTrackingPropertiesForVodEvent() AD tracking = type=${adType};name=${getAdName(adType)}")

        event?.addDetail(
            BrileroLogEvent.Detail.ad_media,
            "type=video;name=$action;percentage=${viewPercentage}${triggerReason}"
        )

        setAdInstreamData(event, getAdName(adType), action)

        event?.addDetail(
            BrileroLogEvent.Detail.detailed_action_content_property,
            getDetailedActionContentProperty()
        )
    }

    private fun addAdTrackingPropertiesForAudioEvent(
        event: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
        action: String?,
        viewPercentage: Int?,
        triggerReason: String?
    ) {
        val adType = getAdType()
        addToAdNumberTacker(adType)

        event.addDetail(
            BrileroLogEvent.Detail.ad_interaction,
            "type=${adType};name=${getAdName(adType)}"
        )

        event.addDetail(
            BrileroLogEvent.Detail.ad_media,
            "type=audio;name=$action;percentage=${viewPercentage}${triggerReason}"
        )

        setAdInstreamData(event, getAdName(adType), action)

        event.addDetail(
            BrileroLogEvent.Detail.detailed_action_content_property,
            getDetailedActionContentProperty()
        )
    }

    private fun addAdTrackingPropertiesForGameEvent(
        event: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
        action: String,
        currentAdType: String?,
        triggerReason: String?
    ){
        event.addDetail(
            BrileroLogEvent.Detail.media_interaction,
            "type=game;name=$action${triggerReason}"
        )

        if(currentAdType != null) {
            addToAdNumberTacker(currentAdType)

            event.addDetail(
                BrileroLogEvent.Detail.ad_interaction,
                "type=${currentAdType};name=${getAdName(currentAdType)}"
            )

            event.addDetail(
                BrileroLogEvent.Detail.ad_media,
                "type=game;name=$action;percentage=0${triggerReason}"
            )

            setAdInstreamData(event, getAdName(currentAdType), action)
        }

        event.addDetail(
            BrileroLogEvent.Detail.detailed_action_content_property,
            getDetailedActionContentProperty()
        )
    }

    private fun getRadioInteractionEvent(action: String): Event<BrileroLogEvent, BrileroLogEvent.Detail> {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.media_interaction)

        event.addDetail(BrileroLogEvent.Detail.media_interaction, "type=radio;name=$action")

        val webchannelHandler = Components.get(WebChannelHandler::class.java)
        if ("heartbeat" == action) {
            event.addDetail(
                BrileroLogEvent.Detail.media_interval,
                "$currentHeartbeatAnalyticsInterval"
            )
        } else {
            logFirstAssetConsumedFirebaseEvent("radio", webchannelHandler?.lastPlayedWebChannelItem, action)
            webchannelHandler?.lastPlayedWebChannelItem?.let {
                it.contentId?.let {
                    tracker.setLastAssetId(it)
                }
            }
        }

        event.addDetail(BrileroLogEvent.Detail.media_id, "datatype=manual;name=Brilero Radio;type=radio")

        event.addDetail(
            BrileroLogEvent.Detail.media_sampling, if (tracker.isMediaSamplingTurnedOn == true) {
                "on"
            } else {
                "off"
            }
        )
        if (tracker.isAppInForeground == true) {
            event.addDetail(BrileroLogEvent.Detail.media_visibility, "focus")
        } else {
            event.addDetail(BrileroLogEvent.Detail.media_visibility, "background")
        }
        event.addDetail(
            BrileroLogEvent.Detail.media_accessibility,
            getMediaAccessibility(webchannelHandler?.lastPlayedWebChannelItem?.availablePackages)
        )

        event.addDetail(
            BrileroLogEvent.Detail.content_findingmethod,
            "Radio Widget"
        )

        event.addDetail(
            BrileroLogEvent.Detail.detailed_action_content_property,
            getDetailedActionContentProperty()
        )

        return event
    }

    private fun getWebChannelsInteractionEvent(action: String): Event<BrileroLogEvent, BrileroLogEvent.Detail> {
        val event = Event<BrileroLogEvent, BrileroLogEvent.Detail>(BrileroLogEvent.media_interaction)

        event.addDetail(BrileroLogEvent.Detail.media_interaction, "type=radio;name=$action")

        val webchannelHandler = Components.get(WebChannelHandler::class.java)
        if ("heartbeat" == action) {
            event.addDetail(
                BrileroLogEvent.Detail.media_interval,
                "$currentHeartbeatAnalyticsInterval"
            )
        } else {
            logFirstAssetConsumedFirebaseEvent("web_channel", webchannelHandler?.lastPlayedWebChannelItem, action)
            webchannelHandler?.lastPlayedWebChannelItem?.let {
                it.contentId?.let {
                    tracker.setLastAssetId(it)
                }
            }
        }

        event.addDetail(BrileroLogEvent.Detail.media_id, "quantumcastID=${tracker.channelKey}")

        event.addDetail(
            BrileroLogEvent.Detail.media_sampling, if (tracker.isMediaSamplingTurnedOn == true) {
                "on"
            } else {
                "off"
            }
        )
        if (tracker.isAppInForeground == true) {
            event.addDetail(BrileroLogEvent.Detail.media_visibility, "focus")
        } else {
            event.addDetail(BrileroLogEvent.Detail.media_visibility, "background")
        }
        event.addDetail(
            BrileroLogEvent.Detail.media_accessibility,
            getMediaAccessibility(webchannelHandler?.lastPlayedWebChannelItem?.availablePackages)
        )
        event.addDetail(
            BrileroLogEvent.Detail.content_findingmethod,
            tracker.currentAssetFindingMethod ?: "none"
        )

        return event
    }

    private fun getMediaAccessibility(availablePackages: List<String>?): String {
        val user = Components.get(UserAccountHandler::class.java)

        val checkedUser = user?.session ?: Components.get(UserAccountHandler::class.java)?.fallbackSession

        val isSVOD = checkedUser?.let {
            val userType = getUserType(it)
            userType.subscriptionPackages.isSVODUser()
        } ?: false

        if (availablePackages.isNullOrEmpty()) {
            return "fvod"
        } else {
            if (isSVOD) {
                if (availablePackages.contains("svod")) {
                    return "svod"
                } else if (availablePackages.contains("fvod")) {
                    return "fvod"
                } else {
                    return availablePackages.first()
                }
            } else {
                if (availablePackages.contains("fvod")) {
                    return "fvod"
                } else if (availablePackages.contains("catchup")) {
                    return "catchup"
                } else {
                    return availablePackages.first()
                }
            }
        }
    }

    private fun addVideoPageBasicItems(
        event: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
        contentItem: ContentItem?,
    ) {
        event.addDetail(BrileroLogEvent.Detail.page_name, tracker.currentPageName)
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (tracker.isNotEmpty()) {
                tracker.last().event?.getDetail(BrileroLogEvent.Detail.page_name)
            } else {
                "none"
            }
        )

        event.addDetail(
            BrileroLogEvent.Detail.content_world,
            determineContentItemWorldValue(contentItem)
        )

        event.addDetail(
            BrileroLogEvent.Detail.content_findingmethod,
            tracker.currentAssetFindingMethod ?: "none"
        )

        if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod)?.contains("Stripe: ") == true) {
            event.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
        } else {
            event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        }

    }

    private fun addAudioPageBasicItems(
        event: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
        contentItem: ContentItem?,
    ) {
        event.addDetail(BrileroLogEvent.Detail.page_name, tracker.currentPageName)
        event.addDetail(
            BrileroLogEvent.Detail.previous_page_name,
            if (tracker.isNotEmpty()) {
                tracker.last().event?.getDetail(BrileroLogEvent.Detail.page_name)
            } else {
                "none"
            }
        )

        event.addDetail(
            BrileroLogEvent.Detail.content_world,
            determineContentItemWorldValue(contentItem)
        )

        event.addDetail(
            BrileroLogEvent.Detail.content_findingmethod,
            tracker.currentAssetFindingMethod ?: "none"
        )

        if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod)?.contains("Stripe: ") == true) {
            event.addDetail(BrileroLogEvent.Detail.content_position, determineContentPosition())
        } else {
            event.addDetail(BrileroLogEvent.Detail.content_position, "none")
        }

    }

    private fun getCurrentPageNameWithCurrentFilterType(
        previousPageName: String,
        filterType: String
    ): String {
        val pageType = previousPageName.substringBeforeLast("/")
        return "$pageType/$filterType"
    }

    private fun getMenuLinkAfterSuccessfulLogin(): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            "burger menu"
        ).replace("<link_value>", "login")
    }

    private fun getMenuLinkAfterSuccessfulLogout(): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            "burger menu"
        ).replace("<link_value>", "logout")
    }

    private fun getVideoPageMenuLink(): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            "navigation footer"
        ).replace("<link_value>", "videos")
    }

    private fun getAudioPageMenuLink(): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            "navigation footer"
        ).replace("<link_value>", "audio")
    }

    private fun getGamePageMenuLink(): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            "navigation footer"
        ).replace("<link_value>", "games")
    }

    private fun getAllCharacterPageOpenedFromBottomNavMenuLink(): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            "navigation footer"
        ).replace("<link_value>", "All Tile")
    }

    private fun getFavoritePageOpenedFromBottomNavMenuLink(): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            "navigation footer"
        ).replace("<link_value>", "favorites")
    }

    private fun getDetailPageOpenedFromCharacterStripeMenuLink(characterName: String): String {
        return "menu=character;link=<link_value>".replace(
            "<link_value>",
            characterName
        )
    }

    private fun getIndexMenuLink(): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            "navigation header"
        ).replace("<link_value>", "index")
    }

    private fun getRadioPageMenuLink(menuValue: String = "navigation footer"): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            menuValue
        ).replace("<link_value>", "audio")
    }

    private fun getLotteryMenuLink(): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            "navigation header"
        ).replace("<link_value>", "lotteries")
    }

    private fun getHomeMenuLink(menuValue: String): String {
        return "menu=<menu_value>;link=<link_value>".replace("<menu_value>", menuValue)
            .replace("<link_value>", "home")
    }

    private fun getProfileMenuLink(): String {
        return "menu=<menu_value>;link=<link_value>".replace(
            "<menu_value>",
            "navigation header"
        ).replace("<link_value>", "profile")
    }

    private fun getUserId(): String {
        return if (Components.get(SharedPreferencesHandler::class.java).isConfigSelectedAtLeastOnce) {
            val userAccountHandler = Components.get(UserAccountHandler::class.java)
            val selectedTargetAgeRange = userAccountHandler.session?.targetAgeRange
            "ageRange=<age_range>;config=<config_id>;remembered=off".replace(
                "<age_range>",
                getTrackingTargetAgeRange(selectedTargetAgeRange)
            )
                .replace("<config_id>", getConfigIdForTracking())
        } else {
            "ageRange=none"
        }
    }

    private fun addToAdNumberTacker(name: String) {
        if (adNumberTacker.isNotEmpty() && adNumberTacker.containsKey(name)) {
            val count = adNumberTacker[name]
            adNumberTacker[name] = count?.plus(1) ?: 0
        } else {
            adNumberTacker[name] = 1
        }
        Log.w(
            TAG,
            "adNumberTacker addToAdNumberTacker(" + name + ") -> " + adNumberTacker[name].toString()
        )
    }

    private fun getAdName(name: String): String {
        return if (adNumberTacker.isNotEmpty() && adNumberTacker.containsKey(name))
            name + " " + adNumberTacker[name].toString()
        else ""
    }

    fun clearAdTracker() {
        Log.w(
            TAG,
            "adNumberTacker.clear()"
        )
        adNumberTacker.clear()
    }

    private fun determineContentPosition(): String {
        var row = tracker.lastAssetPosition + 1
        var column = tracker.lastStripePosition
        val apiConfig = Components.get(Config::class.java)?.apiConfig
        val isToggolinoConfig = apiConfig?.isToggolinoConfig ?: false
        if (isToggolinoConfig) {
            val application = MobileCore.getApplication()
            if (application != null) {
                if (DeviceUtils.isTablet(application)) {
                    column = tracker.lastAssetPosition
                    row = column / DeviceUtils.TOGGOLINO_TABLET_SPAN_COUNT + 1
                    column = column % DeviceUtils.TOGGOLINO_TABLET_SPAN_COUNT + 1
                }
            } else {
                row = 0
                column = 0
            }
        } else {
            row = tracker.lastStripePosition
            column = tracker.lastAssetPosition + 1
        }
        if (tracker.lastAssetPosition == -1) {
            return "none"
        }

        val contentPositionSortingMethod =
            tracker.contentPositionSortingMethod?.takeIf { it.isNotEmpty() } ?: "default"

        if (tracker.bottomNavigationLevel != -1) {
            return "row=$row;column=$column;level=${tracker.bottomNavigationLevel}"
        } else {
            return "row=$row;column=$column;" +
                    "sorting=<sorting_ids>".replace(
                        "<sorting_ids>",
                        contentPositionSortingMethod
                    )
        }
    }

    private fun determineBottomNavigationContentPosition(): String {
        val row = tracker.lastAssetPosition + 1
        val column = tracker.lastStripePosition
        if (tracker.lastAssetPosition == -1 || tracker.bottomNavigationLevel == -1) {
            return "none"
        }
        return "row=$column;column=$row;level=${tracker.bottomNavigationLevel}"
    }

    private fun determineContinueSagaContentPosition(): Int = when {
        tracker.lastAssetPosition != -1 -> tracker.lastAssetPosition.coerceAtLeast(0)
        else -> CONTINUE_SAGAS_POSITION_NOT_DEFINED
    }

    private fun determineVerticalPageRecommendationItemContentPosition(): String {
        val position = tracker.lastAssetPosition
        val row = position / VERTICAL_DETAIL_PAGE_SPAN_COUNT + 1
        val column = position % VERTICAL_DETAIL_PAGE_SPAN_COUNT + 1
        return "row=$row;column=$column;" + "sorting=<sorting_ids>".replace(
            "<sorting_ids>",
            "default"
        )
    }

    private fun extractContinueSagaContentPosition(input: String?): Int = when {
        input != null -> {
            val continueSagaReplacements = input.let { FilterReplacements.parseFilters(it) }
            val continueSagaContentPosition = continueSagaReplacements?.replacements?.first {
                it.parameter?.contains("fav_sagas") == true
            }?.let { filter ->
                val splitFilter = filter.parameter?.split(".", "[", "]")
                splitFilter?.filter { it.isNotEmpty() }
            }
            continueSagaContentPosition?.let {
                try {
                    continueSagaContentPosition[2].toInt()
                } catch (ex: Exception) {
                    Log.e(TAG, ex)
                    CONTINUE_SAGAS_POSITION_NOT_DEFINED
                }
            } ?: CONTINUE_SAGAS_POSITION_NOT_DEFINED
        }

        else -> CONTINUE_SAGAS_POSITION_NOT_DEFINED
    }

    fun setPageFindingMethod(pageFindingMethod: String) {
        tracker.setCurrentPageFindingMethod(pageFindingMethod)
    }

    fun getFindingMethodTitle(moduleConfig: ModuleConfig?): String? {
        val moduleTitle = moduleConfig?.run {
            if (!title.isNullOrEmpty()) {
                title
            } else {
                titleId
            }
        }
        return moduleTitle
    }

    fun getContinueSagaFindingMethodTitle(
        moduleConfig: ModuleConfig?,
        parentModuleInformation: ParentModuleInformation?
    ): String {
        val parentTileToCheck = if (moduleConfig != null) {
            moduleConfig.let {
                if (!it.title.isNullOrEmpty()) {
                    it.title
                } else {
                    it.titleId
                }
            }
        } else {
            if (!parentModuleInformation?.parentModuleTitle.isNullOrEmpty())
                parentModuleInformation?.parentModuleTitle.toString()
            else if (!parentModuleInformation?.parentModuleTitleId.isNullOrEmpty())
                parentModuleInformation?.parentModuleTitleId.toString()
            else "none"
        }
        var contentFindingMethod = "$parentTileToCheck|Continue the saga"
        val contentPosition = determineContinueSagaContentPosition()
        if (contentPosition != CONTINUE_SAGAS_POSITION_NOT_DEFINED) {
            contentFindingMethod += "|$contentPosition"
        }
        val statusCode = getLastGenreAndSagaRecommendationsRequestStatusCode()
        if (!statusCode.isNullOrEmpty()) {
            contentFindingMethod += "|$statusCode"
        }
        Log.d(
            TAG,
            "getContinueSagaFindingMethodTitle() -> contentFindingMethod = $contentFindingMethod"
        )
        return contentFindingMethod
    }

    fun getGenreModuleFindingMethodTitle(moduleConfig: ModuleConfig?): String {
        var contentFindingMethod: String
        val parentTileToCheck = moduleConfig?.title
        if (!parentTileToCheck.isNullOrEmpty()) {
            contentFindingMethod = "$parentTileToCheck|Genre Stripe|" + extractGenreType(moduleConfig?.nonModifiedTitle) +
                    "|" + extractGenrePosition(moduleConfig?.nonModifiedTitle)
            val statusCode = getLastGenreAndSagaRecommendationsRequestStatusCode()
            if (!statusCode.isNullOrEmpty()) {
                contentFindingMethod += "|$statusCode"
            }
        } else {
            contentFindingMethod = "none"
        }
        Log.d(
            TAG,
            "getGenreModuleFindingMethodTitle() -> contentFindingMethod = $contentFindingMethod"
        )
        return contentFindingMethod
    }

    private fun extractGenreType(input: String?): String = when {
        input != null -> {
            val genreFilterReplacements = input.let { FilterReplacements.parseFilters(it) }
            val genreReplacements = genreFilterReplacements?.replacements?.first {
                it.parameter?.contains("fav_genre") == true
            }?.let { filter ->
                val splitFilter = filter.parameter?.split(".", "[", "]")
                splitFilter?.filter { it.isNotEmpty() }
            }
            genreReplacements?.get(1) ?: "undefined_genre_type"
        }

        else -> "undefined_genre_type"
    }

    private fun extractGenrePosition(input: String?): Int = when {
        input != null -> {
            val genreFilterReplacements = input.let { FilterReplacements.parseFilters(it) }
            val genreReplacements = genreFilterReplacements?.replacements?.first {
                it.parameter?.contains("fav_genre") == true
            }.let { filter ->
                val splitFilter = filter?.parameter?.split(".", "[", "]")
                splitFilter?.filter { it.isNotEmpty() }
            }
            genreReplacements?.let {
                try {
                    genreReplacements[2].toInt()
                } catch (ex: Exception) {
                    Log.e(TAG, ex)
                    GENRE_STRIPE_POSITION_NOT_DEFINED
                }
            } ?: GENRE_STRIPE_POSITION_NOT_DEFINED
        }

        else -> GENRE_STRIPE_POSITION_NOT_DEFINED
    }

    fun getPageFindingMethod(): String? = tracker.currentPageFindingMethod

    fun setAssetFindingMethod(assetFindingMethod: String) {
        tracker.setCurrentAssetFindingMethod(assetFindingMethod)
    }

    fun resetAssetFindingMethod() {
        tracker.resetCurrentAssetFindingMethod()
    }

    private fun resetPageFindingMethod() {
        tracker.resetCurrentPageFindingMethod()
    }

    fun setShouldPutRecommendationAsContentFindingMethod(shoulPutRecommendationAsContentFindingMethod: Boolean) {
        tracker.setShouldPutRecommendationAsContentFindingMethod(shoulPutRecommendationAsContentFindingMethod)
    }

    fun setAssetPosition(position: Int) {
        tracker.setLastAssetPosition(position)
    }

    fun setBottomNavigationLevel(level: Int) {
        tracker.setBottomNavigationLevel(level)
    }

    fun setContentPositionSortingMethod(contentPositionSortingMethod: String) {
        tracker.setContentPositionSortingMethod(contentPositionSortingMethod)
    }

    fun setHomePageOpenedFromFirstTime(homePageOpenedFromFirstTime: Boolean) {
        tracker.setHomePageOpenedFromFirstTime(homePageOpenedFromFirstTime)
    }

    private fun setHomeOpenedFromTopNavigation(openedFromTopNavigation: Boolean) {
        tracker.setHomeOpenedFromTopNavigation(openedFromTopNavigation)
    }

    fun setHomePageOpenedFromBottomNavigation(openedFromBottomNavigation: Boolean) {
        tracker.setHomePageOpenedFromBottomNavigation(openedFromBottomNavigation)
    }

    fun setLegalServicePageOpenedFromSidebarButton(
        legalServicePageOpenedFromSidebarButton: Boolean
    ) {
        tracker.setLegalServicePageOpenedFromSidebarButton(legalServicePageOpenedFromSidebarButton)
    }

    fun setLegalServicePageOpenedFromTopNavLegalLinksDialogFragment(legalServicePageOpenedFromTopNavLegalLinksDialogFragment: Boolean) {
        tracker.setLegalServicePageOpenedFromTopNavLegalLinksDialogFragment(legalServicePageOpenedFromTopNavLegalLinksDialogFragment)
    }

    fun setSidebarDialogOpenedFromTopNavigation(sidebarDialogOpenedFromTopNavigation: Boolean) {
        tracker.setSidebarDialogOpenedFromTopNavigation(sidebarDialogOpenedFromTopNavigation)
    }

    fun setVerticalDetailPageOpenedFromRecommendations(verticalDetailPageOpenedFromRecommendations: Boolean) {
        tracker.setVerticalDetailPageOpenedFromRecommendations(verticalDetailPageOpenedFromRecommendations)
    }

    fun setIsPreRoll(isPreRoll: Boolean) {
        tracker.setIsPreRoll(isPreRoll)
    }

    fun getVerticalDetailPageOpenedFromRecommendations(): Boolean {
        return tracker.verticalDetailPageOpenedFromRecommendations
    }

    fun setLastTrackingGameUID(lastGameId: String?) {
        tracker.setLastTrackingGameUID(lastGameId)
    }

    fun setLastAssetId(contentId: String?) {
        tracker.setLastAssetId(contentId)
    }

    fun getLastAssetId(): String? {
        return tracker.lastAssetId
    }

    fun setIsMediaSamplingTurnedOn(isAnalyticsHeartbeatStarted: Boolean?) {
        tracker.setIsMediaSamplingTurnedOn(isAnalyticsHeartbeatStarted)
    }

    fun setIsLastCharacterFavorited(isLastCharacterFavorited: Boolean?) {
        tracker.setIsLastCharacterFavorited(isLastCharacterFavorited)
    }

    fun getIsLastCharacterFavorited(): Boolean? {
        return tracker.isLastCharacterFavorited
    }

    fun setLastCharacterId(lastCharacterId: String?) {
        tracker.setLastCharacterId(lastCharacterId)
    }

    fun setLastGameContentWorldItem(lastGameContentItemWorld: GameItem?) {
        tracker.setLastGameContentItemWorld(lastGameContentItemWorld)
    }

    fun getLastGameContentWorldItem(): GameItem? {
        return tracker.lastGameContentWorldItem
    }

    fun setIsAppInForeground(isAppInForeground: Boolean) {
        tracker.setIsAppInForeground(isAppInForeground)
    }

    fun setIsVideoPlayerInitialised(isVideoPlayerInitialised: Boolean) {
        tracker.setIsVideoPlayerInitialised(isVideoPlayerInitialised)
    }

    fun setShouldPutAutoplayAsContentFindingMethod(value: Boolean){
        tracker.setShouldPutAutoplayAsContentFindingMethod(value)
    }

    fun setShouldPutNextVideoAsContentFindingMethod(value: Boolean){
        tracker.setShouldPutNextVideoAsContentFindingMethod(value)
    }


    fun setDeeplinkCID(cid: String) {
        tracker.setCID(cid)
    }

    fun setDeeplinkDebuggingParameter(did: String) {
        tracker.setDID(did)
    }

    fun setDeeplinkTID(tid: String) {
        tracker.setTID(tid)
    }

    fun setCleverPushID(cleverPushID: String) {
        tracker.setCleverPushID(cleverPushID)
    }

    // Settings used to create correct tracking page data
    fun setLastBrandWorldItem(lastBrandWorldItem: BrandItem) {
        tracker.setLastBrandWorldItem(lastBrandWorldItem)
    }

    fun setLastMarketingWorldName(lastMarketingWorldName: MarketingItem?) {
        tracker.setLastMarketingWorldName(lastMarketingWorldName)
    }

    fun setLastLikeDislikeStatus(likeDislikeStatus: LikeDislikeStatus) {
       tracker.setLastLikeDislikeStatus(likeDislikeStatus)
    }

    fun setSelectedAgeRange(selectedAgeRange: String?) {
        tracker.setSelectedAgeRange(selectedAgeRange)
    }

    // region tracking functions

    public fun setDetailPageOpenedFromCharacterStripe(detailPageOpenedFromCharacterStripe: Boolean) {
        tracker.setDetailPageOpenedFromCharacterStripe(detailPageOpenedFromCharacterStripe)
    }

    private fun getSelectedAgeRange() = tracker.selectedAgeRange

    public fun setChannelKey(channelKey: String?) {
        tracker.setChannelKey(channelKey)
    }

    public fun setLastModuleConfigTitleId(lastModuleConfigTitleId: String?, lastModuleConfigVariant: ModuleVariant?) {
        tracker.setLastModuleConfigTitleId(lastModuleConfigTitleId, lastModuleConfigVariant)
    }

    private fun getLastModuleConfigTitleId() = tracker.lastModuleConfigTitleId

    private fun getLastModuleConfigVariant() = tracker.lastModuleConfigVariant

    private fun getLastBrandItemWorld() = tracker.lastBrandWorldItem

    private fun getLastMarketingWorldItem() = tracker.lastMarketingWorldItem

    public fun setNielsenGameStartUName(uName: String?) {
        tracker.setNielsenGameStartUName(uName)
    }

    public fun getAndResetNielsenGameStartUName(): String? {
        return tracker.getAndResetNielsenGameStartUName()
    }

    public fun setCorrelationIDs(correlationIDs: List<String>) {
        tracker.setCorrelationIDs(correlationIDs)
    }

    public fun getAndResetCorrelationIDs(): List<String>? {
        return tracker.getAndResetCorrelationIDs()
    }

    // endregion

    private fun setMenuLinkByContentType(
        event: Event<BrileroLogEvent, BrileroLogEvent.Detail>,
        trackingFilterInteraction: Boolean = false) {
        // Back navigation gets "none" as menu link
        if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod) == backContentFindingMethod) {
            event.addDetail(BrileroLogEvent.Detail.menu_link, "none")
        } else {
            var contentType = Components.get(ContentTypeTracker::class.java).contentType
            val prevContentType = Components.get(ContentTypeTracker::class.java).prevContentType

            if (usePrevContentTypeForMenuLinkByContentType(trackingFilterInteraction, contentType, prevContentType)) {
                contentType = prevContentType
            }

            when (contentType) {
                ContentType.GAME -> event.addDetail(BrileroLogEvent.Detail.menu_link, getGamePageMenuLink())
                ContentType.VIDEO -> event.addDetail(BrileroLogEvent.Detail.menu_link, getVideoPageMenuLink())
                ContentType.AUDIO -> event.addDetail(BrileroLogEvent.Detail.menu_link, getAudioPageMenuLink())
                ContentType.LOTTERY -> event.addDetail(BrileroLogEvent.Detail.menu_link, getLotteryMenuLink())
                else -> event.addDetail(
                    BrileroLogEvent.Detail.menu_link,
                    if (trackingFilterInteraction) getIndexMenuLink() else "none"
                )
            }
        }
    }

    /**
     * If the event is a tracking filter event and the current content Type is "default"
     * then the tracking should use the "PrevContentType", as long as that is video/audio/games/lottery.
     */
    private fun usePrevContentTypeForMenuLinkByContentType(
        trackingFilterInteraction: Boolean,
        contentType: ContentType?,
        prevContentType: ContentType?
    ): Boolean {
        return trackingFilterInteraction && contentType == ContentType.DEFAULT &&
                (prevContentType == ContentType.VIDEO ||
                        prevContentType == ContentType.AUDIO ||
                        prevContentType == ContentType.GAME ||
                        prevContentType == ContentType.LOTTERY)
    }

    private fun getContentFindingMethodWithStripeCaption(caption: String?): String {
        return "Stripe:  " + caption
    }

    private fun handleRecommendationFindingMethod(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>) {
        val currentAssetFindingMethod = tracker.currentAssetFindingMethod
        if (currentAssetFindingMethod != null) {
            // The finding method may hold more than the recommendation part
            if (currentAssetFindingMethod.contains("Recommendation")) {
                event.addDetail(
                    BrileroLogEvent.Detail.content_findingmethod, "Recommendation"
                )
                event.addDetail(
                    BrileroLogEvent.Detail.content_position, "Recommendation Stripe"
                )
            }
        } else if (event.getDetail(BrileroLogEvent.Detail.content_findingmethod).isEmpty()) {
            // no finding method known: track "none"
            event.addDetail(BrileroLogEvent.Detail.content_findingmethod, "none")
        }
    }

    private fun getPageFilterType(): String {
        return when (Components.get(ContentTypeTracker::class.java).contentType) {
            ContentType.VIDEO -> "videos"
            ContentType.AUDIO -> "audio"
            ContentType.GAME -> "games"
            ContentType.LOTTERY -> "lotteries"
            else -> "index"
        }
    }

    private fun getTrackingAgeRange(selectedAgeRange: String?): String {
        return when (selectedAgeRange) {
            "toggolino" -> "Pre-School Area"
            else -> "All"
        }
    }

    fun getTrackingTargetAgeRange(selectedTargetAgeRange: String?): String {
        return when (selectedTargetAgeRange) {
            "preschool" -> "Pre-School Area"
            "school" -> "All"
            else -> "All"
        }
    }

    private fun getConfigIdForTracking(): String {
        val configId = Components.get(Config::class.java)?.apiConfig?.configId
        return if (configId.isNullOrEmpty()) {
            "none"
        } else {
            configId
        }
    }

    public fun resetCurrentPageNameOnHomePage() {
        tracker.setCurrentPageName(
            "homepage/<filter_type>".replace(
                "<filter_type>",
                getPageFilterType()
            ))
    }

    /**
     * Remove all commas, semicolons and "®" from the product string, as comma is used to separate between products and
     * semicolon to mark start of products, and replace umlauts
     */
    private fun cleanProductStringForAnalytics(str: String): String {
        return StringUtils.replaceUmlauts(str.replace("""[;,®]""".toRegex(), ""))
    }

    /**
     * Collect teaser impressions, clicks and views into the products detail and the teaser events into the events detail.
     * products: ";teaser1;;;value1,;teaser2;;;value2"
     */
    private fun handleTeaserTracking(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>) {
        val productStringBuilder = StringBuilder()
        if(tracker.teaserImpressionProductsMap.isNotEmpty())
            tracker.teaserImpressionProductsMap.forEach {
                productStringBuilder.append(";${cleanProductStringForAnalytics(it.key)};;;${cleanProductStringForAnalytics(it.value)},")
            }
        if(tracker.teaserClickProductsMap.isNotEmpty())
            tracker.teaserClickProductsMap.forEach {
                productStringBuilder.append(";${cleanProductStringForAnalytics(it.key)};;;${cleanProductStringForAnalytics(it.value)},")
            }
        if(tracker.teaserViewsProductsMap.isNotEmpty())
            tracker.teaserViewsProductsMap.forEach {
                productStringBuilder.append(";${cleanProductStringForAnalytics(it.key)};;;${cleanProductStringForAnalytics(it.value)},")
            }

        val eventStringBuilder = StringBuilder()
        if(tracker.teaserEventsSet.isNotEmpty()) {
            tracker.teaserEventsSet.forEach {
                eventStringBuilder.append(cleanProductStringForAnalytics(it) + ",")
            }
        }

        var valueForProducts = productStringBuilder.toString()

        // if productStringBuilder is empty set default value
        // else: substringBeforeLast , because the last comma is not needed
        if(valueForProducts.isEmpty()) {
            setEmptyTeaserData(event)
            return
        } else if(valueForProducts.isNotEmpty() && valueForProducts.last() == ',')
            valueForProducts = valueForProducts.substringBeforeLast(",")


        Log.d("TEASER_DEBUG_TAG", "productStringBuilder valueForProducts = $valueForProducts")

        event.addDetail(BrileroLogEvent.Detail.products, valueForProducts)
        // The check matches "event9" anywhere in the string. The name is then read from the first
        // entry holding "event9", between its leading ';' and the first ";;;".
        if(valueForProducts.contains("event9")) {
            val teaserClickName = valueForProducts.split(",").first { it.contains("event9") }
                .substringAfter(";").substringBefore(";;;")
            event.addDetail(BrileroLogEvent.Detail.clickedTeaser, teaserClickName)
        }

        var valueForEvents = eventStringBuilder.toString()
        if(valueForEvents.isNotEmpty() && valueForEvents.last() == ',')
            valueForEvents = valueForEvents.substringBeforeLast(",")

        event.addDetail(BrileroLogEvent.Detail.events, valueForEvents)
        event.addDetail(BrileroLogEvent.Detail.teaserPage, getTeaserPage())

        // empty the collected teaser data so it is not tracked again
        Log.d("TEASER_DEBUG_TAG","CLEARING Impression, Click and View ProductsMap")
        tracker.teaserImpressionProductsMap.clear()
        tracker.teaserClickProductsMap.clear()
        tracker.teaserViewsProductsMap.clear()
        tracker.teaserEventsSet.clear()
    }

    public fun handleTeaserClick(moduleConfig: ModuleConfig?, assetUName: String?){
        val lastModuleConfigTitleId = getLastModuleConfigTitleId()

        if(moduleConfig != null && moduleConfig.titleId?.isNotEmpty() == true && assetUName?.isNotEmpty() == true){
            addTeaserClickToTracker(getCompleteTeaserName(moduleConfig.titleId, assetUName, moduleConfig.variant?.name), "event9=1.0")
            addTeaserEventToTracker("event9")
        } else if(lastModuleConfigTitleId != null && assetUName?.isNotEmpty() == true){
            val variantName = getLastModuleConfigVariant()
            addTeaserClickToTracker(getCompleteTeaserName(lastModuleConfigTitleId, assetUName, variantName?.name), "event9=1.0")
            addTeaserEventToTracker("event9")
            setLastModuleConfigTitleId(null, null)
        }
    }

    /**
     * First usable world value of character, brand, marketing or audio item, then video world, fwd video world,
     * title and content id; "none" if nothing is set.
     */
    fun determineContentItemWorldValue(contentItem: ContentItem?): String? {
        val characterWorldValue = determineCharacterItemWorldValue(contentItem?.characterItem)
        val brandWorldValue = determineBrandPropertyWorldValue(contentItem?.brandsProperty)
        val marketingWorldValue = determineMarketingItemWorldValue(contentItem?.marketingItem)
        val audioWorldValue = determineAudioPropertyWorldValue(contentItem?.audioWorldItem)

        return when {
            !characterWorldValue.isNullOrEmpty() && characterWorldValue != "none" ->
                determineCharacterItemWorldValue(contentItem?.characterItem)
            !brandWorldValue.isNullOrEmpty() && brandWorldValue != "none" ->
                determineBrandPropertyWorldValue(contentItem?.brandsProperty)
            !marketingWorldValue.isNullOrEmpty() && marketingWorldValue != "none" ->
                determineMarketingItemWorldValue(contentItem?.marketingItem)
            !audioWorldValue.isNullOrEmpty() && audioWorldValue != "none" ->
                determineAudioPropertyWorldValue(contentItem?.audioWorldItem)
            !contentItem?.videoWorld.isNullOrEmpty() && contentItem?.videoWorld != "none" -> contentItem?.videoWorld
            !contentItem?.fwdVideoWorld.isNullOrEmpty() && contentItem?.fwdVideoWorld != "none" -> contentItem?.fwdVideoWorld
            !contentItem?.title.isNullOrEmpty() && contentItem?.title != "none" -> contentItem?.title
            !contentItem?.contentId.isNullOrEmpty() && contentItem?.contentId != "none" -> contentItem?.contentId
            else -> "none"
        }
    }

    private fun determineModuleConfigWorldValue(moduleConfig: ModuleConfig?): String? {
        return when {
            !moduleConfig?.title.isNullOrEmpty() -> moduleConfig?.title
            !moduleConfig?.titleId.isNullOrEmpty() -> moduleConfig?.titleId
            else -> "none"
        }
    }

    private fun determineMarketingItemWorldValue(marketingItem: MarketingItem?): String? {
        return when {
            !marketingItem?.marketingTitle.isNullOrEmpty() -> marketingItem?.marketingTitle
            !marketingItem?.marketingWorldMappingId.isNullOrEmpty() -> marketingItem?.marketingWorldMappingId
            !marketingItem?.marketingId.isNullOrEmpty() -> marketingItem?.marketingId
            else -> "none"
        }
    }

    private fun determineCharacterItemWorldValue(characterItem: CharacterItem?): String? {
        return when {
            !characterItem?.title.isNullOrEmpty() -> characterItem?.title
            !characterItem?.uname.isNullOrEmpty() -> characterItem?.uname
            !characterItem?.id.isNullOrEmpty() -> characterItem?.id
            else -> "none"
        }
    }

    private fun determineBrandItemWorldValue(brandItem: BrandItem?): String? {
        return when {
            !brandItem?.title.isNullOrEmpty() -> brandItem?.title
            !brandItem?.brandWorldMappingId.isNullOrEmpty() -> brandItem?.brandWorldMappingId
            !brandItem?.brandId.isNullOrEmpty() -> brandItem?.brandId
            else -> "none"
        }
    }

    private fun determineBrandPropertyWorldValue(brandProperty: BrandProperty?): String? {
        return when {
            !brandProperty?.title.isNullOrEmpty() -> brandProperty?.title
            !brandProperty?.uName.isNullOrEmpty() -> brandProperty?.uName
            !brandProperty?.id.isNullOrEmpty() -> brandProperty?.id
            else -> "none"
        }
    }


    // First non-empty of title, uName and id; "none" if all are missing
    private fun determineAudioPropertyWorldValue(audioWorldProperty: AudioWorldProperty?): String? {
        return when {
            !audioWorldProperty?.title.isNullOrEmpty() -> audioWorldProperty?.title
            !audioWorldProperty?.uName.isNullOrEmpty() -> audioWorldProperty?.uName
            !audioWorldProperty?.id.isNullOrEmpty() -> audioWorldProperty?.id
            else -> "none"
        }
    }


    private fun getAdType():String
    {
        return if (tracker.isPreRoll) "preroll" else "midroll"
    }


    /**
     * Make sure that the value will be between 0 and 100, if not it will limit to 0/100
     *
     * @param mediaPercentageViewed media percentage viewed to normalize
     * @return media percentage value between 0 and 100
     */
    private fun normalizeMediaPercentageViewed(mediaPercentageViewed: Int?): Int {
        return mediaPercentageViewed?.coerceIn(0, 100) ?: 0
    }

    // Clears the teaser products, events and page of the event
    private fun setEmptyTeaserData(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>) {
        event.apply {
            addDetail(BrileroLogEvent.Detail.products, "")
            addDetail(BrileroLogEvent.Detail.events, "")
            addDetail(BrileroLogEvent.Detail.teaserPage, "")
        }
        }

    fun addTeaserImpressionToTracker(teaserName: String, teaserEvent: String) {
        Log.d("TEASER_DEBUG_TAG", "IMPRESSION $teaserName, $teaserEvent")
        tracker.teaserImpressionProductsMap[teaserName] = teaserEvent
        }
    fun addTeaserClickToTracker(teaserName: String, teaserEvent: String) {
        Log.d("TEASER_DEBUG_TAG", "CLICK $teaserName, $teaserEvent")
        tracker.teaserClickProductsMap[teaserName] = teaserEvent
        }
    fun addTeaserViewToTracker(teaserName: String, teaserEvent: String) {
        Log.d("TEASER_DEBUG_TAG", "VIEW $teaserName, $teaserEvent")
        tracker.teaserViewsProductsMap[teaserName] = teaserEvent
        }
    fun addTeaserEventToTracker(teaserEvent: String) {
        tracker.teaserEventsSet.add(teaserEvent)
        }

    fun setCurrentPage(currentPage:CurrentPage)
    {
        this.currentPage = currentPage
    }


    fun setHomePageTracked(homePageTracked: Boolean) {
        this.homePageTracked = homePageTracked
    }

    fun setNotHomeSelectedBottomMenuItemClicked(notHomeSelectedBottomMenuItemClicked: Boolean) {
        this.notHomeSelectedBottomMenuItemClicked = notHomeSelectedBottomMenuItemClicked
    }


    fun setVerticalDetailPageTracked(verticalDetailPageTracked: Boolean) {
        this.verticalDetailPageTracked = verticalDetailPageTracked
    }

    fun setBackNavigationTrack(backNavigationTrack: Boolean) {
        this.backNavigationTrack = backNavigationTrack
    }


    fun setCharacterPageTracked(characterPageTracked: Boolean) {
        this.characterPageTracked = characterPageTracked
    }

    fun setBrandWorldPageTracked(brandWorld: Boolean) {
        this.brandWorldPageTracked = brandWorld
    }

    fun setAudioWorldPageTracked(audioWorldTracked: Boolean) {
        this.audioWorldPageTracked = audioWorldTracked
    }

    fun setMarketingWorldPageTracked(marketingWorld: Boolean) {
        this.marketingWorldPageTracked = marketingWorld
    }

    fun setLotteryDetailPageTracked(isTracked: Boolean) {
        lotteryDetailPageTracked = isTracked
    }




    fun getGameStartEventTracked(): Boolean = tracker.gameStartEventTracked

    fun setGameStartEventTracked(isTracked: Boolean) {
        tracker.setGameStartEventTracked(isTracked)
    }







    fun getEnhancedGalleryFindingMethod(titleId: String): String {
        return  ("Enhanced Gallery: <TITLE_ID>").replace("<TITLE_ID>", titleId )
    }




    fun getCompleteTeaserName(moduleConfigTitleId: String, assetUName: String?, variant: String?): String {
        return moduleConfigTitleId + ":" + assetUName + ":" + variant?.lowercase(Locale.ROOT)
    }

    fun getQuantumCastIdForCurrentlyStartedWebChanel(): String? {
            return tracker.getQuantumCastIdForCurrentlyStartedWebChanel()
        }



    fun configChanged(configChanged: ConfigChanged, isWelcomeScreen: Boolean) {
            this.configChanged = configChanged
            this.isWelcomeScreen = isWelcomeScreen
        }



    private fun getTeaserPage(): String {
        val lastEvent = tracker.getLastTrackedEvent()
        return if (tracker.teaserEventsSet.contains("event9")) {
            lastEvent?.getDetail(BrileroLogEvent.Detail.page_name) ?: ""
        } else {
            tracker.currentPageName ?: ""
        }
    }

    fun setFakeDoorTestingItemsName(fakeDoorTestingItems: List<FakeDoorTestingItem>?, fakeDoorCTIMTestingItems: List<String>?) {


        val fakeDoorTestingItemsNameList = fakeDoorTestingItems?.map { it.name?.lowercase().orEmpty() }.orEmpty()
        val fakeDoorCTIMTestingItemsList = fakeDoorCTIMTestingItems?.map { it.lowercase() }.orEmpty()

        fakeDoorTestingItemsName = (fakeDoorTestingItemsNameList + fakeDoorCTIMTestingItemsList).joinToString(";").replace("_", "-").trim()

        if(fakeDoorTestingItemsName.isNullOrEmpty())
        {
            Log.d(TAG, "Combined fakeDoorTestingItems: are empty, none was configured or passed the publishing rules")
            return
        }
        Log.i(TAG, "Combined fakeDoorTestingItems: $fakeDoorTestingItemsName")

    }



    private fun getMediaInteractionContentProperty(isCharacterFavorited: Boolean?): String? {
        val mediaInteractionContentProperty = mutableListOf<String>()

        if (isCharacterFavorited == true) {
            mediaInteractionContentProperty.add("favourited")
        }

        when (tracker.lastLikeDislikeStatus) {
            LikeDislikeStatus.LIKED -> mediaInteractionContentProperty.add("liked")
            LikeDislikeStatus.DISLIKED -> mediaInteractionContentProperty.add("disliked")
            else -> {
                // other statuses add nothing
            }
        }

        if (mediaInteractionContentProperty.isNotEmpty()) {
            return mediaInteractionContentProperty.joinToString(",")
        }

        return "none"
    }


    private fun setAdInstreamData(event:Event<BrileroLogEvent, BrileroLogEvent.Detail>?, adName: String?, adsEvent: String?) {
        val currentAdId = currentAdId
        var campaignName = ";Instream:"
        campaignName += if (currentAdId != null) {
            currentAdId
        } else {
            adName
        }
        val adBaseEvent = "event6"
        val adStartEvent = "event7"
        val adEndEvent = "event9"
        val adEvent: String
        when(adsEvent) {
            "start" -> {
                campaignName += ";;;${adStartEvent}=1.0"
                adEvent = adStartEvent
            }

            "click" -> {
                campaignName += ";;;${adEndEvent}=1.0"
                adEvent = adEndEvent
            }

            else -> {
                adEvent = adBaseEvent
            }
        }

        event?.addDetail(BrileroLogEvent.Detail.events, adEvent)
        event?.addDetail(BrileroLogEvent.Detail.products, campaignName)
    }







    private fun determineLoadingTime(componentScreenView: String): String {
        return (Components.get(TimeMeasurementManager::class.java)?.endMeasuringGetMeasuredTimeAndReset(componentScreenView) ?: "").toString()
    }

    private fun determineLoadingTime(componentScreenView: String, isBackNavigation: Boolean = false): String {
        val key = if (isBackNavigation) {
            "BACK_PRESSED"
        } else {
            componentScreenView
        }
        return (Components.get(TimeMeasurementManager::class.java)?.endMeasuringGetMeasuredTimeAndReset(key) ?: "").toString()
    }

    private fun determineLoadingStatus(isAborted: Boolean): String {
        return if (isAborted) "aborted" else "finished"
    }

    private fun determineLoadingType(componentScreenView: String): String {
        return if (Components.get(TimeMeasurementManager::class.java)?.isWithConfigLoad(componentScreenView) == true) {
            "page load with config load"
        } else {
            "page load without config load"
        }
    }

    fun getFakeDoorTestingItemsName(): String? {
        return fakeDoorTestingItemsName
    }

    fun getCleverPushId(): String? {
            return tracker.cleverPushId
        }

    fun setProfileId(profileId: String?) {
        currentProfileId = profileId ?: ""
    }

    fun getProfileId(): String? {
        return currentProfileId
    }

    fun setNumberProfiles(numberProfiles: NumberProfilesData?) {
        numberProfilesData = numberProfiles
    }

    fun getNumberProfiles(): NumberProfilesData? {
        return numberProfilesData
    }

    fun setNumberAvatars(numberAvatars: Int?) {
        this.numberAvatars = numberAvatars
    }

    fun getNumberAvatars(): Int? {
        return numberAvatars
    }

    fun setAvatarActive(avatarCreatorPrefixBuilderImpl: AvatarCreatorPrefixBuilder?) {
        avatarActive = avatarCreatorPrefixBuilderImpl
    }

    fun getAvatarActive(): AvatarCreatorPrefixBuilder? {
        return avatarActive
    }

    fun setGenreAndSagaRecommendationsRequestStatusCode(genresRequestStatusCode: String?) {
        tracker.setLastGenreAndSagaRecommendationsRequestStatusCode(genresRequestStatusCode)
    }

    private fun getLastGenreAndSagaRecommendationsRequestStatusCode(): String? {
        return tracker.lastGenreAndSagaRecommendationsRequestStatusCode
    }

    /**
     * In case the page gets closed by Back Navigation
     */
    fun setPageClosedByBackNavigation(isClosedByBackNavigation: Boolean) {
        tracker.setPageClosedByBackNavigation(isClosedByBackNavigation)
    }

    /**
     * In case the page gets closed by Back Navigation
     */
    fun getIsPageClosedByBackNavigation(): Boolean  = tracker.isPageClosedByBackNavigation



    fun setPageClosedByCloseButton(isClosedByClosedButton: Boolean) {
        tracker.setPageClosedByCloseButton(isClosedByClosedButton)
    }

    /**
     * In case the page gets closed by X button
     */
    fun getIsPageClosedByCloseButton(): Boolean = tracker.isPageClosedByCloseButton

    /**
     * In case the Ad gets ended Manually
     */
    fun getIsAddManuallyEnded(): Boolean = tracker.adManuallyEnded

    /**
     * In case the Ad gets ended Manually
     */
    fun setAddManuallyEnded(isAddManuallyEnded: Boolean) {
        tracker.adManuallyEnded = isAddManuallyEnded
    }

    // SHA-256 of the last ':'-separated part of the access token's subscription, or "none"
    private fun getAccountId(session: Session?): String {
        val sub: List<String>? = session?.accessTokenPayload?.subscription?.split(":")
        val lastOne: String? = sub?.lastOrNull()
        return if (lastOne.isNullOrEmpty()) {
            "none"
        } else {
            HashUtils.sha256(lastOne)
        }
    }

    fun getCurrentPageName():String?
    {
      return tracker.currentPageName
    }

    private fun setContentTypeForBackButton() {
    }


    fun sendProfileSwitchAnalytics(profileId: String?) {
    }

    enum class VerticalDetailPageType(val detailPageType: String) {
        SERIES("series"),
        GAME_COLLECTION("gamecollection"),
        AUDIOBOOK_SERIES("audiobookseries"),
        AUDIOBOOK("audiobook"),
        MOVIE("movie")
    }

    /**
     * Tracks the welcome screen as a page view found "Direct": "welcome/welcome-pay/index",
     * "welcome/welcome-free/index" or, without a logged-in session, "welcome/welcome-guest/index".
     */
    fun logWelcomeScreenPageView() {
        val session = Components.get(UserAccountHandler::class.java)?.getSession()
        val pageName = when (session?.let { getUserType(it) }) {
            UserType.PAID -> WELCOME_SCREEN_PAGE_NAME_PAY
            UserType.FREE -> WELCOME_SCREEN_PAGE_NAME_FREE
            else -> WELCOME_SCREEN_PAGE_NAME_GUEST
        }
        logTabScreenPageView(pageName, true)
    }

    fun setHomePageOpenedFromCharacterStripe(homePageOpenedFromCharacterStripe: Boolean) {
        tracker.setHomePageOpenedFromCharacterStripe(homePageOpenedFromCharacterStripe)
    }

    // Property forms of the accessors above, for the callers that read or assign them as
    // properties. Their JVM names keep them apart from the accessor functions.
    var assetPosition: Int
        @JvmName("assetPositionValue") get() = tracker.lastAssetPosition
        @JvmName("assignAssetPosition") set(value) = setAssetPosition(value)

    var assetFindingMethod: String?
        @JvmName("assetFindingMethodValue") get() = tracker.currentAssetFindingMethod
        @JvmName("assignAssetFindingMethod") set(value) { if (value != null) setAssetFindingMethod(value) }

    /** Reading consumes the pending tid, like the tracker's read-once tid. */
    var deeplinkTID: String?
        get() = tracker.tid
        @JvmName("assignDeeplinkTID") set(value) { if (value != null) setDeeplinkTID(value) }

    var bottomNavigationLevel: Int
        @JvmName("bottomNavigationLevelValue") get() = tracker.bottomNavigationLevel
        @JvmName("assignBottomNavigationLevel") set(value) = setBottomNavigationLevel(value)

    var correlationIDs: List<String>?
        @JvmName("correlationIDsValue") get() = tracker.correlationIDs
        @JvmName("assignCorrelationIDs") set(value) { if (value != null) setCorrelationIDs(value) }

    var gameStartEventTracked: Boolean
        @JvmName("gameStartEventTrackedValue") get() = getGameStartEventTracked()
        @JvmName("assignGameStartEventTracked") set(value) = setGameStartEventTracked(value)

    var homePageOpenedFromBottomNavigation: Boolean
        @JvmName("homePageOpenedFromBottomNavigationValue") get() = tracker.homePageOpenedFromBottomNavigation
        @JvmName("assignHomePageOpenedFromBottomNavigation") set(value) = setHomePageOpenedFromBottomNavigation(value)

    val isAddManuallyEnded: Boolean
        get() = getIsAddManuallyEnded()

    var isAudioWorldPageTracked: Boolean
        get() = audioWorldPageTracked
        @JvmName("assignAudioWorldPageTracked") set(value) = setAudioWorldPageTracked(value)

    var isCharacterPageTracked: Boolean
        get() = characterPageTracked
        @JvmName("assignCharacterPageTracked") set(value) = setCharacterPageTracked(value)

    val isLastCharacterFavorited: Boolean?
        get() = getIsLastCharacterFavorited()

    var lastAssetId: String?
        @JvmName("lastAssetIdValue") get() = getLastAssetId()
        @JvmName("assignLastAssetId") set(value) = setLastAssetId(value)

    var lastBrandWorldItem: BrandItem?
        @JvmName("lastBrandWorldItemValue") get() = tracker.lastBrandWorldItem
        @JvmName("assignLastBrandWorldItem") set(value) { tracker.setLastBrandWorldItem(value) }

    var lastCharacterId: String?
        @JvmName("lastCharacterIdValue") get() = tracker.lastCharacterId
        @JvmName("assignLastCharacterId") set(value) = setLastCharacterId(value)

    var lastGameContentWorldItem: GameItem?
        @JvmName("lastGameContentWorldItemValue") get() = getLastGameContentWorldItem()
        @JvmName("assignLastGameContentWorldItem") set(value) = setLastGameContentWorldItem(value)

    var lastTrackingGameUID: String?
        @JvmName("lastTrackingGameUIDValue") get() = tracker.lastGameTrackingUID
        @JvmName("assignLastTrackingGameUID") set(value) = setLastTrackingGameUID(value)

    var pageFindingMethod: String?
        @JvmName("pageFindingMethodValue") get() = getPageFindingMethod()
        @JvmName("assignPageFindingMethod") set(value) { if (value != null) setPageFindingMethod(value) }

    val profileId: String?
        @JvmName("profileIdValue") get() = getProfileId()

    val quantumCastIdForCurrentlyStartedWebChanel: String?
        @JvmName("quantumCastIdForCurrentlyStartedWebChanelValue") get() = getQuantumCastIdForCurrentlyStartedWebChanel()
}
