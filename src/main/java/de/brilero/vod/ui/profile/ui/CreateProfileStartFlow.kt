package de.brilero.vod.ui.profile.ui

/**
 * value differs from the constant name for EDIT_AVATAR_FLOW ("AVATAR_EDIT_FLOW"), so match on
 * value, not name.
 */
enum class CreateProfileStartFlow(val value: String) {
    EDIT_PROFILE_FLOW("EDIT_PROFILE_FLOW"),
    EDIT_AVATAR_FLOW("AVATAR_EDIT_FLOW"),
    GAME_SELECT_AVATAR_FLOW("GAME_SELECT_AVATAR_FLOW"),
    GAME_EDIT_AVATAR_FLOW("GAME_EDIT_AVATAR_FLOW")
}
