package de.brilero.vod.api.logger

import de.brilero.vod.api.component.Component

// Constants the handler uses to build analytics log values, page names and menu links.
class AnalyticsLogHandler : Component {

    companion object {
        // Media Ids
        const val NONE = "none"

        const val TYPE_VIDEO = "video"
        const val TYPE_AUDIO = "audio"
        const val TYPE_TRAILER = "trailer"
        const val TYPE_GAME = "game"
        const val TYPE_RADIO = "radio"
        const val TYPE_WEB_CHANNELS = "web_channels"
        /**
         * These keys end in "=" and take the value appended directly. For example, TYPE +
         * TYPE_VIDEO gives "type=video".
         */
        const val TYPE = "type="
        const val OOYALA_ID = "ooyalaID="
        const val QUANTUMCAST_ID = "quantumcastID="

        // media playback events
        const val START = "start"
        const val PAUSE = "pause"
        const val RESUME = "resume"
        const val PREROLL = "preroll"
        const val MIDROLL = "midroll"
        /**
         * This starts with ";" so it can be appended straight after an existing key=value pair.
         * Adding another separator first would give ";;". TRIGGER, NAME and the profile_switch
         * values follow the same rule.
         */
        const val PERCENTAGE = ";percentage="
        const val MEDIA_VISIBILITY_BACKGROUND = "background"
        const val MEDIA_VISIBILITY_FOCUS = "focus"
        const val MEDIA_VISIBILITY_FULLSCREEN = "fullscreen"

        // playback triggers
        const val TRIGGER = ";trigger="
        const val TRIGGER_AUTOPLAY = "autoplay"
        const val TRIGGER_BACK_BUTTON = "back button"
        const val TRIGGER_NEXT = "next"
        const val TRIGGER_PLAYER_CLOSE = "player close"
        const val TRIGGER_RECOMMENDATION = "recommendation"
        /**
         * This is capitalised "Next" and is a different value from TRIGGER_NEXT; the two are not
         * interchangeable.
         */
        const val NEXT_FINDING_METHOD = "Next"

        // Terms of Use page analytics
        const val TERMS_OF_USE_PAGE_MENU_LINK = "menu=burger menu;link=nutzungsbedingungen"
        /**
         * TERMS_OF_USE_PAGE_MENU_LINK spells this same value literally instead of using this
         * constant, so both must be kept the same.
         */
        private const val TERMS_OF_USE_PAGE_NAME_VALUE = "nutzungsbedingungen"
        const val TERMS_OF_USE_PAGE_NAME = "about/$TERMS_OF_USE_PAGE_NAME_VALUE"

        // welcome Screen Page
        const val WELCOME_PAGE_SETTING_CHANGES_AGE_RANGE_REPLACEABLE = "<age_range_replaceable>"
        const val WELCOME_PAGE_SETTING_CHANGES_LOCATION_REPLACEABLE = "<location_replaceable>"
        const val WELCOME_PAGE_SETTING_CHANGES_PATTERN =
            "ageRange=$WELCOME_PAGE_SETTING_CHANGES_AGE_RANGE_REPLACEABLE;location=$WELCOME_PAGE_SETTING_CHANGES_LOCATION_REPLACEABLE;remembered=off"
        const val WELCOME_PAGE_SETTING_CHANGES_STARTUP_LOCATION = "startup"
        const val WELCOME_ANALYTICS_PRE_SCHOOL_AREA = "Pre-School Area"
        const val WELCOME_ANALYTICS_ALL = "All"
        const val WELCOME_SCREEN_PAGE_NAME_FREE = "welcome/welcome-free/index"
        const val WELCOME_SCREEN_PAGE_NAME_GUEST = "welcome/welcome-guest/index"
        const val WELCOME_SCREEN_PAGE_NAME_PAY = "welcome/welcome-pay/index"
        const val WELCOME_SCREEN_PAGE_NAME_SELECTION_FREE = "welcome/welcome-selection-free/index"
        const val WELCOME_SCREEN_PAGE_NAME_SELECTION_PAY = "welcome/welcome-selection-pay/index"
        const val WELCOME_SCREEN_PAGE_NAME_MY_PROFILE = "welcome/my-profile/index"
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
        /**
         * These tokens are identical to the welcome page tokens. That is why the competition
         * pattern can be filled with either set of constants.
         */
        const val PROFILE_CREATE_FLOW_SETTING_CHANGES_LOCATION_REPLACEABLE = "<location_replaceable>"
        /**
         * This pattern has no age range token, so replacing the age range on it leaves the string
         * unchanged.
         */
        const val PROFILE_CREATE_FLOW_SETTING_CHANGES_PATTERN =
            "location=$PROFILE_CREATE_FLOW_SETTING_CHANGES_LOCATION_REPLACEABLE"
        const val PROFILE_COMPETITION_SUBMIT_SETTING_CHANGES_PATTERN =
            "ageRange=$PROFILE_CREATE_FLOW_SETTING_CHANGES_AGE_RANGE_REPLACEABLE;location=$PROFILE_CREATE_FLOW_SETTING_CHANGES_LOCATION_REPLACEABLE;remembered=off"
        /**
         * These are appended to a filled competition pattern, e.g.
         * "ageRange=x;location=y;remembered=off;profile_switch=true".
         */
        const val PROFILE_COMPETITION_SUBMIT_SETTING_CHANGES_PROFILE_SWITCH_TRUE = ";profile_switch=true"
        const val PROFILE_COMPETITION_SUBMIT_SETTING_CHANGES_PROFILE_SWITCH_FALSE = ";profile_switch=false"

        // Lotteries Page
        const val LOTTERY_PAGE_NAME_PATTERN =
            "lotteries/$LOTTERY_PAGE_NAME_REPLACEABLE/$LOTTERY_FILTER_STATE_REPLACEABLE"
        /**
         * LOTTERY_PAGE_NAME_PATTERN above reads this token before it is declared. That compiles
         * because const vals are inlined at compile time, so declaration order inside the
         * companion has no effect. The same holds for USER_ID_PATTERN and
         * VERTICAL_DETAIL_PAGE_MENU_LINK_DEFAULT.
         */
        const val LOTTERY_PAGE_NAME_REPLACEABLE = "<lottery_page_details>"
        const val LOTTERY_FILTER_STATE_REPLACEABLE = "<filter_state>"

        // lottery custom content
        const val LOTTERY_CUSTOM_CONTENT_ACTION = "name=lottery;type=submit"
        const val LOTTERY_CUSTOM_CONTENT_PARAMETERS_REPLACEABLE = "<lottery_name>"
        const val LOTTERY_CUSTOM_CONTENT_PARAMETERS_TYPE_REPLACEABLE = "<lottery_type>"
        const val LOTTERY_CUSTOM_CONTENT_PARAMETERS_PATTERN =
            "lotteryname=$LOTTERY_CUSTOM_CONTENT_PARAMETERS_REPLACEABLE;lotterytype=$LOTTERY_CUSTOM_CONTENT_PARAMETERS_TYPE_REPLACEABLE"
        const val LOTTERY_CUSTOM_CONTENT_PARAMETERS_LOTTERY_TYPE_QUIZ = "quiz"
        const val LOTTERY_CUSTOM_CONTENT_PARAMETERS_LOTTERY_TYPE_VOTING = "voting"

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
        const val MARKETING_WORLDS_PAGE_NAME_PATTERN =
            "marketing worlds/$MARKETING_WORLDS_PAGE_NAME_DETAILS_REPLACEABLE/${MARKETING_WORLDS_PAGE_NAME_FILTER_TYPE_REPLACEABLE}"
        /**
         * This is the same "<filter_type>" string as the marketing worlds page token. Either
         * constant replaces the token in both patterns.
         */
        const val MARKETING_WORLDS_COLLECTION_PAGE_NAME_FILTER_TYPE_REPLACEABLE =
            "<filter_type>"
        const val MARKETING_WORLDS_COLLECTION_PAGE_NAME =
            "marketing worlds/collection/$MARKETING_WORLDS_COLLECTION_PAGE_NAME_FILTER_TYPE_REPLACEABLE"

        // detail Page
        const val VERTICAL_DETAIL_PAGE_FINDING_METHOD =
            "Detail Page: "

        // Detail Page Finding Methods
        const val VALUE_FEATURE_HEADER_VIDEO = VERTICAL_DETAIL_PAGE_FINDING_METHOD + "Play"
        const val VALUE_FEATURE_HEADER_TRAILER = VERTICAL_DETAIL_PAGE_FINDING_METHOD + "Trailer"
        const val VALUE_FEATURE_HEADER_MORE = VERTICAL_DETAIL_PAGE_FINDING_METHOD + "More"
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
        const val VERTICAL_DETAIL_PAGE_CONTENT_POSITION_RECOMMENDATIONS =
            "row=1;column=2;sorting=default"
        const val VERTICAL_DETAIL_PAGE_CONTENT_POSITION_DEFAULT = "row=1;column=1;sorting=default"

        // vertical detail page custom content menu
        const val VERTICAL_DETAIL_PAGE_MENU_LINK_DEFAULT =
            "menu=detail;link=$VERTICAL_DETAIL_PAGE_BUTTON_DEFAULT_VALUE"
        const val VERTICAL_DETAIL_PAGE_MENU_LINK_INFOS = "menu=detail;link=infos"
        const val VERTICAL_DETAIL_PAGE_MENU_LINK_RECOMMENDATIONS =
            "menu=detail;link=recommendations"
        const val VERTICAL_DETAIL_PAGE_SPAN_COUNT = 2
        /**
         * VERTICAL_DETAIL_PAGE_MENU_LINK_DEFAULT embeds this token, so it is itself a pattern:
         * "menu=detail;link=<vertical_detail_page_button_default_value>". It must be replaced
         * before logging or the token is sent literally.
         */
        const val VERTICAL_DETAIL_PAGE_BUTTON_DEFAULT_VALUE =
            "<vertical_detail_page_button_default_value>"

        // Vertical Detail Page Name values and replaceables
        const val VERTICAL_DETAIL_PAGE_NAME_OF_PROPERTY_REPLACEABLE =
            "<property_name>"
        const val VERTICAL_DETAIL_PAGE_TYPE_REPLACEABLE =
            "<detail_page_type>"
        const val VERTICAL_DETAIL_PAGE_NAME_OF_ASSET_SERIES_OR_COLLECTION_REPLACEABLE =
            "<name_of_asset_series_or_collection>"
        const val VERTICAL_DETAIL_PAGE_VIDEO_OR_DIRECT_VIDEO_SEASON_REPLACEABLE =
            "<video_or_direct_video_season>"
        const val VERTICAL_DETAIL_PAGE_VIEW_TYPE_REPLACEABLE =
            "<detail_page_view_type>"
        /**
         * This pattern has five slash-separated tokens, and each one needs its own replace call. A
         * replacement containing "/" adds extra path segments to the page name.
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
        /**
         * Once filled this reads "IP=<asset>;season=<number>", and it is sent together with
         * SEASON_SELECTOR_CONTENT_ACTION.
         */
        const val SEASON_SELECTOR_MEDIA_ASSET_IP_REPLACEABLE = "<media_asset_ip_replaceable>"
        const val SEASON_SELECTOR_SEASON_NUMBER_REPLACEABLE = "<season_number_replaceable>"
        const val SEASON_SELECTOR_CUSTOM_CONTENT_PARAMETERS =
            "IP=$SEASON_SELECTOR_MEDIA_ASSET_IP_REPLACEABLE;season=$SEASON_SELECTOR_SEASON_NUMBER_REPLACEABLE"

        //BRILERO Radio
        const val RADIO_MEDIA_ID = "datatype=manual;name=Brilero Radio;type=radio"
        const val RADIO_CONTENT_WORLD = "BRILERO Radio"
        const val RADIO_CONTENT_FINDING_METHOD = "Radio Widget"
        const val RADIO_PAGE_MENU_VALUE = "navigation footer"
        const val RADIO_PAGE_MENU_REPLACEABLE = "<menu_value>"
        const val RADIO_PAGE_MENU_LINK_RADIO = "audio"
        const val RADIO_PAGE_MENU_LINK_REPLACEABLE = "<link_value>"
        const val RADIO_PAGE_MENU_LINK_PATTERN =
            "menu=$RADIO_PAGE_MENU_REPLACEABLE;link=$RADIO_PAGE_MENU_LINK_REPLACEABLE"

        //Video Page
        const val VIDEO_PAGE_MENU_VALUE = "navigation footer"
        /**
         * These tokens are the same strings as MENU_REPLACEABLE and MENU_LINK_REPLACEABLE and the
         * radio tokens. Replacing via any of these constants fills all three menu link patterns
         * alike.
         */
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
        const val MENU_LINK_PATTERN =
            "menu=$MENU_REPLACEABLE;link=$MENU_LINK_REPLACEABLE"

        const val MENU_LINK_ALL_CHARACTERS = "All Tile"
        const val STRIPE_CAPTION_REPLACEABLE = "<stripe_caption_replaceable>"
        const val STRIPE_CAPTION = "Stripe: "
        /**
         * This equals STRIPE_CAPTION followed by a null caption, because Kotlin string templates
         * and concatenation render null as "null". Changing STRIPE_CAPTION without this value
         * breaks any comparison between the two.
         */
        const val STRIPE_CAPTION_WITH_NULL = "Stripe: null"

        // content position
        const val ROW_LABEL = "row="
        const val SORTING_DEFAULT = "default"
        const val SORTING_REPLACEABLE = "<sorting_ids>"
        const val SORTING_PATTERN = "sorting=$SORTING_REPLACEABLE"

        // Sidebar Page
        const val SIDEBAR_PAGE_NAME = "about/burger menu"

        // privacy settings Page
        private const val PRIVACY_SETTINGS_PAGE_NAME_VALUE = "datenschutzeinstellungen"
        const val PRIVACY_SETTINGS_PAGE_NAME = "about/$PRIVACY_SETTINGS_PAGE_NAME_VALUE"
        /**
         * The link spells out the same value as PRIVACY_SETTINGS_PAGE_NAME_VALUE, so the two must
         * match.
         */
        const val PRIVACY_SETTINGS_PAGE_MENU_LINK = "menu=burger menu;link=datenschutzeinstellungen"
        // winners Page
        const val WINNERS_PAGE_NAME = "about/gewinner"
        private const val WINNERS_PAGE_NAME_VALUE = "gewinner"
        const val WINNERS_PAGE_MENU_LINK = "menu=burger menu;link=gewinner"
        private const val RTL_VERTRAG_KUENDIGEN = "rtl+_vertrag_kuendigen"
        const val RTL_VERTRAG_KUENDIGEN_MENU_LINK = "menu=burger menu;link=$RTL_VERTRAG_KUENDIGEN"
        const val RTL_VERTRAG_KUENDIGEN_CUSTOM_CONTENT_ACTION = "name=$RTL_VERTRAG_KUENDIGEN;type=click"


        //custom content parameter
        const val NAME = ";name="
        const val TITLE_REPLACEABLE = "<title_replaceable>"
        const val VERTICAL_REPLACEABLE = "<vertical_replaceable>"
        const val VERTICAL_STRIPE = "Vertical"
        /**
         * The three tokens are separated by single spaces, e.g. "Vertical <stripe caption>
         * <title>" once filled.
         */
        const val VERTICAL_STRIPE_REPLACEABLE =
            "$VERTICAL_REPLACEABLE $STRIPE_CAPTION_REPLACEABLE $TITLE_REPLACEABLE"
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
         * A colon separates the ctim value from the content position, and a semicolon separates
         * the image part. With A, B and C filled in it reads "ctim=A:B;ctim_image=C".
         */
        const val SWITCHING_AN_IMAGE_BY_CLICKING_CONTENT_PARAMETERS =
            "ctim=$SWITCHING_AN_IMAGE_BY_CLICKING_CTIM_PARAMETERS_REPLACEABLE:$SWITCHING_AN_IMAGE_BY_CLICKING_CONTENT_POSITION_PARAMETERS_REPLACEABLE;ctim_image=$SWITCHING_AN_IMAGE_BY_CLICKING_CTIM_IMAGE_PARAMETERS_REPLACEABLE"

        // voting module
        const val VOTING_MODULE_CONTENT_ACTION = "name=voting;type=vote"
        /**
         * This is filled positionally with String.format. The second %s can take one of the type
         * values below, e.g. "voting=x;type=finalsubmit_fail".
         */
        const val VOTING_MODULE_CONTENT_PARAMETERS = "voting=%s;type=%s"
        /**
         * Both placeholders take integers. For example, String.format with 2 and 5 gives
         * "partialsubmit_2/5". A non-integer argument makes java.util.Formatter throw
         * IllegalFormatConversionException.
         */
        const val VOTING_CONTENT_PARAMETERS_TYPE_PARTIAL_SUBMIT = "partialsubmit_%d/%d"
        const val VOTING_CONTENT_PARAMETERS_TYPE_FINAL_SUBMIT_SUCCESS = "finalsubmit_success"
        const val VOTING_CONTENT_PARAMETERS_TYPE_FINAL_SUBMIT_FAIL = "finalsubmit_fail"

        // teaser analytics values
        const val TEASER = "Teaser"
        const val TEASER_DEBUG_TAG = "TEASER_DEBUG_TAG"
        /**
         * Each products value repeats its events value plus "=1.0". If the event name in one is
         * changed, the other must change with it.
         */
        const val TEASER_IMPRESSION_EVENTS_VALUE = "event7"
        const val TEASER_IMPRESSION_PRODUCTS_VALUE = "event7=1.0"
        const val TEASER_VIEWS_EVENTS_VALUE = "event8"
        const val TEASER_VIEWS_PRODUCTS_VALUE = "event8=1.0"
        const val TEASER_CLICKED_EVENTS_VALUE = "event9"
        const val TEASER_CLICKED_PRODUCTS_VALUE = "event9=1.0"

        // settings change (user id)
        const val USER_ID_PATTERN =
            "ageRange=$USER_ID_AGE_RANGE_REPLACEABLE;config=$USER_ID_CONFIG_ID_REPLACEABLE;remembered=off"
        const val USER_ID_AGE_RANGE_REPLACEABLE =
            "<age_range>"
        const val USER_ID_CONFIG_ID_REPLACEABLE =
            "<config_id>"
        const val USER_ID_REMEMBERED_ID_REPLACEABLE =
            "<remembered_id>"
        /**
         * This matches the ageRange segment of USER_ID_PATTERN filled with NONE.
         */
        const val USER_ID_AGE_RANGE_NONE = "ageRange=none"
        const val LOGIN_ACTION_SUCCESS_VALUE = "name=login;type=success"
        const val LOGIN_ACTION_SUCCESS = "login_action=success"
        const val LOGIN_ACTION_ABORTED = "login_action=aborted"
        const val LOGIN_POPUP_CLICK_VALUE = "name=login;type=login click"
        const val LOGIN_ACCEPT_CONTENT_ACTION_VALUE = "name=login;type=exit layer continue"
        const val LOGIN_ABORT_CONTENT_ACTION_VALUE = "name=login;type=exit layer aborted"

        // logout analytics values
        const val LOGOUT_BUTTON_CLICK_VALUE = "name=logout;type=logout click"
        const val LOGOUT_CONTENT_ACTION_ACCEPT_VALUE = "name=logout;type=exit layer continue"
        const val LOGOUT_CONTENT_ACTION_CANCEL_VALUE = "name=logout;type=exit layer aborted"

        // sliders
        const val SLIDER_CUSTOM_CONTENT_ACTION = "name=gallery;type=slide"
        const val SLIDER_CUSTOM_CONTENT_PARAMETERS_REPLACEABLE = "<name_of_the_gallery>"
        const val SLIDER_CUSTOM_CONTENT_PARAMETERS_PATTERN =
            "slidergalleryname=$SLIDER_CUSTOM_CONTENT_PARAMETERS_REPLACEABLE"
        const val SLIDER_MODULE_CONTENT_FINDING_METHOD_REPLACEABLE = "<title_id>"
        /**
         * After the title id replaces the token, the result reads "Slider: " followed by that id.
         */
        const val SLIDER_MODULE_CONTENT_FINDING_METHOD =
            "Slider: $SLIDER_MODULE_CONTENT_FINDING_METHOD_REPLACEABLE"

        // svod dialog analytics values
        const val SVOD_DIALOG_AUTH_LINK_CLICK_CONTENT_ACTION_VALUE =
            "name=svod-overlay;type=click_login"
        const val SVOD_DIALOG_PAGE_FINDING_METHOD =
            "svod-overlay"

    }
}
