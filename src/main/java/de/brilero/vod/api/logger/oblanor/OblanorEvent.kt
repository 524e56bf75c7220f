/*
 * Lists the tracking events with their eventName strings. Several entries come in pairs sharing a
 * stem, where the second string ends in an underscore, e.g. video_closed and video_closed_.
 */
package de.brilero.vod.api.logger.oblanor

enum class OblanorEvent(val eventName: String) {
    FIRST_START_OF_APP("first_start_of_app"),
    REGULAR_START_OF_APP("regular_start_of_app"),
    PARENTAL_GATE_FINISHED("parental_gate_finished"),
    /**
     * The string is "user_loggedin", with no underscore between logged and in, unlike the enum
     * name.
     */
    USER_LOGGED_IN("user_loggedin"),
    FAKEDOOR_FEEDBACK_CLICKED("fakedoor_feedback_clicked"),
    AD_CLOSED("ad_closed"),
    VIDEO_CLOSED("video_closed"),
    /**
     * Same stem as VIDEO_CLOSED but with a trailing underscore; AUDIO, GAME, PAGE_OPENED and
     * LOTTERY pairs follow this pattern.
     */
    VIDEO_CLOSED_PROPERTY_NAME_OR_OOYALA_ID("video_closed_"),
    AUDIO_CLOSED("audio_closed"),
    AUDIO_CLOSED_PROPERTY_NAME_OR_OOYALA_ID("audio_closed_"),
    GAME_CLOSED("game_closed"),
    GAME_CLOSED_PROPERTY_NAME_OR_OOYALA_ID("game_closed_"),
    PAGE_OPENED("page_opened"),
    PAGE_OPENED_PROPERTY_NAME_OR_PAGE_NAME("page_opened_"),
    LOTTERY_SUBMITTED("lottery_submitted"),
    LOTTERY_SUBMITTED_PROPERTY_NAME("lottery_submitted_"),
    AVATAR_EDITOR_SAVED("avatar_editor_saved"),
}
