// Stand-in for the Sourcepoint CMP SDK (com.sourcepoint.cmplibrary): only what the app calls. It
// shows no consent message and sends nothing: loadMessage reports the stored consent back to the
// client as the SDK does once a user has chosen; with nothing stored that is no GDPR consent.
package com.sourcepoint.cmplibrary.model.exposed

enum class ActionType {
    SHOW_OPTIONS,
    REJECT_ALL,
    ACCEPT_ALL,
    MSG_CANCEL,
    CUSTOM,
    SAVE_AND_EXIT,
    PM_DISMISS
}
