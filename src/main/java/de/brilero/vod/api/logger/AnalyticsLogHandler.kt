package de.brilero.vod.api.logger

import de.brilero.vod.api.component.Component

// Holds the constant strings and numbers used to build analytics log entries for pages,
// content actions, finding methods and loading times.
class AnalyticsLogHandler : Component {

    companion object {
        const val ERROR_PAGE_NAME = "error page"
        /**
         * The value is appended right after the "=", for example "error_code=404".
         */
        const val ERROR_CODE = "error_code="
        const val ERROR_MESSAGE = "error_message="

        const val DEEPLINK = "Deeplink"
        const val DIRECT = "Direct"
        const val EXIT_LAYER_CONTINUE = "exit layer continue"
        const val EXIT_LINK_CLICK = "exit link click"
        private const val EXIT_LINK = "exit link"

        const val EXIT_LINK_CUSTOM_CONTENT_PARAMETERS_REPLACEABLE = "<link>"
        /**
         * Before substitution this reads "exit link=<link>".
         */
        const val EXIT_LINK_CUSTOM_CONTENT_PARAMETERS_VALUE = "exit link=$EXIT_LINK_CUSTOM_CONTENT_PARAMETERS_REPLACEABLE"
        const val EXIT_LINK_CUSTOM_CONTENT_REPLACEABLE = "<exit_link_type>"
        const val EXIT_LINK_CUSTOM_CONTENT_ACTION = "name=exit link;type=$EXIT_LINK_CUSTOM_CONTENT_REPLACEABLE"

        /**
         * The age range token has no constant of its own, and "remembered" is always "off" in this
         * pattern.
         */
        const val GUEST_WELCOME_PAGE_SETTING_CHANGES_PATTERN = "ageRange=<age_range_replaceable>;remembered=off"

        const val GUEST_WELCOME_MORE_INFO_CONTENT_FINDING_METHOD = "Button: Info"

        const val HEADER_NAVIGATION_FINDING_METHOD = "Header Navigation"
        private const val IMPRESSUM_PAGE_NAME_VALUE = "impressum"
        /**
         * Sharing the private value keeps the page name "about/impressum" and the menu link
         * "menu=burger menu;link=impressum" in step. The two sections below follow the same
         * scheme.
         */
        const val IMPRESSUM_PAGE_NAME = "about/$IMPRESSUM_PAGE_NAME_VALUE"
        const val IMPRESSUM_PAGE_MENU_LINK = "menu=burger menu;link=$IMPRESSUM_PAGE_NAME_VALUE"

        private const val DATA_PROTECTION_PAGE_NAME_VALUE = "datenschutz"
        const val DATA_PROTECTION_PAGE_NAME = "about/$DATA_PROTECTION_PAGE_NAME_VALUE"
        const val DATA_PROTECTION_PAGE_MENU_LINK = "menu=burger menu;link=$DATA_PROTECTION_PAGE_NAME_VALUE"

        private const val CONDITIONS_OF_PARTICIPATION_PAGE_NAME_VALUE = "teilnahmebedingungen"
        const val CONDITIONS_OF_PARTICIPATION_PAGE_NAME = "about/$CONDITIONS_OF_PARTICIPATION_PAGE_NAME_VALUE"
        const val CONDITIONS_OF_PARTICIPATION_PAGE_MENU_LINK = "menu=burger menu;link=$CONDITIONS_OF_PARTICIPATION_PAGE_NAME_VALUE"

        const val AUTH_REGISTRATION_ACTION_SUCCESS = "account_action=registered"
        const val AUTH_LOGIN_ACTION_SUCCESS = "account_action=already registered"

        const val ENHANCED_GALLERY_FINDING_METHOD_REPLACEABLE = "<TITLE_ID>"
        /**
         * Filled in, this becomes "Enhanced Gallery: <id>".
         */
        const val ENHANCED_GALLERY_FINDING_METHOD_PATTERN = "Enhanced Gallery: $ENHANCED_GALLERY_FINDING_METHOD_REPLACEABLE"

        const val DOWNLOAD_FILENAME_PARAMETERS_REPLACEABLE = "<download_parameters_replaceable>"
        const val DOWNLOAD_CONTENT_ACTION_VALUE = "name=file;type=download"
        const val DOWNLOAD_CONTENT_PARAMETERS = "file=$DOWNLOAD_FILENAME_PARAMETERS_REPLACEABLE"

        const val CHARACTER_COLLECTION_SITE_SECTION = "collection"
        const val CHARACTER_COLLECTION_PAGE_REPLACEABLE_COLLECTION_DETAILS = "<collection_details>"
        /**
         * This refers to CHARACTER_REPLACEABLE_FILTER_TYPE, which is declared further down. Const
         * vals are compile-time constants, so the order of declaration does not matter. Filling
         * the tokens with COLLECTION_DETAILS_CHARACTERS and FILTER_VIDEOS gives
         * "collection/characters/videos".
         */
        const val CHARACTER_COLLECTION_PAGE_NAME_PATTERN = "$CHARACTER_COLLECTION_SITE_SECTION/$CHARACTER_COLLECTION_PAGE_REPLACEABLE_COLLECTION_DETAILS/$CHARACTER_REPLACEABLE_FILTER_TYPE"

        const val LOADING_TIME_PAGE_NAME_REPLACEABLE = "<LOADING_TIME_PAGE_NAME>"
        /**
         * The type and status tokens have no constants of their own. Callers must replace them by
         * their exact text, for example with LOADING_TIME_FINISHED or LOADING_TIME_ABORTED as the
         * status.
         */
        const val LOADING_TIME_PAGE_PATTERN = "name=$LOADING_TIME_PAGE_NAME_REPLACEABLE;type=<LOADING_TIME_PAGE_TYPE>;" +
            "load_status=<LOADING_TIME_PAGE_STATUS>"

        const val COLLECTION_DETAILS_CHARACTERS = "characters"

        /**
         * Direction to the image/text module section for analytics trackings
         * collapse - when user closed the section
         * expand - when user opened the section
         */
        const val IMAGE_TEXT_MODULE_CONTENT_FINDING_METHOD_REPLACEABLE = "<title_id>"
        /**
         * "<title_id>" is also the CTIM and CTIGM token text.
         */
        const val IMAGE_TEXT_MODULE_CONTENT_FINDING_METHOD = "Image-Text: $IMAGE_TEXT_MODULE_CONTENT_FINDING_METHOD_REPLACEABLE"
        const val IMAGE_TEXT_MODULE_CONTENT_PARAMETERS_REPLACEABLE = "<parameters_replaceable>"
        const val IMAGE_TEXT_MODULE_CONTENT_PARAMETERS = "textbox=$IMAGE_TEXT_MODULE_CONTENT_PARAMETERS_REPLACEABLE"

        /**
         * "<type_replaceable>" is also the parental gate type token. The collapse and expand
         * values below fill it.
         */
        const val IMAGE_TEXT_MODULE_CONTENT_ACTION_TYPE_REPLACEABLE = "<type_replaceable>"
        const val IMAGE_TEXT_MODULE_CONTENT_ACTION = "name=textbox;type=$IMAGE_TEXT_MODULE_CONTENT_ACTION_TYPE_REPLACEABLE"
        const val IMAGE_TEXT_MODULE_CONTENT_ACTION_COLLAPS = "collapse"
        const val IMAGE_TEXT_MODULE_CONTENT_ACTION_EXPAND = "expand"

        /**
         * The tokens are declared below, which works for the same compile-time reason. With
         * FILTER_GAMES as the filter, the result is "character/<name>/games".
         */
        const val CHARACTER_PAGE_NAME_PATTERN = "character/$CHARACTER_REPLACEABLE_DETAIL_NAME/$CHARACTER_REPLACEABLE_FILTER_TYPE"
        /**
         * "<link_value>" is also the audio, game, homepage and character-menu link token.
         * "<filter_type>" is also the brand world, audio world and homepage token. Within one
         * pattern, each token must stay distinct so that each replacement hits only its own slot.
         */
        const val CHARACTER_REPLACEABLE_DETAIL_NAME = "<detail_name>"
        const val CHARACTER_REPLACEABLE_FILTER_TYPE = "<filter_type>"
        /**
         * The token is declared on a later line. Filled in, this becomes
         * "menu=character;link=<link>".
         */
        const val CHARACTER_DETAIL_PAGE_MENU_LINK_PATTERN =
            "menu=character;link=$CHARACTER_DETAIL_PAGE_MENU_REPLACEABLE"
        const val CHARACTER_DETAIL_PAGE_MENU_REPLACEABLE = "<link_value>"
        const val CHARACTER_PAGE_FAVOURITE = "favourited"
        const val CHARACTER_STRIPE_FINDING_METHOD = "Stripe: Character"

        const val DETAILED_ACTION_FAVOURITE = "f"
        const val DETAILED_ACTION_NOT_FAVOURITE = "nf"
        const val DETAILED_ACTION_LIKE = "lik"

        const val AUDIO_PAGE_MENU_VALUE = "navigation footer"
        const val AUDIO_PAGE_MENU_REPLACEABLE = "<menu_value>"

        const val AUDIO_PAGE_MENU_LINK_REPLACEABLE = "<link_value>"
        const val AUDIO_PAGE_MENU_LINK_PATTERN = "menu=$AUDIO_PAGE_MENU_REPLACEABLE;link=$AUDIO_PAGE_MENU_LINK_REPLACEABLE"

        const val GAME_PAGE_MENU_VALUE = "navigation footer"
        const val GAME_PAGE_MENU_REPLACEABLE = "<menu_value>"

        const val GAME_PAGE_MENU_LINK_REPLACEABLE = "<link_value>"
        const val GAME_PAGE_MENU_LINK_PATTERN = "menu=$GAME_PAGE_MENU_REPLACEABLE;link=$GAME_PAGE_MENU_LINK_REPLACEABLE"

        /**
         * There is no token here; the type is appended directly, giving for example
         * "name=svod-overlay;type=view".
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
        const val BRAND_WORLD_PAGE_NAME_PATTERN =
            "brands/$BRAND_WORLD_PAGE_NAME_REPLACEABLE/$BRAND_WORLD_PAGE_NAME_FILTER_TYPE_REPLACEABLE"

        const val AUDIO_WORLDS_PAGE_NAME_DETAILS_REPLACEABLE = "<audio_world_name>"
        const val AUDIO_WORLDS_PAGE_NAME_FILTER_TYPE_REPLACEABLE = "<filter_type>"
        const val AUDIO_WORLDS_PAGE_NAME_PATTERN =
            "audio worlds/$AUDIO_WORLDS_PAGE_NAME_DETAILS_REPLACEABLE/$AUDIO_WORLDS_PAGE_NAME_FILTER_TYPE_REPLACEABLE"

        /**
         * The result is "<date>:<value>", with the date first and a colon between.
         */
        const val ECID_PATTERN = "$ECID_DATE_REPLACABLE:$ECID_VALUE_REPLACABLE"
        const val ECID_DATE_REPLACABLE = "<ecid_date>"
        const val ECID_VALUE_REPLACABLE = "<ecid_value>"

        const val CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE = "<CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE>"
        const val CONTENT_FINDING_METHOD_BUTTON_TEMPLATE = "Button: $CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE"
        const val CONTENT_FINDING_METHOD_BUTTON_RANDOMIZER = "Avatar erstellen"
        const val CONTENT_FINDING_METHOD_BURGER_MENU = "Burger Menu"
        const val CONTENT_FINDING_METHOD_VIA_BACK_NAVIGATION = "Back Button"
        const val FOOTER_NAVIGATION_FINDING_METHOD = "Footer Navigation"

        const val LOADING_TIME_MEDIA_LOAD_WITH_AD = "media load with ad"
        const val LOADING_TIME_MEDIA_LOAD_WITHOUT_AD = "media load without ad"
        const val LOADING_TIME_AD_LOAD = "ad load"

        const val LOADING_TIME_FINISHED = "finished"
        const val LOADING_TIME_ABORTED = "aborted"

        const val DELIMITER = "/"
        const val CONTENT_POSITION_SEPARATOR = ";"
        /**
         * This is CONTENT_POSITION_SEPARATOR repeated three times.
         */
        const val CONTENT_POSITION_TRIPLE_SEPARATOR = ";;;"
        const val DEFAULT_VIEW_PERCENTAGE_GAME_AD = 0

        /**
         * Avatar content finding method and avatar custom content action with parameters
         */
        const val CREATE_AVATAR_CONTENT_CUSTOM_CONTENT_ACTION = "name=avatar;type=create"
        const val EDIT_AVATAR_CONTENT_CUSTOM_CONTENT_ACTION = "name=avatar;type=edit_existing"
        const val DELETE_AVATAR_CONTENT_CUSTOM_CONTENT_ACTION = "name=avatar;type=delete"
        /**
         * This equals CONTENT_FINDING_METHOD_BUTTON_TEMPLATE filled with
         * CONTENT_FINDING_METHOD_BUTTON_RANDOMIZER. Editing one side leaves the other unchanged.
         */
        const val CREATE_AVATAR_CONTENT_FINDING_METHOD = "Button: Avatar erstellen"
        const val EDIT_AVATAR_CONTENT_FINDING_METHOD = "Button: Avatar bearbeiten"
        const val DELETE_AVATAR_CONTENT_FINDING_METHOD = "Button: Avatar löschen"
        const val AVATAR_CONTENT_FINDING_METHOD_ZURUCK = "Button: Zurück"

        /**
         * Competition types
         */
        const val COMPETITION_TYPE_CREATE = "create"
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
        const val AVATAR_CONTENT_POSITION_REPLACEABLE = "<avatar_content_position_replaceable>"
        /**
         * The brackets remain after substitution, so "3" yields "item:[3]".
         * AVATAR_CONTENT_POSITION_FIRST is written "item:1", without brackets.
         */
        const val AVATAR_CONTENT_POSITION_TEMPLATE = "item:[$AVATAR_CONTENT_POSITION_REPLACEABLE]"

        const val LIKE_BUTTON_CONTENT_FINDING_METHOD = "Button: Like"
        const val DISLIKE_BUTTON_CONTENT_FINDING_METHOD = "Button: Dislike"
        const val LIKE_DISLIKE_CUSTOM_CONTENT_PARAMETERS_REPLACEABLE = "<media_id>"
        const val LIKE_DISLIKE_CUSTOM_CONTENT_PARAMETERS_ACTION =
            "dis/liked=ooyalaID=$LIKE_DISLIKE_CUSTOM_CONTENT_PARAMETERS_REPLACEABLE"
        const val LIKE_DISLIKE_TYPE_REPLACEABLE = "<dislikes_likes_type_replaceable>"
        const val LIKE_DISLIKE_CUSTOM_CONTENT_ACTION = "name=dis/likes;type=$LIKE_DISLIKE_TYPE_REPLACEABLE"

        const val LIKE_DISLIKE_TYPE_LIKED = "liked"
        const val LIKE_DISLIKE_TYPE_UNLIKED = "unliked"
        const val LIKE_DISLIKE_TYPE_DISLIKED = "disliked"
        const val LIKE_DISLIKE_TYPE_UNDISLIKED = "undisliked"

        /**
         * These hold the same strings as LIKE_DISLIKE_TYPE_LIKED and LIKE_DISLIKE_TYPE_DISLIKED.
         */
        const val LIKED = "liked"
        const val DISLIKED = "disliked"

        /**
         * favourite custom content related event
         */
        const val FAVOURITE_BUTTON_SELECTOR_CONTENT_ACTION =
            "name=favourites;type=<favourite_type_replaceable>"
        const val FAVOURITE_TYPE_REPLACABLE = "<favourite_type_replaceable>"
        const val FAVOURITE_CHARACTER_NAME_REPLACEABLE = "<favourite_character_name_replaceable>"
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
        const val HOMEPAGE_NAME_PATTERN = "homepage/$HOMEPAGE_NAME_REPLACEABLE"
        const val HOMEPAGE_HEADER_NAV_MENU_LINK_REPLACEABLE = "<link_value>"
        /**
         * This reads HOMEPAGE_HEADER_NAV_MENU_REPLACEABLE, which is declared after it. With the
         * login values the result is "menu=burger menu;link=login".
         */
        const val HOMEPAGE_HEADER_NAV_MENU_LINK_PATTERN = "menu=$HOMEPAGE_HEADER_NAV_MENU_REPLACEABLE;link=" +
            HOMEPAGE_HEADER_NAV_MENU_LINK_REPLACEABLE
        const val HOMEPAGE_HEADER_NAV_MENU_REPLACEABLE = "<menu_value>"
        const val HOMEPAGE_AGE_SELECTOR_FINDING_METHOD_REPLACEABLE = "<age_selector_choice>"
        const val HOMEPAGE_AGE_SELECTOR_FINDING_METHOD_PATTERN = "Age Selector - $HOMEPAGE_AGE_SELECTOR_FINDING_METHOD_REPLACEABLE"
        const val HOMEPAGE_HEADER_NAV_LOGOUT_MENU_LINK_VALUE = "logout"
        const val HOMEPAGE_HEADER_NAV_LOGIN_MENU_LINK_VALUE = "login"
        const val HOMEPAGE_HEADER_NAV_LOGIN_MENU_VALUE = "burger menu"

        /**
         * This is a sentinel for a missing position. Compare against the constant rather than a
         * literal -1.
         */
        const val CONTINUE_SAGAS_POSITION_NOT_DEFINED = -1
        const val CONTENT_FINDING_METHOD_CONTINUE_SAGAS = "Continue the saga"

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
        const val INTERACTION_PARENTAL_GATE_CUSTOM_CONTENT_ACTION =
            "name=parental gate;type=$INTERACTION_PARENTAL_GATE_CONTENT_ACTION_TYPE_REPLACEABLE"

        const val INTERACTION_PARENTAL_CONTENT_FINDING_METHOD = "parental gate"

        /**
         * FakeDoor constants
         */
        const val FAKE_DOOR_CUSTOM_CONTENT_PARAMETER = "name=<fake_door_title_replaceable>-<fake_door_name_replaceable>"
        const val FAKE_DOOR_NO_TITLE_CUSTOM_CONTENT_PARAMETER = "name=<fake_door_name_replaceable>"
        const val FAKE_DOOR_MENU_LINK = "menu=burger menu;link=<fake_door_title_replaceable>-<fake_door_name_replaceable>"
        const val FAKE_DOOR_MENU_NO_TITLE_LINK = "menu=burger menu;link=<fake_door_name_replaceable>"
        const val FAKE_DOOR_TITLE_REPLACEABLE = "<fake_door_title_replaceable>"
        const val FAKE_DOOR_NAME_REPLACEABLE = "<fake_door_name_replaceable>"

        /**
         * This literal token has to equal FAKE_DOOR_CUSTOM_CONTENT_ACTION_REPLACEABLE.
         */
        const val FAKE_DOOR_CUSTOM_CONTENT_ACTION = "name=fake-door-test;type=<fake_door_custom_content_action_replaceable>"
        const val FAKE_DOOR_CUSTOM_CONTENT_ACTION_REPLACEABLE = "<fake_door_custom_content_action_replaceable>"
        const val FAKE_DOOR_CONTENT_FINDING_METHOD_BURGER_MENU = "Burger Menu"
        /**
         * This literal token has to equal FAKE_DOOR_CONTENT_FINDING_METHOD_CTIM_REPLACEABLE.
         */
        const val FAKE_DOOR_CONTENT_FINDING_METHOD_CTIM = "CTIM: <fake_door_content_finding_method_ctim_replaceable>"
        const val FAKE_DOOR_CONTENT_FINDING_METHOD_CTIM_REPLACEABLE = "<fake_door_content_finding_method_ctim_replaceable>"

        const val GENRE_TYPE_UNDEFINED = "undefined_genre_type"
        const val GENRE_STRIPE = "Genre Stripe"
        /**
         * This is the same -1 sentinel used for genre stripe positions.
         */
        const val GENRE_STRIPE_POSITION_NOT_DEFINED = -1

        const val ACTION_HEARTBEAT = "heartbeat"
        const val CLICK = "click"
        const val END = "end"

        const val HEARTBEAT_MEDIA_SAMPLING_ON = "on"
        const val HEARTBEAT_MEDIA_SAMPLING_OFF = "off"

        const val AD_ID_OPENER = "opener"
        const val AD_ID_CLOSER = "closer"

        /**
         * Advertisement events and products values
         */
        const val AD_SHOW_EVENTS_VALUE = "event6"
        const val AD_START_EVENTS_VALUE = "event7"
        const val AD_CLICK_EVENTS_VALUE = "event9"
        /**
         * Each product entry pairs an event id with the count 1.0. The id must stay equal to the
         * matching *_EVENTS_VALUE.
         */
        const val AD_START_PRODUCTS_VALUE = "event7=1.0"
        const val AD_CLICK_PRODUCTS_VALUE = "event9=1.0"

        /**
         * Asset finding method values
         */
        const val AUTOPLAY_FINDING_METHOD = "Autoplay"
        const val ASSET_FINDING_METHOD_ENHANCED_GALLERY = "Enhanced Gallery"
        const val ASSET_CONTENT_POSITION_RECOMMENDATION = "Recommendation Stripe"
        const val ASSET_FINDING_METHOD_RECOMMENDATION = "Recommendation"

        const val ASSET_FINDING_METHOD_CTIM_MODULE_TYPE = "CTIM"
        const val ASSET_FINDING_METHOD_CTIM_REPLACEABLE = "<module_name>"
        const val ASSET_FINDING_METHOD_CTIM_PATTERN = "$ASSET_FINDING_METHOD_CTIM_MODULE_TYPE: $ASSET_FINDING_METHOD_CTIM_REPLACEABLE"

        const val CTIM_MODULE_CONTENT_FINDING_METHOD = "CTIM: $CTIM_MODULE_CONTENT_FINDING_METHOD_REPLACEABLE"
        const val CTIM_MODULE_CONTENT_FINDING_METHOD_REPLACEABLE = "<title_id>"

        const val CTIGM_MODULE_CONTENT_FINDING_METHOD = "CTIGM: $CTIGM_MODULE_CONTENT_FINDING_METHOD_REPLACEABLE"
        const val CTIGM_MODULE_CONTENT_FINDING_METHOD_REPLACEABLE = "<title_id>"

        const val INTERACTION_MODULE_SUBMIT_CUSTOM_CONTENT_PARAMETERS_REPLACEABLE = "<title_or_id>"
        const val INTERACTION_MODULE_SUBMIT_CUSTOM_CONTENT_PARAMETERS_PATTERN =
            "questionaire=$INTERACTION_MODULE_SUBMIT_CUSTOM_CONTENT_PARAMETERS_REPLACEABLE"
        const val INTERACTION_MODULE_SUBMIT_CUSTOM_CONTENT_ACTION = "name=questionaire;type=submit"

        /**
         * The pipes are part of the token text and are not alternatives. The whole token is
         * swapped for one type, giving for example "name=manage_profile;type=create".
         */
        const val INTERACTION_PROFILE_COMPETITION_SUBMIT_CUSTOM_CONTENT_ACTION_CREATE_EDIT_DELETE_REPLACEABLE =
            "<create|edit|delete>"
        const val INTERACTION_PROFILE_COMPETITION_SUBMIT_CUSTOM_CONTENT_ACTION =
            "name=manage_profile;type=$INTERACTION_PROFILE_COMPETITION_SUBMIT_CUSTOM_CONTENT_ACTION_CREATE_EDIT_DELETE_REPLACEABLE"
        /**
         * These tokens must match the constants below. With ALL and SETTINGS this becomes
         * "ageRange=All;avatar=<id>;location=settings".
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

        const val FILTER_INDEX = "index"
        const val FILTER_VIDEOS = "videos"
        const val FILTER_LOTTERIES = "lotteries"
        const val FILTER_GAMES = "games"
        const val FILTER_AUDIO = "audio"

        /**
         * The key ends in "=" and the labels begin with ";", so they chain directly. "true", 2 and
         * 1 give "format_supported=true;column=2;level=1".
         */
        const val FORMAT_SUPPORTED = "format_supported="
        const val COLUMN_LABEL = ";column="
        const val LEVEL_LABEL = ";level="
    }
}
